/*
 * Wraps a themed two-button Android dialog. The constructor builds the view, fills in the message
 * and button labels, and wires both buttons to handlers that read the package-private dialog and
 * callback fields. Callers set a callback, then call show. lock can reduce the dialog to the
 * cancel button alone.
 */
package com.dordevio.mojing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.DisplayUtil;

public class ConfirmDialog {

    /**
     * Package-private so ConfirmClick and CancelClick can reach them. callback must be set before
     * any button press, since the handlers call it without a null check.
     */
    Dialog dialog;
    DialogCallback callback;
    private TextView confirmButton;

    public ConfirmDialog(Context context, CharSequence content, String confirm, String cancel) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // 创建自定义样式dialog
        dialog = new Dialog(context, R.style.BackDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_confirm);
        // 调整dialog背景大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int screenWidth = DisplayUtil.getScreenWidth(context);

        // Example: a 1080-pixel screen gives a width of 864.
        params.width = (int) (0.8 * screenWidth); // 宽度为屏幕宽度的0.8

        ((TextView) dialog.findViewById(R.id.title)).setText(content);

        confirmButton = (TextView) dialog.findViewById(R.id.button_confirm);
        confirmButton.setText(confirm);
        confirmButton.setOnClickListener(new ConfirmClick(this));

        TextView cancelButton = (TextView) dialog.findViewById(R.id.button_cancel);
        cancelButton.setText(cancel);
        cancelButton.setOnClickListener(new CancelClick(this));
    }

    /**
     * Fires when the dialog is cancelled by back or an outside touch. The buttons dismiss the
     * dialog instead, so they reach only the callback.
     */
    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        if (dialog != null) {
            dialog.setOnCancelListener(cancelListener);
        }
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void lock() {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        confirmButton.setVisibility(View.GONE);
        dialog.findViewById(R.id.separator).setVisibility(View.GONE);
    }

    public Context getContext() {
        return dialog == null ? null : dialog.getContext();
    }

    public void show() {
        dialog.show();
    }
}
