/*
 * Handles the reply to saving a modified address. A failed request toasts the edit_fail and
 * try_again_later texts joined by a comma. A reply accepted by checkResponse with code 1 toasts
 * edit_suc and calls finishWithResult. Loading is dismissed on both paths.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.R;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ModifyAddressRequestHandler extends JsonHttpResponseHandler {
	ModifyAddressRequestHandler(ModifyAddressActivity activity) {
		this.activity = activity;
	}

	final ModifyAddressActivity activity;

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		LogUtils.logDebug("", "mod:  " + statusCode);
		this.activity.dismissLoading();
		this.activity.showToast(this.activity.getString(R.string.edit_fail) + "，" + this.activity.getString(R.string.try_again_later));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtils.logDebug("", "mod:  " + response.toString());
		try {
			// A reply rejected by checkResponse, or one with another code, only reaches the
			// dismiss below, and the screen stays open.
			if (ToastUtils.checkResponse(this.activity.context, response) && response.getInt("code") == 1) {
				this.activity.showToast(this.activity.getString(R.string.edit_suc));
				this.activity.finishWithResult();
			}
		} catch (JSONException e) {
			this.activity.showToast(this.activity.getString(R.string.edit_fail));
			e.printStackTrace();
		}
		// This runs after the try and after the catch, so the dialog closes for every parsed
		// reply.
		this.activity.dismissLoading();
	}
}
