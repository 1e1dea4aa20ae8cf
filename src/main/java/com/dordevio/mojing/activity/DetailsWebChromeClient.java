/*
 * Drives the details activity's progress bar from WebView load progress: the bar is hidden once a
 * page reports 100, and is otherwise made visible and set to the reported value.
 */
package com.dordevio.mojing.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DetailsWebChromeClient extends WebChromeClient {

	final SplebdidnessDetailsActivity activity;

	DetailsWebChromeClient(SplebdidnessDetailsActivity details) {
		activity = details;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Only exactly 100 hides the bar; any lower value, such as 99, keeps it shown and updated.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			// A bar hidden at 100 is shown again for the next page.
			if (View.VISIBLE != activity.progressBar.getVisibility()) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(newProgress);
		}
	}
}
