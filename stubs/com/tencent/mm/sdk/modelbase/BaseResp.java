/*
 * Stand-in for the WeChat SDK's BaseResp (not served by any registry): the base of WeChat's
 * answers, handed to IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/** ERR_OK when the user granted the request. */
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_AUTH_DENIED = -4;
	}
}
