/*
 * Load-more callback that fetches whichever page number the activity's shared page field holds; it
 * does not advance that field itself, so the field must already name the next page.
 */
package com.dordevio.mojing.activity;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

import com.dordevio.mojing.util.LogUtils;

class OrderLoadMoreHandler implements LoadMoreHandler {
	final OrderListActivity activity;
	
	OrderLoadMoreHandler(final OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		LogUtils.logDebug("OrderListActivity", "page is " + activity.page);
		activity.loadOrders(activity.context, activity.page);
	}
}
