/*
 * Handles the reply to an address save. Code 1 shows the success toast and leaves through goBack.
 * A network failure shows the failure toast with a try-later hint, and a JSON error shows the
 * failure toast alone.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.R;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class 保存结果
 */
class CheckAddressSaveCallback extends JsonHttpResponseHandler {

    final CheckAddressActivity activity;

    CheckAddressSaveCallback(CheckAddressActivity checkAddressActivity) {
        super();
        activity = checkAddressActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // statusCode is only logged, so the toast is the same for every network failure.
        LogUtils.logDebug("", "mod:  " + statusCode);
        activity.showToast(activity.getString(R.string.fail_modify_address) + "，" + activity.getString(R.string.fail_later));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.logDebug("", "mod:  " + response.toString());
        try {
            // If checkResponse rejects the reply, or the code is not 1, no toast or navigation
            // happens here.
            if (ToastUtils.checkResponse(activity.context, response)) {
                if (response.getInt("code") == 1) {
                    activity.showToast(activity.getString(R.string.success_modify_address));
                    activity.goBack();
                }
            }
        } catch (JSONException e) {
            activity.showToast(activity.getString(R.string.fail_modify_address));
            e.printStackTrace();
        }
    }

}
