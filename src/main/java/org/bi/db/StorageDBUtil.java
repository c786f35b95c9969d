/*
 * Manages per-company storage databases on the same server as the platform database. It creates a
 * company's database and records it, moves tables between two companies' databases, and looks up
 * connection details. queryCompanyDbInfo turns a stored database name into a full DBInfoBean: it
 * reuses the platform's JDBC URL, user and password, and replaces only the database part of the
 * URL. getConnection then opens the connection. The platform settings are read once at class load
 * and shared by every call through the single instance. createCompanyDB and transferCompanyData
 * log any exception and return false rather than throw.
 */
package org.bi.db;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.ibatis.session.SqlSession;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.util.DateUtil;

/**
 * 企业存储数据库的管理：每个企业在平台数据库所在的服务器上有一个自己的存储库
 */
public class StorageDBUtil {

	/**
	 * This must be declared before PLATFORM_DB_PROPS. Static fields initialise in textual order,
	 * and getPlatformDBProps logs through this logger.
	 */
	private static Logger logger = LogManager.getLogger(StorageDBUtil.class);

	private static StorageDBUtil instance = new StorageDBUtil();

	// 平台数据库的连接配置，读取一次
	private static final Properties PLATFORM_DB_PROPS = getPlatformDBProps();

	public static StorageDBUtil getIntance() {
		return instance;
	}

	/**
	 * 给企业创建存储数据库，并记录企业的存储信息
	 * @param companyId 企业编码
	 * @param userId 操作用户
	 * @param sqlSession 数据访问对象
	 * @return true-创建成功
	 */
	public boolean createCompanyDB(String companyId, String userId, SqlSession sqlSession) {
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("companyId", companyId);
			// The database name is derived from the company code; for example "C001" gives
			// bi_storage_c001. A null companyId throws here and is reported as false.
			param.put("dbName", "bi_storage_" + companyId.toLowerCase());
			param.put("adminId", userId);
			param.put("adminTime", DateUtil.getDateTime());
			// The database is created before its record is inserted. If creation fails, no storage
			// record pointing at the database is written.
			sqlSession.update("BaceMapper.createStorageDB", param);
			sqlSession.insert("BaceMapper.insertCompanyStorage", param);
			return true;
		} catch (Exception e) {
			logger.error("给企业[" + companyId + "]创建存储数据库时出现错误：", e);
			return false;
		}
	}

	/**
	 * 将一个企业存储库的数据表迁移到另一个企业的存储库
	 * @param srcCompanyId 原企业编码
	 * @param toCompanyId 目标企业编码
	 * @param userId 操作用户
	 * @param sqlSession 数据访问对象
	 * @return true-迁移成功
	 */
	public boolean transferCompanyData(String srcCompanyId, String toCompanyId, String userId, SqlSession sqlSession) {
		try {
			// A company with no storage record gives null here. The getDbName call after it then
			// throws, and the catch turns that into false.
			DBInfoBean srcDB = sqlSession.selectOne("LoginMapper.queryCompanyStorage", srcCompanyId);
			DBInfoBean toDB = sqlSession.selectOne("LoginMapper.queryCompanyStorage", toCompanyId);
			List<String> tableList = sqlSession.selectList("BaceMapper.queryStorageTables", srcDB.getDbName());
			for (String tableName : tableList) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("srcDbName", srcDB.getDbName());
				param.put("toDbName", toDB.getDbName());
				param.put("tableName", tableName);
				// Each table is moved by its own update, and the loop stops at the first table
				// that fails. When false is returned, earlier tables may already be in the target
				// database.
				sqlSession.update("BaceMapper.moveStorageTable", param);
			}
			logger.info("用户[" + userId + "]的" + tableList.size() + "张数据表已迁移到" + toDB.getDbName());
			return true;
		} catch (Exception e) {
			logger.error("迁移企业[" + srcCompanyId + "]的数据到企业[" + toCompanyId + "]时出现错误：", e);
			return false;
		}
	}

	/**
	 * 查询企业的存储数据库信息：与平台数据库在同一服务器上
	 * @param sqlSession 数据访问对象
	 * @param companyId 企业编码
	 * @return 企业还没有存储库时为null
	 */
	public DBInfoBean queryCompanyDbInfo(SqlSession sqlSession, String companyId) {
		DBInfoBean dbInfo = sqlSession.selectOne("LoginMapper.queryCompanyStorage", companyId);
		if (dbInfo != null) {
			Properties props = PLATFORM_DB_PROPS;
			// Schema and type are fixed values: the storage database name also serves as the
			// schema, and the type is always mysql.
			dbInfo.setDbSchema(dbInfo.getDbName());
			dbInfo.setDbType("mysql");
			dbInfo.setDbUrl(props.getProperty("jdbc.url").replaceFirst("(jdbc:\\w+://[^/]+/)[^?]*", "$1" + dbInfo.getDbName()));
			dbInfo.setDbUser(props.getProperty("jdbc.username"));
			dbInfo.setDbPassword(props.getProperty("jdbc.password"));
		}
		return dbInfo;
	}

	/**
	 * 查询企业的存储数据库信息，企业还没有存储库时先创建
	 * @param sqlSession 数据访问对象
	 * @param companyId 企业编码
	 * @param userId 操作用户
	 */
	public DBInfoBean queryOrCreateCompanyDbInfo(SqlSession sqlSession, String companyId, String userId) {
		DBInfoBean dbInfo = queryCompanyDbInfo(sqlSession, companyId);
		if (dbInfo == null) {
			// The result of createCompanyDB is not checked. If creation failed, the second lookup
			// finds nothing and null is returned.
			createCompanyDB(companyId, userId, sqlSession);
			dbInfo = queryCompanyDbInfo(sqlSession, companyId);
		}
		return dbInfo;
	}

	/**
	 * 按数据库信息中的驱动、地址、用户及密码打开连接
	 * @param dbInfo 数据库信息
	 * @return 数据库连接
	 */
	public Connection getConnection(DBInfoBean dbInfo) throws SQLException {
		try {
			// A driver class is loaded by name only when it is non-empty. Otherwise DriverManager
			// must already have a registered driver that accepts the URL.
			if (dbInfo.getDbDriver() != null && dbInfo.getDbDriver().length() > 0) {
				Class.forName(dbInfo.getDbDriver());
			}
		} catch (ClassNotFoundException e) {
			throw new SQLException("数据库驱动[" + dbInfo.getDbDriver() + "]不存在", e);
		}
		return DriverManager.getConnection(dbInfo.getDbUrl(), dbInfo.getDbUser(), dbInfo.getDbPassword());
	}

	/**
	 * 平台数据库的连接配置：系统属性优先于platform.properties
	 */
	private static Properties getPlatformDBProps() {
		Properties props = new Properties();
		// If platform.properties is missing, getResourceAsStream returns null and load throws.
		// That is only logged, and the loop below still supplies values.
		try (InputStream in = StorageDBUtil.class.getClassLoader().getResourceAsStream("platform.properties")) {
			props.load(in);
		} catch (Exception e) {
			logger.error("读取平台数据库配置时出现错误：", e);
		}
		for (String key : new String[] { "jdbc.url", "jdbc.username", "jdbc.password" }) {
			// A system property with the same name comes first, then the file value, then an empty
			// string, so the three keys are never null. For example, with -Djdbc.username=bi set,
			// the username in the file is ignored.
			props.setProperty(key, System.getProperty(key, props.getProperty(key, "")));
		}
		return props;
	}
}
