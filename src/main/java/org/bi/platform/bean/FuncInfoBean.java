/*
 * Mutable holder for one function entry: its ID, name, folder, system, page URL, open target, icon
 * and the two oper fields. Every field is a String that starts as null, and each setter stores its
 * argument unchanged with no trimming or validation. Callers must therefore treat any getter as
 * possibly returning null until the matching setter has run.
 */
package org.bi.platform.bean;

/**
 * 功能信息Bean
 */
public class FuncInfoBean {

	private String funcId = null;
	private String funcName = null;
	private String folderId = null;
	private String sysId = null;
	private String pageUrl = null;
	private String funcTarget = null;
	private String icon = null;
	/**
	 * operId and operFlag are carried as opaque strings; nothing in this class reads, compares or
	 * combines them.
	 */
	private String operId = null;
	private String operFlag = null;

	public String getFuncId() {
		return funcId;
	}
	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}
	public String getFuncName() {
		return funcName;
	}
	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}
	public String getFolderId() {
		return folderId;
	}
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
	public String getSysId() {
		return sysId;
	}
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
	public String getPageUrl() {
		return pageUrl;
	}
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	public String getFuncTarget() {
		return funcTarget;
	}
	public void setFuncTarget(String funcTarget) {
		this.funcTarget = funcTarget;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getOperId() {
		return operId;
	}
	public void setOperId(String operId) {
		this.operId = operId;
	}
	public String getOperFlag() {
		return operFlag;
	}
	public void setOperFlag(String operFlag) {
		this.operFlag = operFlag;
	}
}
