/*
 * Receives the WeChat Moments share outcome from ShareUtils.shareToWechatMoments. It logs the same
 * texts as WechatActionListener, and LogUtils.logInfo discards them all.
 */
package com.dordevio.mojing.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * WechatMomentsActionListener
 * 
 */
final class WechatMomentsActionListener implements PlatformActionListener {
	@Override
	public void onCancel(Platform platform, int action) {
		LogUtils.logInfo("aaaaaaaaa", "取消分享到微信！");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		LogUtils.logInfo("aaaaaaaaa", "分享到微信成功！");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		LogUtils.logInfo("aaaaaaaaa", "分享到微信失败！");
	}

}
