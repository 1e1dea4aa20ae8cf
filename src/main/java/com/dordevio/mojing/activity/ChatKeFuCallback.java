/*
 * Handles the JSON reply that loads the chat's service agent. On code 1 it reads kid and icon from
 * data.kefu, and the servicing start and end times and the close flag from data.setting, into a
 * KeFuBean. It then clears isLoadingKeFu, updates the header and hands the bean to handleServicer.
 * A network failure, a code other than 1, or a JSON error resets the title to the default chat
 * title.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.R;
import com.dordevio.mojing.model.KeFuBean;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Class 动态加载 kefu
 */
class ChatKeFuCallback extends JsonHttpResponseHandler {

    final ChatActivity activity;

    ChatKeFuCallback(ChatActivity chatActivity) {
        super();
        activity = chatActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.titleText.setText(R.string.a_chat_title);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            LogUtils.logInfo("response", response + "");
            // When checkResponse returns false, this method changes nothing here, not even the
            // title.
            if (ToastUtils.checkResponse(activity.context, response)) {
                if (response.getInt("code") == 1) {
                    JSONObject dataJSONObject = response.getJSONObject("data");
                    KeFuBean bean = new KeFuBean();
                    bean.setKid(dataJSONObject.getJSONObject("kefu").getInt("kid"));
                    bean.setIcon(dataJSONObject.getJSONObject("kefu").getString("icon"));
                    bean.setDaystartservicing(dataJSONObject.getJSONObject("setting").getString("day_start_servicing"));
                    bean.setDayendservicing(dataJSONObject.getJSONObject("setting").getString("day_end_servicing"));
                    bean.setIsclose(dataJSONObject.getJSONObject("setting").getString("isclose"));
                    // isLoadingKeFu is cleared only on this path. Every failure path leaves it as
                    // it was.
                    activity.isLoadingKeFu = false;
                    activity.updateHeader(false);
                    activity.handleServicer(bean);
                } else {
                    activity.showToast(response.getString("msg"));
                    activity.titleText.setText(R.string.a_chat_title);
                }
            }
        } catch (Exception e) {
            // getJSONObject, getInt and getString throw on a missing key, so an incomplete reply
            // ends here with the default title and no toast.
            activity.titleText.setText(R.string.a_chat_title);
        }
    }
}
