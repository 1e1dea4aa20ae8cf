/*
 * Back-button handler for the details web page: when the WebView has history it steps back one
 * page, otherwise it closes the activity.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.LogUtils;

class DetailsBackClickListener implements View.OnClickListener {

	final SplebdidnessDetailsActivity activity;

	DetailsBackClickListener(SplebdidnessDetailsActivity details) {
		activity = details;
	}

	@Override
	public void onClick(View v) {
		// Only the title back image is handled; a click from any other view id does nothing.
		switch (v.getId()) {
		case R.id.image_title_back:
			if (activity.webView.canGoBack()) {
				LogUtils.logDebug("SplebdidnessDetailsActivity", " CAN BACK IS "
						+ activity.webView.canGoBack());
				activity.webView.goBack();
			} else {
				LogUtils.logDebug("SplebdidnessDetailsActivity", "fail");
				activity.finish();
			}
			break;
		}
	}
}
