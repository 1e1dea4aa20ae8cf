/*
 * Sends an unpaid order and its list position to OrderListActivity.payOrder, and ignores a tap
 * that comes after the time check fails. createTime is in seconds, hence the multiply by 1000, and
 * the adapter context must be an OrderListActivity.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

import com.dordevio.mojing.activity.OrderListActivity;
import com.dordevio.mojing.model.Order;

import java.util.Date;

class OrderPayClickListener implements View.OnClickListener {
  final OrderAdapter adapter;
  final int position;
  final long createTime;
  final Order order;

  OrderPayClickListener(OrderAdapter orderAdapter, long createTime, Order order, int position) {
    this.adapter = orderAdapter;
    this.createTime = createTime;
    this.order = order;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // only while the two-hour payment window is still open
    if (this.createTime * 1000 + 2 * 60 * 60 * 1000 - new Date().getTime() > 0) {
      ((OrderListActivity) this.adapter.context).payOrder(this.order, this.position);
    }
  }
}
