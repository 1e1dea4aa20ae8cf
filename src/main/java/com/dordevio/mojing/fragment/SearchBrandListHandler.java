/*
 * Fills the brand search results from one request. The fragment's brands list is emptied when the
 * request starts, so results from an earlier search do not mix in. A code-1 reply that passes the
 * check goes to parseBrands. Any other code logs the server message, and failures only log and
 * leave the list cleared.
 */
package com.dordevio.mojing.fragment;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SearchBrandListHandler extends JsonHttpResponseHandler {
    final SearchBrandActionFragment fragment;
    final Context context;

    SearchBrandListHandler(SearchBrandActionFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.brands.clear();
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
                    fragment.parseBrands(response);
                } else {
                    LogUtils.logDebug("SearchBrandActionFragment", response.getString("msg"));
                    // This notify is needed because onStart cleared the list without telling the
                    // adapter, and it makes the list show as empty.
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
