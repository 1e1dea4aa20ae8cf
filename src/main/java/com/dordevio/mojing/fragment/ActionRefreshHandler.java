/*
 * Drives pull-to-refresh for ActionFragment: a pull is allowed only when the action list can be
 * pulled down, and starting a refresh disables the sort controls and reloads page one with the
 * fragment's current class and sort.
 */
package com.dordevio.mojing.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import com.dordevio.mojing.util.LogUtils;

class ActionRefreshHandler implements PtrHandler {

    final ActionFragment fragment;

    ActionRefreshHandler(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                     View header) {
        // Only allow refreshing when the action list can be pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                fragment.listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        // Disables both price-sort buttons and the class toggle before the request; nothing in
        // this class turns them back on.
        fragment.radioPriceDesc.setEnabled(false);
        fragment.radioPriceAsc.setEnabled(false);
        fragment.checkBox.setEnabled(false);
        fragment.listView.setSelection(0);

        // Page 1 makes parseActions clear the old rows before adding the results.
        fragment.page = 1;
        LogUtils.logDebug("ActionFragment", "onRefreshBegin sort is " + fragment.sort);
        fragment.loadActions(fragment.context, fragment.classId, String.valueOf(fragment.sort), fragment.page);
    }
}
