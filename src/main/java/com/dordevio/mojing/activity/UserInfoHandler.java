/*
 * Main-thread handler that, on message 0, takes the uploaded avatar URL string from the message
 * and submits it to the server as the icon field.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.RequestParams;

import android.os.Handler;
import android.os.Message;

class UserInfoHandler extends Handler {

	final UserInfoActivity activity;

	UserInfoHandler(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				try {
					String imagePath = (String) msg.obj;
					RequestParams params = new RequestParams();
					params.put("icon", imagePath);
					activity.submitUserInfo(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

		}
	}

}
