/*
 * Shows one product: the WebView loads the product URL from the passed ShareInfo while, at the
 * same time, a post to api/goods/getgoods fetches its name, image, price, source and id.
 * showGoodsData writes those values back into the same ShareInfo and fills the info views, so the
 * chat card and the collect request sent later from the menu carry the server's values rather than
 * only what the caller supplied. The menu is a PopupWindow built on first use, and its two items
 * share onClick with the "more" button. Consulting hands the ShareInfo to ChatActivity and closes
 * this page, while collecting posts the item to api/collect/add.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.ShareInfo;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.ImageUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品页：商品网页和商品信息，菜单里可咨询客服（把商品发到聊天）或收藏.
 */
public class GoodsMessageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this activity in onCreate, so it serves both as the Context for preferences and as
	 * the Activity passed to ChatActivity.
	 */
	Context context;
	WebView webView;
	ProgressBar progressBar;
	/** 商品信息，取到数据前隐藏 */
	View contentLayout;
	PopupWindow popupWindow;
	/**
	 * Read from the intent and must be present, since onCreate calls getUrl on it at once;
	 * showGoodsData later overwrites its title, image, content, source and goods id.
	 */
	ShareInfo shareInfo;
	/** 打开本页的页面 */
	String from;

	/**
	 * Callers pass the product as a ShareInfo whose URL is both loaded in the page and sent to the
	 * server as the lookup key.
	 */
	public static void start(Context context, String from, ShareInfo info) {
		Intent intent = new Intent(context, GoodsMessageActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("shareInfo", info);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_message);
		context = this;
		from = getIntent().getStringExtra("from");
		shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
		findViewById(R.id.image_title_back).setOnClickListener(new GoodsMessageBackListener(this));
		findViewById(R.id.goods_message_more).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.goods_message_progress);
		contentLayout = findViewById(R.id.goods_message_content);
		webView = (WebView) findViewById(R.id.goods_message_webview);
		// 图片在页面加载完后才打开
		webView.getSettings().setLoadsImagesAutomatically(false);
		webView.setWebViewClient(new GoodsMessageWebViewClient(this));
		webView.setWebChromeClient(new GoodsMessageChromeClient(this));
		webView.setOnTouchListener(new GoodsMessageTouchListener(this));
		// The page load and the data request below run in parallel; neither waits for the other.
		webView.loadUrl(shareInfo.getUrl());
		loadGoodsData();
	}

	/** 取商品信息 */
	void loadGoodsData() {
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(context));
		params.put("token", UserPrefs.getTokens(context));
		params.put("url", shareInfo.getUrl());
		// The reply is delivered to GoodsMessageRequestHandler, which is given this activity.
		HttpUtil.post("api/goods/getgoods", params, new GoodsMessageRequestHandler(this));
	}

	/**
	 * All five keys are read with getString, so a missing key throws before any view is touched,
	 * though the ShareInfo may already be partly updated. The price is shown with a yuan sign in
	 * front, e.g. "59.00" becomes "￥59.00".
	 */
	void showGoodsData(JSONObject data) throws JSONException {
		shareInfo.setTitle(data.getString("goods_name"));
		shareInfo.setImg(data.getString("goods_image"));
		shareInfo.setContent("￥" + data.getString("price"));
		shareInfo.setSource(data.getString("source"));
		shareInfo.setGoodsId(data.getString("goods_id"));
		((TextView) findViewById(R.id.goods_message_name)).setText(shareInfo.getTitle());
		((TextView) findViewById(R.id.goods_message_price)).setText(shareInfo.getContent());
		((TextView) findViewById(R.id.goods_message_source)).setText(data.getString("source"));
		ImageUtil.displayImage(shareInfo.getImg(), (ImageView) findViewById(R.id.goods_message_image));
	}

	/**
	 * Uses the WebView's window token, which is the token of the whole window, so the keyboard is
	 * hidden whatever view in it has focus.
	 */
	void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
	}

	/** 菜单弹窗 */
	void showPopup(View anchor) {
		// Built once and reused; later calls only show the same popup again below the anchor.
		if (popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.popup_goods_message, null);
			view.findViewById(R.id.goods_message_consult).setOnClickListener(this);
			view.findViewById(R.id.goods_message_collect).setOnClickListener(this);
			// Focusable in touch mode so the content view can receive key events for
			// GoodsMessageKeyListener.
			view.setFocusableInTouchMode(true);
			view.setOnKeyListener(new GoodsMessageKeyListener(this));
			// The last argument makes the popup focusable, so it takes touch and key input while
			// open.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background drawable, here fully transparent, lets the popup be dismissed by
			// touches outside it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOnDismissListener(new GoodsMessageDismissListener(this));
		}
		popupWindow.showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_message_more:
			showPopup(v);
			break;
		case R.id.goods_message_consult:
			// 把商品作为卡片发到聊天
			popupWindow.dismiss();
			// The cast holds because context is this activity; finishing right after means going
			// back from the chat does not return to this page.
			ChatActivity.start((Activity) context, 0, shareInfo);
			finish();
			break;
		case R.id.goods_message_collect:
			popupWindow.dismiss();
			RequestParams params = new RequestParams();
			params.put("uid", UserPrefs.getUserId(context));
			params.put("token", UserPrefs.getTokens(context));
			// Title, image and URL come from shareInfo, so they carry the server's values only if
			// showGoodsData has already run.
			params.put("type", "3");
			params.put("content", shareInfo.getTitle());
			params.put("image", shareInfo.getImg());
			params.put("purl", shareInfo.getUrl());
			HttpUtil.post("api/collect/add", params, new GoodsMessageToastHandler(this));
			break;
		}
	}
}
