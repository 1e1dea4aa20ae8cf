/*
 * Ties image-loading callbacks to the viewer's progress bar. The bar appears when loading starts
 * and hides on completion or failure, and a failure also shows a toast chosen from the failure
 * type. A cancelled load leaves the bar as it is.
 */
package com.dordevio.mojing.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ShowImageLoadingListener implements ImageLoadingListener {
	final ShowImageActivity activity;
	
	ShowImageLoadingListener(final ShowImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) { }

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Each of the five handled failure types maps to a fixed English message.
		String message = null;
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "Input/Output error";
			break;
		case DECODING_ERROR:
			message = "Image can't be decoded";
			break;
		case NETWORK_DENIED:
			message = "Downloads are denied";
			break;
		case OUT_OF_MEMORY:
			message = "Out Of Memory error";
			break;
		case UNKNOWN:
			message = "Unknown error";
			break;
		}
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
