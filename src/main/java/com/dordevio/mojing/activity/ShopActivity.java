/*
 * Shows the shop link from the "user_shop" extra in a WebView with a fixed title; the back button
 * finishes the page.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dordevio.mojing.R;

/**
 * 店铺页：聊天里分享的店铺链接（extra "user_shop"）.
 */
public class ShopActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		((TextView) findViewById(R.id.text_title)).setText(R.string.shop_title);
		findViewById(R.id.image_title_back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webview_details);
		// A plain WebViewClient keeps links opening inside this WebView instead of a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("user_shop"));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so any click closes the page.
		finish();
	}
}
