/*
 * Navigation for the profile tab, called through onAuthenticatedClick of the login-required base.
 * The header opens the user info screen through its start helper with request code 0. The order,
 * collect, address and setting entries each start their activity with a plain explicit intent.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.guard.LoginRequiredClickListener;

class TabMeClickListener extends LoginRequiredClickListener {

	final TabMeActivity activity;

	TabMeClickListener(TabMeActivity tabMeActivity, Context context) {
		super(context);
		activity = tabMeActivity;
	}

	@Override
	public void onAuthenticatedClick(View v) {
				// One Intent is built up front and is given a target class only in the branch that
				// starts it; unmatched ids leave it unused.
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.rl_head:
					UserInfoActivity.start((Activity) activity.context, 0);
					break;
				case R.id.tv_order:
					intent.setClass(activity, OrderListActivity.class);
					activity.startActivity(intent);
					break;

					case R.id.tv_collect:
						intent.setClass(activity, CollectActivity.class);
						activity.startActivity(intent);
						break;

					case R.id.tv_receive_address:
						intent.setClass(activity, RecAddressActivity.class);
						activity.startActivity(intent);
						break;

					case R.id.tv_setting:
						intent.setClass(activity, SettingActivity.class);
						activity.startActivity(intent);
						break;
			}

	}
}
