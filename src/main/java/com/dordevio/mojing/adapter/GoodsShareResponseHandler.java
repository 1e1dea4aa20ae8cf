/*
 * Handles the JSON reply to the goods-detail request that SearchCollectAdapter.loadGoodsDetail
 * posts. It shows the activity's loading state when the request starts, and hides it on every
 * failure, error reply or exception. When the reply's code is 1, it builds a ShareInfo from the
 * data object plus the requested url and opens GoodsMessageActivity with it. Every callback casts
 * the adapter's context to SearchCollectActivity, so the adapter must be created with that
 * activity.
 */
package com.dordevio.mojing.adapter;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.activity.GoodsMessageActivity;
import com.dordevio.mojing.activity.SearchCollectActivity;
import com.dordevio.mojing.model.ShareInfo;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class GoodsShareResponseHandler extends JsonHttpResponseHandler {

    final SearchCollectAdapter adapter;

    /**
     * The requested goods link, copied into ShareInfo because the handler reads no url from the
     * reply.
     */
    final String url;

    GoodsShareResponseHandler(SearchCollectAdapter adapter, String url) {
        super();
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((SearchCollectActivity) adapter.context).showLoading("", false);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        ((SearchCollectActivity) adapter.context).dismissLoading();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        ((SearchCollectActivity) adapter.context).dismissLoading();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            LogUtils.logInfo("response", response + "");
            // checkResponse decides first; when it returns false, the only action is clearing the
            // loading state.
            if (ToastUtils.checkResponse(adapter.context, response)) {
                if (response.getInt("code") == 1) {
                    JSONObject jsonObject = response.getJSONObject("data");
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setUrl(url);
                    shareInfo.setImg(jsonObject.getString("goods_image"));
                    shareInfo.setTitle(jsonObject.getString("goods_name"));
                    // org.json turns a JSON null into the string "null", so both an empty price
                    // and a null price fall through to the else branch. For example, price "12.50"
                    // gives content "￥12.50", while null gives three tabs.
                    if (!TextUtils.isEmpty(jsonObject.getString("price"))
                            && !"null".equals(jsonObject.getString("price"))) {
                        shareInfo.setContent("￥" + jsonObject.getString("price"));
                    } else {
                        shareInfo.setContent("\t\t\t");
                    }
                    shareInfo.setSource(jsonObject.getString("source"));
                    GoodsMessageActivity.start(adapter.context, "CollectActivity", shareInfo);
                    ((SearchCollectActivity) adapter.context).dismissLoading();
                } else {
                    ((SearchCollectActivity) adapter.context).dismissLoading();
                    ((SearchCollectActivity) adapter.context).showToast(response.getString("msg"));
                }
            } else {
                ((SearchCollectActivity) adapter.context).dismissLoading();
            }
        } catch (Exception e) {
            // A missing key or wrong type in the reply lands here, so the loading state is still
            // cleared.
            e.printStackTrace();
            ((SearchCollectActivity) adapter.context).dismissLoading();
        }
    }
}
