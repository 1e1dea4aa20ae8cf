/*
 * Shows short centred toasts and checks server JSON replies for codes that force a new login.
 */
package com.dordevio.mojing.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dordevio.mojing.R;
import com.dordevio.mojing.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastUtils {
	/**
	 * One Toast is shared by all calls: later calls change its text and show it again instead of
	 * stacking new toasts. It keeps the context it was first made with.
	 */
	private static Toast toast;

	public static void showToast(String text, Context context) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	/**
	 * 检查返回结果的状态码，出错时提示并跳转到登录页
	 * 
	 * @param context
	 * @param response
	 * @return 状态码正常时返回true
	 */
	public static boolean checkResponse(Context context, JSONObject response) {
		boolean flag = false;
		try {
			// Codes 400 and 100 show the token error and 404 shows the network error; all three
			// log the user out, open LoginActivity and return false. A reply without code returns
			// false with no toast.
			if (response.getInt("code") == 400) {
				showToast(context.getString(R.string.token_error), context);
                UserPrefs.setLoggedIn(context, false);
                LoginActivity.start(context);
			} else if (response.getInt("code") == 100){
				showToast(context.getString(R.string.token_error), context);
                UserPrefs.setLoggedIn(context, false);
                LoginActivity.start(context);
			} else if (response.getInt("code") == 404) {
				showToast(context.getString(R.string.network_error), context);
                UserPrefs.setLoggedIn(context, false);
                LoginActivity.start(context);
			} else {
				flag = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
}
