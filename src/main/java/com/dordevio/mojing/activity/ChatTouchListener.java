/*
 * Dismisses the chat screen's popup on every touch event the view receives, and returns false so
 * the view still handles the touch itself.
 */
package com.dordevio.mojing.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    ChatTouchListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        activity.dismissPopup();
        return false;
    }
}
