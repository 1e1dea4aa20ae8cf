/*
 * Shares a ShareInfo to one social platform through ShareSDK, picked by the tapped icon's
 * position, or copies its URL to the clipboard. Each share method fills the platform's
 * ShareParams, dismisses the popup, attaches a logging listener and then calls share, so results
 * arrive on that listener after the popup is gone.
 */
package com.dordevio.mojing.util;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dordevio.mojing.model.ShareInfo;

public class ShareUtils {

	/**
	 * 根据点击的图标对不同的平台进行分享
	 */
	public static boolean shareByType(PopupWindow window, int position,
			Context context, ShareInfo shareInfo) {
		// Positions map to 0 Weibo, 1 WeChat friend, 2 WeChat Moments, 3 QQ, 4 QQ Zone and 5 copy
		// link. Any other position does nothing and still returns true.
		switch (position) {
		case 0:
			if (ImageUtil.isPackageInstalled(context, "com.sina.weibo")) {
				shareToWeibo(window, shareInfo);
			} else {
				// False is returned only here and in the two WeChat cases, and the popup is left
				// open.
				return false;
			}
			break;

		case 1:
			if (ImageUtil.isPackageInstalled(context, "com.tencent.mm")) {
				shareToWechat(window, shareInfo);
			} else {
				return false;
			}
			break;

		case 2:
			if (ImageUtil.isPackageInstalled(context, "com.tencent.mm")) {
				shareToWechatMoments(window, shareInfo);
			} else {
				return false;
			}
			break;

		case 3:
			// QQ and QQ Zone are shared without checking that an app is installed.
			shareToQQ(window, shareInfo);
			break;

		case 4:
			shareToQZone(window, shareInfo);
			break;

		case 5:
			ClipboardManager myClipboard;
			myClipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Uses the older android.text ClipboardManager, which takes plain text through
			// setText.
			myClipboard.setText(shareInfo.getUrl());
			window.dismiss();
			break;
		}
		return true;
	}

	/**
	 * QQ空间
	 */
	public static void shareToQZone(PopupWindow window, ShareInfo shareInfo) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(shareInfo.getTitle());
		sp.setTitleUrl(shareInfo.getUrl());
		sp.setText(shareInfo.getContent());
		sp.setImageUrl(shareInfo.getImg());
		// A fixed site name is sent, with the share URL as the site link.
		sp.setSite("示例站点");
		sp.setSiteUrl(shareInfo.getUrl());

		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		window.dismiss();
		qzone.setPlatformActionListener(new QZoneActionListener());
		qzone.share(sp);
	}

	/**
	 * 微信朋友圈
	 */
	public static void shareToWechatMoments(PopupWindow window,
			ShareInfo shareInfo) {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(shareInfo.getTitle());
		sp.setText(shareInfo.getContent());
		sp.setUrl(shareInfo.getUrl());
		sp.setImageUrl(shareInfo.getImg());

		Platform moments = ShareSDK.getPlatform("WechatMoments");
		window.dismiss();
		moments.setPlatformActionListener(new WechatMomentsActionListener());
		// Passes false to SSOSetting, as the QQ and WeChat friend shares do; QQ Zone never calls
		// it.
		moments.SSOSetting(false);
		moments.share(sp);
	}

	/**
	 * 分享到微信好友
	 * 
	 * @param window
	 *            PopupWindow
	 * @param shareInfo
	 *            ShareInfo
	 */
	public static void shareToWechat(PopupWindow window, ShareInfo shareInfo) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(shareInfo.getTitle());
		sp.setText(shareInfo.getContent());
		sp.setUrl(shareInfo.getUrl());
		sp.setImageUrl(shareInfo.getImg());

		Platform wx = ShareSDK.getPlatform("Wechat");
		window.dismiss();
		wx.setPlatformActionListener(new WechatActionListener());
		wx.SSOSetting(false);
		wx.share(sp);
	}

	/**
	 * 新浪微博
	 */
	private static void shareToWeibo(PopupWindow window, ShareInfo shareInfo) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Weibo gets no title field, so title and URL are joined into the text with a space.
		sp.setText(shareInfo.getTitle() + " " + shareInfo.getUrl());
		sp.setImageUrl(shareInfo.getImg());
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		window.dismiss();
		weibo.setPlatformActionListener(new SinaWeiboActionListener());
		// Only the Weibo share passes true to SSOSetting.
		weibo.SSOSetting(true);
		weibo.share(sp);
	}

	/**
	 * qq
	 */
	private static void shareToQQ(PopupWindow window, ShareInfo shareInfo) {
		Platform qq = ShareSDK.getPlatform("QQ");
		qq.SSOSetting(false);
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(shareInfo.getTitle());
		sp.setTitleUrl(shareInfo.getUrl());
		sp.setText(shareInfo.getContent());
		sp.setImageUrl(shareInfo.getImg());
		window.dismiss();
		qq.setPlatformActionListener(new QQActionListener());
		qq.share(sp);
	}

}
