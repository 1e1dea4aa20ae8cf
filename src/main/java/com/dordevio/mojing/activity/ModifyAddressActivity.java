/*
 * Edits an existing receiving address. loadData fills the fields from the RecAddressInfo passed
 * under MODIFY_RECINFO. submit copies the fields back into it, checks the phone, the optional ID
 * number and recInfo.isValid, then shows loading and posts the address to api/user/setaddress with
 * ModifyAddressRequestHandler. finishWithResult returns the edited recInfo with RESULT_OK under
 * MODIFIED_REC_INFO.
 */
package com.dordevio.mojing.activity;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.RecAddressInfo;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改地址Activity. 
 */
public class ModifyAddressActivity extends BaseAddressActivity {

	/**
	 * Public and not final, so other code can change the path this screen posts to.
	 */
	public String modifyAddressUrl = "api/user/setaddress";
	
	final void submit() {
		// The fields are copied before any check, so recInfo holds the edited values even when a
		// check fails.
		recInfo.setRecAddress(areaText.getText().toString());
		recInfo.setRecAddrdetail(addrDetailEdit.getText().toString());
		recInfo.setRecPhonenum(phoneEdit.getText().toString());
		recInfo.setRecIDnum(idNumEdit.getText().toString());
		recInfo.setRecName(nameEdit.getText().toString());
		// Counts characters, not digits: 10 characters fail and so do 12.
		if (phoneEdit.getText().toString().length() != 11) {
			showToast(getString(R.string.address_phone_length_error));
		} else {
			// An 18-character id: a 6-digit area starting 1-9, a 4-digit year starting 1-9, month
			// 01-12, day 01-31, 3 digits, and a final digit or X/x. An empty id skips this check.
			Pattern idNumPattern = Pattern.compile("[1-9]\\d{5}[1-9]\\d{3}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|3[0-1])\\d{3}([0-9]|X|x)");
			Matcher m = idNumPattern.matcher(idNumEdit.getText().toString());
			if (!idNumEdit.getText().toString().isEmpty() && !m.matches()) {
				showToast(getString(R.string.address_idnum_format_error));
			} else {
				// A failed isValid shows a toast and returns before the loading view appears.
				if (!recInfo.isValid()) {
					showToast("地址无效，请重新添加！");
					return ;
				}
				showLoading("正在修改", false);
				modifyAddress();
			}
		}
	}

	private void modifyAddress() {
		RequestParams params=new RequestParams();
		params.put("uid",UserPrefs.getUserId(this));
		params.put("token",UserPrefs.getTokens(this));
		String recAddrdetail = recInfo.getRecAddrdetail();
		String recAddress = recInfo.getRecAddress();
		String recIDnum = recInfo.getRecIDnum();
		String recName = recInfo.getRecName();
		String recPhonenum = recInfo.getRecPhonenum();
		// addrId comes from the record passed in and is sent as address_id.
		int addrId = recInfo.getAddrId();
		boolean isDefault = recInfo.isDefault();
		params.put("address", recAddrdetail);
		params.put("area",recAddress);
		
		params.put("identity", recIDnum);
		params.put("name", recName);
		params.put("phone", recPhonenum);
		params.put("address_id", addrId);
		// status is always sent as 1.
		params.put("status", 1);
		
		// true is sent as default 2 and false as default 1.
		if(isDefault){
			params.put("default", 2);
			LogUtils.logDebug("address is ", "2");
		}else{
			params.put("default", 1);
			LogUtils.logDebug("address is ", "1");
		}
		HttpUtil.post(modifyAddressUrl, params, new ModifyAddressRequestHandler(this));
	}
	
	final void finishWithResult() {
		Intent intent = new Intent();
		// Hands back the same recInfo that submit updated.
		intent.putExtra("MODIFIED_REC_INFO", recInfo);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void initListeners() {
		backImage.setOnClickListener(new ModifyAddressClickListener(this));
		// Looked up here, just before its listener is set.
		submitLayout = (RelativeLayout) findViewById(R.id.layout_getcode_bottom);
		submitLayout.setOnClickListener(new ModifyAddressSubmitListener(this));
		areaText.setOnClickListener(new ModifyAddressCityListener(this));
	}
	
	@Override
	protected void loadData() {
		// The caller must put a RecAddressInfo under MODIFY_RECINFO; without it recInfo is null
		// and the following lines throw.
		recInfo = (RecAddressInfo) getIntent().getSerializableExtra("MODIFY_RECINFO");
		LogUtils.logWarn("check", "recInfo:" + recInfo);
		nameEdit.setText(recInfo.getRecName());
		phoneEdit.setText(recInfo.getRecPhonenum());
		addrDetailEdit.setText(recInfo.getRecAddrdetail());
		areaText.setText(recInfo.getRecAddress());
		idNumEdit.setText(recInfo.getRecIDnum());
		titleText.setText(getString(R.string.modify_address_title));
	}
	
}
