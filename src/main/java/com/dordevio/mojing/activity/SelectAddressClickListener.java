/*
 * Opens RecAddressActivity for a result, passing "from" = "AffirmOrderActivity" as an extra; the
 * result comes back to the activity's onActivityResult under request code 11.
 */
package com.dordevio.mojing.activity;

import android.content.Intent;
import android.view.View;

class SelectAddressClickListener implements View.OnClickListener {

    final AffirmOrderActivity activity;

    SelectAddressClickListener(AffirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity, RecAddressActivity.class);
        intent.putExtra("from", "AffirmOrderActivity");
        activity.startActivityForResult(intent, 11);
    }
}
