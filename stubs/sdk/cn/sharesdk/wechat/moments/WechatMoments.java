/*
 * Stand-in for the ShareSDK WeChat Moments target: only its name, for ShareSDK.getPlatform. No
 * share service can be had here.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";

	private WechatMoments() {
	}
}
