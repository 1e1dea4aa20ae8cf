/*
 * HTTP callback for the chat tab list request. It hands a successful JSON reply to the activity's
 * handler as message 0, so TabChatHandler updates the views on the main thread; failures only go
 * to the base class.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import android.os.Message;

import org.apache.http.Header;
import org.json.JSONObject;

class TabChatResponseHandler extends JsonHttpResponseHandler {

	final TabChatActivity activity;

	TabChatResponseHandler(TabChatActivity tabChatActivity) {
		activity = tabChatActivity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			// Message.obtain takes a message from the shared pool instead of allocating a new one.
			Message message = Message.obtain();
			message.obj = response;
			message.what = 0;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
		}
	}

}
