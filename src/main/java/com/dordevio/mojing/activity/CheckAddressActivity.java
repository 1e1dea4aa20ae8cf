/*
 * Shows one address received under "ORIGINAL_RECINFO" and offers to make it the default or to
 * modify it. The default button is hidden when the address is already the default. saveAddress
 * posts the address's current fields to api/user/setaddress, and CheckAddressSaveCallback receives
 * the reply. A modify result under request code 1 replaces the shown address and marks this
 * screen's result as RESULT_OK.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.RecAddressInfo;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.RequestParams;

/**
 * 查看一个收货地址：设为默认或修改.
 */
public class CheckAddressActivity extends BaseActivity {

	Context context;
	/** 查看中的地址（与 selectedAddress 为同一对象） */
	RecAddressInfo recInfo;
	RecAddressInfo selectedAddress;
	/**
	 * The modify screen must be started with this code for onActivityResult to accept its result.
	 */
	int modifyRequestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_check_address);
		recInfo = (RecAddressInfo) getIntent().getSerializableExtra("ORIGINAL_RECINFO");
		selectedAddress = recInfo;
		findViewById(R.id.check_address_back).setOnClickListener(new CheckAddressBackListener(this));
		findViewById(R.id.check_address_default).setOnClickListener(new CheckAddressDefaultListener(this));
		findViewById(R.id.check_address_modify).setOnClickListener(new CheckAddressModifyListener(this));
		showAddress();
	}

	private void showAddress() {
		((TextView) findViewById(R.id.check_address_name)).setText(recInfo.getRecName());
		((TextView) findViewById(R.id.check_address_phone)).setText(recInfo.getRecPhonenum());
		((TextView) findViewById(R.id.check_address_area)).setText(recInfo.getRecAddress() + recInfo.getRecAddrdetail());
		((TextView) findViewById(R.id.check_address_idnum)).setText(recInfo.getRecIDnum());
		findViewById(R.id.check_address_default).setVisibility(recInfo.isDefault() ? View.GONE : View.VISIBLE);
	}

	/** 保存地址（设为默认） */
	void saveAddress() {
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(this));
		params.put("token", UserPrefs.getTokens(this));
		// Every field is sent again, not only the default flag, using the 2 for default and 1
		// otherwise coding used by the address form.
		params.put("address_id", selectedAddress.getAddrId());
		params.put("name", selectedAddress.getRecName());
		params.put("phone", selectedAddress.getRecPhonenum());
		params.put("area", selectedAddress.getRecAddress());
		params.put("address", selectedAddress.getRecAddrdetail());
		params.put("identity", selectedAddress.getRecIDnum());
		params.put("status", 1);
		params.put("default", selectedAddress.isDefault() ? 2 : 1);
		HttpUtil.post("api/user/setaddress", params, new CheckAddressSaveCallback(this));
	}

	/** 返回列表，列表据此重新同步 */
	void goBack() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == modifyRequestCode && resultCode == RESULT_OK) {
			// Both references are reassigned together so that saveAddress uses the modified
			// address.
			recInfo = (RecAddressInfo) data.getSerializableExtra("MODIFIED_REC_INFO");
			selectedAddress = recInfo;
			showAddress();
			// The result is set here too, so leaving by the system back key still reports a
			// change.
			setResult(RESULT_OK);
		}
	}
}
