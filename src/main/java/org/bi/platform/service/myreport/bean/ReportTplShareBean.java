/*
 * Template sharing data in two shapes. userId names one grantee, userIds carries several in one
 * comma-separated string, and insertList holds a batch of beans of this same type for saving in
 * one go. The class does not split userIds or fill insertList itself, so callers must convert
 * between the forms.
 */
package org.bi.platform.service.myreport.bean;

import java.util.List;

/**
 * 报表模板授权Bean
 */
public class ReportTplShareBean {

	private String tplId = null;
	private String userId = null;
	private String userIds = null;// 以逗号分隔的授权用户
	private String companyId = null;
	private String adminId = null;
	private String adminTime = null;
	private List<ReportTplShareBean> insertList;// 批量保存的授权

	public String getTplId() {
		return tplId;
	}
	public void setTplId(String tplId) {
		this.tplId = tplId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Splitting on commas is left to the caller; an empty string yields one empty element from
	 * String.split, so callers should check for emptiness first.
	 */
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
	/**
	 * The getter returns the stored list itself, so changes made through it alter this bean; it is
	 * null until set.
	 */
	public List<ReportTplShareBean> getInsertList() {
		return insertList;
	}
	public void setInsertList(List<ReportTplShareBean> insertList) {
		this.insertList = insertList;
	}
}
