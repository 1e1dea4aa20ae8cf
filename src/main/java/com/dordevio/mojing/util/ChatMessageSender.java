/*
 * Sends one chat message to the server as form parameters or, when offline, hands it straight back
 * through the EventBus. The user's cid, id and token come from UserPrefs, and the HTTP reply goes
 * to ChatProductHandler together with the original message.
 */
package com.dordevio.mojing.util;

import de.greenrobot.event.EventBus;

import com.loopj.android.http.RequestParams;

import android.content.Context;

import com.dordevio.mojing.holder.ChatProductHolder;
import com.dordevio.mojing.model.ChatProduct;

public class ChatMessageSender {
    /**
     * 聊天消息发送
     */
    public static void sendChatMessage(Context context,
                                       final ChatProduct chat) {

        // Offline, nothing is sent; the message is wrapped in a ChatProductHolder with -100 and
        // posted on the EventBus.
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("cid", UserPrefs.getCid(context));
            params.put("uid", UserPrefs.getUserId(context));
            params.put("token", UserPrefs.getTokens(context));
            params.put("type", chat.getType());
            params.put("kid", chat.getKid());
            // The message field depends on type: 2 sends the voice file URL plus its duration, 1
            // sends the image URL, and any other value sends the text content.
            if (chat.getType() == 2) {
                try {
                    // Any exception while reading the voice is swallowed, so the request still
                    // goes out without message or voice_time.
                    params.put("message", chat.getVoice().getFilePathUrl());
                    params.put("voice_time", chat.getVoice().getTime());
                } catch (Exception e) {

                }
            } else if (chat.getType() == 1) {
                try {
                    params.put("message", chat.getWeb_imgurl());
                } catch (Exception e) {

                }
            } else {
                params.put("message", chat.getContent());
            }
            params.put("pkg", context.getPackageName());
            HttpUtil.post("api/msg/receive", params,
                    new ChatProductHandler(context, chat));
        } else {
            EventBus.getDefault().post(new ChatProductHolder(null, -100, chat));
        }
    }
}
