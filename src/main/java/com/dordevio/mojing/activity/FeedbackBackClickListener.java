/*
 * Click listener that simply finishes the feedback activity, acting as its back action.
 */
package com.dordevio.mojing.activity;

import android.view.View;

class FeedbackBackClickListener implements View.OnClickListener {

	final UserFeedbackActivity activity;

	FeedbackBackClickListener(UserFeedbackActivity userFeedbackActivity) {
		activity = userFeedbackActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
