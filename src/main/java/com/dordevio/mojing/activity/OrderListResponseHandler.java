/*
 * Handles the reply to one order-list page request. A valid reply with code 1 hands parsing to the
 * activity and hides the empty view. Code 2 stops both refresh and load-more. Any other code
 * clears the list when it was page one, or else just stops loading. The page number captured at
 * construction decides between these last two cases.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

class OrderListResponseHandler extends JsonHttpResponseHandler {
	final OrderListActivity activity;
	final Context context;
	final int page;
	
	OrderListResponseHandler(final OrderListActivity activity, final Context context, final int page) {
		this.activity = activity;
		this.context = context;
		this.page = page;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		LogUtils.logDebug("OrderListActivity onFailure", responseString.toString());
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		LogUtils.logDebug("OrderListActivity", response.toString());
		
		try {
			if(ToastUtils.checkResponse(context, response)) {
				if (response.getInt("code") == 1) {
					activity.parseOrders(response, page);
					activity.emptyView.setVisibility(View.GONE);
				} else if (response.getInt("code") == 2) {
					// Code 2 ends load-more and the refresh.
					activity.ptrFrame.refreshComplete();
					activity.loadMoreContainer.loadMoreFinish(false, false);
				} else {
					// For example, an unknown code for page 1 empties orderList and shows the
					// empty view, while the same code for page 3 keeps the orders already loaded.
					if (page == 1) {
						activity.orderList.clear();
						activity.adapter.notifyDataSetChanged();
						activity.ptrFrame.refreshComplete();
						
						// Only this empty-first-page path passes true as the first flag; every
						// loadMoreFinish call here passes false as the second.
						activity.loadMoreContainer.loadMoreFinish(true, false);
						activity.emptyView.setVisibility(View.VISIBLE);
					} else {
						activity.ptrFrame.refreshComplete();
						activity.loadMoreContainer.loadMoreFinish(false, false);
					}
				}
			} else {
				// An invalid reply still ends the pull-to-refresh spinner, but load-more is left
				// as it is.
				activity.ptrFrame.refreshComplete();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
