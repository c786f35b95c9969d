/*
 * One interval inside a tiering rule, identified by its tier ID and interval sequence. Each bound
 * is described by a comparison type and a value, both held as Strings. Numeric bounds must
 * therefore be parsed by whoever evaluates the interval. No checks are made that the begin value
 * lies below the end value.
 */
package org.bi.platform.service.dataview.bean;

/**
 * 分层等级的一个区间
 */
public class LevelRuleBean {

	// 分层编码
	private String levelId;
	// 区间序号
	private String intervalId;
	// 区间名称
	private String intervalName;
	// 起始比较方式
	private String beginType;
	// 起始值
	private String beginValue;
	// 结束比较方式
	private String endType;
	// 结束值
	private String endValue;

	public String getLevelId() {
		return levelId;
	}
	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
	/**
	 * The sequence is a String, so sorting by it is lexical unless the caller converts it: "10"
	 * sorts before "2".
	 */
	public String getIntervalId() {
		return intervalId;
	}
	public void setIntervalId(String intervalId) {
		this.intervalId = intervalId;
	}
	public String getIntervalName() {
		return intervalName;
	}
	public void setIntervalName(String intervalName) {
		this.intervalName = intervalName;
	}
	public String getBeginType() {
		return beginType;
	}
	public void setBeginType(String beginType) {
		this.beginType = beginType;
	}
	public String getBeginValue() {
		return beginValue;
	}
	public void setBeginValue(String beginValue) {
		this.beginValue = beginValue;
	}
	public String getEndType() {
		return endType;
	}
	public void setEndType(String endType) {
		this.endType = endType;
	}
	public String getEndValue() {
		return endValue;
	}
	public void setEndValue(String endValue) {
		this.endValue = endValue;
	}
}
