/*
 * Click listener that forwards every click on its view to the owning address activity's
 * submitAddress method.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class AddAddressClickListener implements View.OnClickListener {

	final AddAddressActivity activity;

	AddAddressClickListener(AddAddressActivity addAddressActivity) {
		activity = addAddressActivity;
	}

	@Override
	public void onClick(View v) {
		activity.submitAddress();
	}

}
