/*
 * Touch listener that closes every open swipe row on a finger-down or an outside touch and reports
 * those two events as consumed; all other actions pass through unconsumed.
 */
package com.dordevio.mojing.activity;

import android.view.MotionEvent;
import android.view.View;

import com.dordevio.mojing.util.LogUtils;

class RecAddressTouchListener implements View.OnTouchListener {
	final RecAddressActivity activity;
	
	RecAddressTouchListener(final RecAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isConsumed = false;
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogUtils.logDebug("", "action down");
			activity.closeAllItems(true);
			// Consuming the down event also keeps the view's own onTouchEvent from running for it.
			isConsumed = true;
			break;
		case MotionEvent.ACTION_OUTSIDE:
			LogUtils.logDebug("", "action outside");
			activity.closeAllItems(true);
			isConsumed = true;
			break;
		default:
			break;
		}
		return isConsumed;
	}
}
