/*
 * Carries one user's message counts as strings: unread, three per-level counts and a total.
 * MsgModule.getLevelInfo fills it from the MsgMapper.getLevelInfo query for a user id.
 * MessageController.getMsg sends it back under the levelInfo key beside the message list.
 */
package org.bi.platform.service.message.bean;

public class LevelInfoBean {
	
	/**
	 * Every count is a String, so nothing is parsed or added up here, and a count that is never
	 * set stays null.
	 */
	private String noReadCount;
	private String level1Count;
	private String level2Count;
	private String level3Count;
	private String allCount;
	
	public String getNoReadCount() {
		return noReadCount;
	}
	public void setNoReadCount(String noReadCount) {
		this.noReadCount = noReadCount;
	}
	public String getLevel1Count() {
		return level1Count;
	}
	public void setLevel1Count(String level1Count) {
		this.level1Count = level1Count;
	}
	public String getLevel2Count() {
		return level2Count;
	}
	public void setLevel2Count(String level2Count) {
		this.level2Count = level2Count;
	}
	public String getLevel3Count() {
		return level3Count;
	}
	public void setLevel3Count(String level3Count) {
		this.level3Count = level3Count;
	}
	public String getAllCount() {
			return allCount;
	}
	public void setAllCount(String allCount) {
			this.allCount = allCount;
	}
	@Override
	public String toString() {
		return "LevelInfoBean [noReadCount=" + noReadCount + ", level1Count="
				+ level1Count + ", level2Count=" + level2Count
				+ ", level3Count=" + level3Count + "]";
	}

}
