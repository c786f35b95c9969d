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
	 * 获取当月的最后一天，格式为yyyy-MM-dd
	 */
	public static String lastDayOfMonth() {
		return StringTools.getLastDay("yyyy-MM-dd");
	}

	/**
	 * 获取上月月份，格式为yyyyMM
	 */
	public static String getPreMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		return new SimpleDateFormat("yyyyMM").format(calendar.getTime());
	}

	/**
	 * 日期加减天数
	 * @param calendar 日期，加减后随之改变
	 * @param days 天数，负数为减
	 * @param format 返回的日期格式
	 */
	public static String addOrMinusDay(Calendar calendar, int days, String format) {
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(format).format(calendar.getTime());
	}
}
