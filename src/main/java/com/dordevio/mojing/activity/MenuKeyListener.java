package com.dordevio.mojing.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Consumes the Menu key so it only closes the popup.
 */
class MenuKeyListener implements android.view.View.OnKeyListener {

    final BaseAddressActivity activity;

    MenuKeyListener(BaseAddressActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // 82 is KEYCODE_MENU and action 0 is ACTION_DOWN; repeats and key-up are not consumed.
        if(keyCode == 82 && event.getRepeatCount() == 0 && event.getAction() == 0)
        {
            if(activity.popupWindow != null && activity.popupWindow.isShowing())
            {
                activity.popupWindow.dismiss();
            }
            // The first press is consumed whether or not a popup was open.
            handled = true;
        }
        return handled;
    }
}
