/*
 * Opens LogisticsActivity from the adapter's context. It passes an empty first argument, then the
 * order id and the shipping id of the order captured when the row was bound.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.activity.LogisticsActivity;
import com.dordevio.mojing.model.Order;

class LogisticsClickListener implements View.OnClickListener {
  final OrderAdapter adapter;
  final Order order;

  LogisticsClickListener(OrderAdapter orderAdapter, Order order) {
    this.adapter = orderAdapter;
    this.order = order;
  }

  @Override
  public void onClick(View v) {
    LogisticsActivity.start(this.adapter.context, "", this.order.getOrderId(), this.order.getShippingId());
  }
}
