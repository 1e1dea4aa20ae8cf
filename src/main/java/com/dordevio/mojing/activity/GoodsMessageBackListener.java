/*
 * Closes the goods message screen on any click of the view it is set on.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class GoodsMessageBackListener implements View.OnClickListener {
	final GoodsMessageActivity activity;

	GoodsMessageBackListener(GoodsMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
