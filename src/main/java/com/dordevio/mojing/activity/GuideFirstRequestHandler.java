package com.dordevio.mojing.activity;

import android.content.Context;

import com.c.a.a.q;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GuideFirstRequestHandler extends q {
	final Context context;
	final GuideFirstActivity activity;

	GuideFirstRequestHandler(GuideFirstActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void a() {
		super.a();
		// Shows a loading dialog with an empty message.
		this.activity.showLoading("", false);
	}

	@Override
	public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.a(statusCode, headers, responseString, throwable);
		LogUtils.logDebug("GuideFirstActivity onFailure", responseString.toString());
		this.activity.dismissLoading();
	}

	@Override
	public void a(int statusCode, Header[] headers, JSONObject response) {
		super.a(statusCode, headers, response);
		LogUtils.logDebug("GuideFirstActivity", response.toString());
		try {
			if (!ToastUtils.checkResponse(this.context, response))
				return;

			// Only code 1 moves on; other codes log msg and keep the user on this screen.
			if (response.getInt("code") == 1)
				this.activity.navigateNext();
			else
				LogUtils.logDebug("GuideFirstActivity", response.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on the early return and on JSON errors too, so the dialog is always dismissed
			// after this callback.
			this.activity.dismissLoading();
		}
	}
}
