/*
 * Handles the server reply to deleting one brand, which is held from construction so the right
 * entry can be removed on success. When a reply passes the check with code 1, the brand leaves the
 * fragment's brands list and the adapter refreshes. If that empties the list, the load-more
 * container is hidden and the loading layout is shown in its place. Other codes and failures only
 * log.
 */
package com.dordevio.mojing.fragment;

import android.content.Context;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.model.BrandInfo;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BrandDeleteHandler extends JsonHttpResponseHandler {
    final BrandFragment fragment;
    final Context context;
    final BrandInfo brand;

    BrandDeleteHandler(BrandFragment fragment, Context context, BrandInfo brand) {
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
                    //删除成功,更新界面
                    fragment.brands.remove(this.brand);
                    LogUtils.logDebug("BrandFragment", "NAME IS " + this.brand.getName());
                    fragment.adapter.notifyDataSetChanged();
                    // An empty list swaps the list container for the loading layout, the same
                    // layout the list handler shows when no brands come back.
                    if (fragment.brands.isEmpty()) {
                        fragment.loadMoreContainer.setVisibility(View.GONE);
                        fragment.loadingLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    LogUtils.logDebug("BrandFragment", response.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
