/*
 * Stand-in for the WeChat SDK's WXAPIFactory (not served by any registry). WeChat counts as not
 * installed unless a test calls setInstalled(true); a sent request is kept for getLastReq(). A
 * sign-in request is answered as WeChat does: it starts the app's wxapi.WXEntryActivity with the
 * account's sign-in code and the request's state, or with ERR_AUTH_DENIED when no account signs
 * in (the default, or setAccount(null)). A pay request gets no reply.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	private static volatile boolean installed;
	private static volatile BaseReq lastReq;
	private static volatile String account;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context);
	}

	/** Test hook: whether WeChat counts as installed (default false). */
	public static void setInstalled(boolean value) {
		installed = value;
	}

	/** Test hook: the WeChat account that grants a sign-in; null refuses it. */
	public static void setAccount(String value) {
		account = value;
	}

	/** Test hook: the last request that sendReq sent, or null. */
	public static BaseReq getLastReq() {
		return lastReq;
	}

	private static final class WXApi implements IWXAPI {
		private final Context context;
		/** The id passed to registerApp; sendReq needs it. */
		private String registeredId;

		WXApi(Context context) {
			this.context = context;
		}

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
			if (req instanceof SendAuth.Req) {
				String pkg = context.getPackageName();
				Intent answer = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"))
						.putExtra("errCode", account == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK)
						.putExtra("code", account).putExtra("state", ((SendAuth.Req) req).state);
				context.startActivity(answer);
			}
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

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (!intent.hasExtra("errCode")) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_AUTH_DENIED);
			resp.code = intent.getStringExtra("code");
			resp.state = intent.getStringExtra("state");
			handler.onResp(resp);
			return true;
		}
	}
}
