/*
 * On click, marks the selected address as default and saves it. selectedAddress must be set before
 * the click because it is used directly.
 */
package com.dordevio.mojing.activity;

import android.view.View;

/**
 * @Class 点击事件
 */
class CheckAddressDefaultListener implements View.OnClickListener {

    final CheckAddressActivity activity;

    CheckAddressDefaultListener(CheckAddressActivity checkAddressActivity) {
        activity = checkAddressActivity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedAddress.setIsDefault(true);
        activity.saveAddress();
    }
}
