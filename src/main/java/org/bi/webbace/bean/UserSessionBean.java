/*
 * Holds one logged-in user's identity, company, client details, roles, function rights and menus,
 * stored and read by SessionInfoUtil under a fixed session attribute name. Because it implements
 * Serializable, anything placed in its collections must also be serializable so the session can be
 * written out. All fields except the two project collections stay null until set.
 */
package org.bi.webbace.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户会话信息Bean：登录成功后保存在Session当中
 */
public class UserSessionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * SessionInfoUtil keys the Redis online-user hash by companyId and userID, so both should be
	 * set before the bean is stored.
	 */
	private String userID = null, userName = null, mobileNum = null, email = null;
	private String companyFlag = null, companyId = null, companyName = null, companyTheme = null;
	private String ipAddress = null, browserVersion = null;
	// 用户拥有的角色
	private String[] jobIdArray = null;
	// 功能编码与其操作权限的对应关系
	private Map<String, Map<String, String>> funcRightMap = null;
	// 用户的系统菜单
	private List<String> sysMenuList = null;
	// 用户管理的项目列表及项目对应关系，登录时为空
	private List<String> pmProjectIdList = new ArrayList<String>();
	/**
	 * The project list and map have no setters and start empty rather than null; callers fill them
	 * through the getters, which hand out these same collections.
	 */
	private Map<String, String> projectIdMap = new HashMap<String, String>();

	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getMobileNum() {
		return mobileNum;
	}
	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getCompanyFlag() {
		return companyFlag;
	}
	public void setCompanyFlag(String companyFlag) {
		this.companyFlag = companyFlag;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyTheme() {
		return companyTheme;
	}
	public void setCompanyTheme(String companyTheme) {
		this.companyTheme = companyTheme;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getBrowserVersion() {
		return browserVersion;
	}
	public void setBrowserVersion(String browserVersion) {
		this.browserVersion = browserVersion;
	}
	public String[] getJobIdArray() {
		return jobIdArray;
	}
	public void setJobIdArray(String[] jobIdArray) {
		this.jobIdArray = jobIdArray;
	}
	/**
	 * Returned as is: the outer key is a function code and each inner map holds that function's
	 * operation rights, so a lookup takes two steps and can hit null at either level, including
	 * when the map was never set.
	 */
	public Map<String, Map<String, String>> getFuncRightMap() {
		return funcRightMap;
	}
	public void setFuncRightMap(Map<String, Map<String, String>> funcRightMap) {
		this.funcRightMap = funcRightMap;
	}
	public List<String> getSysMenuList() {
		return sysMenuList;
	}
	public void setSysMenuList(List<String> sysMenuList) {
		this.sysMenuList = sysMenuList;
	}
	public List<String> getPmProjectIdList() {
		return pmProjectIdList;
	}
	public Map<String, String> getProjectIdMap() {
		return projectIdMap;
	}
}
