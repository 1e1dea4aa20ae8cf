/*
 * Handles the reply to a brand page request made with a given page number. When a code-1 reply
 * passes the check, the fragment parses the brands for that page. The loading layout is then
 * hidden, the list container is shown and load-more reports that more may follow. Any other code
 * ends paging and shows the loading layout again, while failures only log.
 */
package com.dordevio.mojing.fragment;

import android.content.Context;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BrandListHandler extends JsonHttpResponseHandler {
    final BrandFragment fragment;
    final Context context;
    final int page;

    BrandListHandler(BrandFragment fragment, Context context, int page) {
        this.fragment = fragment;
        this.context = context;
        this.page = page;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        LogUtils.logDebug("BrandFragment onFailure", responseString.toString());
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        LogUtils.logDebug("BrandFragment", response.toString());
        try {
            if (ToastUtils.checkResponse(this.context, response)) {
                int code = response.getInt("code");
                if (code == 1) {
                    fragment.parseBrands(response, this.page);
                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.loadMoreContainer.setVisibility(View.VISIBLE);
                    // The arguments are (emptyResult, hasMore), so every successful page leaves
                    // paging open, and paging only stops when a reply arrives with another code.
                    fragment.loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    LogUtils.logDebug("BrandFragment", response.getString("msg"));
                    //加载结束了
                    fragment.loadMoreContainer.loadMoreFinish(false, false);
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
