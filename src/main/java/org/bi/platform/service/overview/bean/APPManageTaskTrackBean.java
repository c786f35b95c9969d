/*
 * Carries one row of data-update tracking: which data item, how often it is refreshed, and when it
 * was last and will next be refreshed. All five values are plain strings with getters and setters.
 */
package org.bi.platform.service.overview.bean;

/**
 * 数据更新任务的跟踪
 */
public class APPManageTaskTrackBean {

	private String dataId; // 数据ID
	private String dataName; // 数据名称
	/**
	 * The period and both times are kept as unparsed text; nothing here checks their format or
	 * derives the next time from the last one.
	 */
	private String updatePeriod; // 更新周期
	private String lastUpdateTime; // 最后更新时间
	private String nextUpdateTime; // 下次更新时间

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getUpdatePeriod() {
		return updatePeriod;
	}

	public void setUpdatePeriod(String updatePeriod) {
		this.updatePeriod = updatePeriod;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getNextUpdateTime() {
		return nextUpdateTime;
	}

	public void setNextUpdateTime(String nextUpdateTime) {
		this.nextUpdateTime = nextUpdateTime;
	}

}
