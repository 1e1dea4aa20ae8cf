/*
 * HTTP callbacks for a feedback submission. A loading message is shown when the request starts and
 * both outcomes dismiss it. Success clears the input, toasts and closes the screen, while failure
 * only toasts.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.dordevio.mojing.R;

import org.apache.http.Header;

class FeedbackResponseHandler extends AsyncHttpResponseHandler {

	final UserFeedbackActivity activity;

	FeedbackResponseHandler(UserFeedbackActivity userFeedbackActivity) {
		activity = userFeedbackActivity;
	}

	@Override
	public void onStart() {
		activity.showLoading(activity.getString(R.string.loading_submit_feedback), false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dismissLoading();
		activity.clearInput();
		activity.showToast(
				activity.getString(R.string.feedback_send_success));
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// The activity stays open and the typed text is kept, so the user can submit again.
		activity.dismissLoading();
		activity.showToast(
				activity.getString(R.string.feedback_send_fail));
	}

}
