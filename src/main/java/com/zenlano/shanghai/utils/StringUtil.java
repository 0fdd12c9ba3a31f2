/*
 * Cuts a string to its first four characters, and tests whether a trimmed string consists only of
 * ASCII letters.
 */
package com.zenlano.shanghai.utils;

/**
 * 字符串工具类
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * 只保留前 4 个字符（机场名太长时截断），不足 4 个原样返回，null 返回 ""
	 */
	public static String substringRetain4(String str) {
		if (str == null) {
			return "";
		}
		return str.length() > 4 ? str.substring(0, 4) : str;
	}

	/**
	 * 是否全是英文字母（城市搜索时按拼音查，否则按站名查）
	 */
	public static boolean matcherEnglishCharacter(String str) {
		if (str == null) {
			return false;
		}
		// An empty or all-space string fails, because + needs at least one letter.
		return str.trim().matches("[a-zA-Z]+");
	}
}
