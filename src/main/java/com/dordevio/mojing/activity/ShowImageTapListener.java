/*
 * Closes the image viewer when the photo view is tapped anywhere; the tap coordinates are ignored.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.widget.photoview.PhotoViewAttacher.OnViewTapListener;

class ShowImageTapListener implements OnViewTapListener {
	final ShowImageActivity activity;
	
	ShowImageTapListener(final ShowImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onViewTap(View view, float x, float y) {
		activity.finish();
	}
}
