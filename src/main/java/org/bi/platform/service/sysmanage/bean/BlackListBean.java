/*
 * Mutable holder for one company blacklist entry: company and user identity, contact details, and
 * the admin id and time. Every field is a String that starts as null, including adminTime, so any
 * date format is left to callers.
 */
package org.bi.platform.service.sysmanage.bean;

/**
 * 企业黑名单Bean
 */
public class BlackListBean {

	/**
	 * No setter validates its input; null is accepted and each call simply overwrites the previous
	 * value.
	 */
	private String companyId = null;
	private String userId = null;
	private String userName = null;
	private String mobileNum = null;
	private String email = null;
	private String adminId = null;
	private String adminTime = null;

	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
