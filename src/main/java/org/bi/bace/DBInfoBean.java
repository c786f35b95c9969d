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
}
