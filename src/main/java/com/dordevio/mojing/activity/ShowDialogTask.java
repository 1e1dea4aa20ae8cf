package com.dordevio.mojing.activity;

import com.dordevio.mojing.dialog.UpToDateDialog;

/**
 * Wraps the dialog in a Runnable so it can be posted and shown later.
 */
class ShowDialogTask implements Runnable {
	final SettingActivity activity;
	
	ShowDialogTask(final SettingActivity a) {
		activity = a;
	}
	
	@Override
	public void run() {
		new UpToDateDialog(activity).show();
	}
}
