/*
 * Handles the goods lookup for a chat product link and keeps the ChatActivity loading dialog up
 * from onStart until the outcome. Code 1 builds a ShareInfo and opens GoodsMessageActivity tagged
 * "ChatActivity". Code 2 opens the url as a web preview. Any other code shows msg. Every path,
 * including a thrown exception, ends by closing the dialog.
 */
package com.dordevio.mojing.adapter;

import android.app.Activity;

import com.dordevio.mojing.activity.ChatActivity;
import com.dordevio.mojing.activity.GoodsMessageActivity;
import com.dordevio.mojing.activity.SplebdidnessDetailsActivity;
import com.dordevio.mojing.model.ShareInfo;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class ProductShareHandler extends JsonHttpResponseHandler {
  final ChatMessageAdapter adapter;
  final String url;
  
  ProductShareHandler(ChatMessageAdapter adapter, String url) {
    this.adapter = adapter;
    this.url = url;
  }
  
  @Override
  public void onStart() {
    super.onStart();
    ((ChatActivity) adapter.context).showLoading("", false);
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, 
                Throwable throwable) {
    // Both failure overloads only close the dialog after the base handler has run.
    super.onFailure(statusCode, headers, responseString, throwable);
    ((ChatActivity) adapter.context).dismissLoading();
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                JSONObject errorResponse) {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    ((ChatActivity) adapter.context).dismissLoading();
  }
  
  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);
    // Any exception, such as getString on a missing key, lands in the catch, which closes the
    // dialog and opens nothing.
    try {
      LogUtils.logInfo("response", "" + response);
      if (ToastUtils.checkResponse(adapter.context, response)) {
        if (response.getInt("code") == 1) {
          JSONObject jsonObject = response.getJSONObject("data");
          ShareInfo info = new ShareInfo();
          // This empty goods id is overwritten below once goods_id has been read.
          info.setGoodsId("");
          info.setUrl(url);
          info.setImg(jsonObject.getString("goods_image"));
          info.setTitle(jsonObject.getString("goods_name"));
          // The price always gets the yuan prefix, with no check for empty, for example 99 shows
          // as ￥99.
          info.setContent("￥" + jsonObject.getString("price"));
          info.setSource(jsonObject.getString("source"));
          info.setGoodsId(jsonObject.getString("goods_id"));
          GoodsMessageActivity.start(adapter.context, "ChatActivity", info);
          ((ChatActivity) adapter.context).dismissLoading();
        }
        else if (response.getInt("code") == 2) {
          // Passes 0, the product url and a fixed preview title to the details screen.
          SplebdidnessDetailsActivity.start(
                      (Activity) adapter.context, 
                      0, 
                      url, 
                      "网页预览");
          ((ChatActivity) adapter.context).dismissLoading();
        }
        else {
          ((ChatActivity) adapter.context).dismissLoading();
          ((ChatActivity) adapter.context).showToast(
                      response.getString("msg"));
        }
      } else {
        ((ChatActivity) adapter.context).dismissLoading();
      }
    } catch (Exception e) {
      ((ChatActivity) adapter.context).dismissLoading();
    }
  }
}
