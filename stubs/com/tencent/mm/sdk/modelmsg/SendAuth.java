/*
 * Stand-in for the WeChat SDK's SendAuth (not served by any registry): the sign-in request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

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
}
