/*
 * Starts a direct phone call to the trimmed number, and does nothing for a null or empty one.
 */
package com.zenlano.shanghai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 电话、短信工具类
 */
public final class SmsUtils {

	private SmsUtils() {
	}

	/**
	 * 拨打电话（需要 CALL_PHONE 权限）
	 */
	public static void call(String phone, Context context) {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim()));
		// A non-Activity context has no task to launch into, so the intent needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
