/*
 * Handles the brand-selection request of the second guide screen and holds the chosen BrandInfo
 * passed in at construction. A loading dialog with the guide2_select text is shown on start. It is
 * dismissed by both failure overloads and at the end of success. Whether the brand is published
 * and the screen advances depends on checkResponse and the reply code.
 */
package com.dordevio.mojing.activity;

import android.content.Context;

import de.greenrobot.event.EventBus;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.R;
import com.dordevio.mojing.holder.BrandHolder;
import com.dordevio.mojing.model.BrandInfo;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GuideSecondRequestHandler extends JsonHttpResponseHandler {
	final Context context;
	final GuideSecondActivity activity;
	final BrandInfo info;

	/**
	 * info is the brand sent with this request; it is used only when the reply confirms it with
	 * code 1.
	 */
	GuideSecondRequestHandler(GuideSecondActivity activity, Context context, BrandInfo info) {
		this.activity = activity;
		this.context = context;
		this.info = info;
	}

	@Override
	public void onStart() {
		super.onStart();
		this.activity.showLoading(this.activity.getString(R.string.guide2_select), false);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		LogUtils.logDebug("GuideSecondActivity onFailure", responseString.toString());
		this.activity.dismissLoading();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		this.activity.dismissLoading();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogUtils.logDebug("GuideSecondActivity", response.toString());
		try {
			// Code 1 posts a BrandHolder wrapping the chosen brand on the EventBus, then moves on.
			// Other codes log and toast msg.
			if (ToastUtils.checkResponse(this.context, response)) {
				if (response.getInt("code") == 1) {
					EventBus.getDefault().post(new BrandHolder(this.info));
					this.activity.goNext();
				} else {
					LogUtils.logDebug("GuideSecondActivity", response.getString("msg"));
					this.activity.showToast(response.getString("msg"));
				}
			}

			// This line is reached whether or not checkResponse accepts the reply, so the dialog
			// closes on every path without an exception. The catch below closes it for a malformed
			// reply.
			this.activity.dismissLoading();
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.dismissLoading();
		}
	}
}
