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
		int year = Integer.parseInt(parts[0]), month = Integer.parseInt(parts[1]);
		int day = parts.length > 2 ? Integer.parseInt(parts[2]) : 1;
		if (year < 1900 || year > 2100 || month < 1 || month > 12 || day < 1 || day > 31) {
			return 0;
		}
		return parts.length > 3 ? 3 : (parts.length == 3 ? 1 : 2);
	}
}
