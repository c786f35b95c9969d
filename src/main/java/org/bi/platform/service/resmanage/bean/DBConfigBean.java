/*
 * Extends the connection details inherited from DBInfoBean with the data source's description, its
 * owning project, the registering user and create/admin stamps. The same bean serves as a stored
 * record and as a query condition.
 */
package org.bi.platform.service.resmanage.bean;

import java.util.List;

import org.bi.bace.DBInfoBean;

/**
 * 数据源配置Bean：用户登记的数据库连接信息(连接信息见DBInfoBean)
 */
public class DBConfigBean extends DBInfoBean {

	private String dbDesc;
	/**
	 * DataModule reads this single project id to build the quoted project filter used by the
	 * classify, group, dim and caliber selectors.
	 */
	private String proId;
	private String userID;
	/**
	 * getUserDB copies the session's project list here before running the data source query.
	 */
	private List<String> pmProList;
	/**
	 * getUserDB copies its caller's interface flag here as a query condition; per that method's
	 * doc, an empty value means no restriction.
	 */
	private String interfaceFlag;
	private String createId;
	private String createTime;
	private String adminId;
	private String adminTime;

	public String getDbDesc() {
		return dbDesc;
	}
	public void setDbDesc(String dbDesc) {
		this.dbDesc = dbDesc;
	}
	public String getProId() {
		return proId;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public List<String> getPmProList() {
		return pmProList;
	}
	public void setPmProList(List<String> pmProList) {
		this.pmProList = pmProList;
	}
	public String getInterfaceFlag() {
		return interfaceFlag;
	}
	public void setInterfaceFlag(String interfaceFlag) {
		this.interfaceFlag = interfaceFlag;
	}
	public String getCreateId() {
		return createId;
	}
	public void setCreateId(String createId) {
		this.createId = createId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getAdminId() {
		return adminId;
	}
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	public String getAdminTime() {
		return adminTime;
	}
	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}
}
