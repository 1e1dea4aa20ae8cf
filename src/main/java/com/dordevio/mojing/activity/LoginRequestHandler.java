/*
 * Handles a login reply. Any reply that parses dismisses loading, starts MainActivity and closes
 * the login screen. Code -1 first deletes the current user's rows from the chatinfos table. A
 * failure or an exception only dismisses loading and leaves the user on this screen.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.UserPrefs;

import org.apache.http.Header;
import org.json.JSONObject;

class LoginRequestHandler extends JsonHttpResponseHandler {
	final LoginActivity activity;

	LoginRequestHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		this.activity.dismissLoading();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			LogUtils.logInfo("TAG", "" + response);
			// The delete runs before navigation and uses the stored user id as the uid filter.
			if (response.getInt("code") == -1)
				this.activity.dbHelper.delete("chatinfos", "uid=?", new String[] { UserPrefs.getUserId(this.activity.context) });
			this.activity.dismissLoading();
			MainActivity.start(this.activity.context);
			this.activity.finish();
		} catch (Exception e) {
			this.activity.dismissLoading();
		}
	}
}
