/*
 * Describes one download job given to the data-processing program: the company and log record it
 * belongs to, the data to export, and the type and name of the output file. These are plain String
 * properties with no defaults or checks, so every field starts null.
 */
package org.bi.bace;

/**
 * 下载任务Bean：分发给数据处理程序生成下载文件
 */
public class DownLoadLogBean {

	private String companyId;
	private String logId;
	private String dataId;
	private String fileType;
	private String fileName;
	/**
	 * dataType and fileType are free text. Nothing here limits their values.
	 */
	private String dataType;

	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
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
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
