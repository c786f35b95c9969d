/*
 * Describes one department of a company and its place in the department tree: its parent by ID and
 * its level as depDegree. It also holds display data such as names, a description and user counts.
 * depDegree is an Integer and may be null, unlike the int counters, which start at 0. isLeaf is a
 * String that starts as "true", so a department counts as a leaf until something sets it
 * otherwise.
 */
package org.bi.platform.bean;

/**
 * 部门信息Bean
 */
public class DepBean {

	private String depId = null;
	private String companyId = null;
	/**
	 * A null parent is allowed. Nothing here checks that the parent ID names a department of the
	 * same company.
	 */
	private String parentDepId = null;
	private Integer depDegree = null;
	private String adminId = null;
	private String adminTime = null;

	public String getDepId() {
		return depId;
	}
	public void setDepId(String depId) {
		this.depId = depId;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getParentDepId() {
		return parentDepId;
	}
	public void setParentDepId(String parentDepId) {
		this.parentDepId = parentDepId;
	}
	public Integer getDepDegree() {
		return depDegree;
	}
	public void setDepDegree(Integer depDegree) {
		this.depDegree = depDegree;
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

	private String depName = null;
	private String depDesc = null;
	private String parentDepName = null;
	private String userName = null;
	/**
	 * userCount and allUserCount are separate counters. Nothing here derives one from the other,
	 * so callers must fill each one.
	 */
	private int userCount;
	private int allUserCount;
	private String isLeaf = "true";
	/**
	 * type is free text with no default value.
	 */
	private String type = null;

	public String getDepName() {
		return depName;
	}
	public void setDepName(String depName) {
		this.depName = depName;
	}
	public String getDepDesc() {
		return depDesc;
	}
	public void setDepDesc(String depDesc) {
		this.depDesc = depDesc;
	}
	public String getParentDepName() {
		return parentDepName;
	}
	public void setParentDepName(String parentDepName) {
		this.parentDepName = parentDepName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getUserCount() {
		return userCount;
	}
	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}
	public int getAllUserCount() {
		return allUserCount;
	}
	public void setAllUserCount(int allUserCount) {
		this.allUserCount = allUserCount;
	}
	public String getIsLeaf() {
		return isLeaf;
	}
	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
