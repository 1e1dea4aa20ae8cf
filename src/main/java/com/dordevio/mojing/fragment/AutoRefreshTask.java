/*
 * Runnable that starts the fragment's pull-to-refresh from code, passing false to autoRefresh.
 */
package com.dordevio.mojing.fragment;

class AutoRefreshTask implements Runnable {
    final ActionFragment fragment;
    AutoRefreshTask(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(false);
    }
}
