/*
 * Builds SQL fragments in the dialect of one database type, chosen at construction. It wraps a
 * query to take its first N rows or one page, and builds table drops, rounding and date-to-text
 * formatting. The type is lower-cased and null means mysql. Each method falls back to MySQL-style
 * syntax for any type it does not list. isExistTable alone asks JDBC metadata instead of building
 * SQL, and it uses its own dbType argument rather than the stored one.
 */
package org.bi.db.util;

import java.sql.Connection;
import java.sql.ResultSet;

/**
 * 各类数据库方言的SQL：前N条、分页(页码从1开始)、表是否存在、删除表
 */
public class DBUtil {

	private String dbType;

	public DBUtil(String dbType) {
		this.dbType = dbType == null ? "mysql" : dbType.toLowerCase();
	}

	/**
	 * 取查询结果的前N条
	 */
	public String getTopSql(String sql, int topNum) {
		if ("oracle".equals(dbType)) {
			return "SELECT * FROM (" + sql + ") t WHERE ROWNUM <= " + topNum;
		} else if ("db2".equals(dbType)) {
			return "SELECT * FROM (" + sql + ") t FETCH FIRST " + topNum + " ROWS ONLY";
		}
		return "SELECT * FROM (" + sql + ") t LIMIT " + topNum;
	}

	/**
	 * 取查询结果的一页
	 * @param page 页码(从1开始)
	 * @param rows 每页条数
	 */
	public String getPageSql(String sql, int page, int rows) {
		// A page below 1 is treated as 1. For example, page 3 with 20 rows gives start 40: MySQL
		// gets LIMIT 40, 20, and Oracle keeps ROWNUM <= 60 and then rn > 40.
		int start = (Math.max(page, 1) - 1) * rows;
		if ("oracle".equals(dbType)) {
			// ROWNUM is assigned as rows pass the filter, so the upper bound is applied inside and
			// the lower bound outside, on the alias rn. Filtering ROWNUM > start directly would
			// return no rows.
			return "SELECT * FROM (SELECT t.*, ROWNUM rn FROM (" + sql + ") t WHERE ROWNUM <= " + (start + rows)
					+ ") WHERE rn > " + start;
		} else if ("db2".equals(dbType)) {
			return "SELECT * FROM (SELECT t.*, ROW_NUMBER() OVER() rn FROM (" + sql + ") t) s WHERE rn > " + start
					+ " AND rn <= " + (start + rows);
		} else if ("hive".equals(dbType) || "spark".equals(dbType)) {
			return "SELECT * FROM (SELECT t.*, ROW_NUMBER() OVER() rn FROM (" + sql + ") t) s WHERE rn > " + start
					+ " AND rn <= " + (start + rows);
		} else if ("postgresql".equals(dbType) || "greenplum".equals(dbType)) {
			return "SELECT * FROM (" + sql + ") t LIMIT " + rows + " OFFSET " + start;
		}
		return "SELECT * FROM (" + sql + ") t LIMIT " + start + ", " + rows;
	}

	/**
	 * 判断表是否存在
	 * @param owner 库(模式)名
	 * @param tableName 表名
	 * @param dbType 数据库类型
	 * @param conn 数据库连接
	 */
	public boolean isExistTable(String owner, String tableName, String dbType, Connection conn) throws Exception {
		// MySQL exposes databases as JDBC catalogs, so for MySQL owner goes in the catalog slot,
		// and for every other type in the schema slot.
		String catalog = "mysql".equalsIgnoreCase(dbType) ? owner : null;
		String schema = "mysql".equalsIgnoreCase(dbType) ? null : owner;
		try (ResultSet rs = conn.getMetaData().getTables(catalog, schema, tableName, null)) {
			return rs.next();
		}
	}

	/**
	 * 删除表的SQL
	 */
	public String getDropTableSql(String owner, String tableName) {
		return "DROP TABLE " + owner + "." + tableName;
	}

	/**
	 * 保留小数位数的函数，用法为[0]+表达式+","+[1]
	 * @param scale 小数位数
	 */
	public String[] getRoundFunc(int scale) {
		// With scale 2 and the expression a/b, the caller builds ROUND(a/b,2).
		return new String[] { "ROUND(", scale + ")" };
	}

	/**
	 * 日期字段按YYYY、YYYY-MM或YYYY-MM-DD取年、年月或年月日的函数
	 * @param column 字段
	 * @param dateFormat YYYY、YYYY-MM或YYYY-MM-DD
	 */
	public String getDateFormat(String column, String dateFormat) {
		// The format is lower-cased and then the month part is restored. YYYY-MM-DD becomes
		// yyyy-mm-dd and then yyyy-MM-dd, the Java-style form getFormatDateFun expects.
		return getFormatDateFun(dateFormat.toLowerCase().replace("mm", "MM"), column);
	}

	/**
	 * 日期字段按格式转换为文本的函数
	 * @param pattern Java形式的日期格式，如yyyy-MM-dd HH:mm:ss，为空时不转换
	 * @param column 字段
	 */
	public String getFormatDateFun(String pattern, String column) {
		if (pattern == null || pattern.length() == 0) {
			return column;
		}
		if ("hive".equals(dbType) || "spark".equals(dbType)) {
			return "date_format(" + column + ",'" + pattern + "')";
		} else if ("mysql".equals(dbType)) {
			// replace is case-sensitive, so months map to %m and minutes to %i. For example,
			// yyyy-MM-dd HH:mm:ss becomes %Y-%m-%d %H:%i:%s.
			String fmt = pattern.replace("yyyy", "%Y").replace("MM", "%m").replace("dd", "%d").replace("HH", "%H")
					.replace("mm", "%i").replace("ss", "%s");
			return "DATE_FORMAT(" + column + ",'" + fmt + "')";
		}
		// Minutes are renamed to MI before upper-casing; otherwise they would become MM, the month
		// code. yyyy-MM-dd HH:mm:ss ends up as YYYY-MM-DD HH24:MI:SS.
		return "TO_CHAR(" + column + ",'" + pattern.replace("mm", "MI").replace("HH", "HH24").toUpperCase() + "')";
	}
}
