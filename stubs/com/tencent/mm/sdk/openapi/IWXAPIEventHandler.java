/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (not served by any registry): takes the answer
 * that IWXAPI.handleIntent reads from WeChat's intent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
