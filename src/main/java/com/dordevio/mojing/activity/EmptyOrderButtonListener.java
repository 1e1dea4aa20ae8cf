/*
 * Holds the order list activity for a two-option dialog; choosing either option runs no code in
 * this listener.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.dialog.TwoOptionListener;

class EmptyOrderButtonListener implements TwoOptionListener {

	final OrderListActivity activity;
	
	EmptyOrderButtonListener(final OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOptionOne(View v) {
		
	}

	@Override
	public void onOptionTwo(View v) {
		
	}

}
