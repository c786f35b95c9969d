/*
 * Mutable holder for a user's request to join a company: message, user and company ids with their
 * names, the handling state, the request text and time, and the admin id and time. Every field is
 * a String defaulting to null, with no validation or conversion.
 */
package org.bi.platform.service.sysmanage.bean;

/**
 * 用户加入企业的申请认证信息Bean
 */
public class CompanyAuthBean {

	private String msgId = null;
	private String userId = null;
	private String userName = null;
	private String companyId = null;
	private String companyName = null;
	/**
	 * handleState is a free string; the bean does not restrict it to any fixed set of values.
	 */
	private String handleState = null;

	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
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
	public String getHandleState() {
		return handleState;
	}
	public void setHandleState(String handleState) {
		this.handleState = handleState;
	}

	/**
	 * These four fields are declared after the first accessors but belong to the same record;
	 * their position has no effect.
	 */
	private String authMsg = null;
	private String requestTime = null;
	private String adminId = null;
	private String adminTime = null;

	public String getAuthMsg() {
		return authMsg;
	}
	public void setAuthMsg(String authMsg) {
		this.authMsg = authMsg;
	}
	public String getRequestTime() {
		return requestTime;
	}
	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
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
