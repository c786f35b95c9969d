/*
 * Mutable holder pairing a job (role) id with its display name; both fields default to null.
 */
package org.bi.platform.service.sysmanage.bean;

/**
 * 岗位(角色)信息Bean
 */
public class JobInfoBean {

	private String jobId = null;
	private String jobName = null;

	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
}
