/*
 * Binds one order to the two options of a dialog on the order list: the first pays that order
 * using its price and id, and the second cancels it by id.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.dialog.TwoOptionListener;
import com.dordevio.mojing.model.Order;

class OrderButtonListener implements TwoOptionListener {
	final OrderListActivity activity;
	final Order order;
	
	OrderButtonListener(final OrderListActivity activity, final Order order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onOptionOne(View v) {
		activity.payOrder(order.getPrice(), order.getOrderId());
	}

	@Override
	public void onOptionTwo(View v) {
		activity.cancelOrder(order.getOrderId());
	}

}
