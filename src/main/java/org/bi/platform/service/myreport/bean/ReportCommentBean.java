/*
 * Serves two roles. It can describe a single report comment with its author, content, star score,
 * like count and follow-up comments. It can also carry a report's rating statistics: how many
 * users scored, the score total and the five per-star counts. The int fields default to 0 and the
 * object fields to null. A bean filled for one role therefore shows zeros or nulls for the other
 * role's fields.
 */
package org.bi.platform.service.myreport.bean;

import java.util.List;

/**
 * 报表言论及评分Bean：也是星级统计的结果
 */
public class ReportCommentBean {

	private String commentId = null;// 言论Id
	private String reportId = null;
	private String commentUser = null;// 发言人
	private String commentUserName = null;
	private String commentContent = null;// 言论内容
	private int score;// 评分(星级)
	private String commentTime = null;
	private String companyId = null;
	private String orderVal = null;// 排序 0-按时间，其他-按点赞数
	private int likeCount;// 点赞数
	private List<ReportCommAppendBean> appendList;// 追加言论
	private int scoreNum;// 评分人数
	private int scoreSum;// 评分总数
	private int star1;
	private int star2;
	private int star3;
	private int star4;
	private int star5;

	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getReportId() {
		return reportId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}
	public String getCommentUser() {
		return commentUser;
	}
	public void setCommentUser(String commentUser) {
		this.commentUser = commentUser;
	}
	public String getCommentUserName() {
		return commentUserName;
	}
	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	/**
	 * A primitive int, so an unscored comment reads as 0; no range check keeps it within 1 to 5.
	 */
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	/**
	 * A query input rather than stored data. It is text, so a caller choosing the order must
	 * compare strings.
	 */
	public String getOrderVal() {
		return orderVal;
	}
	public void setOrderVal(String orderVal) {
		this.orderVal = orderVal;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	/**
	 * Null until set; the getter returns the stored list itself, so changes made through it alter
	 * this bean.
	 */
	public List<ReportCommAppendBean> getAppendList() {
		return appendList;
	}
	public void setAppendList(List<ReportCommAppendBean> appendList) {
		this.appendList = appendList;
	}
	/**
	 * Nothing here computes an average. A caller dividing scoreSum by scoreNum must handle 0
	 * raters: with scoreNum 0, integer division throws ArithmeticException, while floating
	 * division yields NaN.
	 */
	public int getScoreNum() {
		return scoreNum;
	}
	public void setScoreNum(int scoreNum) {
		this.scoreNum = scoreNum;
	}
	public int getScoreSum() {
		return scoreSum;
	}
	public void setScoreSum(int scoreSum) {
		this.scoreSum = scoreSum;
	}
	/**
	 * Per-star counters are independent ints with no consistency check against scoreNum or
	 * scoreSum.
	 */
	public int getStar1() {
		return star1;
	}
	public void setStar1(int star1) {
		this.star1 = star1;
	}
	public int getStar2() {
		return star2;
	}
	public void setStar2(int star2) {
		this.star2 = star2;
	}
	public int getStar3() {
		return star3;
	}
	public void setStar3(int star3) {
		this.star3 = star3;
	}
	public int getStar4() {
		return star4;
	}
	public void setStar4(int star4) {
		this.star4 = star4;
	}
	public int getStar5() {
		return star5;
	}
	public void setStar5(int star5) {
		this.star5 = star5;
	}
}
