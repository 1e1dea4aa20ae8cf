/*
 * Handles the phone login reply. Codes 1 and 2 store the login flag, user id, tokens and profile
 * fields in UserPrefs, then leave the screen with RESULT_LOGIN_SUCCESS. Code -1 toasts msg. Other
 * codes, failed requests and unreadable replies only close the loading dialog shown on start.
 */
package com.dordevio.mojing.activity;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.R;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.UserPrefs;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginUsePhoneRequestHandler extends JsonHttpResponseHandler {
	LoginUsePhoneRequestHandler(LoginUsePhoneActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	final Context context;

	final LoginUsePhoneActivity activity;

	@Override
	public void onStart() {
		super.onStart();
		this.activity.showLoading(this.activity.getString(R.string.loading_login), false);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		LogUtils.logDebug("LoginUsePhoneActivity onFailure", responseString.toString());
		this.activity.dismissLoading();
	}

	/**
	 * This overload covers failures that carry a JSON error body, so the dialog also closes for
	 * those.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		this.activity.dismissLoading();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogUtils.logDebug("LoginUsePhoneActivity", response.toString());
		try {
			// Prefs are written one at a time. If a field such as userinfo.nickname is missing
			// partway through, the earlier values stay stored, including the logged-in flag, and
			// control jumps to the catch.
			if ((response.getInt("code") == 1) || (response.getInt("code") == 2)) {
				LogUtils.logInfo("LoginUsePhoneActivity", "" + response);
				JSONObject dataJsonObject = response.getJSONObject("data");
				UserPrefs.setLoggedIn(this.context, true);
				UserPrefs.setUserId(this.context, dataJsonObject.getString("uid"));
				UserPrefs.setTokens(this.context, dataJsonObject.getString("tokens"));
				UserPrefs.setIcon(this.context, dataJsonObject.getJSONObject("userinfo").getString("icon"));
				UserPrefs.setNickname(this.context, dataJsonObject.getJSONObject("userinfo").getString("nickname"));
				// sex arrives as a string; an empty or non-numeric one is stored as 0, unset.
				UserPrefs.setSex(this.context, dataJsonObject.getJSONObject("userinfo").optInt("sex"));
				// age is optional: a null or absent age keeps whatever age was stored before.
				if (!dataJsonObject.getJSONObject("userinfo").isNull("age"))
					UserPrefs.setAge(this.context, dataJsonObject.getJSONObject("userinfo").getInt("age"));
				this.activity.dismissLoading();
				// Code 1 goes to MainActivity and code 2 starts the first guide screen; both set
				// RESULT_LOGIN_SUCCESS as the result.
				if (response.getInt("code") == 1) {
					// For code 1 the result is set before finish so that the calling screen
					// receives it.
					this.activity.setResult(LoginActivity.RESULT_LOGIN_SUCCESS);
					this.activity.finish();
					MainActivity.start(this.context);
				} else {
					// Code 2 starts GuideFirstActivity before setting the result and finishing,
					// which is the reverse of the code 1 order; the result still comes before
					// finish.
					GuideFirstActivity.start(this.context);
					this.activity.setResult(LoginActivity.RESULT_LOGIN_SUCCESS);
					this.activity.finish();
				}
			} else if (response.getInt("code") == -1) {
				this.activity.dismissLoading();
				this.activity.showToast(response.getString("msg"));
			} else {
				this.activity.dismissLoading();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			this.activity.dismissLoading();
		}
	}
}
