/*
 * HTTP callback for user info updates. A successful reply is passed to ToastUtils.checkResponse,
 * and when that returns true the status code and body are logged. Failures only reach the base
 * class.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class UserInfoJsonHandler extends JsonHttpResponseHandler {

	final UserInfoActivity activity;

	UserInfoJsonHandler(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		if (ToastUtils.checkResponse(activity.context, response)) {
			LogUtils.logDebug("onSuccess", "statusCode is " + statusCode + " " + response);
		}
	}
}
