/*
 * Describes one dataset by ID, name and type code, together with its attribute list. The type is
 * kept as a String code, so comparisons against it must be string comparisons. No field has an
 * initializer, so each getter may return null.
 */
package org.bi.platform.service.dataview.bean;

import java.util.List;

/**
 * 数据集信息Bean
 */
public class DataInfoBean {

	// 数据集编码
	private String dataId;
	// 数据集名称
	private String dataName;
	// 数据集类型：1-文件，2-数据表，3-数据关联，4-开放API，5-直连数据表，7-表视图
	private String dataType;
	// 数据集属性
	private List<DataAttrBean> attrList;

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
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	/**
	 * Returns the stored list reference itself, so edits made through it change this bean; it is
	 * null until setAttrList runs.
	 */
	public List<DataAttrBean> getAttrList() {
		return attrList;
	}
	public void setAttrList(List<DataAttrBean> attrList) {
		this.attrList = attrList;
	}
}
