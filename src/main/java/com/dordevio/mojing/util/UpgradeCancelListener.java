/*
 * Cancelling the upgrade dialog switches off the application-wide upgradeCheckEnabled flag, so
 * later unforced checkVersion calls return at once.
 */
package com.dordevio.mojing.util;

import android.content.DialogInterface;

import com.dordevio.mojing.application.AppApplication;

class UpgradeCancelListener implements DialogInterface.OnCancelListener {
	final UpgradeChecker checker;

	UpgradeCancelListener(UpgradeChecker upgradeChecker) {
		this.checker = upgradeChecker;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 通过点击对话框外部或者后退键进行关闭时，禁用自动检查更新
		AppApplication.getInstance().upgradeCheckEnabled = false;
	}

}
