/*
 * Closes the order confirmation activity when the attached view is clicked, with no confirmation
 * step.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class CloseOrderClickListener implements View.OnClickListener {

    final AffirmOrderActivity activity;

    CloseOrderClickListener(AffirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
