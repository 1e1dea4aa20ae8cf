/*
 * Wraps an Android Dialog on the confirm layout: the constructor sets the message and both button
 * labels and wires the clicks, and the listener field is read only when a button is clicked, so it
 * may be set after construction.
 */
package com.dordevio.mojing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.DisplayUtil;

/**
 * Message dialog with two buttons, on the same layout as ConfirmDialog. The confirm button fires
 * onConfirm, the cancel button onCancel; each dismisses first, and setListener must run before a
 * click. Call show() to show it.
 */
public class TwoButtonDialog {

    final Dialog dialog;
    /**
     * Null until setListener runs; both click handlers call it without a check.
     */
    TwoButtonDialogListener listener;

    public TwoButtonDialog(Context context, String message, String confirm, String cancel) {
        dialog = new Dialog(context, R.style.BackDialog);
        // A touch outside, like the back key, closes the dialog without calling either listener
        // method.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_confirm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 0.8 of the screen width, truncated: a 1080-pixel screen gives 864.
        params.width = (int) (0.8 * DisplayUtil.getScreenWidth(context));

        ((TextView) dialog.findViewById(R.id.title)).setText(message);

        TextView confirmButton = (TextView) dialog.findViewById(R.id.button_confirm);
        confirmButton.setText(confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onConfirm(view);
            }
        });

        TextView cancelButton = (TextView) dialog.findViewById(R.id.button_cancel);
        cancelButton.setText(cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onCancel(view);
            }
        });
    }

    public void setListener(TwoButtonDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
