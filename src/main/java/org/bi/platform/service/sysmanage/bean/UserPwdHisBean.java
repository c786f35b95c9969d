/*
 * Holds a single past password value as a String, null until set, with a plain getter and setter.
 */
package org.bi.platform.service.sysmanage.bean;

/**
 * 用户历史密码Bean
 */
public class UserPwdHisBean {

	private String userPassword = null;

	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
}
