/*
 * Shows the server's msg as a short toast for a request made from the goods message screen, once
 * checkResponse accepts the reply. Code 1 and every other code both toast msg, so the user sees
 * the server text either way; a failed request shows nothing.
 */
package com.dordevio.mojing.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class GoodsMessageToastHandler extends JsonHttpResponseHandler {
	final GoodsMessageActivity activity;

	GoodsMessageToastHandler(GoodsMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// Any exception, such as a missing msg field, is caught and discarded, so no toast
		// appears.
		try {
			if (!ToastUtils.checkResponse(this.activity.context, response))
				return;

			LogUtils.logInfo("TAG", response + "");
			if (response.getInt("code") == 1)
				Toast.makeText(this.activity.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(this.activity.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
	}
}
