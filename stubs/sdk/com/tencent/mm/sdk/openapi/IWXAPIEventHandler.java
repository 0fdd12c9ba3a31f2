/*
 * Stand-in for the WeChat SDK callback, as the air-ticket pay activities implement it. No WeChat
 * service can be had here, so nothing in the app calls it.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
