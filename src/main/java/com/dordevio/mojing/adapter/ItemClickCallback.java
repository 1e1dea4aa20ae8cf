/*
 * Callback that reports the view and the position of a tapped list row.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

public interface ItemClickCallback {
	void onItemClick(View v,int position);
}
