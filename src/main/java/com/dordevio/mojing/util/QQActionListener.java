/*
 * Receives the outcome of the QQ share started in ShareUtils.shareToQQ and only writes a debug
 * line to logcat for cancel, success or failure.
 */
package com.dordevio.mojing.util;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class QQActionListener implements PlatformActionListener {
	public void onCancel(Platform platform, int action) {
		Log.d("aaaaaaaaaa", "取消QQ！");

	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.d("aaaaaaaaaa", "分享到qq成功！");
	}

	public void onError(Platform platform, int action, Throwable throwable) {
		Log.d("aaaaaaaaaa", "分享到qq失败！");
	}
}
