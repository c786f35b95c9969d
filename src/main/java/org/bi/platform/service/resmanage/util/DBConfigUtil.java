/*
 * Checks a data-source configuration in separate steps. A static table maps each lower-cased
 * database type to its accepted JDBC driver classes. checkDBDriver matches the configured driver
 * against that table and loads it, checkDBConnect opens a connection through StorageDBUtil and
 * probes it, and isexistTable reads metadata on a connection the caller owns. The map is filled
 * once in the static block and only read afterwards.
 */
package org.bi.platform.service.resmanage.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.db.StorageDBUtil;
import org.bi.platform.service.resmanage.bean.DBConfigBean;

/**
 * 数据源配置的检查：驱动与数据库类型是否相符、能否连接、表是否存在
 */
public class DBConfigUtil {

	private static Logger logger = LogManager.getLogger(DBConfigUtil.class);

	// 各数据库类型可用的驱动类
	private static Map<String, String[]> DRIVER_MAP = new HashMap<String, String[]>();

	static {
		DRIVER_MAP.put("mysql", new String[] { "org.mariadb.jdbc.Driver", "com.mysql.jdbc.Driver", "com.mysql.cj.jdbc.Driver" });
		DRIVER_MAP.put("postgresql", new String[] { "org.postgresql.Driver" });
		DRIVER_MAP.put("greenplum", new String[] { "org.postgresql.Driver", "com.pivotal.jdbc.GreenplumDriver" });
		DRIVER_MAP.put("oracle", new String[] { "oracle.jdbc.driver.OracleDriver", "oracle.jdbc.OracleDriver" });
		DRIVER_MAP.put("db2", new String[] { "com.ibm.db2.jcc.DB2Driver" });
		DRIVER_MAP.put("hive", new String[] { "org.apache.hive.jdbc.HiveDriver" });
		DRIVER_MAP.put("spark", new String[] { "org.apache.hive.jdbc.HiveDriver" });
	}

	/**
	 * 检查驱动类是否属于数据库类型且可以加载
	 * @param dbConfigBean 数据源配置
	 * @return true-相符
	 */
	public static boolean checkDBDriver(DBConfigBean dbConfigBean) {
		// A null type becomes the empty string, which has no entry, so the check fails;
		// lower-casing lets "MySQL" match the "mysql" key.
		String dbType = dbConfigBean.getDbType() == null ? "" : dbConfigBean.getDbType().toLowerCase();
		String[] drivers = DRIVER_MAP.get(dbType);
		if (drivers == null) {
			return false;
		}
		for (String driver : drivers) {
			// The comparison is exact and case-sensitive, and a null configured driver never
			// matches; e.g. type "greenplum" with "org.postgresql.Driver" matches the first entry,
			// then Class.forName confirms the class can be loaded.
			if (driver.equals(dbConfigBean.getDbDriver())) {
				try {
					Class.forName(driver);
					return true;
				} catch (ClassNotFoundException e) {
					logger.error("数据库驱动[" + driver + "]不存在");
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 检查能否连接数据源
	 * @param dbConfigBean 数据源配置
	 * @return true-可以连接
	 */
	public boolean checkDBConnect(DBConfigBean dbConfigBean) {
		// The connection is closed after the probe, and isValid waits at most 5 seconds; any
		// exception, including one thrown while obtaining the connection, is logged and reported
		// as false.
		try (Connection conn = StorageDBUtil.getIntance().getConnection(dbConfigBean)) {
			return conn.isValid(5);
		} catch (Exception e) {
			logger.error("连接数据库[" + dbConfigBean.getDbUrl() + "]失败：" + e.getMessage());
			return false;
		}
	}

	/**
	 * 根据数据库元数据判断表是否存在
	 * @param conn 数据库连接
	 * @param schema 库(模式)名
	 * @param tableName 表名
	 * @return true-存在
	 */
	public static boolean isexistTable(Connection conn, String schema, String tableName) throws Exception {
		DatabaseMetaData meta = conn.getMetaData();
		// The same schema string is passed as both catalog and schema pattern, and only objects of
		// type TABLE count; the result set is closed here but the connection stays open for the
		// caller.
		try (ResultSet rs = meta.getTables(schema, schema, tableName, new String[] { "TABLE" })) {
			return rs.next();
		}
	}
}
