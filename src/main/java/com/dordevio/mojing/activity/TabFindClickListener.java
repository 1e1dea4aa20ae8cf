/*
 * Click handling for the find tab's buttons, reached through onAuthenticatedClick of the
 * login-required base. The first two buttons switch the pager to pages 0 and 1, and the third
 * opens the guide screen with argument 1.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.guard.LoginRequiredClickListener;

class TabFindClickListener extends LoginRequiredClickListener {

	final TabFindActivity activity;

	TabFindClickListener(TabFindActivity tabFindActivity, Context context) {
		super(context);
		activity = tabFindActivity;
	}

	@Override
	public void onAuthenticatedClick(View v) {
		switch (v.getId()) {
		case R.id.activity_tab_find_rb_movie:
			activity.viewPager.setCurrentItem(0);
			break;
		case R.id.activity_tab_find_rb_eating:
			activity.viewPager.setCurrentItem(1);
			break;
		case R.id.activity_tab_find_rb_release:
			GuideSecondActivity.start(activity, 1);
			break;
		}
	}
}
