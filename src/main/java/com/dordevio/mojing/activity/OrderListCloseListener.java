/*
 * Click listener that finishes the order list screen only when the clicked view is the close
 * button; any other view id is ignored.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.R;

class OrderListCloseListener implements View.OnClickListener {
	final OrderListActivity activity;

	OrderListCloseListener(final OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_list_close:
			activity.finish();
			break;
		default:
			break;
		}
	}

}
