/*
 * Hides or shows the soft keyboard through the system InputMethodManager. hideKeyboard finds the
 * window through the activity's focused view, while the two EditText methods use the given view.
 */
package com.dordevio.mojing.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

	/**
	 * 收起键盘
	 * 
	 * @param activity
	 *            当前activity
	 */
	public static void hideKeyboard(Activity activity) {
		// A null activity just returns; the debug log is discarded by LogUtils.
		if (activity == null) {
			LogUtils.logDebug("KeyBoardUtils",
					"parameter activity is null.");
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view holding a window token there is nothing to hide from, so nothing
		// happens.
		if (activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			// Flag 0 hides the keyboard however it was shown, including by showKeyboard.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * 弹出键盘
	 * 
	 * @param editText
	 * @param context
	 */
	public static void showKeyboard(final EditText editText, Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText,
				InputMethodManager.SHOW_FORCED);
		// showSoftInput targets the given EditText; toggleSoftInput then acts on the keyboard
		// without naming a view.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 关闭键盘
	 * 
	 * @param editText
	 * @param context
	 */
	public static void hideKeyboardFromView(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
