/*
 * Positive-button handler of the discard dialog; it reaches the activity through the owning click
 * listener and finishes it, ignoring the dialog and button index.
 */
package com.dordevio.mojing.activity;

import android.content.DialogInterface;

class DiscardConfirmListener implements DialogInterface.OnClickListener {

    final DiscardAddressClickListener parent;

    DiscardConfirmListener(DiscardAddressClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        parent.activity.finish();
    }
}
