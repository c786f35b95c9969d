/*
 * Records one like on a comment: like ID, comment ID, the liking user and the time as text, all
 * starting as null.
 */
package org.bi.platform.service.myreport.bean;

/**
 * 言论点赞Bean
 */
public class ReportCommLikeBean {

	private String likeId = null;
	private String commentId = null;
	private String likeUser = null;
	private String likeTime = null;

	public String getLikeId() {
		return likeId;
	}
	public void setLikeId(String likeId) {
		this.likeId = likeId;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getLikeUser() {
		return likeUser;
	}
	public void setLikeUser(String likeUser) {
		this.likeUser = likeUser;
	}
	public String getLikeTime() {
		return likeTime;
	}
	public void setLikeTime(String likeTime) {
		this.likeTime = likeTime;
	}
}
