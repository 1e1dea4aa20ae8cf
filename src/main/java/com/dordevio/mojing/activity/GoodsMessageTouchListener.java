/*
 * Hides the soft keyboard on every touch of the view, returning false so the touch still reaches
 * the view's normal handling.
 */
package com.dordevio.mojing.activity;

import android.view.MotionEvent;
import android.view.View;

class GoodsMessageTouchListener implements View.OnTouchListener {
	final GoodsMessageActivity activity;

	GoodsMessageTouchListener(GoodsMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.activity.hideKeyboard();

		return false;
	}
}
