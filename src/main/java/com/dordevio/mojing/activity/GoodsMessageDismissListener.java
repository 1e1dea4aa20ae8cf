/*
 * Popup dismiss listener for the goods message screen; its callback changes no state.
 */
package com.dordevio.mojing.activity;

import android.widget.PopupWindow;

class GoodsMessageDismissListener implements PopupWindow.OnDismissListener {
	final GoodsMessageActivity activity;

	GoodsMessageDismissListener(GoodsMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}
}
