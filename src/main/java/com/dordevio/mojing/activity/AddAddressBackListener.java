/*
 * Back-button handler for the add-address screen: when any field holds input it asks for
 * confirmation before leaving, and otherwise it closes the screen at once.
 */
package com.dordevio.mojing.activity;

import android.app.AlertDialog;
import android.view.View;

class AddAddressBackListener implements View.OnClickListener {
	final AddAddressActivity activity;
	
	AddAddressBackListener(final AddAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.hasInput()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
			builder.setMessage("放弃添加？");
			// The positive button's listener is given this object, so it can reach the activity
			// through the activity field.
			builder.setPositiveButton("确定", new ExitDialogClickListener(this));
			builder.setNegativeButton("取消", null);
			builder.create().show();
		} else {
			activity.finish();
		}
	}

}
