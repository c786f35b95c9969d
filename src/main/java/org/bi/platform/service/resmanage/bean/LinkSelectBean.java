/*
 * Describes one field of a data node inside a data link. It names the field and its parent data,
 * and optionally a dimension and a filter type. It is used to list the available and the selected
 * fields.
 */
package org.bi.platform.service.resmanage.bean;

/**
 * 数据连接中数据节点的字段及已选字段Bean
 */
public class LinkSelectBean {

	/**
	 * dataId together with attrId identifies the field; dataName repeats the parent's name for
	 * display.
	 */
	private String dataId;	//数据ID
	private String attrId;	//字段ID
	private String attrName;	//字段名称
	private String attrType;	//字段类型
	private String dataName;	//数据名称
	/**
	 * Stays null when the field has no dimension; the bean sets no default.
	 */
	private String dimId;	//维度ID
	private String filterType;	//过滤类型

	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getAttrId() {
		return attrId;
	}
	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}
	public String getAttrName() {
		return attrName;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	public String getAttrType() {
		return attrType;
	}
	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}
	public String getDataName() {
		return dataName;
	}
	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
	public String getDimId() {
		return dimId;
	}
	public void setDimId(String dimId) {
		this.dimId = dimId;
	}
	public String getFilterType() {
		return filterType;
	}
	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}
}
