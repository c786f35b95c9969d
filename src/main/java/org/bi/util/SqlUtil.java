package org.bi.util;

/**
 * SQL拼装工具类
 */
public class SqlUtil {

	/**
	 * 除法表达式的分母为零时取0，如a/(b)转换为CASE WHEN b =0 THEN 0 ELSE a/(b) END
	 * @param expr 含除号的表达式
	 * @return 防止除零的表达式
	 */
	public static String verbDivisorZero(String expr) {
		String[] division = expr.split("/");
		if (division.length < 2) {
			return expr;
		}
		String denominator = division[1];
		// Outer parentheses are dropped only when the sole "(" is at position 0, e.g. a/(b) gives
		// b; a/(b+(c)) keeps them.
		if (denominator.lastIndexOf("(") == 0 && denominator.endsWith(")")) {
			denominator = denominator.substring(1, denominator.length() - 1);
		}
		return new StringBuilder(" CASE WHEN ").append(denominator).append(" =0 THEN 0 ELSE ").append(expr).append(" END ").toString();
	}
}
