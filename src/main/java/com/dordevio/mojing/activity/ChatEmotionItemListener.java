/*
 * Handles taps on the emoji grid. It reads the emoji name from the tapped cell and either deletes
 * an emoji or inserts a span built from that name.
 */
package com.dordevio.mojing.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @Class 表情选项被点击
 */
class ChatEmotionItemListener implements AdapterView.OnItemClickListener {

    final ChatActivity activity;

    ChatEmotionItemListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            LinearLayout layout = (LinearLayout) view;
            // Assumes each cell is a LinearLayout whose second child is the name TextView. Any
            // other layout throws, the catch below only prints it, and the tap does nothing.
            TextView nameText = (TextView) layout.getChildAt(1);
            String emojiName = nameText.getText().toString();
            if (emojiName.contains("emotion_del_normal")) {
                activity.deleteEmoji();
            } else {
                activity.insertText(activity.buildEmojiSpan(emojiName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
