/*
 * Skips the brand choice: any click moves straight on through goNext without sending a request.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class GuideSecondSkipListener implements View.OnClickListener {
	final GuideSecondActivity activity;

	GuideSecondSkipListener(GuideSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.goNext();
	}
}
