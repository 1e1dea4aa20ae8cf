/*
 * Mirrors the Alipay checkbox listener: checking the wxPay box unchecks the Alipay box and sets
 * the order's pay type to "wxPay", while unchecking changes nothing.
 */
package com.dordevio.mojing.activity;

import android.widget.CompoundButton;

class WxPayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final AffirmOrderActivity activity;

    WxPayCheckedListener(AffirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        if(isChecked)
        {
            activity.alipayCheckBox.setChecked(false);
            activity.order.setPayType("wxPay");
        }
    }
}
