/*
 * Main-thread handler that applies server replies to the chat tab. Message 0 carries the list
 * reply posted by TabChatResponseHandler. With code 1 it fills up to four rows from the data array
 * in order: content, title, icon and URL for the first three rows, and only content and title for
 * the fourth. Any other code toasts the reply's msg. Message 1 carries a user profile reply whose
 * icon, sex, age and nickname are saved to UserPrefs.
 */
package com.dordevio.mojing.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.util.ImageUtil;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TabChatHandler extends Handler {

	final TabChatActivity activity;

	TabChatHandler(TabChatActivity tabChatActivity) {
		activity = tabChatActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			try {
				JSONObject json = (JSONObject) msg.obj;
				LogUtils.logInfo("TabChatActivity", json + "");
				int code = json.getInt("code");
				// Rows beyond the array's length keep whatever they showed before; for example, a
				// two-item array updates rows one and two only.
				if (code == 1) {
					JSONArray data = json.getJSONArray("data");
					JSONObject json0 = (JSONObject) data.get(0);

					if (data.length() >= 1) {
						JSONObject entry = (JSONObject) data.get(0);
						activity.firstContentText.setText(entry.getString("content"));
						activity.firstTitleText.setText(entry.getString("title"));
						// The icon is loaded only when it is non-empty, from IMAGE_BASE_URL
						// followed by the icon value.
						if (!TextUtils.isEmpty(entry.getString("icon"))) {
							ImageUtil.displayImage(
									AppConfig.IMAGE_BASE_URL
											+ entry.getString("icon"),
									activity.firstIconImage);
						}
						// The URL is trimmed, so surrounding spaces never reach the details page,
						// and an all-space value becomes empty, which the click listener treats as
						// no content.
						activity.firstUrlText.setText(entry.getString("url").trim());
					}
					if (data.length() >= 2) {
						JSONObject entry = (JSONObject) data.get(1);
						activity.secondContentText.setText(entry.getString("content"));
						activity.secondTitleText.setText(entry.getString("title"));
						if (!TextUtils.isEmpty(entry.getString("icon"))) {
							ImageUtil.displayImage(
									AppConfig.IMAGE_BASE_URL
											+ entry.getString("icon"),
									activity.secondIconImage);
						}
						activity.secondUrlText.setText(entry.getString("url").trim());
					}
					if (data.length() >= 3) {
						JSONObject entry = (JSONObject) data.get(2);
						activity.thirdContentText.setText(entry.getString("content"));
						activity.thirdTitleText.setText(entry.getString("title"));
						if (!TextUtils.isEmpty(entry.getString("icon"))) {
							ImageUtil.displayImage(
									AppConfig.IMAGE_BASE_URL
											+ entry.getString("icon"),
									activity.thirdIconImage);
						}
						activity.thirdUrlText.setText(entry.getString("url").trim());
					}
					if (data.length() >= 4) {
						JSONObject entry = (JSONObject) data.get(3);
						activity.fourthContentText.setText(entry.getString("content"));
						activity.fourthTitleText.setText(entry.getString("title"));
					}
				} else {
					activity.showToast(
							json.getString("msg"));
				}
			} catch (Exception e) {
				// Any parse or cast failure, such as a missing key, is only printed, leaving rows
				// already set as they are.
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject json = (JSONObject) msg.obj;
				// Any other code leaves the stored profile unchanged.
				if (json.getInt("code") == 1) {
					JSONObject data = json.getJSONObject("data");

					UserPrefs.setIcon(activity.context,
							data.getString("icon"));
					UserPrefs.setSex(activity.context,
							data.getInt("sex"));
					UserPrefs.setAge(activity.context,
							data.getInt("age"));
					UserPrefs.setNickname(activity.context,
							data.getString("nickname"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
