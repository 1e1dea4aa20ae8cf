/*
 * Pull-to-refresh handler for the order list. A pull is allowed only when the activity's content
 * view can be pulled down, and a refresh resets the shared page counter to 1 and reloads that
 * first page.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class OrderRefreshHandler implements PtrHandler {
	final OrderListActivity activity;
	
	OrderRefreshHandler(final OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, 
				activity.contentView, headerView);
	}
	
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.page = 1;
		activity.loadOrders(activity.context, activity.page);
	}
}
