/*
 * Loads shipment tracking entries into the logistics screen. A loading dialog is shown on start.
 * It is dismissed by both failure overloads, after code 1, after other codes and on any exception.
 * Code 1 turns each element of data into a Logistics record with its time and context text,
 * appends it to logisticsData and then refreshes the adapter. Other codes toast message when it is
 * present.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.model.Logistics;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class LogisticsRequestHandler extends JsonHttpResponseHandler {
	final LogisticsActivity activity;

	LogisticsRequestHandler(LogisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		this.activity.showLoading("", false);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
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
		try {

			LogUtils.logInfo("TAG", "" + response);
			if (!ToastUtils.checkResponse(this.activity.context, response))
				return;

			if (response.getInt("code") == 1) {
				JSONArray dataJSONArray = response.getJSONArray("data");
				// Entries are appended, not replaced, so a second load adds after the first. For
				// example, three entries get the selected flags "1", "0" and "0".
				for (int i = 0; i < dataJSONArray.length(); i++) {
					JSONObject dataJSONObject = dataJSONArray.getJSONObject(i);
					Logistics logisticsInfo = new Logistics();
					logisticsInfo.setTime(dataJSONObject.getString("time"));
					logisticsInfo.setLogistics(dataJSONObject.getString("context"));
					// the newest entry comes first and is shown as selected
					if (i == 0)
						logisticsInfo.setSelected("1");
					else
						logisticsInfo.setSelected("0");
					this.activity.logisticsData.add(logisticsInfo);
				}
				this.activity.logisticsAdapter.notifyDataSetChanged();

				this.activity.dismissLoading();
			} else {
				this.activity.dismissLoading();
				// This branch reads message, not msg; a null or absent message shows no toast.
				if (!response.isNull("message"))
					this.activity.showToast(response.getString("message"));
			}
		} catch (Exception e) {
			this.activity.dismissLoading();
		}
	}
}
