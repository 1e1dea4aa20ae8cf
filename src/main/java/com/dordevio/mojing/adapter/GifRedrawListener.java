/*
 * Called when an AnimatedGifDrawable updates. postInvalidate redraws the TextView that holds the
 * span and can be called from a thread other than the UI thread.
 */
package com.dordevio.mojing.adapter;

import android.widget.TextView;

import com.dordevio.mojing.widget.gif.AnimatedGifDrawable;

class GifRedrawListener implements AnimatedGifDrawable.UpdateListener {
  final CollectAdapter adapter;
  final TextView view;
  
  GifRedrawListener(CollectAdapter adapter, TextView tv) {
    this.adapter = adapter;
    view = tv;
  }
  
  @Override
  public void update() {
    view.postInvalidate();
  }
}
