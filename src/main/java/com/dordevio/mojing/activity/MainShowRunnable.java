package com.dordevio.mojing.activity;

class MainShowRunnable implements Runnable {
	final MainActivity activity;

	MainShowRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Shows the new-version dialog when run.
		this.activity.newVersionDialog.show();
	}
}
