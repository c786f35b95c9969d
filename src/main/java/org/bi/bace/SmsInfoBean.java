/*
 * Describes one text message: target number, content, and sending state and time. The state is a
 * String code, and operState starts null. A new bean only counts as waiting once it has been set
 * to "0".
 */
package org.bi.bace;

/**
 * 短信Bean
 */
public class SmsInfoBean {

	private String smsId = null;
	private String mobileNum = null;
	private String smsContent = null;
	private String operState = null;// 状态 0-待发送
	private String operTime = null;

	public String getSmsId() {
		return smsId;
	}
	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}
	public String getMobileNum() {
		return mobileNum;
	}
	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}
	public String getSmsContent() {
		return smsContent;
	}
	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}
	public String getOperState() {
		return operState;
	}
	public void setOperState(String operState) {
		this.operState = operState;
	}
	public String getOperTime() {
		return operTime;
	}
	public void setOperTime(String operTime) {
		this.operTime = operTime;
	}
}
