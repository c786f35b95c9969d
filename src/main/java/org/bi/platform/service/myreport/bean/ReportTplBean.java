/*
 * Plays two roles: a row of template data for display, and the filter object for a template list
 * query. The display part holds ID, name, type, Base64 thumbnail, usage count and creator. The
 * query part uses userId, queryType and queryText. A bean built as a filter leaves the display
 * fields null or 0, and the reverse also holds.
 */
package org.bi.platform.service.myreport.bean;

/**
 * 报表模板Bean：也是模板列表的查询条件
 */
public class ReportTplBean {

	private String tplId = null;
	private String tplName = null;
	private String tplType = null;// 模板类型
	private String thumbURL = null;// 缩略图(Base64)
	private int usedNum;// 使用次数
	private String createId = null;
	private String userName = null;// 创建人名称
	private String createTime = null;
	private String companyId = null;
	private String userId = null;// 当前用户
	private String queryType = null;// 查询类型 1、2为模板类型
	private String queryText = null;// 按名称查询的文字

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
	/**
	 * The thumbnail is Base64 text, not bytes; decoding is left to the caller.
	 */
	public String getThumbURL() {
		return thumbURL;
	}
	public void setThumbURL(String thumbURL) {
		this.thumbURL = thumbURL;
	}
	/**
	 * Unlike the String usage count in TplInfoBean, this one is a primitive int and reads as 0
	 * when unset.
	 */
	public int getUsedNum() {
		return usedNum;
	}
	public void setUsedNum(int usedNum) {
		this.usedNum = usedNum;
	}
	public String getCreateId() {
		return createId;
	}
	public void setCreateId(String createId) {
		this.createId = createId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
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
	/**
	 * A String code; a caller building a filter must compare it as text, and null means no type
	 * filter is supplied.
	 */
	public String getQueryType() {
		return queryType;
	}
	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
	public String getQueryText() {
		return queryText;
	}
	public void setQueryText(String queryText) {
		this.queryText = queryText;
	}
}
