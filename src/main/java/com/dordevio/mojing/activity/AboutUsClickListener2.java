package com.dordevio.mojing.activity;

import android.view.View;

class AboutUsClickListener2 implements View.OnClickListener {
	AboutUsClickListener2(AboutUsActivity activity) {
		this.activity = activity;
	}

	final AboutUsActivity activity;

	@Override
	public void onClick(View v) {
		// Any click on the attached view starts the update check.
		this.activity.checkUpdate();
	}
}
