/*
 * Receives the Weibo share outcome from ShareUtils.shareToWeibo. Each callback goes to
 * LogUtils.logInfo, which discards it, so the callbacks have no visible effect.
 */
package com.dordevio.mojing.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class SinaWeiboActionListener implements PlatformActionListener {
	@Override
	public void onCancel(Platform platform, int action) {
		LogUtils.logInfo("aaaaaaaaaa", "取消分享到新浪微博！");
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		LogUtils.logInfo("aaaaaaaaaa", "分享到新浪微博成功！");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		LogUtils.logInfo("aaaaaaaaaa", "分享到新浪微博失败！");
	}
}
