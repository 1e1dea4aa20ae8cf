/*
 * Typed get and put helpers over one private SharedPreferences file, which UserPrefs also reads
 * and writes through prefs.
 */
package com.dordevio.mojing.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写应用的SharedPreferences，UserPrefs也用同一个文件.
 */
public class PrefsHelper {

	/**
	 * Shared file name; changing it points every reader, UserPrefs included, at a new empty file.
	 */
	static final String PREFS_NAME = "mojing";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		// apply writes to disk in the background, while the new value can be read from memory at
		// once.
		prefs(context).edit().putInt(key, value).apply();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}
}
