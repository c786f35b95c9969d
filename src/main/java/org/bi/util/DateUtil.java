package org.bi.util;

import java.text.SimpleDateFormat;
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
	 * 获取当月的最后一天，格式为yyyy-MM-dd
	 */
	public static String lastDayOfMonth() {
		return StringTools.getLastDay("yyyy-MM-dd");
	}
}
