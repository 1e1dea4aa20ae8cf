/*
 * Consumes the first down press of the menu key on the goods message screen, and closes the popup
 * if it is open.
 */
package com.dordevio.mojing.activity;

import android.view.KeyEvent;
import android.view.View;

class GoodsMessageKeyListener implements View.OnKeyListener {
	final GoodsMessageActivity activity;

	GoodsMessageKeyListener(GoodsMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		// Repeats and key-up events return false and pass on. Returning true stops the menu key
		// from reaching other handlers, even when no popup is showing.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((this.activity.popupWindow != null)
					&& (this.activity.popupWindow.isShowing())) {
				this.activity.popupWindow.dismiss();
			}
			result = true;
		}
		return result;
	}
}
