/*
 * Opens the add-address screen from the address list with request code 0, so the result comes back
 * to the list activity's onActivityResult.
 */
package com.dordevio.mojing.activity;

import android.content.Intent;
import android.view.View;

class AddAddressIntentListener implements View.OnClickListener {
	final RecAddressActivity activity;
	
	AddAddressIntentListener(final RecAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AddAddressActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
