/*
 * Handles the goods-lookup response for a link collect and keeps the CollectActivity loading
 * dialog up from onStart until the outcome. Code 1 builds a ShareInfo from the data object and
 * opens GoodsMessageActivity tagged "CollectActivity". Code 2 opens the url in
 * SplebdidnessDetailsActivity as a web preview. Any other code shows the response's msg. Every
 * path, including a thrown exception, closes the dialog.
 */
package com.dordevio.mojing.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.dordevio.mojing.activity.CollectActivity;
import com.dordevio.mojing.activity.GoodsMessageActivity;
import com.dordevio.mojing.activity.SplebdidnessDetailsActivity;
import com.dordevio.mojing.model.ShareInfo;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class CollectShareHandler extends JsonHttpResponseHandler {
  final CollectAdapter adapter;
  /**
   * The collected link. It is reused as the ShareInfo url and as the address of the preview page.
   */
  final String url;
  
  CollectShareHandler(CollectAdapter adapter,
                      String url) {
    this.adapter = adapter;
    this.url = url;
  }
  
  @Override
  public void onStart() {
    super.onStart();
    ((CollectActivity) adapter.context).showLoading("", false);
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, 
                Throwable throwable) {
    super.onFailure(statusCode, headers, responseString, throwable);
    ((CollectActivity) adapter.context).dismissLoading();
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                JSONObject errorResponse) {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    ((CollectActivity) adapter.context).dismissLoading();
  }
  
  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);
    // getString throws when a key is missing. So a data object without, for example, "source"
    // lands in the catch, which closes the dialog and opens nothing.
    try {
      LogUtils.logInfo("response", "" + response);
      if (ToastUtils.checkResponse(adapter.context, response)) {
        if (response.getInt("code") == 1) {
          JSONObject jsonObject = response.getJSONObject("data");
          ShareInfo info = new ShareInfo();
          info.setUrl(url);
          info.setImg(jsonObject.getString("goods_image"));
          info.setTitle(jsonObject.getString("goods_name"));
          // An empty price, or the literal text "null", gives three tab characters as content. Any
          // other price gets a yuan prefix, for example 12.5 becomes ￥12.5.
          if (TextUtils.isEmpty(jsonObject.getString("price")) || "null".equals(jsonObject.getString("price"))) {
            info.setContent("\t\t\t");
          } else {
            info.setContent("￥" + jsonObject.getString("price"));
          }
          info.setSource(jsonObject.getString("source"));
          info.setGoodsId(jsonObject.getString("goods_id"));
          // The dialog is closed right after the start call, inside the same callback.
          GoodsMessageActivity.start(adapter.context, "CollectActivity", info);
          ((CollectActivity) adapter.context).dismissLoading();
        }
        else if (response.getInt("code") == 2) {
          // Passes 0, the collected url and a fixed preview title to the details screen.
          SplebdidnessDetailsActivity.start(
                      (Activity) adapter.context, 
                      0, 
                      url, 
                      "网页预览");
          ((CollectActivity) adapter.context).dismissLoading();
        }
        else {
          ((CollectActivity) adapter.context).dismissLoading();
          ((CollectActivity) adapter.context).showToast(
                      response.getString("msg"));
        }
      } else {
        ((CollectActivity) adapter.context).dismissLoading();
      }
    } catch (Exception e) {
      ((CollectActivity) adapter.context).dismissLoading();
    }
  }
}
