/*
 * Forwards a click to AddNewAddressActivity.saveAddress; the listener holds no state besides the
 * activity reference.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class SaveAddressClickListener implements View.OnClickListener {

    final AddNewAddressActivity activity;

    SaveAddressClickListener(AddNewAddressActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.saveAddress();
    }
}
