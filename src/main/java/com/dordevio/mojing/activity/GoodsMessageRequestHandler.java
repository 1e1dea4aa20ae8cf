/*
 * Handles the reply that loads one goods record. Failures are only logged. A reply accepted by
 * checkResponse with code 1 passes its data object to showGoodsData and reveals the content
 * layout. Other codes only log msg.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsMessageRequestHandler extends JsonHttpResponseHandler {
	final GoodsMessageActivity activity;

	GoodsMessageRequestHandler(GoodsMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtils.logDebug("GoodsMessageActivity", "onStart");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		LogUtils.logDebug("GoodsMessageActivity onFailure", responseString.toString());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogUtils.logDebug("GoodsMessageActivity", response.toString());
		try {
			// A reply rejected by checkResponse leaves the content layout at its current
			// visibility.
			if (!ToastUtils.checkResponse(this.activity.context, response))
				return;

			if (response.getInt("code") == 1) {
				// The inner try keeps a missing or malformed data object from skipping the next
				// step, so contentLayout is still made visible.
				try {
					this.activity.showGoodsData(response.getJSONObject("data"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				this.activity.contentLayout.setVisibility(View.VISIBLE);
			} else {
				LogUtils.logDebug("GoodsMessageActivity", response.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
