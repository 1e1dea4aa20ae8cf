/*
 * Click listener that finishes the help activity, serving as its back action.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class HelpBackClickListener implements View.OnClickListener {

	final UserHelpActivity activity;

	HelpBackClickListener(UserHelpActivity userHelpActivity) {
		activity = userHelpActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
