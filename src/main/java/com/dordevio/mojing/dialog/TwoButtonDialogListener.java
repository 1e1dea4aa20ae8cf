package com.dordevio.mojing.dialog;

import android.view.View;

/**
 * TwoButtonDialog dismisses itself before calling either method with the clicked button.
 */
public interface TwoButtonDialogListener {
    public void onConfirm(View confirm);
    public void onCancel(View cancel);
}
