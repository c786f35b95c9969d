/*
 * Gathers what is needed to send one e-mail: the SMTP host, the sender address and login, the
 * recipient, the subject and the body. All fields are plain String properties that start null,
 * with no checks.
 */
package org.bi.bace;

/**
 * 邮件信息Bean
 */
public class EmailBean {

	private String emailSmpt = null;
	private String fromAddress = null;
	private String sendLoginName = null;
	/**
	 * Holds the sender's login password as plain text, readable through its getter.
	 */
	private String sendLoginPwd = null;
	/**
	 * This is a single String. Nothing here splits it into several addresses.
	 */
	private String sendToAddress = null;
	private String emailSubject = null;
	private String emailBody = null;

	public String getEmailSmpt() {
		return emailSmpt;
	}
	public void setEmailSmpt(String emailSmpt) {
		this.emailSmpt = emailSmpt;
	}
	public String getFromAddress() {
		return fromAddress;
	}
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	public String getSendLoginName() {
		return sendLoginName;
	}
	public void setSendLoginName(String sendLoginName) {
		this.sendLoginName = sendLoginName;
	}
	public String getSendLoginPwd() {
		return sendLoginPwd;
	}
	public void setSendLoginPwd(String sendLoginPwd) {
		this.sendLoginPwd = sendLoginPwd;
	}
	public String getSendToAddress() {
		return sendToAddress;
	}
	public void setSendToAddress(String sendToAddress) {
		this.sendToAddress = sendToAddress;
	}
	public String getEmailSubject() {
		return emailSubject;
	}
	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}
	public String getEmailBody() {
		return emailBody;
	}
	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}
}
