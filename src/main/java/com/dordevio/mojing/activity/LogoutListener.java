/*
 * Two-button dialog listener for the settings screen in which the cancel callback, not confirm,
 * logs out: it clears stored user data, opens login, then finishes every open activity.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.dialog.TwoButtonDialogListener;
import com.dordevio.mojing.util.UserPrefs;

class LogoutListener implements TwoButtonDialogListener {
	final SettingActivity activity;
	
	LogoutListener(final SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(View view) {
		
	}

	@Override
	public void onCancel(View view) {
		// 注销并清除用户数据
		UserPrefs.clearUserData(activity.context);
		LoginActivity.start(activity.context);
		AppApplication.getInstance().finishAllActivities();
	}
}
