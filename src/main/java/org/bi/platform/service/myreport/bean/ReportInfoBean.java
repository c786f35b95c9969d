/*
 * Extends the analysis report bean with per-user and per-company data. AnalysisModule relies on
 * the inherited getReportId and getThumbURL when it loads thumbnails. The added fields cover the
 * company, home-page and focus flags, comment count, month selectors for visit tables and an
 * overview counter.
 */
package org.bi.platform.service.myreport.bean;

/**
 * 我的报表的报表信息Bean：在分析的报表信息上增加首页、关注、评论数及统计条件
 */
public class ReportInfoBean extends org.bi.platform.service.dataview.bean.ReportInfoBean {

	private String companyId = null;// 企业编码
	private String isHome = null;// 是否设为我的首页 1-是
	private String isFocus = null;// 是否关注 1-是
	private int commentCount;// 评论数
	private String curMonth = null;// 当月访问表的月份
	private String preMonth = null;// 上月访问表的月份
	private int countNum;// 系统总览中的访问、分享或邮件推送次数

	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	/**
	 * Text flag; only an exact "1" is the marked state, so null and any other value mean unmarked.
	 */
	public String getIsHome() {
		return isHome;
	}
	public void setIsHome(String isHome) {
		this.isHome = isHome;
	}
	public String getIsFocus() {
		return isFocus;
	}
	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	/**
	 * curMonth and preMonth are plain strings chosen by callers; this bean does not derive them
	 * from the clock.
	 */
	public String getCurMonth() {
		return curMonth;
	}
	public void setCurMonth(String curMonth) {
		this.curMonth = curMonth;
	}
	public String getPreMonth() {
		return preMonth;
	}
	public void setPreMonth(String preMonth) {
		this.preMonth = preMonth;
	}
	/**
	 * A primitive int, so an unset count reads as 0.
	 */
	public int getCountNum() {
		return countNum;
	}
	public void setCountNum(int countNum) {
		this.countNum = countNum;
	}
}
