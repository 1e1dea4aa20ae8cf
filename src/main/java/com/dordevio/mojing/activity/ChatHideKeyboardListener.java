/*
 * Acts on the first touch of each gesture in the chat screen: it closes the emoji and more panels
 * if they are open, then hides the soft keyboard. Returning false lets the touched view still
 * handle the event normally.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.KeyboardUtils;

class ChatHideKeyboardListener implements View.OnTouchListener {

    final ChatActivity activity;

    ChatHideKeyboardListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Only ACTION_DOWN acts, so moves and lifts do not repeat the work.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // The emoji button icon is reset when its panel closes.
            if(activity.emojiPanel.getVisibility() == View.VISIBLE)
            {
                activity.emojiPanel.setVisibility(View.GONE);
                activity.emojiButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.chat_emoji_normal));
            }
            if(activity.morePanel.getVisibility() == View.VISIBLE)
            {
                activity.morePanel.setVisibility(View.GONE);
            }
            // activity.context is cast to Activity, so it must be an Activity instance or this
            // throws ClassCastException.
            KeyboardUtils.hideKeyboard((Activity ) (activity.context));
        }
        return false;
    }
}
