/*
 * Stand-in for the WeChat SDK API handle (billing): no WeChat service can be had here. The one
 * WXAPIFactory hands out registers nothing and sends nothing: both answer false, nothing is paid.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
