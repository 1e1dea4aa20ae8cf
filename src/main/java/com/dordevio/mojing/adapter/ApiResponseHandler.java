/*
 * Handles the JSON reply of a request made for ChatMessageAdapter. On success,
 * ToastUtils.checkResponse vets the body, the body is logged, and the server's msg field is shown
 * as a short toast whatever the code value is. Failures only go to the superclass handler. Any
 * exception while reading code or msg is caught and dropped, and then no toast appears.
 */
package com.dordevio.mojing.adapter;

import com.loopj.android.http.JsonHttpResponseHandler;

import android.widget.Toast;

import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class ApiResponseHandler extends JsonHttpResponseHandler {
  final ChatMessageAdapter adapter;

  ApiResponseHandler(ChatMessageAdapter chatMessageAdapter) {
    this.adapter = chatMessageAdapter;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable err) {
    super.onFailure(statusCode, headers, responseString, err);
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);
    try {
      if (ToastUtils.checkResponse(this.adapter.context, response)) {
        LogUtils.logInfo("TAG", "" + response);
        if (response.getInt("code") == 1) {
          Toast.makeText(this.adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(this.adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
        }
      }
    } catch (Exception e) {
     
    }
  }
}
