package com.zenlano.shanghai.utils;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public final class DisplayUtil {

	private DisplayUtil() {
	}

	/**
	 * dp 转 px，四舍五入
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
