/*
 * Looks up drawable ids by name at run time and hides the soft keyboard for a view's window, using
 * the application context held by HBApplication.
 */
package com.zenlano.shanghai.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import zenlano.sdk.init.HBApplication;

/**
 * 通用工具类
 */
public final class Util {

	private Util() {
	}

	/**
	 * 按名字取 drawable 资源 id，例如 "weather_0" 得 R.drawable.weather_0。
	 * 没有这个名字的资源时返回 0（setImageResource(0) 只清空图片）。
	 */
	public static int getRValue(String name) {
		if (name == null) {
			return 0;
		}
		Context context = HBApplication.application;
		// Looks up the name at run time among this package's drawables; getIdentifier returns 0
		// when nothing matches.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * 收起 view 所在窗口的软键盘
	 */
	public static void hideSoftInputFromWindow(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flag 0 hides the keyboard even if it was shown explicitly.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
