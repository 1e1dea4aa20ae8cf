/*
 * Positive-button handler of the address form's confirmation dialog; it finishes the screen
 * through the click listener that built the dialog.
 */
package com.dordevio.mojing.activity;

import android.content.DialogInterface;

class ModifyAddressDialogListener implements DialogInterface.OnClickListener {
	final ModifyAddressClickListener parent;

	ModifyAddressDialogListener(ModifyAddressClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.parent.activity.finish();
	}
}
