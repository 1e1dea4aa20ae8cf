/*
 * Shows the dialog_full_width layout in the BackDialog style and closes it when its root view is
 * tapped.
 */
package com.dordevio.mojing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dordevio.mojing.R;

/**
 * 新版本首次启动时显示的说明，和屏幕一样宽，点击关闭.
 */
public class FullWidthDialog extends Dialog implements View.OnClickListener {

	public FullWidthDialog(Context context) {
		super(context, R.style.BackDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_full_width);
		// Set after setContentView so that the window spans the screen width while its height
		// follows the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.full_width_root).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
