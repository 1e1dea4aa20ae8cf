/*
 * Stand-in for ShareSDK's ShareSDK entry class (not served by any registry): hands out the
 * platforms by name and keeps the last share for tests.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
	private static volatile String lastSharePlatform;
	private static volatile Platform.ShareParams lastShareParams;

	/** The stand-in needs nothing set up. */
	public static void initSDK(Context context) {
	}

	/**
	 * The platform of that name, one instance per name, or null for an unknown name.
	 */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (Wechat.NAME.equals(name)) {
				p = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				p = new WechatMoments();
			} else if (QQ.NAME.equals(name)) {
				p = new QQ();
			} else if (QZone.NAME.equals(name)) {
				p = new QZone();
			} else if (SinaWeibo.NAME.equals(name)) {
				p = new SinaWeibo();
			} else {
				return null;
			}
			platforms.put(name, p);
		}
		return p;
	}

	static void recordShare(String platformName, Platform.ShareParams params) {
		lastShareParams = params;
		lastSharePlatform = platformName;
	}

	/** Test hook: the name of the platform last shared to, or null. */
	public static String getLastSharePlatform() {
		return lastSharePlatform;
	}

	/** Test hook: the params of the last share, or null. */
	public static Platform.ShareParams getLastShareParams() {
		return lastShareParams;
	}
}
