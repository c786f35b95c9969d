/*
 * Simple bean for one user's most recent login: user ID, IP, time and browser details. Only
 * adminIp has a default and a guarded getter.
 */
package org.bi.platform.service.sysmanage.bean;

/**
 * 
 * 描述:用户最近登录对象
 *
 */
public class UserLatelyLoginBean {
	private String userId;
	/**
	 * Starts as "" so the getter works on a new bean.
	 */
	private String adminIp = "";
	private String adminTime;
	private String browserInfo;
	
	
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getAdminIp() {
		// setAdminIp should receive a non-null string, because isEmpty is called on the field;
		// both branches return the stored value or "".
		if(adminIp.isEmpty())
			return "";
		else
			return adminIp;
	}
	public void setAdminIp(String adminIp) {
		this.adminIp = adminIp;
	}
	public String getAdminTime() {
		return adminTime;
	}
	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}
	public String getBrowserInfo() {
		return browserInfo;
	}
	public void setBrowserInfo(String browserInfo) {
		this.browserInfo = browserInfo;
	}
	
	@Override
	public String toString() {
		return "UserLatelyLoginBean [userId=" + userId + ", adminIp=" + adminIp + ", adminTime=" + adminTime
				+ ", browserInfo=" + browserInfo + "]";
	}
	
	
}
