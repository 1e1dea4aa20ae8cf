/*
 * Converts dp to whole pixels, rounding half up through the added 0.5.
 */
package com.dordevio.mojing.util;

import android.content.Context;

public class DensityUtil {

	/** dp 转 px */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
