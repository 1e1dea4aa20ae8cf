/*
 * Shows one product named by the "goods_id" extra. It posts uid, token and goods_id to
 * api/goods/getspc. When the reply has code 1 and a data object, it sets the title from goods_name
 * and loads goods_url in the WebView. Otherwise it shows the reply's msg as a toast.
 */
package com.dordevio.mojing.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 商品详情：按 extra "goods_id" 取商品，显示名称和商品网页.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		findViewById(R.id.image_title_back).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview_details);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(this));
		params.put("token", UserPrefs.getTokens(this));
		params.put("goods_id", getIntent().getStringExtra("goods_id"));
		HttpUtil.post("api/goods/getspc", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// optJSONObject returns null when "data" is missing or is not an object, so such a
				// reply takes the toast branch.
				JSONObject data = response.optJSONObject("data");
				if (response.optInt("code") == 1 && data != null) {
					((TextView) findViewById(R.id.text_title)).setText(data.optString("goods_name"));
					webView.loadUrl(data.optString("goods_url"));
				} else {
					showToast(response.optString("msg"));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back view uses this listener, so every click closes the screen.
		finish();
	}
}
