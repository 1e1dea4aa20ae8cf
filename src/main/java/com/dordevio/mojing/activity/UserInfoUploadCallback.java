/*
 * Upload callback for the user avatar. The override taking one string prefixes its argument with
 * IMAGE_BASE_URL, saves that as the icon in UserPrefs and posts the same full URL as message 0,
 * which UserInfoHandler then submits to the server. The other two overrides do nothing.
 */
package com.dordevio.mojing.activity;

import android.os.Message;

import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.UserPrefs;

class UserInfoUploadCallback extends com.a.a.a.b.a.c_2 {

	final UserInfoActivity activity;

	UserInfoUploadCallback(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void a(String uploadUrl) {
		LogUtils.logInfo("UserInfoActivitySUCCESS", uploadUrl);
		UserPrefs.setIcon(activity.context, AppConfig.IMAGE_BASE_URL
				+ uploadUrl);
		Message message = Message.obtain();
		message.obj = AppConfig.IMAGE_BASE_URL
				+ uploadUrl;
		message.what = 0;
		activity.handler.sendMessage(message);
	}

	@Override
	public void a(String currentSize, int totalSize, int progress) {

	}

	@Override
	public void a(String responseCode, com.a.a.a.b.b.e responseMessage) {

	}
}
