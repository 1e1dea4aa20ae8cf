/*
 * Reads this app's installed versionCode from the package manager, and returns 0 if the package
 * lookup fails.
 */
package com.dordevio.mojing.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

	/** 当前安装的版本号，取不到时为0 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
