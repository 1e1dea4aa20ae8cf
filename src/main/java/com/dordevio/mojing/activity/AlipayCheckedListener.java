/*
 * Keeps the two payment checkboxes mutually exclusive: checking the Alipay box unchecks the wxPay
 * box and sets the order's pay type to "alipay".
 */
package com.dordevio.mojing.activity;

import android.widget.CompoundButton;

class AlipayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final AffirmOrderActivity activity;

    AlipayCheckedListener(AffirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // Unchecking does nothing, so the pay type keeps its last value.
        if(isChecked)
        {
            activity.wxPayCheckBox.setChecked(false);
            activity.order.setPayType("alipay");
        }
    }
}
