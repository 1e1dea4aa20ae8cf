/*
 * Stand-in for the WeChat SDK's PayReq (not served by any registry): the pay request. Nothing
 * answers it, so a payment sent through it stays unpaid.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
}
