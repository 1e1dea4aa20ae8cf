/*
 * Cancel button handler for ConfirmDialog: dismisses the dialog, then reports the press to the
 * callback's onCancel.
 */
package com.dordevio.mojing.dialog;

import android.view.View;

class CancelClick implements View.OnClickListener {
    final ConfirmDialog owner;

    CancelClick(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
        owner.callback.onCancel(view);
    }
}
