/*
 * Shows a web page from the "url" extra under the title from the "title" extra;
 * DetailsBackClickListener and DetailsWebChromeClient get this activity for the back button and
 * the page's progress.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordevio.mojing.R;

/**
 * 网页：标题和页面，返回时先回到上一页.
 */
public class SplebdidnessDetailsActivity extends Activity {

	WebView webView;
	ProgressBar progressBar;

	public static void start(Activity activity, int type, String url, String title) {
		activity.startActivity(new Intent(activity, SplebdidnessDetailsActivity.class)
				.putExtra("type", type).putExtra("url", url).putExtra("title", title));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		((TextView) findViewById(R.id.text_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.image_title_back).setOnClickListener(new DetailsBackClickListener(this));
		progressBar = (ProgressBar) findViewById(R.id.progress_details);
		webView = (WebView) findViewById(R.id.webview_details);
		// A plain WebViewClient keeps links opening inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new DetailsWebChromeClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
