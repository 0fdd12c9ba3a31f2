/*
 * Stand-in for the WeChat SDK request base type (billing): no WeChat service can be had here.
 * The callers only pass requests to IWXAPI.sendReq and receive them in onReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
