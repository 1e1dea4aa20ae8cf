/*
 * Asks for confirmation before leaving the new-address screen. A click opens a dialog whose
 * positive button finishes the activity through DiscardConfirmListener.
 */
package com.dordevio.mojing.activity;

import android.app.AlertDialog;
import android.view.View;

class DiscardAddressClickListener implements View.OnClickListener {

    final AddNewAddressActivity activity;

    DiscardAddressClickListener(AddNewAddressActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("\u653E\u5F03\u6DFB\u52A0\uFF1F");
        builder.setPositiveButton("\u786E\u5B9A", new DiscardConfirmListener(this));
        // A null listener makes the negative button only close the dialog, leaving the activity
        // open.
        builder.setNegativeButton("\u53D6\u6D88", null);
        builder.create().show();
    }
}
