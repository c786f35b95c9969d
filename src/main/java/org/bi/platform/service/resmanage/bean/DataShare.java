/*
 * Records that a data item is shared with a user. DataModule.saveUserRight splits userIds on
 * commas and builds one DataShare per user, copying dataId and dataType and setting adminId. It
 * then puts these beans in the carrier bean's insertList and hands the carrier bean to the insert
 * mapper.
 */
package org.bi.platform.service.resmanage.bean;

import java.util.List;

/**
 * 数据共享(授权)Bean
 */
public class DataShare {

	private String dataId;	//数据ID
	private String dataType;	//数据类型
	private String userId;	//被授权用户
	private String userIds;	//被授权用户串，以逗号分隔
	private String adminId;	//授权人
	private String adminTime;	//授权时间
	/**
	 * Left null on the per-user beans; only the carrier bean's list is filled.
	 */
	private List<DataShare> insertList;	//插入集合

	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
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
	public List<DataShare> getInsertList() {
		return insertList;
	}
	public void setInsertList(List<DataShare> insertList) {
		this.insertList = insertList;
	}
}
