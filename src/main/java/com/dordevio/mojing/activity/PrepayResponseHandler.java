/*
 * Handles the reply to the prepay request. A valid reply with code 1 passes its prepay_id to the
 * activity to start payment, any other code shows the server's msg text, and a failed request is
 * only logged.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

class PrepayResponseHandler extends JsonHttpResponseHandler {
	final OrderListActivity activity;
	
	PrepayResponseHandler(final OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		LogUtils.logDebug("OrderListActivity", responseString.toString());
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		
		try {
			LogUtils.logDebug("OrderListActivity", response.toString());
			if (ToastUtils.checkResponse(activity.context, response)) {
				if (response.getInt("code") == 1) {
					activity.startPay(response.getString("prepay_id"));
				} else {
					activity.showToast(response.getString("msg"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
