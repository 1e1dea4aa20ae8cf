/*
 * Receives ConfirmDialog button presses, after the dialog has been dismissed.
 */
package com.dordevio.mojing.dialog;

import android.view.View;

public interface DialogCallback {
    public void onConfirm(View confirm);
    public void onCancel(View cancel);
}
