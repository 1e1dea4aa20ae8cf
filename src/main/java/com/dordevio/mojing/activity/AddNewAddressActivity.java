/*
 * Uses the same form, validation and request parameters as AddAddressActivity, but with its own
 * back and submit listeners. saveAddress posts to api/user/addaddress just like submitAddress,
 * except that AddNewAddressResponseHandler receives the reply.
 */
package com.dordevio.mojing.activity;

import android.widget.RelativeLayout;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.HttpUtil;

/**
 * 新建收货地址：与 AddAddressActivity 同一表单，离开时总是确认.
 */
public class AddNewAddressActivity extends AddAddressActivity {

	@Override
	protected void initListeners() {
		backImage.setOnClickListener(new DiscardAddressClickListener(this));
		submitLayout = (RelativeLayout) findViewById(R.id.layout_getcode_bottom);
		submitLayout.setOnClickListener(new SaveAddressClickListener(this));
		areaText.setOnClickListener(new AddAddressSelectCityListener(this));
	}

	void saveAddress() {
		if (readForm()) {
			showLoading(getString(R.string.address_saving), false);
			HttpUtil.post("api/user/addaddress", addressParams(), new AddNewAddressResponseHandler(this));
		}
	}
}
