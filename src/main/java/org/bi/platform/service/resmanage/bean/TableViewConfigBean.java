/*
 * Describes a database view configuration in one mutable object, grouping view metadata, fields
 * used when binding attributes, and extra fields for joined names and tables. Every accessor
 * stores or returns its value directly with no checks. insertList lets one instance carry a batch
 * of further instances of the same type.
 */
package org.bi.platform.service.resmanage.bean;

import java.util.List;

/**
 * @Description 数据库类视图管理配置实体
 */
public class TableViewConfigBean {
	private String viewId;
	private String viewName;
	private String viewDesc;
	private String dbId;
	private String classifyId;
	private String createId;
	private String createTime;
	private String adminId;
	private String adminTime;
	/**
	 * hitCount is a primitive int, so a new or unpopulated view reads 0, and the setter accepts
	 * any value, negative numbers included.
	 */
	private int hitCount;
	private String delFlag;
	/**
	 * insertList is shared by reference, and printing this bean calls each element's own toString,
	 * so nested batches expand in full.
	 */
	private List<TableViewConfigBean> insertList;
	//绑定相关属性用
	private String dataId;
	private String attrId;
	/**
	 * orderId is an int that defaults to 0, so several unset beans compare equal when sorted by
	 * this field.
	 */
	private int orderId;
	private String attrFieldId;
	//其他扩展属性用
	private String dataName;
	private String dbName;
	/**
	 * viewTable, viewJoin and joinTableIds are opaque strings, and their syntax is never parsed or
	 * checked here.
	 */
	private String viewTable;
	private String viewJoin;
	private String dataTable;
	private String joinTableIds;
	
	public String getViewId() {
		return viewId;
	}
	public void setViewId(String viewId) {
		this.viewId = viewId;
	}
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public String getViewDesc() {
		return viewDesc;
	}
	public void setViewDesc(String viewDesc) {
		this.viewDesc = viewDesc;
	}
	public String getDbId() {
		return dbId;
	}
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	public String getClassifyId() {
		return classifyId;
	}
	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}
	public String getCreateId() {
		return createId;
	}
	public void setCreateId(String createId) {
		this.createId = createId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getAdminId() {
		return adminId;
	}
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	public String getAdminTime() {
		return adminTime;
	}
	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}
	/**
	 * Returns the stored list itself, so additions made through the result change this bean's
	 * batch.
	 */
	public List<TableViewConfigBean> getInsertList() {
		return insertList;
	}
	public void setInsertList(List<TableViewConfigBean> insertList) {
		this.insertList = insertList;
	}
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
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getAttrFieldId() {
		return attrFieldId;
	}
	public void setAttrFieldId(String attrFieldId) {
		this.attrFieldId = attrFieldId;
	}
	public int getHitCount() {
		return hitCount;
	}
	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}
	public String getDelFlag() {
		return delFlag;
	}
	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
	public String getDataName() {
		return dataName;
	}
	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
	public String getDbName() {
		return dbName;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	public String getViewTable() {
		return viewTable;
	}
	public void setViewTable(String viewTable) {
		this.viewTable = viewTable;
	}
	public String getViewJoin() {
		return viewJoin;
	}
	public void setViewJoin(String viewJoin) {
		this.viewJoin = viewJoin;
	}
	
	public String getDataTable() {
		return dataTable;
	}
	public void setDataTable(String dataTable) {
		this.dataTable = dataTable;
	}
	
	/**
	 * No consistency is kept between joinTableIds and dataTable or viewJoin, because each setter
	 * changes only its own field.
	 */
	public String getJoinTableIds() {
		return joinTableIds;
	}
	public void setJoinTableIds(String joinTableIds) {
		this.joinTableIds = joinTableIds;
	}
	@Override
	public String toString() {
		// Unset String fields print as null and the two int fields as 0, so an empty bean still
		// yields a full bracketed line.
		return "TableViewConfigBean [viewId=" + viewId + ", viewName="
				+ viewName + ", viewDesc=" + viewDesc + ", dbId=" + dbId
				+ ", classifyId=" + classifyId + ", createId=" + createId
				+ ", createTime=" + createTime + ", adminId=" + adminId
				+ ", adminTime=" + adminTime + ", hitCount=" + hitCount
				+ ", delFlag=" + delFlag + ", insertList=" + insertList
				+ ", dataId=" + dataId + ", attrId=" + attrId + ", orderId="
				+ orderId + ", attrFieldId=" + attrFieldId + ", dataName="
				+ dataName + ", dbName=" + dbName + ", viewTable=" + viewTable
				+ ", viewJoin=" + viewJoin + ", dataTable=" + dataTable
				+ ", joinTableIds=" + joinTableIds + "]";
	}
}
