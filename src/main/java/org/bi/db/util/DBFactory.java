package org.bi.db.util;

/**
 * 按数据库类型取得SQL工具
 */
public class DBFactory {

	/**
	 * @param dbType 数据库类型：mysql、postgresql、greenplum、oracle、db2、hive、spark
	 * @return 该类型的SQL工具
	 */
	public static DBUtil getInstance(String dbType) {
		return new DBUtil(dbType);
	}
}
