/*
 * Sends the address form for saving: any click calls the activity's submit method.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class ModifyAddressSubmitListener implements View.OnClickListener {
	final ModifyAddressActivity activity;

	ModifyAddressSubmitListener(ModifyAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.submit();
	}
}
