/*
 * Key listener that consumes the first press of the menu key and closes the fragment's popup
 * window if it is showing. Repeats, key-ups and all other keys return false and pass on.
 */
package com.dordevio.mojing.fragment;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
    final ActionFragment fragment;

    PopupKeyListener(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
                fragment.popupWindow.dismiss();
            }
            handled = true;
        }
        return handled;
    }
}
