/*
 * Checks whether a string is a mainland mobile number by matching the whole string against one
 * precompiled pattern; null gives false.
 */
package com.zenlano.shanghai.utils;

import java.util.regex.Pattern;

/**
 * 证件、号码校验
 */
public final class IDCard {

	/** 大陆手机号：1 开头，第二位 3 到 9，共 11 位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private IDCard() {
	}

	/**
	 * 是否为手机号码
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
