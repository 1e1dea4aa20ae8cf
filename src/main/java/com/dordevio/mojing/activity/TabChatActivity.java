/*
 * Chat tab with four entry blocks and a service button, all sharing TabChatClickListener. On
 * create it posts api/default/index, whose reply goes to TabChatResponseHandler, and for a
 * logged-in user also fetches the user's info, which arrives at TabChatHandler as message 1.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 聊天Tab：四个入口，点击打开入口的页面.
 */
public class TabChatActivity extends BaseActivity {

	Context context;
	/**
	 * Created at construction, so it exists before the replies it receives.
	 */
	Handler handler = new TabChatHandler(this);

	TextView firstContentText, firstTitleText, firstUrlText;
	TextView secondContentText, secondTitleText, secondUrlText;
	TextView thirdContentText, thirdTitleText, thirdUrlText;
	TextView fourthContentText, fourthTitleText;
	ImageView firstIconImage, secondIconImage, thirdIconImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_tab_chat);
		firstContentText = (TextView) findViewById(R.id.tab_one_content);
		firstTitleText = (TextView) findViewById(R.id.tab_one_title);
		firstUrlText = (TextView) findViewById(R.id.tab_one_url);
		firstIconImage = (ImageView) findViewById(R.id.tab_one_icon);
		secondContentText = (TextView) findViewById(R.id.tab_two_content);
		secondTitleText = (TextView) findViewById(R.id.tab_two_title);
		secondUrlText = (TextView) findViewById(R.id.tab_two_url);
		secondIconImage = (ImageView) findViewById(R.id.tab_two_icon);
		thirdContentText = (TextView) findViewById(R.id.tab_three_content);
		thirdTitleText = (TextView) findViewById(R.id.tab_three_title);
		thirdUrlText = (TextView) findViewById(R.id.tab_three_url);
		thirdIconImage = (ImageView) findViewById(R.id.tab_three_icon);
		fourthContentText = (TextView) findViewById(R.id.tab_four_content);
		fourthTitleText = (TextView) findViewById(R.id.tab_four_title);
		TabChatClickListener listener = new TabChatClickListener(this, this);
		findViewById(R.id.tab_one_ll).setOnClickListener(listener);
		findViewById(R.id.tab_two_ll).setOnClickListener(listener);
		findViewById(R.id.tab_three_ll).setOnClickListener(listener);
		findViewById(R.id.tab_four_ll).setOnClickListener(listener);
		findViewById(R.id.tab_chat_service).setOnClickListener(listener);
		// The index request sends no parameters and runs whether or not the user is logged in.
		HttpUtil.post("api/default/index", null, new TabChatResponseHandler(this));
		if (UserPrefs.isLoggedIn(this)) {
			loadUserInfo();
		}
	}

	/** 取用户资料，由handler的消息1保存 */
	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(this));
		params.put("token", UserPrefs.getTokens(this));
		HttpUtil.post("api/user/getcustominfo", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The whole JSON reply is passed as the message object with what set to 1.
				handler.sendMessage(Message.obtain(handler, 1, response));
			}
		});
	}

	/**
	 * Shows a toast when there is nothing to display.
	 */
	void showNoContent() {
		showToast(getString(R.string.no_content));
	}
}
