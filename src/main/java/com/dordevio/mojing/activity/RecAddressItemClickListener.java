/*
 * Handles a tap on an address row. When the screen was opened with a "from" extra, the tapped
 * address is returned to the caller with RESULT_ADDRESS and the screen closes. Otherwise the tap
 * either closes open swipe rows or opens the address detail screen for that row.
 */
package com.dordevio.mojing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dordevio.mojing.util.LogUtils;

class RecAddressItemClickListener implements AdapterView.OnItemClickListener {
	final RecAddressActivity activity;
	
	RecAddressItemClickListener(final RecAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtils.logDebug("", "position " + position);
		if (activity.getIntent().getStringExtra("from") != null) {
			Intent intent = new Intent();
			intent.putExtra("address", activity.addressList.get(position));
			activity.setResult(RecAddressActivity.RESULT_ADDRESS, intent);
			activity.finish();
		} else {
			// The list view's tag, read as a string, equals "TAG_OPEN" while rows are open; in
			// that state this tap only closes them.
			if (activity.listView.getTag().toString().equals("TAG_OPEN")) {
				activity.closeAllItems(true);
			} else {
				activity.selectedPosition = position;
				Intent intent = new Intent(activity, CheckAddressActivity.class);
				activity.originalInfo = activity.addressList.get(position);
				intent.putExtra("ORIGINAL_RECINFO", activity.originalInfo);
				activity.startActivityForResult(intent, activity.checkAddressRequestCode);
			}
		}
	}
}
