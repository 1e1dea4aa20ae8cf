/*
 * Handles the two buttons of the upgrade dialog. Both turn off automatic checks, and onCancel also
 * opens the APK download address with ACTION_VIEW.
 */
package com.dordevio.mojing.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.dialog.DialogCallback;

/**
 * When forceUpdate is set, either button exits the app after disabling automatic checks.
 */
class UpgradeDialogListener implements DialogCallback {
	final UpgradeChecker checker;
	final boolean forceUpdate;
	final Activity activity;

	UpgradeDialogListener(UpgradeChecker upgradeChecker, boolean forceUpdate,
			Activity activity) {
		checker = upgradeChecker;
		this.forceUpdate = forceUpdate;
		this.activity = activity;
	}

	@Override
	public void onConfirm(View confirm) {
		AppApplication.getInstance().upgradeCheckEnabled = false;
		if (forceUpdate) {
			// 强制升级时退出应用
			AppApplication.getInstance().exit();
		}
	}

	@Override
	public void onCancel(View cancel) {
		AppApplication.getInstance().upgradeCheckEnabled = false;

		// 打开apk包的下载地址
		Intent downloadIntent = new Intent();
		downloadIntent.setAction(Intent.ACTION_VIEW);
		downloadIntent.setData(Uri
				.parse("https://www.site.example/download/app.apk"));
		// Started from the activity saved when the dialog was built.
		activity.startActivity(downloadIntent);

		if (forceUpdate) {
			// 强制升级时退出应用
			AppApplication.getInstance().exit();
		}
	}
}
