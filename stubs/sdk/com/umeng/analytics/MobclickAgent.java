/*
 * Stand-in for the Umeng analytics agent: no analytics service can be had here; records nothing.
 * Only the calls zenlano.kit.BaseActivity makes.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	private MobclickAgent() {
	}

	/** Does nothing. */
	public static void onResume(Context context) {
	}

	/** Does nothing. */
	public static void onPause(Context context) {
	}
}
