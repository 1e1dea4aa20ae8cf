/*
 * Acts on messages posted by the chat upload callbacks. For what 0 it sends the message through
 * ChatMessageSender, and for what 1 it marks the entry's send status as fail. Both cases first
 * store msg.obj as currentProduct, and other codes are ignored.
 */
package com.dordevio.mojing.activity;

import android.os.Handler;
import android.os.Message;

import com.dordevio.mojing.model.ChatProduct;
import com.dordevio.mojing.util.ChatMessageSender;

/**
 * @Class 处理消息
 */
class ChatMessageHandler extends Handler {

    final ChatActivity activity;

    ChatMessageHandler(ChatActivity chatActivity) {
        super();
        activity = chatActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.currentProduct = (ChatProduct) msg.obj;
                ChatMessageSender.sendChatMessage(activity.context, activity.currentProduct);
                break;
            case 1:
                activity.currentProduct = (ChatProduct) msg.obj;
                activity.updateSendStatus(activity.currentProduct, "fail");
                break;
            default:
                break;
        }
    }
}
