package com.dordevio.mojing.util;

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
        // handed to a.a.a.c_2.
        if (NetworkUtil.isNetworkAvailable(context)) {
            com.c.a.a.af params = new com.c.a.a.af();
            params.a("cid", UserPrefs.getCid(context));
            params.a("uid", UserPrefs.getUserId(context));
            params.a("token", UserPrefs.getTokens(context));
            params.a("type", chat.getType());
            params.a("kid", chat.getKid());
            // Type 2 sends the voice file URL and duration, type 1 the web image URL, any other
            // type the text. Exceptions are swallowed, so the request still goes out without a
            // message.
            if (chat.getType() == 2) {
                try {
                    params.a("message", chat.getVoice().getFilePathUrl());
                    params.a("voice_time", chat.getVoice().getTime());
                } catch (Exception e) {

                }
            } else if (chat.getType() == 1) {
                try {
                    params.a("message", chat.getWeb_imgurl());
                } catch (Exception e) {

                }
            } else {
                params.a("message", chat.getContent());
            }
            params.a("pkg", context.getPackageName());
            HttpUtil.post("api/msg/receive", params,
                    new ChatProductHandler(context, chat));
        } else {
            a.a.a.c_2.a().c(new ChatProductHolder(null, -100, chat));
        }
    }
}
