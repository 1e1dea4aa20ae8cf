/*
 * Unchecks the fragment's sort checkbox whenever the goods-class popup closes, keeping the toggle
 * in step.
 */
package com.dordevio.mojing.fragment;

import android.widget.PopupWindow;

class ActionDismissListener implements PopupWindow.OnDismissListener {

    final ActionFragment fragment;

    ActionDismissListener(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.checkBox.setChecked(false);
    }
}
