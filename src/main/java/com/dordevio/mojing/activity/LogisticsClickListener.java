/*
 * Closes the logistics screen when the view with id iv_back_back is clicked; clicks on any other
 * view are ignored.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.R;

class LogisticsClickListener implements View.OnClickListener {
	final LogisticsActivity activity;

	LogisticsClickListener(LogisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_back:
			this.activity.finish();
			break;
		default:
			break;
		}
	}
}
