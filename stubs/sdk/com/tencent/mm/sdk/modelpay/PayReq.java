/*
 * Stand-in for the WeChat SDK pay request (billing): the fields the callers fill in from the
 * server's answer. No WeChat service can be had here; IWXAPI.sendReq sends nothing.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
