/*
 * Logs at error level, passing the text "null" when the message is null.
 */
package com.zenlano.shanghai.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg == null ? "null" : msg);
	}
}
