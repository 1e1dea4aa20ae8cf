/*
 * Closes its UpToDateDialog when the dialog's one remaining button is pressed; nothing else runs.
 */
package com.dordevio.mojing.dialog;

import android.view.View;

class UpToDateClick implements View.OnClickListener {
    final UpToDateDialog dialog;

    UpToDateClick(UpToDateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
