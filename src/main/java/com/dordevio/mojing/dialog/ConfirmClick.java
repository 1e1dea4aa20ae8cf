/*
 * Confirm button handler for ConfirmDialog: dismisses the dialog, then passes the pressed view to
 * onConfirm.
 */
package com.dordevio.mojing.dialog;

import android.view.View;

class ConfirmClick implements View.OnClickListener {
    final ConfirmDialog owner;

    ConfirmClick(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
        owner.callback.onConfirm(view);
    }
}
