/*
 * Animates a chat row's height: on each ValueAnimator frame it writes the animated value into the
 * row's layout params and reapplies them.
 */
package com.dordevio.mojing.adapter;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final ChatMessageAdapter adapter;
  final ViewGroup.LayoutParams params;
  final View view;

  HeightAnimatorUpdateListener(ChatMessageAdapter chatMessageAdapter, ViewGroup.LayoutParams layoutParams, View view) {
    this.adapter = chatMessageAdapter;
    this.params = layoutParams;
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // The animator must yield Integer values, as ValueAnimator.ofInt does, or this cast throws.
    this.params.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
    this.view.setLayoutParams(this.params);
  }
}
