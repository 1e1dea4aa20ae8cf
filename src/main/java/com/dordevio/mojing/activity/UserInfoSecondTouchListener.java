/*
 * Touch listener that closes the user info popup on any touch and returns false, so the event
 * still reaches the view's other handlers.
 */
package com.dordevio.mojing.activity;

import android.view.MotionEvent;
import android.view.View;

class UserInfoSecondTouchListener implements View.OnTouchListener {

	final UserInfoActivity activity;

	UserInfoSecondTouchListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.dismissPopup();
		return false;
	}
}
