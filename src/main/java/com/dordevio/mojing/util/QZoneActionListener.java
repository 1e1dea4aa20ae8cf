/*
 * Receives the outcome of the QQ Zone share from ShareUtils.shareToQZone and writes a debug line
 * to logcat for each result; a failure also logs the error's message.
 */
package com.dordevio.mojing.util;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class QZoneActionListener implements PlatformActionListener {
	public void onCancel(Platform platform, int action) {
		Log.d("aaaaaaa", "取消分享到QQ空间！");
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.d("aaaaaaa", "分享到QQ空间成功！");
	}

	public void onError(Platform platform, int action, Throwable throwable) {
		Log.d("aaaaaaa", "分享到QQ空间失败！,throable=" + throwable.getMessage());
	}
}
