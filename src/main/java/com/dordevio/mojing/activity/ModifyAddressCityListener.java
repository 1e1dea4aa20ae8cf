/*
 * Opens the city picker for the address form, hiding the soft keyboard first; the click is also
 * logged at debug level.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.util.KeyboardUtils;
import com.dordevio.mojing.util.LogUtils;

class ModifyAddressCityListener implements View.OnClickListener {
	final ModifyAddressActivity activity;

	ModifyAddressCityListener(ModifyAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		KeyboardUtils.hideKeyboard(this.activity);
		this.activity.showCityPicker();
		LogUtils.logDebug("add address", "select city");
	}
}
