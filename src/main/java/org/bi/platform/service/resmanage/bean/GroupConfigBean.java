/*
 * Holds one node of the group tree: its parent link, level and leaf marker, plus query inputs and
 * display values. There are only getters and setters, with no checks between fields.
 */
package org.bi.platform.service.resmanage.bean;

/**
 * 分组配置Bean：isLeaf为"true"/"false"，checkFlag为1时已放入树中
 */
public class GroupConfigBean {

	private String groupId;
	private String groupName;
	private String groupDesc;
	private String parentGroupId;
	/**
	 * A primitive int, so an unset level reads as 0 rather than null.
	 */
	private int groupLevel;
	/**
	 * Several group ids in one string, distinct from the single groupId.
	 */
	private String groupIds;
	/**
	 * A string holding "true" or "false" per the class comment, not a boolean, so compare it with
	 * equals against those literals.
	 */
	private String isLeaf;
	/**
	 * Also a primitive int that defaults to 0; per the class comment, 1 marks a node already
	 * placed in the tree.
	 */
	private int checkFlag;
	private String proId;
	private String userName;
	private String createId;
	private String createTime;
	private String adminId;
	private String adminTime;

	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getGroupDesc() {
		return groupDesc;
	}
	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}
	public String getParentGroupId() {
		return parentGroupId;
	}
	public void setParentGroupId(String parentGroupId) {
		this.parentGroupId = parentGroupId;
	}
	public int getGroupLevel() {
		return groupLevel;
	}
	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}
	public String getGroupIds() {
		return groupIds;
	}
	public void setGroupIds(String groupIds) {
		this.groupIds = groupIds;
	}
	public String getIsLeaf() {
		return isLeaf;
	}
	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}
	public int getCheckFlag() {
		return checkFlag;
	}
	public void setCheckFlag(int checkFlag) {
		this.checkFlag = checkFlag;
	}
	public String getProId() {
		return proId;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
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
