/*
 * Lists the user's shipping addresses fetched from api/user/getaddress, with default addresses
 * sorted first. Items can be slid open; touches on the root and the rec_address_* listeners close
 * or act on them, and a delete posts api/user/deladdress for one item. Coming back from adding or
 * viewing an address with RESULT_OK fetches the whole list again.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.adapter.AddressAdapter;
import com.dordevio.mojing.model.RecAddressInfo;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 收货地址列表：管理地址，或带 "from" 时选择一个地址返回.
 */
public class RecAddressActivity extends BaseActivity {

	/** 选择地址后返回的结果码，数据 "address" 为 RecAddressInfo */
	public static final int RESULT_ADDRESS = 2;

	Context context;
	List<RecAddressInfo> addressList = new ArrayList<RecAddressInfo>();
	ListView listView;
	AddressAdapter adapter;
	View emptyView;
	/**
	 * Request code for viewing one address; 0 is the other code accepted in onActivityResult.
	 */
	int checkAddressRequestCode = 1;
	int selectedPosition;
	RecAddressInfo originalInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_rec_address);
		findViewById(R.id.rec_address_back).setOnClickListener(new RecAddressButtonListener(this));
		findViewById(R.id.rec_address_add).setOnClickListener(new AddAddressIntentListener(this));
		emptyView = findViewById(R.id.rec_address_empty);
		// 列表以外的空白处按下时收起滑开的条目
		findViewById(R.id.rec_address_root).setOnTouchListener(new RecAddressTouchListener(this));
		listView = (ListView) findViewById(R.id.rec_address_list);
		adapter = new AddressAdapter(this, addressList, listView);
		adapter.setListener(new RecAddressItemCallback(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecAddressItemClickListener(this));
		syncAddresses();
	}

	/** 从服务器取地址列表 */
	void syncAddresses() {
		showLoading("", true);
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(this));
		params.put("token", UserPrefs.getTokens(this));
		HttpUtil.post("api/user/getaddress", params, new SyncAddressResponseHandler(this));
	}

	void parseAddresses(JSONArray data) throws JSONException {
		// The list is replaced, not merged, on every sync.
		addressList.clear();
		for (int i = 0; i < data.length(); i++) {
			JSONObject addressJson = data.getJSONObject(i);
			RecAddressInfo info = new RecAddressInfo();
			info.setAddrId(addressJson.getInt("address_id"));
			info.setRecName(addressJson.getString("name"));
			info.setRecPhonenum(addressJson.getString("phone"));
			info.setRecAddress(addressJson.getString("area"));
			info.setRecAddrdetail(addressJson.getString("address"));
			info.setRecIDnum(addressJson.optString("identity"));
			// Only a "default" of 2 marks the default address; any other value, or a missing key
			// (read as 0), does not.
			info.setIsDefault(addressJson.optInt("default") == 2);
			addressList.add(info);
		}
	}

	/** 默认地址排在最前，刷新列表 */
	void updateList() {
		// Collections.sort is stable, so addresses that compare equal keep the server's order.
		Collections.sort(addressList, new DefaultAddressComparator(this));
		// The empty view shows only when no address is left.
		emptyView.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	/** 收起所有滑开的条目；resetTag 时立即把列表标为已收起 */
	void closeAllItems(boolean resetTag) {
		adapter.closeAllItems();
		if (resetTag) {
			// With resetTag false only the adapter closes its items and the list's tag is left as
			// it was.
			listView.setTag("TAG_CLOSE");
		}
	}

	void deleteAddress(RecAddressInfo info, int position) {
		showLoading("", false);
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(this));
		params.put("token", UserPrefs.getTokens(this));
		params.put("address_id", info.getAddrId());
		// The position and info go to the reply handler, which is given this activity.
		HttpUtil.post("api/user/deladdress", params, new DeleteAddressResponseHandler(this, position, info));
	}

	void onBack() {
		finish();
	}

	/** 添加或查看（修改、设为默认）地址回来后重新同步 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both RESULT_OK and one of the two request codes are needed; any other result leaves the
		// list unchanged.
		if (resultCode == RESULT_OK && (requestCode == 0 || requestCode == checkAddressRequestCode)) {
			syncAddresses();
		}
	}
}
