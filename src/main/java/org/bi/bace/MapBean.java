package org.bi.bace;

/**
 * 键值对Bean：分页查询结果的一个单元格
 */
public class MapBean {

	// 键
	private String mapKey;
	// 值
	private String mapValue;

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
