/*
 * Set on BrandSwipeAdapter to learn the view and row position that were tapped.
 */
package com.dordevio.mojing.adapter;

import android.view.View;

public interface BrandItemClickCallback {
	void onItemClick(View v,int position);
}
