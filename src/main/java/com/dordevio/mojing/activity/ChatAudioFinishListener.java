/*
 * Turns a finished voice recording into an outgoing chat entry. It wraps the duration and file
 * path in a Voice, builds a new ChatProduct in the chat screen's currentProduct field, adds it to
 * the list and then starts the upload.
 */
package com.dordevio.mojing.activity;

import com.dordevio.mojing.model.ChatProduct;
import com.dordevio.mojing.model.Voice;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.widget.record.AudioRecordButtonMp3;

/**
 * @Class 声音文件完成
 */
class ChatAudioFinishListener implements AudioRecordButtonMp3.AudioFinishRecorderListener {

    final ChatActivity activity;

    ChatAudioFinishListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onFinished(float time, String filePath) {
        LogUtils.logInfo("录音文件", filePath);
        Voice voice = new Voice();
        voice.setTime(time);
        voice.setFilePathString(filePath);
        // Replaces the activity's currentProduct. ChatMessageHandler also writes this field when
        // an upload result arrives, so it holds whichever entry was touched last.
        activity.currentProduct = new ChatProduct();
        activity.currentProduct.setKid("" + activity.currentKid);
        activity.currentProduct.setIcon(activity.currentIcon);
        activity.currentProduct.setLoad_type(1);
        activity.currentProduct.setFromOrTo(0);
        // The time and the timestamp read the clock separately, so they can differ by a
        // millisecond.
        activity.currentProduct.setTime("" + System.currentTimeMillis());
        activity.currentProduct.setTimestamp("" + System.currentTimeMillis());
        activity.currentProduct.setSendtype("sending");
        activity.currentProduct.setType(2);
        activity.currentProduct.setIssys(0);
        activity.currentProduct.setVoice(voice);
        // The entry is added before the upload starts, so it is listed with the sending status
        // while the upload runs.
        activity.addProduct(activity.currentProduct);
        activity.uploadVoice(activity.currentProduct);
    }
}
