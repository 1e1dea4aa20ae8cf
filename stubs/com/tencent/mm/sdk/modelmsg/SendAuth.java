/*
 * Stand-in for the WeChat SDK's SendAuth (not served by any registry): the sign-in request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	private SendAuth() {
	}

	/**
	 * An authorisation request; scope and state are sent to WeChat as set.
	 */
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	/** WeChat's answer to a Req: the sign-in code and the request's state. */
	public static class Resp extends BaseResp {
		public String code;
		public String state;
	}
}
