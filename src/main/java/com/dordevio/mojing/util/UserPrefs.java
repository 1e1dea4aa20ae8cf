/*
 * Keeps the signed-in user's state as keys in the shared preferences file of PrefsHelper. This
 * covers the login flag, the ids, tokens, profile fields and the unread chat count. Strings read
 * as empty and ints as 0 when unset. clearUserData removes every key it writes except the push
 * client id cid, which stays across logouts.
 */
package com.dordevio.mojing.util;

import android.content.Context;

/**
 * 登录用户的信息.
 */
public class UserPrefs {

	public static boolean isLoggedIn(Context context) {
		return PrefsHelper.prefs(context).getBoolean("logged_in", false);
	}

	public static void setLoggedIn(Context context, boolean loggedIn) {
		PrefsHelper.prefs(context).edit().putBoolean("logged_in", loggedIn).apply();
	}

	/**
	 * Empty when nobody has logged in or after clearUserData.
	 */
	public static String getUserId(Context context) {
		return PrefsHelper.getString(context, "user_id", "");
	}

	public static void setUserId(Context context, String userId) {
		PrefsHelper.putString(context, "user_id", userId);
	}

	public static String getTokens(Context context) {
		return PrefsHelper.getString(context, "tokens", "");
	}

	public static void setTokens(Context context, String tokens) {
		PrefsHelper.putString(context, "tokens", tokens);
	}

	/** 推送的客户端id */
	public static String getCid(Context context) {
		return PrefsHelper.getString(context, "cid", "");
	}

	public static void setCid(Context context, String cid) {
		PrefsHelper.putString(context, "cid", cid);
	}

	public static String getNickname(Context context) {
		return PrefsHelper.getString(context, "nickname", "");
	}

	public static void setNickname(Context context, String nickname) {
		PrefsHelper.putString(context, "nickname", nickname);
	}

	public static String getIcon(Context context) {
		return PrefsHelper.getString(context, "icon", "");
	}

	public static void setIcon(Context context, String icon) {
		PrefsHelper.putString(context, "icon", icon);
	}

	/** 1男 2女 */
	public static int getSex(Context context) {
		// 0 means unset, since that is the default read.
		return PrefsHelper.getInt(context, "sex", 0);
	}

	public static void setSex(Context context, int sex) {
		PrefsHelper.putInt(context, "sex", sex);
	}

	public static int getAge(Context context) {
		return PrefsHelper.getInt(context, "age", 0);
	}

	public static void setAge(Context context, int age) {
		PrefsHelper.putInt(context, "age", age);
	}

	/** 聊天未读消息数 */
	public static int getNewsNum(Context context) {
		return PrefsHelper.getInt(context, "news_num", 0);
	}

	public static void setNewsNum(Context context, int num) {
		PrefsHelper.putInt(context, "news_num", num);
	}

	/** 退出登录时清除用户信息 */
	public static void clearUserData(Context context) {
		// One edit with a single apply, so all these keys are removed together; cid is not in the
		// list and survives logout.
		PrefsHelper.prefs(context).edit().remove("logged_in").remove("user_id").remove("tokens")
				.remove("nickname").remove("icon").remove("sex").remove("age").remove("news_num").apply();
	}
}
