/*
 * Static date helpers using a fresh SimpleDateFormat per call in the default locale and time zone:
 * parsing and formatting by caller patterns, converting between patterns, day arithmetic on
 * yyyy-MM-dd strings, elapsed-time text and weekday names. Parsing helpers return null on bad
 * input, the string-to-string fallbacks return the input unchanged, and getDateByTimeString alone
 * throws.
 */
package com.zenlano.shanghai.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 * 
 * 所有方法都按调用方给出的格式解析、格式化。解析只看字符串开头，所以
 * "yyyy-MM-dd HH:mm:ss" 的时间也能按 "yyyy-MM-dd HH:mm" 读。
 */
public final class DateUtil {

	/** getDateTimeNow 的格式，停车助手存的开始时间也是这个格式 */
	private static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	private static final String PATTERN_DATE = "yyyy-MM-dd";

	private static final String PATTERN_DATE_CHINESE = "yyyy年MM月dd日";

	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * Millisecond units used by countTimesBeforeNow and getIntervalDays.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private DateUtil() {
	}

	/**
	 * A new instance on each call, so formatters are never shared between threads.
	 */
	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern);
	}

	/**
	 * 按 pattern 解析字符串，为空或解析不了时返回 null
	 */
	public static Date string2Date(String time, String pattern) {
		// Null or empty input and a null pattern return null without trying to parse.
		if (time == null || time.length() == 0 || pattern == null) {
			return null;
		}
		try {
			return format(pattern).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 按 pattern 解析字符串，解析不了时抛出 ParseException（日期选择框按控件上的文字定位）
	 */
	public static Date getDateByTimeString(String time, String pattern) throws ParseException {
		if (time == null) {
			// Null is turned into a ParseException so callers handle a single exception type.
			throw new ParseException("null", 0);
		}
		return format(pattern).parse(time);
	}

	/**
	 * 日期按 pattern 转成字符串
	 */
	public static String Date2String(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		return format(pattern).format(date);
	}

	/**
	 * 把 fromPattern 格式的时间转成 toPattern 格式，例如 "2014-05-06 08:30" 从
	 * "yyyy-MM-dd HH:mm" 到 "HH:mm" 得 "08:30"。为空或解析不了时返回 null。
	 */
	public static String string2DateString(String time, String fromPattern, String toPattern) {
		Date date = string2Date(time, fromPattern);
		if (date == null) {
			return null;
		}
		return format(toPattern).format(date);
	}

	/**
	 * 同 string2DateString，但按中文区域格式化（pattern 里的星期、上下午等文字为中文，
	 * 不随系统语言变）
	 */
	public static String string2DateStringForChinese(String time, String fromPattern, String toPattern) {
		Date date = string2Date(time, fromPattern);
		if (date == null) {
			return null;
		}
		// Only the locale is fixed; the time zone stays the default.
		return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
	}

	/**
	 * "yyyy-MM-dd" 转成中文日期 "yyyy年MM月dd日"，解析不了时原样返回
	 */
	public static String string2DateStringForChinese(String date) {
		String chinese = string2DateString(date, PATTERN_DATE, PATTERN_DATE_CHINESE);
		// Unparseable input is returned as is, so the caller still has text to show.
		return chinese == null ? date : chinese;
	}

	/**
	 * "yyyy-MM-dd HH:mm" 的时间转成中文日期加时分，例如 "2014年05月06日 08:30"
	 */
	public static String getDateStringMIX(String time) {
		// The same string is parsed twice; if either fails, the original text is returned.
		String ymd = string2DateString(time, "yyyy-MM-dd HH:mm", PATTERN_DATE);
		String hhmm = string2DateString(time, "yyyy-MM-dd HH:mm", "HH:mm");
		if (ymd == null || hhmm == null) {
			return time;
		}
		// ymd is already yyyy-MM-dd, so the result is yyyy年MM月dd日 HH:mm.
		return string2DateStringForChinese(ymd) + " " + hhmm;
	}

	/**
	 * 当前时间，"yyyy-MM-dd HH:mm:ss"
	 */
	public static String getDateTimeNow() {
		return format(PATTERN_DATE_TIME).format(new Date());
	}

	/**
	 * 当前日期，"yyyy年MM月dd日"
	 */
	public static String getDateTimeNow2() {
		return format(PATTERN_DATE_CHINESE).format(new Date());
	}

	/**
	 * 当前时间的纯数字串（到毫秒），用作文件名
	 */
	public static String getStringNow() {
		// 17 digits: 4 for year, 2 each for month, day, hour, minute, second, and 3 for
		// milliseconds.
		return format("yyyyMMddHHmmssSSS").format(new Date());
	}

	/**
	 * 两个时间相差的毫秒数：time2 减 time1。time1 早于 time2 时为正。
	 * 任一个解析不了时返回 0。
	 */
	public static long Comparison(String time1, String time2, String pattern) {
		Date date1 = string2Date(time1, pattern);
		Date date2 = string2Date(time2, pattern);
		if (date1 == null || date2 == null) {
			return 0;
		}
		// E.g. time1 10:00 and time2 10:30 with pattern HH:mm give 1800000; equal times and parse
		// failures both give 0.
		return date2.getTime() - date1.getTime();
	}

	/**
	 * 从 start 到 end 相隔的天数（按日历日算），end 早于 start 时为负
	 */
	public static int getIntervalDays(Date start, Date end) {
		if (start == null || end == null) {
			return 0;
		}
		// Both dates are moved to midnight so times of day don't count: 23:00 one day to 01:00 the
		// next gives 1.
		long startDay = dayStart(start);
		long endDay = dayStart(end);
		// Rounded instead of truncated because a day across a daylight-saving change is 23 or 25
		// hours, e.g. 23/24 rounds to 1.
		return (int) Math.round((endDay - startDay) / (double) DAY);
	}

	private static long dayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * 距现在多久：刚刚、N分钟前、N小时前、N天前
	 */
	public static String countTimesBeforeNow(Date date) {
		if (date == null) {
			return "";
		}
		// A future date gives a negative diff, which is below MINUTE and shows 刚刚.
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			// Integer division truncates: 119 seconds shows 1分钟前.
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		}
		return diff / DAY + "天前";
	}

	/**
	 * "yyyy-MM-dd" 的前一天
	 */
	public static String getSpecifiedDayBefore(String day) {
		return addDays(day, -1);
	}

	/**
	 * "yyyy-MM-dd" 的后一天
	 */
	public static String getSpecifiedDayAfter(String day) {
		return addDays(day, 1);
	}

	private static String addDays(String day, int amount) {
		Date date = string2Date(day, PATTERN_DATE);
		if (date == null) {
			// An unparseable day is returned unchanged.
			return day;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add carries into the month and year, so adding 1 to a month's last day gives
		// the next month's first.
		c.add(Calendar.DATE, amount);
		return format(PATTERN_DATE).format(c.getTime());
	}

	/**
	 * 按 pattern 解析后的星期，例如 "星期一"；解析不了时返回 ""
	 */
	public static String getWeek(String time, String pattern) {
		Date date = string2Date(time, pattern);
		if (date == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Same indexing as CalendarUtil.getWeek: DAY_OF_WEEK 1 is Sunday.
		return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
