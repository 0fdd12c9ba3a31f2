/*
 * Pads 0 to 9 with one leading zero; negatives and larger values are returned as plain decimal.
 */
package com.zenlano.shanghai.utils;

/**
 * 数字格式化工具类
 */
public final class NumberFormatUtil {

	private NumberFormatUtil() {
	}

	/**
	 * 补足两位，例如 5 得 "05"，12 得 "12"（拼日期的月、日用）
	 */
	public static String numberFormat(int number) {
		return number >= 0 && number < 10 ? "0" + number : String.valueOf(number);
	}
}
