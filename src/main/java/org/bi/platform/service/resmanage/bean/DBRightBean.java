/*
 * Grants a data source to users. One bean is one dbId–userId grant, userIds carries several ids in
 * one string, and insertList lets a single bean carry many grants of its own type for one batch
 * statement.
 */
package org.bi.platform.service.resmanage.bean;

import java.util.List;

/**
 * 数据源权限Bean：可以使用数据源的用户
 */
public class DBRightBean {

	private String dbId;
	private String userId;
	/**
	 * Only a string; any splitting into single ids happens outside this class.
	 */
	private String userIds;
	private String companyId;
	private String adminId;
	private String adminTime;
	private List<DBRightBean> insertList;

	public String getDbId() {
		return dbId;
	}
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserIds() {
		return userIds;
	}
	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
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
	public List<DBRightBean> getInsertList() {
		return insertList;
	}
	public void setInsertList(List<DBRightBean> insertList) {
		this.insertList = insertList;
	}
}
