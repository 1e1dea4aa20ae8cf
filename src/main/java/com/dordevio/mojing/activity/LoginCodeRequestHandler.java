/*
 * Handles the request for a login verification code. Code 1 starts the activity's countdown timer.
 * Any other code, a failed request or an unreadable reply re-enables the get-code button so the
 * user can ask again.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginCodeRequestHandler extends JsonHttpResponseHandler {
	final LoginUsePhoneActivity activity;

	LoginCodeRequestHandler(LoginUsePhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		LogUtils.logDebug("LoginUsePhoneActivitygetCode", responseString.toString());
		// Re-enabling the button on failure lets the user request another code.
		this.activity.getCodeButton.setEnabled(true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogUtils.logDebug("LoginUsePhoneActivitygetCode", response.toString());
		try {
			if (response.getInt("code") == 1)
				this.activity.countDownTimer.start();
			else {
				this.activity.showToast(response.getString("msg"));
				this.activity.getCodeButton.setEnabled(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.getCodeButton.setEnabled(true);
		}
	}
}
