/*
 * Passes the three c_2 overrides back to the chat screen's handler, using the ChatInfo given at
 * construction as the message object.
 */
package com.dordevio.mojing.activity;

import android.os.Message;

import com.a.a.a.b.a.c_2;
import com.a.a.a.b.b.e;
import com.dordevio.mojing.model.ChatInfo;
import com.dordevio.mojing.util.LogUtils;

/**
 * @Class 上传声音文件
 */
class ChatVoiceUploadCallback extends c_2 {

    final ChatActivity activity;
    final ChatInfo info;

    ChatVoiceUploadCallback(ChatActivity chatActivity, ChatInfo chatInfo) {
        super();
        activity = chatActivity;
        info = chatInfo;
    }

    @Override
    public void a(String objectKey) {
        LogUtils.logInfo("ChatActivitySUCCESS", objectKey);
        // With one String, stores it as the voice's file path URL and posts what 0, which
        // ChatMessageHandler passes to ChatMessageSender.
        info.getVoice().setFilePathUrl(objectKey);
        Message msg = Message.obtain();
        msg.obj = info;
        msg.what = 0;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void a(String path, int current, int total) {
    }

    @Override
    public void a(String key, e exception) {
        // The override taking a String and an e posts what 1, which the handler turns into a fail
        // status. The three-argument override is empty.
        Message msg = Message.obtain();
        msg.obj = info;
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
