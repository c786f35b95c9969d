/*
 * A mutable holder of eight String fields, each with a plain getter and setter; every field starts
 * null, and nothing here checks, trims or copies the values it is given.
 */
package org.bi.platform.service.resmanage.bean;

@SuppressWarnings("serial")
public class CaliberBean {
	private String caliberId;
	private String caliberName;
	private String caliberDesc;
	private String adminId;
	private String adminTime;
	private String proId;
	/**
	 * Held as a single String despite the List suffix, and this class never splits or parses it.
	 */
	private String proIdList;
	private String dbId;
	public String getDbId() {
		return dbId;
	}
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	public String getProId() {
		return proId;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}
	public String getProIdList() {
		return proIdList;
	}
	public void setProIdList(String proIdList) {
		this.proIdList = proIdList;
	}
	public String getCaliberId() {
		return caliberId;
	}
	public void setCaliberId(String caliberId) {
		this.caliberId = caliberId;
	}
	public String getCaliberName() {
		return caliberName;
	}
	public void setCaliberName(String caliberName) {
		this.caliberName = caliberName;
	}
	public String getCaliberDesc() {
		return caliberDesc;
	}
	public void setCaliberDesc(String caliberDesc) {
		this.caliberDesc = caliberDesc;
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
	@Override
	public String toString() {
		// Prints only the five caliber fields; proId, proIdList and dbId can be set and read
		// through their accessors but never appear in this text, and a null field prints as
		// "null".
		return "CaliberBean [caliberId=" + caliberId + ", caliberName=" + caliberName + ", caliberDesc=" + caliberDesc
				+ ", adminId=" + adminId + ", adminTime=" + adminTime + "]";
	}
	
}
