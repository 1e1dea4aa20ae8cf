/*
 * Switches the action list to sort 1 and restarts from page 1 through an automatic refresh.
 * Clicking while the sort is already 1 does nothing, so repeated taps do not reload the list.
 */
package com.dordevio.mojing.fragment;

import android.view.View;

import com.dordevio.mojing.util.LogUtils;

class PriceDescClickListener implements View.OnClickListener {
    final ActionFragment fragment;

    PriceDescClickListener(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.sort != 1) {
            fragment.sort = 1;
            fragment.page = 1;
            LogUtils.logDebug("ActionFragment", "sort is " + fragment.sort);
            fragment.refreshLayout.autoRefresh();
        }
    }
}
