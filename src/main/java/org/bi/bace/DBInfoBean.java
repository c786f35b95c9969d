/*
 * Describes where a company's data lives. It holds the company and database name as stored, the
 * connection details (schema, type, driver, URL, user, password) and, for a directly linked table,
 * the table name and split-table settings. StorageDBUtil.queryCompanyDbInfo takes a bean that
 * already has dbName and fills in schema, type, URL, user and password. It does not set dbDriver
 * itself. StorageDBUtil.getConnection then uses driver, URL, user and password to open a
 * connection.
 */
package org.bi.bace;

/**
 * 数据库信息Bean：企业的存储数据库
 */
public class DBInfoBean {

	private String companyId = null;
	private String dbName = null;

	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getDbName() {
		return dbName;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	// 数据库连接信息：存储库由StorageDBUtil.queryCompanyDbInfo填写，数据源取自其配置
	private String dbId = null;

	private String dbSchema = null;

	private String dbType = null;

	private String dbDriver = null;

	private String dbUrl = null;

	private String dbUser = null;

	/**
	 * Once filled, this holds the password as plain text, and its getter returns it like any other
	 * field.
	 */
	private String dbPassword = null;

	public String getDbId() {
		return dbId;
	}
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	public String getDbSchema() {
		return dbSchema;
	}
	public void setDbSchema(String dbSchema) {
		this.dbSchema = dbSchema;
	}
	public String getDbType() {
		return dbType;
	}
	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
	public String getDbDriver() {
		return dbDriver;
	}
	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}
	public String getDbUrl() {
		return dbUrl;
	}
	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}
	public String getDbUser() {
		return dbUser;
	}
	public void setDbUser(String dbUser) {
		this.dbUser = dbUser;
	}
	public String getDbPassword() {
		return dbPassword;
	}
	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	// 直连数据表的信息：表名(分表时含$)、是否分表存储(0-否)及取分表后缀的SQL
	private String dataTable = null;

	/**
	 * When this is not "0", dataTable is only a name pattern. It cannot be queried until its $ is
	 * replaced.
	 */
	private String tablesStorage = null;

	private String storageSql = null;

	public String getDataTable() {
		return dataTable;
	}
	public void setDataTable(String dataTable) {
		this.dataTable = dataTable;
	}
	public String getTablesStorage() {
		return tablesStorage;
	}
	public void setTablesStorage(String tablesStorage) {
		this.tablesStorage = tablesStorage;
	}
	public String getStorageSql() {
		return storageSql;
	}
	public void setStorageSql(String storageSql) {
		this.storageSql = storageSql;
	}
}
