/*
 * Runnable that starts the order list's pull-to-refresh without a user pull, so it can be posted
 * to run later.
 */
package com.dordevio.mojing.activity;

class AutoRefreshTask implements Runnable {
	final OrderListActivity activity;
	
	AutoRefreshTask(final OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.ptrFrame.autoRefresh(false);
	}
}
