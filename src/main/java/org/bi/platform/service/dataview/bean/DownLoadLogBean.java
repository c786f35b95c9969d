/*
 * Holds one download log record as strings: log id, report id, IP address, admin id and admin
 * time. The fields are package-private, so code in the same package can read and write them
 * directly as well as through the accessors.
 */
package org.bi.platform.service.dataview.bean;

public class DownLoadLogBean {

	String logId;

	String reportId;

	String ipAddress;

	String adminId;

	String adminTime;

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

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public String getAdminTime() {
		return adminTime;
	}

	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}

}
