package com.dordevio.mojing.activity;

import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class UserInfoJsonHandler extends com.c.a.a.q {

	final UserInfoActivity activity;

	UserInfoJsonHandler(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Failure only delegates to super.
		super.a(statusCode, headers, responseString, throwable);
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		// Only logs when ToastUtils.checkResponse passes. The activity state is not changed either
		// way.
		if (ToastUtils.checkResponse(activity.context, response)) {
			LogUtils.logDebug("onSuccess", "statusCode is " + statusCode + " " + response);
		}
	}
}
