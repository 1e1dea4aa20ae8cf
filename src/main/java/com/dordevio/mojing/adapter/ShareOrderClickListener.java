/*
 * Opens ChatActivity from the adapter's context with 0 as the second argument and a ShareInfo
 * whose title carries the order's shipping id. The context must be an Activity for the cast.
 */
package com.dordevio.mojing.adapter;

import android.app.Activity;
import android.view.View;

import com.dordevio.mojing.activity.ChatActivity;
import com.dordevio.mojing.model.Order;
import com.dordevio.mojing.model.ShareInfo;

class ShareOrderClickListener implements View.OnClickListener {
  final OrderAdapter adapter;
  final Order order;

  ShareOrderClickListener(OrderAdapter orderAdapter, Order order) {
    this.adapter = orderAdapter;
    this.order = order;
  }

  @Override
  public void onClick(View v) {
    ShareInfo share = new ShareInfo();
    share.setTitle(this.order.getShippingId());
    ChatActivity.start((Activity) this.adapter.context, 0, share);
  }
}
