/*
 * Mutable holder for one user's profile fields. Every value is a String that starts as null and is
 * read or written only through its getter and setter pair. Nothing is validated, trimmed or
 * defaulted, so a caller gets back exactly what was set.
 */
package org.bi.platform.service.sysmanage.bean;

/**
 * 用户信息修改Bean
 */
public class UserInfoBean {

	private String userId = null;
	private String mobileNum = null;
	/**
	 * oldMobile and newMobile are kept apart from mobileNum. The bean never ties the three
	 * together, so keeping them consistent is the caller's job.
	 */
	private String oldMobile = null;
	private String newMobile = null;
	private String jobName = null;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMobileNum() {
		return mobileNum;
	}
	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}
	public String getOldMobile() {
		return oldMobile;
	}
	public void setOldMobile(String oldMobile) {
		this.oldMobile = oldMobile;
	}
	public String getNewMobile() {
		return newMobile;
	}
	public void setNewMobile(String newMobile) {
		this.newMobile = newMobile;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	private String userName = null;
	private String sex = null;
	private String email = null;
	private String companyId = null;
	private String depId = null;
	/**
	 * jobIds is one String, not a list, and the bean imposes no separator or format on it, unlike
	 * the single jobName above.
	 */
	private String jobIds = null;
	/**
	 * userPassword is stored exactly as given; nothing here transforms or clears it.
	 */
	private String userPassword = null;
	private String adminId = null;
	/**
	 * adminTime is a plain String, so its date format is whatever the setter was given.
	 */
	private String adminTime = null;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getDepId() {
		return depId;
	}
	public void setDepId(String depId) {
		this.depId = depId;
	}
	public String getJobIds() {
		return jobIds;
	}
	public void setJobIds(String jobIds) {
		this.jobIds = jobIds;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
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
