/*
 * Click listener that sends any click to the address screen's goBack, so this button leaves the
 * screen the same way a save does.
 */
package com.dordevio.mojing.activity;

import android.view.View;

/**
 * @Class 点击事件
 */
class CheckAddressBackListener implements View.OnClickListener {

    final CheckAddressActivity activity;

    CheckAddressBackListener(CheckAddressActivity checkAddressActivity) {
        activity = checkAddressActivity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
