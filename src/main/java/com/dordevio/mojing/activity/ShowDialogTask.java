/*
 * Runnable that shows the up-to-date dialog on the settings screen, so it can be posted to run
 * later.
 */
package com.dordevio.mojing.activity;

import com.dordevio.mojing.dialog.UpToDateDialog;

class ShowDialogTask implements Runnable {
	final SettingActivity activity;
	
	ShowDialogTask(final SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		new UpToDateDialog(activity).show();
	}
}
