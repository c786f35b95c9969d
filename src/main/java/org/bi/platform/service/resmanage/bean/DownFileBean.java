/*
 * Holds one download-file log entry as mutable properties: the log and data identifiers, the
 * file's state, progress, name, type and expiry, the user, the download type and a total-seconds
 * value, and audit and delete flags. Setters assign and getters return fields directly with no
 * checks, and toString renders all seventeen fields.
 */
package org.bi.platform.service.resmanage.bean;

public class DownFileBean {
	
	private String logId;
	private String dataId;
	private String dataName;
	private String offlineFlag;
	private String fileState;
	/**
	 * An int, so an unset progress reads as 0. The setter accepts any int, including negative
	 * values or values above whatever upper bound a caller may assume.
	 */
	private int fileProgress;
	private String fileName;
	private String fileType;
	private String expireDate;
	private String logDesc;
	/**
	 * Spelled with a capital D, so its accessors are getAdminID and setAdminID, unlike the adminId
	 * accessors of DimBean and FileConfigBean.
	 */
	private String adminID;
	private String adminTime;
	private String delFlag;
	private String userName;
	private String userId;
	private String downType;
	/**
	 * Stored as a String rather than a number, so any arithmetic on the total seconds requires the
	 * caller to parse it first.
	 */
	private String taskTotalsecond;

	public String getTaskTotalsecond() {
		return taskTotalsecond;
	}

	public void setTaskTotalsecond(String taskTotalsecond) {
		this.taskTotalsecond = taskTotalsecond;
	}

	public String getDownType() {
		return downType;
	}

	public void setDownType(String downType) {
		this.downType = downType;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getOfflineFlag() {
		return offlineFlag;
	}

	public void setOfflineFlag(String offlineFlag) {
		this.offlineFlag = offlineFlag;
	}

	public String getFileState() {
		return fileState;
	}

	public void setFileState(String fileState) {
		this.fileState = fileState;
	}

	public int getFileProgress() {
		return fileProgress;
	}

	public void setFileProgress(int fileProgress) {
		this.fileProgress = fileProgress;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getLogDesc() {
		return logDesc;
	}

	public void setLogDesc(String logDesc) {
		this.logDesc = logDesc;
	}

	public String getAdminID() {
		return adminID;
	}

	public void setAdminID(String adminID) {
		this.adminID = adminID;
	}

	public String getAdminTime() {
		return adminTime;
	}

	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	@Override
	public String toString() {
		// Concatenation turns null fields into the text null, so a freshly created, unfilled entry
		// still prints without error.
		return "DownFileBean [logId=" + logId + ", dataId=" + dataId
				+ ", dataName=" + dataName + ", offlineFlag=" + offlineFlag
				+ ", fileState=" + fileState + ", fileProgress=" + fileProgress
				+ ", fileName=" + fileName + ", fileType=" + fileType
				+ ", expireDate=" + expireDate + ", logDesc=" + logDesc
				+ ", adminID=" + adminID + ", adminTime=" + adminTime
				+ ", delFlag=" + delFlag + ", userName=" + userName
				+ ", userId=" + userId + ", downType=" + downType
				+ ", taskTotalsecond=" + taskTotalsecond + "]";
	}

	
	
}
