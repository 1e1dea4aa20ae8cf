package com.dordevio.mojing.util;

import android.content.Context;

import com.dordevio.mojing.holder.ChatProductHolder;
import com.dordevio.mojing.model.ChatProduct;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Reply of api/msg/receive: posts the reply, the HTTP status and the sent message on the bus,
 * where ChatActivity marks the message sent or failed.
 */
public class ChatProductHandler extends JsonHttpResponseHandler {

    private final ChatProduct chat;

    public ChatProductHandler(Context context, ChatProduct chat) {
        this.chat = chat;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        EventBus.getDefault().post(new ChatProductHolder(response, statusCode, chat));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        EventBus.getDefault().post(new ChatProductHolder(null, statusCode, chat));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        EventBus.getDefault().post(new ChatProductHolder(errorResponse, statusCode, chat));
    }
}
