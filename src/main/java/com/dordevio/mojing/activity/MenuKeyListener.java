/*
 * Consumes the first press of the menu key on a view in an address screen, closing the activity's
 * popup window if one is showing.
 */
package com.dordevio.mojing.activity;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {

    final BaseAddressActivity activity;

    MenuKeyListener(BaseAddressActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // Repeats and key-up are not consumed.
        if(keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // The null check allows the key press before any popup exists; the press is still
            // reported as handled.
            if(activity.popupWindow != null && activity.popupWindow.isShowing())
            {
                activity.popupWindow.dismiss();
            }
            handled = true;
        }
        return handled;
    }
}
