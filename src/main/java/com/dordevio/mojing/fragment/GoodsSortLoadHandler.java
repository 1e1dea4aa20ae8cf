/*
 * Fills the action fragment's goods category list from the server reply. When a code-1 reply
 * passes the check, a built-in "all goods" entry with empty id and type and a local icon goes in
 * first. One GoodsSort per element of the data array follows, and then the category adapter is
 * notified. Entries are appended to whatever the list already holds, so each successful reply adds
 * to it. Other codes change nothing, and failures only log.
 */
package com.dordevio.mojing.fragment;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.R;
import com.dordevio.mojing.model.GoodsSort;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载商品类别的回调函数
 */
class GoodsSortLoadHandler extends JsonHttpResponseHandler {
    final ActionFragment fragment;
    final Context context;

    GoodsSortLoadHandler(ActionFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        LogUtils.logDebug("ActionFragment onFailure", responseString.toString());
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        LogUtils.logDebug("ActionFragment", response.toString());
        try {
            if (ToastUtils.checkResponse(this.context, response)) {
                int code = response.getInt("code");
                if (code == 1) {
                    GoodsSort allGoodsSort = new GoodsSort("", "", this.fragment.getString(R.string.all_goods), "drawable://" + R.drawable.bg_all_goods_sort_icon, "drawable://" + R.drawable.bg_all_goods_sort_icon);
                    fragment.goodsSorts.add(allGoodsSort);
                    JSONArray classArray = response.getJSONArray("data");
                    for (int i = 0; i < classArray.length(); i++) {
                        JSONObject classItem = classArray.getJSONObject(i);
                        // Each element must have gc_id, gc_type, gc_name, icon1 and icon2. A
                        // missing key throws JSONException, which stops the loop, keeps the items
                        // already added and skips the adapter notify.
                        GoodsSort item = new GoodsSort(classItem.getString("gc_id"), classItem.getString("gc_type"), classItem.getString("gc_name"), classItem.getString("icon1"), classItem.getString("icon2"));
                        fragment.goodsSorts.add(item);
                    }
                    fragment.sortAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
