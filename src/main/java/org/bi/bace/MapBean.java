/*
 * Holds one column name and its value as text. A result row is a list of these, as
 * PagerCacheBean.dataList shows.
 */
package org.bi.bace;

/**
 * 查询结果的一个单元：列名与值
 */
public class MapBean {

	private String mapKey;	//列名
	private String mapValue;	//值

	public String getMapKey() {
		return mapKey;
	}
	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}
	public String getMapValue() {
		return mapValue;
	}
	public void setMapValue(String mapValue) {
		this.mapValue = mapValue;
	}
}
