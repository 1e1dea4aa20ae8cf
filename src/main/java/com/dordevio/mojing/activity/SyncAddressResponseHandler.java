/*
 * Handles the reply that loads the receiving address list. Code 1 passes the data array to the
 * activity to parse and then refreshes the list, and any other code shows the empty view. Both
 * success and this failure path hide the loading indicator.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.LogUtils;

class SyncAddressResponseHandler extends JsonHttpResponseHandler {
	final RecAddressActivity activity;
	
	SyncAddressResponseHandler(final RecAddressActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only this JSONObject variant of onFailure is overridden; the library calls other variants
	 * when the error body is not a JSON object.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		LogUtils.logDebug("", "sync:  " + statusCode);
		activity.dismissLoading();
		activity.showToast(activity.getString(R.string.receive_address_failure) + "，" + activity.getString(R.string.check_network));
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			LogUtils.logDebug("RecAddressActivity", response.toString());
			if (response.getInt("code") == 1) {
				JSONArray data = response.getJSONArray("data");
				LogUtils.logDebug("", "async: " + data.toString());
				activity.parseAddresses(data);
				activity.updateList();
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			activity.showToast(activity.getString(R.string.receive_address_failure));
			e.printStackTrace();
		}
		activity.dismissLoading();
	}
}
