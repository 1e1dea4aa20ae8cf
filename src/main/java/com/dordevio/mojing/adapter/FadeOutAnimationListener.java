package com.dordevio.mojing.adapter;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
  final ChatMessageAdapter adapter;
  final int position;
  final View view;

  FadeOutAnimationListener(ChatMessageAdapter chatMessageAdapter, View view, int position) {
    this.adapter = chatMessageAdapter;
    this.view = view;
    this.position = position;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // A view Animation leaves the view's own alpha unchanged, so alpha is set to 0 here to keep
    // the view hidden while removeWithAnimation runs.
    this.view.setAlpha(0.0f);
    this.adapter.removeWithAnimation(this.view, this.position);
    animation.cancel();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
