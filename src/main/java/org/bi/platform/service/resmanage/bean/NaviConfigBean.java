/*
 * Holds one report navigation node: id, name, code, level, parent link and leaf marker, plus
 * company scope and audit stamps. Per the class comment, the code joins three 6-character level
 * ids, so a level-3 (report) code is 18 characters long.
 */
package org.bi.platform.service.resmanage.bean;

/**
 * 报表导航配置Bean：导航编码为三级导航ID(各6位)的拼接，第三级为报表
 */
public class NaviConfigBean {

	private String naviId;
	private String naviName;
	private String naviDesc;
	private String naviCode;
	/**
	 * A boxed Integer, unlike the int checkFlag, so an unset level stays null instead of becoming
	 * 0.
	 */
	private Integer naviLevel;
	private String parentNaviId;
	/**
	 * Kept as a string marker, not a boolean.
	 */
	private String isLeaf;
	/**
	 * A primitive int that reads 0 until it is set.
	 */
	private int checkFlag;
	/**
	 * Navigation is scoped by company, whereas GroupConfigBean carries a project id.
	 */
	private String companyId;
	private String userName;
	private String createId;
	private String createTime;
	private String adminId;
	private String adminTime;

	public String getNaviId() {
		return naviId;
	}
	public void setNaviId(String naviId) {
		this.naviId = naviId;
	}
	public String getNaviName() {
		return naviName;
	}
	public void setNaviName(String naviName) {
		this.naviName = naviName;
	}
	public String getNaviDesc() {
		return naviDesc;
	}
	public void setNaviDesc(String naviDesc) {
		this.naviDesc = naviDesc;
	}
	public String getNaviCode() {
		return naviCode;
	}
	public void setNaviCode(String naviCode) {
		this.naviCode = naviCode;
	}
	public Integer getNaviLevel() {
		return naviLevel;
	}
	public void setNaviLevel(Integer naviLevel) {
		this.naviLevel = naviLevel;
	}
	public String getParentNaviId() {
		return parentNaviId;
	}
	public void setParentNaviId(String parentNaviId) {
		this.parentNaviId = parentNaviId;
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
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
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
