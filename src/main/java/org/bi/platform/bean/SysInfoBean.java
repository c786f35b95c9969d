/*
 * Plain holder pairing a system ID with its name; both start as null and setters store values
 * unchanged.
 */
package org.bi.platform.bean;

/**
 * 系统信息Bean
 */
public class SysInfoBean {

	private String sysId = null;
	private String sysName = null;

	public String getSysId() {
		return sysId;
	}
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
	public String getSysName() {
		return sysName;
	}
	public void setSysName(String sysName) {
		this.sysName = sysName;
	}
}
