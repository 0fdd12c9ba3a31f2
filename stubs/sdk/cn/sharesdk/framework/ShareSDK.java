/*
 * Stand-in for the ShareSDK entry point: no share service can be had here. initSDK does nothing;
 * getPlatform hands back a Platform whose share reports failure to its listener.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private ShareSDK() {
	}

	/** Does nothing: there is no service to set up. */
	public static void initSDK(Context context) {
	}

	/** A Platform of that name; it shares nothing. */
	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
