/*
 * Holds one reply added to a comment: its id, the comment it belongs to, who wrote it and who it
 * answers, each with a name field, plus its content and time, all as strings.
 * ReportCommentController.saveReplyInfo has Spring bind it from request parameters. It then hands
 * it to ReportCommentModule.saveReplyInfo together with the session user's id.
 */
package org.bi.platform.service.myreport.bean;

public class ReportCommAppendBean {

	private String appendId;// 言论追加Id

	private String commentId;// 言论Id

	private String appendUser;// 发言人

	/**
	 * Set apart from appendUser; nothing in this bean keeps the id and the name in step.
	 */
	private String appendUserName;
	
	private String appendToUser;// 答复人
	
	private String appendToUserName;

	private String appendContent;// 追加内容

	private String appendTime;// 追加时间

	public String getAppendId() {
		return appendId;
	}

	public void setAppendId(String appendId) {
		this.appendId = appendId;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getAppendUser() {
		return appendUser;
	}

	public void setAppendUser(String appendUser) {
		this.appendUser = appendUser;
	}

	public String getAppendToUser() {
		return appendToUser;
	}

	public void setAppendToUser(String appendToUser) {
		this.appendToUser = appendToUser;
	}

	public String getAppendContent() {
		return appendContent;
	}

	public void setAppendContent(String appendContent) {
		this.appendContent = appendContent;
	}

	public String getAppendTime() {
		return appendTime;
	}

	public void setAppendTime(String appendTime) {
		this.appendTime = appendTime;
	}

	public String getAppendUserName() {
		return appendUserName;
	}

	public void setAppendUserName(String appendUserName) {
		this.appendUserName = appendUserName;
	}

	public String getAppendToUserName() {
		return appendToUserName;
	}

	public void setAppendToUserName(String appendToUserName) {
		this.appendToUserName = appendToUserName;
	}

	/**
	 * Lists all eight fields, including both name fields.
	 */
	@Override
	public String toString() {
		return "ReportCommAppendBean [appendId=" + appendId + ", commentId="
				+ commentId + ", appendUser=" + appendUser + ", appendUserName="
				+ appendUserName + ", appendToUser=" + appendToUser
				+ ", appendToUserName=" + appendToUserName + ", appendContent="
				+ appendContent + ", appendTime=" + appendTime + "]";
	}
	

}
