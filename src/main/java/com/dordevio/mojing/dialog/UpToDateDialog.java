/*
 * Shows a fixed notice that the installed version is already the latest. It reuses a confirm-style
 * layout with the confirm button and separator hidden, leaving one button that closes the dialog.
 */
package com.dordevio.mojing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.DisplayUtil;

public class UpToDateDialog extends Dialog {

    private Context context;

    public UpToDateDialog(Context context) {
        this(context, R.style.BackDialog);
    }

    public UpToDateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    /**
     * Android runs this on the first show or create call, so the layout, width and text are set up
     * then rather than in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_uptodate);
        // 调整dialog背景大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int screenWidth = DisplayUtil.getScreenWidth(context);

        params.width = (int) (0.8 * screenWidth); // 宽度为屏幕宽度的0.8

        ((TextView) findViewById(R.id.title)).setText("您当前的版本已经是最新版本，\n祝您使用愉快！");

        findViewById(R.id.button_confirm).setVisibility(View.GONE);
        findViewById(R.id.separator).setVisibility(View.GONE);

        // The cancel-slot button is relabelled and becomes the only, closing button.
        TextView okButton = (TextView)findViewById(R.id.button_cancel);
        okButton.setText("确定");
        okButton.setOnClickListener(new UpToDateClick(this));
    }
}
