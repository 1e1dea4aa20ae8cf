/*
 * Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry). WeChat counts as not
 * installed unless a test calls setInstalled(true); a sent request is kept for getLastReq() and
 * gets no reply.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private static volatile boolean installed;
	private static volatile BaseReq lastReq;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi();
	}

	/** Test hook: whether WeChat counts as installed (default false). */
	public static void setInstalled(boolean value) {
		installed = value;
	}

	/** Test hook: the last request that sendReq sent, or null. */
	public static BaseReq getLastReq() {
		return lastReq;
	}

	private static final class WXApi implements IWXAPI {
		/** The id passed to registerApp; sendReq needs it. */
		private String registeredId;

		@Override
		public boolean registerApp(String id) {
			if (id == null) {
				return false;
			}
			registeredId = id;
			return installed;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!installed || registeredId == null || req == null) {
				return false;
			}
			lastReq = req;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return installed;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return installed;
		}
	}
}
