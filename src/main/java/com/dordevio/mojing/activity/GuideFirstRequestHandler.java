/*
 * Drives the loading dialog around the first guide screen's request: it is shown on start and
 * dismissed on each failure path and after success. For a reply that passes checkResponse, code 1
 * moves the screen on through navigateNext, and other codes only log msg.
 */
package com.dordevio.mojing.activity;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GuideFirstRequestHandler extends JsonHttpResponseHandler {
	final Context context;
	final GuideFirstActivity activity;

	GuideFirstRequestHandler(GuideFirstActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onStart() {
		super.onStart();
		this.activity.showLoading("", false);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		LogUtils.logDebug("GuideFirstActivity onFailure", responseString.toString());
		this.activity.dismissLoading();
	}

	/**
	 * This overload covers failures that arrive with a JSON error body, so the dialog is also
	 * dismissed for those.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		this.activity.dismissLoading();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogUtils.logDebug("GuideFirstActivity", response.toString());
		try {
			// This early return still runs the finally block, so the dialog is dismissed even when
			// checkResponse rejects the reply.
			if (!ToastUtils.checkResponse(this.context, response))
				return;

			if (response.getInt("code") == 1)
				this.activity.navigateNext();
			else
				LogUtils.logDebug("GuideFirstActivity", response.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			this.activity.dismissLoading();
		}
	}
}
