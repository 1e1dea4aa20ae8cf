/*
 * Submits the activity's current order when clicked, but only if it already has address info;
 * otherwise it shows the no-address toast and leaves the order unsubmitted.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.R;

class ConfirmAddressClickListener implements View.OnClickListener {

    final AffirmOrderActivity activity;

    ConfirmAddressClickListener(AffirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.order.getAddressInfo() != null)
        {
            activity.submitOrder(activity.order);
            return;
        } else
        {
            activity.showToast(activity.getString(R.string.no_address));
            return;
        }
    }
}
