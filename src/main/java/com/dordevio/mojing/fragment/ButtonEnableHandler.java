/*
 * Handler that ignores the message content. For any message it receives, it turns the action
 * fragment's price-descending radio button, price-ascending radio button and check box back on.
 */
package com.dordevio.mojing.fragment;

import android.os.Handler;
import android.os.Message;

import com.dordevio.mojing.util.LogUtils;

class ButtonEnableHandler extends Handler {
    final ActionFragment fragment;

    ButtonEnableHandler(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.logDebug("ActionFragment", "bbbbbbbbbbbbbbbbbbb");
        this.fragment.radioPriceDesc.setEnabled(true);
        this.fragment.radioPriceAsc.setEnabled(true);
        this.fragment.checkBox.setEnabled(true);
    }
}
