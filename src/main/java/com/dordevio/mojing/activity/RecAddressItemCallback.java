/*
 * Adapter item callback that deletes the address at the clicked position, passing both the address
 * and its position, so the position must index addressList.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.adapter.ItemClickCallback;

class RecAddressItemCallback implements ItemClickCallback {
	final RecAddressActivity activity;
	
	RecAddressItemCallback(final RecAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(View v, int position) {
		activity.deleteAddress(activity.addressList.get(position), position);
	}
}
