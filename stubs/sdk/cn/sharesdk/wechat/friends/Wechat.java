/*
 * Stand-in for the ShareSDK WeChat (chat) target: its name, for ShareSDK.getPlatform, and the
 * parameter type the callers fill in. No share service can be had here.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {

	public static final String NAME = "Wechat";

	private Wechat() {
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
