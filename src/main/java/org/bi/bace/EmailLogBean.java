/*
 * Records one e-mail push of an analysis: which report went to which address, and who sent it and
 * when. All fields are plain String properties that start null.
 */
package org.bi.bace;

/**
 * 分析推送邮件日志Bean
 */
public class EmailLogBean {

	// 日志编码
	private String logId;
	// 分析编码
	private String reportId;
	// 推送邮箱
	private String pushEmail;
	// 操作人
	private String adminId;
	// 操作时间
	private String adminTime;

	public String getLogId() {
		return logId;
	}
	public void setLogId(String logId) {
		this.logId = logId;
	}
	public String getReportId() {
		return reportId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}
	public String getPushEmail() {
		return pushEmail;
	}
	public void setPushEmail(String pushEmail) {
		this.pushEmail = pushEmail;
	}
	public String getAdminId() {
		return adminId;
	}
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	/**
	 * The time is stored as text, not as a date type. Sorting or comparing times therefore depends
	 * on the string format used.
	 */
	public String getAdminTime() {
		return adminTime;
	}
	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}
}
