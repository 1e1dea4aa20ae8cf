/*
 * Click handler for the feedback form that first calls submitFeedback on the activity and then
 * hides the soft keyboard for that activity.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.util.KeyboardUtils;

class FeedbackSubmitClickListener implements View.OnClickListener {

	final UserFeedbackActivity activity;

	FeedbackSubmitClickListener(UserFeedbackActivity userFeedbackActivity) {
		activity = userFeedbackActivity;
	}

	@Override
	public void onClick(View v) {
		activity.submitFeedback();
		KeyboardUtils.hideKeyboard(activity);
	}
}
