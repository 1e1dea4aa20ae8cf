/*
 * Screen size and status bar height in pixels, read from the current resources.
 */
package com.dordevio.mojing.util;

import android.content.Context;

public class DisplayUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 状态栏高度（px），取不到时为0 */
	public static int getStatusBarHeight(Context context) {
		// Looks up the framework's status_bar_height dimen by name; an id of 0 means it was not
		// found, so 0 is returned.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
