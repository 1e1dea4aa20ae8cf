/*
 * Forwards any click on the view it is attached to into the about screen's update check.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class AboutUsUpdateClickListener implements View.OnClickListener {
	AboutUsUpdateClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	final AboutUsActivity activity;

	@Override
	public void onClick(View v) {
		this.activity.checkUpdate();
	}
}
