/*
 * Redraws the TextView that holds an animated face span whenever its AnimatedGifDrawable reports
 * an update. postInvalidate queues the redraw on the UI thread, so update may be called from any
 * thread.
 */
package com.dordevio.mojing.adapter;

import android.widget.TextView;

import com.dordevio.mojing.widget.gif.AnimatedGifDrawable;

class GifUpdateListener implements AnimatedGifDrawable.UpdateListener {

    final TextView textView;

    final SearchCollectAdapter adapter;

    GifUpdateListener(SearchCollectAdapter adapter, TextView textView) {
        super();
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public void update() {
        textView.postInvalidate();
    }
}
