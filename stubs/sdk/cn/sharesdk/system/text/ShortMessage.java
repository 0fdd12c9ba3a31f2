/*
 * Stand-in for the ShareSDK SMS target: only its name, for ShareSDK.getPlatform. No share
 * service can be had here.
 */
package cn.sharesdk.system.text;

public class ShortMessage {

	public static final String NAME = "ShortMessage";

	private ShortMessage() {
	}
}
