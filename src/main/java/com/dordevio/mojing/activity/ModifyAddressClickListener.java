/*
 * Asks for confirmation before leaving the address form. Any click shows a two-button dialog: the
 * positive button closes the screen, and the negative button only dismisses the dialog.
 */
package com.dordevio.mojing.activity;

import android.app.AlertDialog;
import android.view.View;

class ModifyAddressClickListener implements View.OnClickListener {
	final ModifyAddressActivity activity;

	ModifyAddressClickListener(ModifyAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setMessage("\u653e\u5f03\u4fee\u6539\uff1f");
		// The dialog listener receives this object and reaches the activity through it.
		builder.setPositiveButton("\u786e\u5b9a", new ModifyAddressDialogListener(this));
		builder.setNegativeButton("\u53d6\u6d88", null);
		builder.create().show();
	}
}
