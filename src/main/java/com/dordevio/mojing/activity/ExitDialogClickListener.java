/*
 * Dialog button handler that closes the address activity reached through the back listener it was
 * built with, ignoring which button was pressed.
 */
package com.dordevio.mojing.activity;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final AddAddressBackListener holder;

	ExitDialogClickListener(AddAddressBackListener addAddressBackListener) {
		holder = addAddressBackListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		holder.activity.finish();
	}

}
