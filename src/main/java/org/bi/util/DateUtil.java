/*
 * Formats and shifts dates held as strings, using SimpleDateFormat and Calendar in the default
 * time zone. A new formatter is built on every call. The shift and reformat helpers return their
 * input text when parsing fails, so callers get the original string instead of an exception.
 * lastDayOfByMonth and getPreMonth are built on convertDate.
 */
package org.bi.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 按格式获取当前时间
	 * @param format 日期格式，如yyyy-MM-dd HH:mm:ss
	 */
	public static String getToday(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 获取当前时间，格式为yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateTime() {
		return getToday("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 获取当前月份，格式为yyyyMM
	 */
	public static String getCurMonth() {
		return getToday("yyyyMM");
	}

	/**
	 * 获取当前时间的毫秒数
	 */
	public static String getTimeStamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 日期加减
	 * @param date 日期
	 * @param format 日期格式
	 * @param field Calendar的字段，如2-月，5-日，6-年中的日
	 * @param amount 加减的数量
	 * @return 同一格式的日期，日期不合法时原样返回
	 */
	public static String convertDate(String date, String format, int field, int amount) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Calendar calendar = Calendar.getInstance();
			// The parser is lenient, so out-of-range parts roll over: 2024-02-30 parses as
			// 2024-03-01 before the shift.
			calendar.setTime(sdf.parse(date));
			calendar.add(field, amount);
			return sdf.format(calendar.getTime());
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * 日期由一种格式转换为另一种格式
	 * @param date 日期
	 * @param fromFormat 原格式
	 * @param toFormat 新格式
	 * @return 新格式的日期，日期不合法时原样返回
	 */
	public static String formatDate(String date, String fromFormat, String toFormat) {
		try {
			return new SimpleDateFormat(toFormat).format(new SimpleDateFormat(fromFormat).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * 将yyyy-MM-dd HH:mm:ss、yyyy-MM-dd、yyyy-MM或yyyy形式的日期转换为指定格式
	 * @param date 日期
	 * @param format 新格式，为空时原样返回
	 */
	public static String formatDateTime(String date, String format) {
		if (date == null || format == null || format.length() == 0) {
			return date;
		}
		String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy-MM", "yyyy"};
		for (String pattern : patterns) {
			// The pattern is picked by length alone. "2024-01" (7 characters) uses yyyy-MM and
			// "2024-01-05" (10) uses yyyy-MM-dd, while a compact "20240105" matches none and comes
			// back unchanged.
			if (date.length() == pattern.length()) {
				return formatDate(date, pattern, format);
			}
		}
		return date;
	}

	/**
	 * 获取日期所在月的最后一天
	 * @param dateTime yyyy-MM-dd HH:mm:ss形式的日期
	 * @return yyyy-MM-dd
	 */
	public static String lastDayOfByMonth(String dateTime) {
		// Example: "2024-02-15 10:00:00" becomes "2024-02-01", then "2024-03-01", and one day back
		// gives "2024-02-29". Only the first 7 characters are used.
		String date = convertDate(dateTime.substring(0, 7) + "-01", "yyyy-MM-dd", Calendar.MONTH, 1);
		return convertDate(date, "yyyy-MM-dd", Calendar.DATE, -1);
	}

	/**
	 * 判断文本是否为日期时间：1-日期(如2024-01-05、20240105)，2-年月(如2024-01、202401)，3-日期时间，0-不是
	 * @param text 文本
	 */
	public static int judgeTimeField(String text) {
		String[] parts = text.trim().split("[-/ T:]");
		if (text.trim().matches("\\d{8}|\\d{6}")) {
			String digits = text.trim();
			parts = digits.length() == 8 ? new String[] { digits.substring(0, 4), digits.substring(4, 6), digits.substring(6) }
					: new String[] { digits.substring(0, 4), digits.substring(4) };
		} else if (!text.trim().matches("\\d{4}[-/]\\d{1,2}([-/]\\d{1,2}([ T]\\d{1,2}:\\d{1,2}(:\\d{1,2})?)?)?")) {
			return 0;
		}
		// Examples: "2024-01-05 10:20" splits into five parts and returns 3, "20240105" into three
		// and returns 1, "2024/1" into two and returns 2. A missing day defaults to 1, so
		// year-month text passes the range check, while "1899-01" returns 0.
		int year = Integer.parseInt(parts[0]), month = Integer.parseInt(parts[1]);
		int day = parts.length > 2 ? Integer.parseInt(parts[2]) : 1;
		if (year < 1900 || year > 2100 || month < 1 || month > 12 || day < 1 || day > 31) {
			return 0;
		}
		return parts.length > 3 ? 3 : (parts.length == 3 ? 1 : 2);
	}

	/**
	 * 获取当月的最后一天，格式为yyyy-MM-dd
	 */
	public static String lastDayOfMonth() {
		return StringTools.getLastDay("yyyy-MM-dd");
	}

	/**
	 * 获取上月月份，格式为yyyyMM
	 */
	public static String getPreMonth() {
		// Example: in January 2024, "202401" becomes "202312".
		return convertDate(getCurMonth(), "yyyyMM", Calendar.MONTH, -1);
	}

	/**
	 * 日期加减天数
	 * @param calendar 日期，加减后随之改变
	 * @param days 天数，负数为减
	 * @param format 返回的日期格式
	 */
	public static String addOrMinusDay(Calendar calendar, int days, String format) {
		// The given Calendar is changed in place, so calling this twice with it shifts the date
		// twice.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(format).format(calendar.getTime());
	}
}
