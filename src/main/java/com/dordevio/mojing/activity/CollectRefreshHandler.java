/*
 * Pull-to-refresh for the collection list. A pull is allowed when collectListView can be pulled
 * down, and a refresh empties collectList and reloads from offset 0.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * @Class 刷新
 */
class CollectRefreshHandler implements PtrHandler {

    final CollectActivity activity;

    CollectRefreshHandler(CollectActivity collectActivity) {
        activity = collectActivity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.collectListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Clearing comes first because the load-more handler uses the list size as its offset, and
        // stale items would push that offset forward.
        activity.collectList.clear();
        activity.loadCollectDatas(0);
    }
}
