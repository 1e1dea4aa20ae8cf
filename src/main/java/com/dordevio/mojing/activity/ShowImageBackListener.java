/*
 * Back click for the image viewer that finishes the screen without checking which view was
 * clicked.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class ShowImageBackListener implements View.OnClickListener {
	final ShowImageActivity activity;
	
	ShowImageBackListener(final ShowImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
