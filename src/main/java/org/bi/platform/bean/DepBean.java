package org.bi.platform.bean;

/**
 * 部门信息Bean
 */
public class DepBean {

	private String depId = null;
	private String companyId = null;
	private String parentDepId = null;
	private int depDegree;
	private String adminId = null;
	private String adminTime = null;

	public String getDepId() {
		return depId;
	}
	public void setDepId(String depId) {
		this.depId = depId;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getParentDepId() {
		return parentDepId;
	}
	public void setParentDepId(String parentDepId) {
		this.parentDepId = parentDepId;
	}
	public int getDepDegree() {
		return depDegree;
	}
	public void setDepDegree(int depDegree) {
		this.depDegree = depDegree;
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
