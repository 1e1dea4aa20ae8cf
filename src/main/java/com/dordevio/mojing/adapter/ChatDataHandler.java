/*
 * Shows the loading dialog of the ChatActivity behind the adapter's context for one JSON request,
 * starting in onStart, and closes it on every failure and success path. A success with code 1
 * hands the response's "data" object to the adapter's loadGoodsSpecs. Any other code shows the
 * response's "msg" as a toast. The adapter's context must be a ChatActivity, because each callback
 * casts it.
 */
package com.dordevio.mojing.adapter;

import com.dordevio.mojing.activity.ChatActivity;
import com.dordevio.mojing.util.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ChatDataHandler extends JsonHttpResponseHandler {
  /**
   * Supplies the context that every callback casts to ChatActivity, and receives the goods data
   * through loadGoodsSpecs.
   */
  final ChatMessageAdapter adapter;
  
  ChatDataHandler(ChatMessageAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public void onStart() {
    super.onStart();
    ((ChatActivity) adapter.context).showLoading("", false);
  }
  
  /**
   * Both failure overloads, one for a plain-text error body and one for a JSON error body, only
   * close the dialog after the base handler has run.
   */
  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, 
                Throwable throwable) {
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
    try {
      // When checkResponse rejects the response, the last else branch still closes the dialog, so
      // every outcome ends in dismissLoading.
      if (ToastUtils.checkResponse(adapter.context, response)) {
        // Only code 1 counts as success. For example, a response with code 0 skips loadGoodsSpecs
        // and shows its msg instead.
        if (response.getInt("code") == 1) {
          // This inner catch closes the dialog when loadGoodsSpecs throws; the outer catch
          // covers the code and msg lookups.
          try {
            // The dialog is closed only after loadGoodsSpecs returns, so it stays visible while
            // the data is applied.
            adapter.loadGoodsSpecs(response.getJSONObject("data"));
            ((ChatActivity) adapter.context).dismissLoading();
          } catch (JSONException e) {
            e.printStackTrace();
            ((ChatActivity) adapter.context).dismissLoading();
          }
          
        } else {
          ((ChatActivity) adapter.context).dismissLoading();
          ((ChatActivity) adapter.context).showToast(
                      response.getString("msg"));
        }
      } else {
        ((ChatActivity) adapter.context).dismissLoading();
      }
    } catch (JSONException e) {
      e.printStackTrace();
      ((ChatActivity) adapter.context).dismissLoading();
    }
  }
}
