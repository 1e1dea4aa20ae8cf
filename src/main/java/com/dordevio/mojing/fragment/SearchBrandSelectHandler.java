/*
 * Handles the reply to selecting a brand in the search screen. The brand fixed at construction is
 * returned only when the server accepts the request. In that case a code-1 reply that passes the
 * check puts the brand in the result intent under "brand", sets result code 11 and finishes the
 * activity. Other codes and failures only log and leave the screen open.
 */
package com.dordevio.mojing.fragment;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.model.BrandInfo;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择品牌的回调
 */
class SearchBrandSelectHandler extends JsonHttpResponseHandler {
    final SearchBrandActionFragment fragment;
    final Context context;
    final BrandInfo brand;

    SearchBrandSelectHandler(SearchBrandActionFragment fragment, Context context, BrandInfo brand) {
        this.fragment = fragment;
        this.context = context;
        this.brand = brand;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        LogUtils.logDebug("SearchBrandActionFragment onFailure", responseString.toString());
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        LogUtils.logDebug("SearchBrandActionFragment", response.toString());
        try {
            if (ToastUtils.checkResponse(this.context, response)) {
                int code = response.getInt("code");
                if (code == 1) {
                    Intent brandIntent = new Intent();
                    // This putExtra call compiles only because BrandInfo is Serializable or
                    // Parcelable, as Intent has no other object overload.
                    brandIntent.putExtra("brand", this.brand);
                    // The result is set on the host activity and that activity is finished, so the
                    // whole screen closes here, not just the fragment.
                    fragment.getActivity().setResult(11, brandIntent);
                    fragment.getActivity().finish();
                } else {
                    LogUtils.logDebug("SearchBrandActionFragment", response.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
