/*
 * Describes one report label with its name, description and last-change audit fields, all Strings
 * starting as null. AnalysisModule returns lists of these for a company and for a single report.
 */
package org.bi.platform.service.myreport.bean;

/**
 * 报表标签Bean
 */
public class ReportLabelBean {

	private String labelId = null;
	private String labelName = null;
	private String labelDesc = null;
	private String adminId = null;
	private String adminTime = null;

	public String getLabelId() {
		return labelId;
	}
	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}
	public String getLabelName() {
		return labelName;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
	public String getLabelDesc() {
		return labelDesc;
	}
	public void setLabelDesc(String labelDesc) {
		this.labelDesc = labelDesc;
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
