/*
 * Static calendar helpers: parsing a yyyy-MM-dd date and reading weekday, month and day of month,
 * the last two from the current time in the default time zone.
 */
package com.zenlano.shanghai.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历工具类
 */
public final class CalendarUtil {

	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private CalendarUtil() {
	}

	/**
	 * "yyyy-MM-dd" 转成 Date，解析不了时返回 null
	 */
	public static Date strToDate(String str) {
		if (str == null) {
			return null;
		}
		try {
			// A new formatter per call, so no SimpleDateFormat instance is shared.
			return new SimpleDateFormat("yyyy-MM-dd").parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 星期几，例如 "星期一"
	 */
	public static String getWeek(Calendar c) {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one indexes WEEKS from 星期日.
		return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 当前月份，1 到 12
	 */
	public static int getMonth() {
		// Calendar.MONTH is zero-based, so January 0 becomes 1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/**
	 * 当前日期是本月第几天
	 */
	public static int getDayOfMonth() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
}
