package com.dordevio.mojing.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.dialog.DialogCallback;

/**
 * autoClose carries the forceUpdate flag: when set, either button exits the app after disabling
 * automatic checks.
 */
class UpgradeDialogListener implements DialogCallback {
	final UpgradeChecker checker;
	final boolean autoClose;
	final Activity activity;

	UpgradeDialogListener(UpgradeChecker upgradeChecker, boolean closed,
			Activity context) {
		checker = upgradeChecker;
		autoClose = closed;
		activity = context;
	}

	@Override
	public void onConfirm(View contentView) {
		AppApplication.getInstance().upgradeCheckEnabled = false;
		if (autoClose) {
			// 强制升级时退出应用
			AppApplication.getInstance().exit();
		}
	}

	@Override
	public void onCancel(View contentView) {
		// Both buttons disable automatic checks; this one also opens the download link before the
		// optional exit.
		AppApplication.getInstance().upgradeCheckEnabled = false;

		// 打开apk包的下载地址
		Intent downloadIntent = new Intent();
		downloadIntent.setAction(Intent.ACTION_VIEW);
		downloadIntent.setData(Uri
				.parse("https://www.site.example/download/app.apk"));
		activity.startActivity(downloadIntent);

		if (autoClose) {
			// 强制升级时退出应用
			AppApplication.getInstance().exit();
		}
	}
}
