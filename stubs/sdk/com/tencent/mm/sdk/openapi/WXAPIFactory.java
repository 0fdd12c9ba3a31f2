/*
 * Stand-in for the WeChat SDK factory (billing): no WeChat service can be had here. The IWXAPI
 * it hands out does no outside work: registerApp and sendReq answer false and send nothing, so
 * no payment is made.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new NoWXAPI();
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NoWXAPI();
	}

	/** WeChat is not there: nothing is registered or sent. */
	private static class NoWXAPI implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}
	}
}
