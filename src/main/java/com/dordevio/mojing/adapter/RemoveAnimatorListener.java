/*
 * Finishes removing a chat message once its removal animation ends. It deletes the item at the
 * captured position from the adapter's products and refreshes the list.
 */
package com.dordevio.mojing.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.view.ViewHelper;

class RemoveAnimatorListener extends AnimatorListenerAdapter {
  final ChatMessageAdapter adapter;
  final int height;
  final int position;
  final View view;

  RemoveAnimatorListener(ChatMessageAdapter chatMessageAdapter, int position, View view, int height) {
    this.adapter = chatMessageAdapter;
    this.position = position;
    this.view = view;
    this.height = height;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // position must still be a valid index into products when the animation ends, or remove throws
    // IndexOutOfBoundsException.
    this.adapter.products.remove(this.position);
    this.adapter.notifyDataSetChanged();
    // restore the recycled view to its original state
    ViewHelper.setAlpha(this.view, 1.0f);
    ViewHelper.setTranslationX(this.view, 0.0f);
    // height is the row's height from before the removal, put back so the view is full size when
    // it is reused.
    ViewGroup.LayoutParams lp = this.view.getLayoutParams();
    lp.height = this.height;
    this.view.setLayoutParams(lp);
  }
}
