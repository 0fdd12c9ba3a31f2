/*
 * Stand-in for the WeChat SDK response base type (billing): no WeChat service can be had here,
 * so nothing in the app ever makes one. The callers' onResp reads errCode and getType()
 * (5: a pay result). A test that wants to hand a result to onResp subclasses this itself.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/** 0 paid, anything else not. */
	public int errCode;

	public abstract int getType();
}
