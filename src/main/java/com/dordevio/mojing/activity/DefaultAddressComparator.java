package com.dordevio.mojing.activity;

import com.dordevio.mojing.model.RecAddressInfo;

import java.util.Comparator;

class DefaultAddressComparator implements Comparator<Object> {
	final RecAddressActivity activity;
	
	DefaultAddressComparator(final RecAddressActivity activity) {
		this.activity = activity;
	}
	
	// Default addresses sort first
	@Override
	public int compare(Object lhs, Object rhs) {
		// Every element compared must be a RecAddressInfo, or the cast throws ClassCastException.
		RecAddressInfo lhs_info = (RecAddressInfo) lhs;
		RecAddressInfo rhs_info = (RecAddressInfo) rhs;
		int m = lhs_info.isDefault() ? 1 : 0;
		int n = rhs_info.isDefault() ? 1 : 0;
		// The result is -1, 0 or 1. A default on the left gives n - m = 0 - 1 = -1, so it
		// sorts first. Equal flags keep their order under a stable sort.
		return n - m;
	}
}
