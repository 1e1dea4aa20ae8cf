package com.dordevio.mojing.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GoodsMessageChromeClient extends WebChromeClient {
	final GoodsMessageActivity activity;

	GoodsMessageChromeClient(GoodsMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);

		// At 100 the bar is set to GONE. Below 100 a hidden bar is shown again for the next page.
		if (newProgress == 100) {
			this.activity.progressBar.setVisibility(View.GONE);
		} else {

			if (View.VISIBLE != this.activity.progressBar.getVisibility())
				this.activity.progressBar.setVisibility(View.VISIBLE);

			this.activity.progressBar.setProgress(newProgress);
		}
	}
}
