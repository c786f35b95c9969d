/*
 * Carries only a user ID, which starts null.
 */
package org.bi.bace;

/**
 * 用户基本信息Bean
 */
public class UserBaceBean {

	private String userId = null;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
