/*
 * A form for a new shipping address, built on the shared form of BaseAddressActivity, whose
 * onCreate calls initListeners and then loadData. On submit, readForm validates the fields into
 * the address field, and addressParams turns it into the api/user/addaddress request. The reply
 * goes to AddAddressResponseHandler. onAddressAdded returns the filled address to the caller under
 * "address" and closes. hasInput reports whether any field holds text.
 */
package com.dordevio.mojing.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.RecAddressInfo;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.RequestParams;

/**
 * 添加收货地址. 
 */
public class AddAddressActivity extends BaseAddressActivity {

	/**
	 * This one object is reused by every submit, so each call to readForm overwrites it.
	 */
	RecAddressInfo address = new RecAddressInfo();

	@Override
	protected void initListeners() {
		backImage.setOnClickListener(new AddAddressBackListener(this));
		// The submit layout is looked up here rather than in the base onCreate, so subclasses that
		// override initListeners must assign it themselves.
		submitLayout = (RelativeLayout) findViewById(R.id.layout_getcode_bottom);
		submitLayout.setOnClickListener(new AddAddressClickListener(this));
		areaText.setOnClickListener(new AddAddressSelectCityListener(this));
	}

	@Override
	protected void loadData() {
		titleText.setText(getString(R.string.add_address_title));
	}

	/** 表单中已有输入 */
	boolean hasInput() {
		return nameEdit.length() > 0 || phoneEdit.length() > 0 || areaText.length() > 0
				|| addrDetailEdit.length() > 0 || idNumEdit.length() > 0;
	}

	/** 把表单读入 address；缺项时提示并返回 false */
	boolean readForm() {
		address.setRecName(nameEdit.getText().toString().trim());
		address.setRecPhonenum(phoneEdit.getText().toString().trim());
		// The area is not trimmed because the city picker writes it, as "province city district".
		address.setRecAddress(areaText.getText().toString());
		address.setRecAddrdetail(addrDetailEdit.getText().toString().trim());
		address.setRecIDnum(idNumEdit.getText().toString().trim());
		// The checks run in order and only the first failing one shows a toast. For example, an
		// empty name hides any phone error.
		if (TextUtils.isEmpty(address.getRecName())) {
			showToast(getString(R.string.address_name_empty));
		} else if (address.getRecPhonenum().length() != 11) {
			showToast(getString(R.string.address_phone_length_error));
		} else if (TextUtils.isEmpty(address.getRecAddress())) {
			showToast(getString(R.string.address_area_empty));
		} else if (TextUtils.isEmpty(address.getRecAddrdetail())) {
			showToast(getString(R.string.address_detail_empty));
		} else {
			return true;
		}
		return false;
	}

	/** api/user/addaddress 的参数 */
	RequestParams addressParams() {
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(this));
		params.put("token", UserPrefs.getTokens(this));
		params.put("name", address.getRecName());
		params.put("phone", address.getRecPhonenum());
		params.put("area", address.getRecAddress());
		params.put("address", address.getRecAddrdetail());
		// The ID number is never validated, so an empty string can be sent.
		params.put("identity", address.getRecIDnum());
		params.put("status", 1);
		// The server codes default as 2 and non-default as 1. AffirmOrderActivity reads the same
		// codes back when it loads the default address.
		params.put("default", address.isDefault() ? 2 : 1);
		return params;
	}

	void submitAddress() {
		if (readForm()) {
			// The dialog cannot be cancelled, so the form stays covered while the request is in
			// flight.
			showLoading(getString(R.string.address_saving), false);
			HttpUtil.post("api/user/addaddress", addressParams(), new AddAddressResponseHandler(this));
		}
	}

	/** 返回新地址 */
	void onAddressAdded() {
		Intent intent = new Intent();
		// The address travels as a Serializable extra, which AffirmOrderActivity reads back with
		// getSerializableExtra.
		intent.putExtra("address", address);
		setResult(RESULT_OK, intent);
		finish();
	}
}
