/*
 * Carries one report template: identity, type, configuration content, usage count, deletion flag,
 * audit fields and company. Every field is a String with no initializer, so any getter may return
 * null. The bean neither parses tplConfig nor converts usedNum; it only moves values between
 * callers and storage.
 */
package org.bi.platform.service.dataview.bean;

/**
 * 报表模板Bean
 */
public class TplInfoBean {

	// 模板编码
	private String tplId;
	// 模板名称
	private String tplName;
	// 模板类型
	private String tplType;
	// 模板内容
	private String tplConfig;
	// 使用次数(更新时为增加的次数)
	private String usedNum;
	// 删除标识：1-已删除
	private String delFlag;
	// 创建人
	private String createId;
	// 创建时间
	private String createTime;
	// 操作人
	private String adminId;
	// 操作时间
	private String adminTime;
	// 企业编码
	private String companyId;

	public String getTplId() {
		return tplId;
	}
	public void setTplId(String tplId) {
		this.tplId = tplId;
	}
	public String getTplName() {
		return tplName;
	}
	public void setTplName(String tplName) {
		this.tplName = tplName;
	}
	public String getTplType() {
		return tplType;
	}
	public void setTplType(String tplType) {
		this.tplType = tplType;
	}
	public String getTplConfig() {
		return tplConfig;
	}
	public void setTplConfig(String tplConfig) {
		this.tplConfig = tplConfig;
	}
	/**
	 * usedNum is text, not a number, so code that adds to it or compares it must parse it first
	 * and handle null.
	 */
	public String getUsedNum() {
		return usedNum;
	}
	public void setUsedNum(String usedNum) {
		this.usedNum = usedNum;
	}
	/**
	 * Compared as a String; only the exact text "1" carries the documented meaning, so any other
	 * value, including null, is not that state.
	 */
	public String getDelFlag() {
		return delFlag;
	}
	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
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
	/**
	 * Lets template rows be scoped to one company when used as query input.
	 */
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
