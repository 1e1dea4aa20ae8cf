/*
 * Routes clicks on the chat tab, called through onAuthenticatedClick from the
 * LoginRequiredClickListener base. Each of the first three rows opens the details page with the
 * URL and title that TabChatHandler wrote into the activity's text views, or shows the no-content
 * message when its URL text is empty. The fourth row always shows no content, and the service
 * button opens the chat screen.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.guard.LoginRequiredClickListener;
import com.dordevio.mojing.util.LogUtils;

class TabChatClickListener extends LoginRequiredClickListener {

	final TabChatActivity activity;

	TabChatClickListener(TabChatActivity tabChatActivity, Context context) {
		super(context);
		activity = tabChatActivity;
	}

	@Override
	public void onAuthenticatedClick(View v) {
		LogUtils.logInfo("TabChatActivity", "Myclick");
		switch (v.getId()) {
		case R.id.tab_one_ll:
			if (!TextUtils.isEmpty(activity.firstUrlText.getText())) {
				// Request code 0 goes to the start helper, together with the row's URL and title
				// texts.
				SplebdidnessDetailsActivity.start((Activity) activity.context,
						0,
						activity.firstUrlText.getText().toString(), activity.firstTitleText.getText()
								.toString());
			} else {
				activity.showNoContent();
			}
			break;
		case R.id.tab_two_ll:
			if (!TextUtils.isEmpty(activity.secondUrlText.getText())) {
				SplebdidnessDetailsActivity.start((Activity) activity.context,
						0,
						activity.secondUrlText.getText().toString(), activity.secondTitleText.getText()
								.toString());
			} else {
				activity.showNoContent();
			}
			break;
		case R.id.tab_three_ll:
			if (!TextUtils.isEmpty(activity.thirdUrlText.getText())) {
				SplebdidnessDetailsActivity.start((Activity) activity.context,
						0,
						activity.thirdUrlText.getText().toString(), activity.thirdTitleText.getText()
								.toString());
			} else {
				activity.showNoContent();
			}
			break;
		// The fourth row never opens a page, even though the handler can fill in its title and
		// content.
		case R.id.tab_four_ll:
			activity.showNoContent();
			break;
		case R.id.tab_chat_service:
			ChatActivity.start((Activity) activity.context, 0, null);
			break;
		}
	}
}
