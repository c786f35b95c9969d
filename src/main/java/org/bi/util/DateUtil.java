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
		String date = convertDate(dateTime.substring(0, 7) + "-01", "yyyy-MM-dd", Calendar.MONTH, 1);
		return convertDate(date, "yyyy-MM-dd", Calendar.DATE, -1);
	}
}
