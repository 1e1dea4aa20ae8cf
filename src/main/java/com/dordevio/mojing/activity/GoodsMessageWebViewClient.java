/*
 * Web view client for the goods message page. It keeps all navigation inside the web view,
 * switches image loading on after a page finishes, and hides the web view when a load error is
 * reported.
 */
package com.dordevio.mojing.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordevio.mojing.util.LogUtils;

class GoodsMessageWebViewClient extends WebViewClient {
	GoodsMessageWebViewClient(GoodsMessageActivity activity) {
		this.activity = activity;
	}

	final GoodsMessageActivity activity;

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		// Image loading is switched on once; later pages find it already on and skip the setter.
		if (!this.activity.webView.getSettings().getLoadsImagesAutomatically()) {
			this.activity.webView.getSettings().setLoadsImagesAutomatically(true);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// INVISIBLE rather than GONE keeps the view's space in the layout.
		this.activity.webView.setVisibility(View.INVISIBLE);
		LogUtils.logDebug("web", "fail");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the web view load every link itself instead of handing it to
		// another app.
		return false;
	}
}
