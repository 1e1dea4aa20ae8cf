/*
 * Click handler that hides the soft keyboard for the address activity, then opens its city picker,
 * and logs a debug line for the selection.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.util.KeyboardUtils;
import com.dordevio.mojing.util.LogUtils;

class AddAddressSelectCityListener implements View.OnClickListener {

	final AddAddressActivity activity;

	AddAddressSelectCityListener(AddAddressActivity addAddressActivity) {
		activity = addAddressActivity;
	}

	@Override
	public void onClick(View v) {
		KeyboardUtils.hideKeyboard(activity);
		activity.showCityPicker();
		LogUtils.logDebug("add address", "select city");
	}

}
