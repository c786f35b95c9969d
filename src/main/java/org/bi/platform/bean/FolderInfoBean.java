/*
 * Describes one menu folder: its name, its parent folder by ID and the system it belongs to, so
 * folders can be arranged as a tree. All properties are plain Strings that start null, with no
 * checks.
 */
package org.bi.platform.bean;

/**
 * 菜单文件夹信息Bean
 */
public class FolderInfoBean {

	private String folderId = null;
	private String folderName = null;
	private String parentId = null;
	private String sysId = null;

	public String getFolderId() {
		return folderId;
	}
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
	public String getFolderName() {
		return folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getSysId() {
		return sysId;
	}
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
}
