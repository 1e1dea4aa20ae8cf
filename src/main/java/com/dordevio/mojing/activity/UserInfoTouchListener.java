/*
 * Touch listener that dismisses the user info popup on every touch without consuming the event,
 * since it returns false.
 */
package com.dordevio.mojing.activity;

import android.view.MotionEvent;
import android.view.View;

class UserInfoTouchListener implements View.OnTouchListener {

	final UserInfoActivity activity;

	UserInfoTouchListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.dismissPopup();
		return false;
	}
}
