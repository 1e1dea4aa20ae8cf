/*
 * Click listener that sends the address screen's back button to the activity's own onBack
 * handling.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class RecAddressButtonListener implements View.OnClickListener {
	final RecAddressActivity activity;
	
	RecAddressButtonListener(final RecAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBack();
	}
}
