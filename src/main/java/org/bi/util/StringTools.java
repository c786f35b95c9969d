/*
 * Static string helpers: emptiness and format checks, number parsing with defaults, masking of
 * mobile numbers and e-mail addresses, single-quoted lists, width-aware length, and date and
 * decimal formatting. The validation patterns are compiled once as static fields and shared by all
 * calls. Most helpers turn null or bad input into a default, an empty string or the input itself
 * instead of throwing.
 */
package org.bi.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringTools {

	// 手机号码：1开头的11位数字
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
	// 邮箱地址
	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	// 用户编码：字母开头，由字母、数字及下划线组成
	private static final Pattern USER_ID_PATTERN = Pattern.compile("^[a-zA-Z]\\w{2,31}$");

	/**
	 * 判断字符串是否为空(null或空串)
	 */
	public static boolean isEmpty(String str) {
		// Whitespace counts as content, so " " is not empty.
		return str == null || str.length() == 0;
	}

	/**
	 * 判断字符串是否不为空
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 判断是否为手机号码
	 */
	public static boolean isMobileNO(String str) {
		// The second digit must be 3 to 9, so 12345678901 fails while 13812345678 passes.
		return str != null && MOBILE_PATTERN.matcher(str).matches();
	}

	/**
	 * 判断是否为合法的邮箱地址
	 */
	public static boolean isEmail(String str) {
		return str != null && EMAIL_PATTERN.matcher(str).matches();
	}

	/**
	 * 判断是否为合法的用户编码
	 */
	public static boolean isUserId(String str) {
		// The pattern allows 3 to 32 characters: a leading letter plus 2 to 31 word characters, so
		// "ab" fails and "a_1" passes.
		return str != null && USER_ID_PATTERN.matcher(str).matches();
	}

	/**
	 * 将数组转换为以逗号分隔、各项加单引号的字符串，如'a','b'，可用于SQL的IN条件
	 */
	public static String arryToStr(String[] array) {
		// Example: {"a","b"} gives 'a','b', and null gives an empty string.
		return array == null ? "" : listToStr(Arrays.asList(array), ",");
	}

	/**
	 * 将字符串转换为整数，转换失败时返回默认值
	 */
	public static int convertIntoInt(String str, int defaultValue) {
		try {
			// Surrounding spaces are ignored; null, decimals such as 4.2 and values beyond int
			// range all give the default.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 手机号码模糊化：隐藏中间4位，为空时返回null
	 */
	public static String fuzzyMobileNO(String mobileNum) {
		if (isEmpty(mobileNum)) {
			return null;
		}
		// Example: 13812345678 becomes 138****5678; values shorter than 8 characters come back
		// unmasked.
		return mobileNum.length() < 8 ? mobileNum : mobileNum.substring(0, 3) + "****" + mobileNum.substring(mobileNum.length() - 4);
	}

	/**
	 * 邮箱地址模糊化：隐藏用户名的中间部分，为空时返回null
	 */
	public static String fuzzyEmail(String email) {
		if (isEmpty(email)) {
			return null;
		}
		int index = email.indexOf('@');
		String name = index < 0 ? email : email.substring(0, index);
		String show = name.length() <= 2 ? name.substring(0, 1) : name.substring(0, 2);
		return show + "****" + (index < 0 ? "" : email.substring(index));
	}

	/**
	 * 判断是否为数字(整数或小数)
	 */
	public static boolean CheckNum(String str) {
		// Only plain decimal notation passes: -1.5 and 42 do, while +1, .5, 1. and 1e3 do not.
		return str != null && str.trim().matches("-?\\d+(\\.\\d+)?");
	}

	/**
	 * 将字符串转换为小数，转换失败时返回默认值
	 */
	public static double convertIntoDouble(String str, double defaultValue) {
		try {
			// Unlike CheckNum, Double.parseDouble also accepts forms such as 1e3 or NaN.
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 将列表转换为按指定分隔符分隔、各项加单引号的字符串，如'a','b'
	 */
	public static String listToStr(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list != null && i < list.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			// The separator goes only between items, so a null or empty list gives "".
			sb.append("'").append(list.get(i)).append("'");
		}
		return sb.toString();
	}

	/**
	 * 计算字符串的长度：非ASCII字符(如汉字)按指定长度计算
	 * @param wideLength 一个非ASCII字符的长度
	 */
	public static int length(String str, int wideLength) {
		int len = 0;
		for (int i = 0; str != null && i < str.length(); i++) {
			// Any char above 127 counts as wideLength, so "a中" with wideLength 2 gives 3; a
			// character outside the BMP is two chars and counts twice.
			len += str.charAt(i) > 127 ? wideLength : 1;
		}
		return len;
	}

	/**
	 * 将数字串(如20240105)按格式转为日期文本：yyyy-mm-dd取前8位，yyyy-mm取前6位；不是合法日期时为空串
	 * @param digits 数字串
	 * @param format yyyy-mm-dd或yyyy-mm
	 */
	public static String formatDateTime(String digits, String format) {
		// Any format other than the exact lowercase yyyy-mm-dd selects the 6-digit year-month
		// mode.
		int length = "yyyy-mm-dd".equals(format) ? 8 : 6;
		if (digits == null || digits.length() < length) {
			return "";
		}
		try {
			java.text.SimpleDateFormat parser = new java.text.SimpleDateFormat(length == 8 ? "yyyyMMdd" : "yyyyMM");
			// Strict parsing rejects impossible dates, so 20240230 gives "". Digits past the
			// needed length are ignored, so 2024010599 gives 2024-01-05.
			parser.setLenient(false);
			java.util.Date date = parser.parse(digits.substring(0, length));
			return new java.text.SimpleDateFormat(length == 8 ? "yyyy-MM-dd" : "yyyy-MM").format(date);
		} catch (java.text.ParseException e) {
			return "";
		}
	}

	/**
	 * 按格式获取当月的最后一天
	 * @param format 日期格式，如yyyy-MM-dd
	 */
	public static String getLastDay(String format) {
		Calendar calendar = Calendar.getInstance();
		// Setting the day to the month's actual maximum handles 28, 29, 30 and 31-day months; the
		// time of day stays at the current time.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat(format).format(calendar.getTime());
	}

	/**
	 * 数字字符串保留指定位数的小数(四舍五入)，不是数字时原样返回
	 * @param precision 小数位数
	 */
	public static String setStrPrecision(String str, int precision) {
		try {
			// Rounding is half-up, away from zero: "2.345" with 2 gives "2.35" and "-2.5" with 0
			// gives "-3". toPlainString avoids exponent notation, and null comes back as null.
			return new BigDecimal(str.trim()).setScale(precision, RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e) {
			return str;
		}
	}
}
