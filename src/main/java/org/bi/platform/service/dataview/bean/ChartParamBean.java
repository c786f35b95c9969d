/*
 * Mutable holder of the inputs for a chart query: the data id and type, the chart type, separate
 * lists of dimension, measure, general and filter attributes, join settings and date filter
 * settings. Accessors store and return the given references, so a list passed to a setter stays
 * shared with its caller. Only muTabNum has an initial value; every other field starts null.
 */
package org.bi.platform.service.dataview.bean;

import java.util.List;

import org.bi.bace.DBInfoBean;

public class ChartParamBean {

	private String dataId;

	private String dataType;

	private String chartType;

	private List<DataAttrBean> dimArray; // 维度列表

	private List<DataAttrBean> graphArray; // 指标列表

	/**
	 * Nothing here keeps the four attribute lists disjoint; the same bean may sit in several of
	 * them.
	 */
	private List<DataAttrBean> attrArray;

	private List<DataAttrBean> filterArray; // 过滤器列表

	private String connectTable; // 联表条件

	/**
	 * Kept next to connectTable, but the bean does not check that the two are set together.
	 */
	private DBInfoBean connectDBInfo;

	private String dateAttrCode; // 过滤器开始时间

	private String dateExpression; // 表达式

	private String dateFilterType;// 时间过滤器配置

	/**
	 * Primitive counter, so it reads 0 rather than null when never set.
	 */
	private int muTabNum = 0;

	/**
	 * tableSql and joinSql are held as raw SQL text and returned exactly as set.
	 */
	private String tableSql; // 数据表表达式

	private String joinSql; // join条件

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public List<DataAttrBean> getDimArray() {
		return dimArray;
	}

	public void setDimArray(List<DataAttrBean> dimArray) {
		this.dimArray = dimArray;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it are seen by every
	 * holder.
	 */
	public List<DataAttrBean> getGraphArray() {
		return graphArray;
	}

	public void setGraphArray(List<DataAttrBean> graphArray) {
		this.graphArray = graphArray;
	}

	public List<DataAttrBean> getAttrArray() {
		return attrArray;
	}

	public void setAttrArray(List<DataAttrBean> attrArray) {
		this.attrArray = attrArray;
	}

	public List<DataAttrBean> getFilterArray() {
		return filterArray;
	}

	public void setFilterArray(List<DataAttrBean> filterArray) {
		this.filterArray = filterArray;
	}

	public String getConnectTable() {
		return connectTable;
	}

	public void setConnectTable(String connectTable) {
		this.connectTable = connectTable;
	}

	public DBInfoBean getConnectDBInfo() {
		return connectDBInfo;
	}

	public void setConnectDBInfo(DBInfoBean connectDBInfo) {
		this.connectDBInfo = connectDBInfo;
	}

	public String getDateAttrCode() {
		return dateAttrCode;
	}

	public void setDateAttrCode(String dateAttrCode) {
		this.dateAttrCode = dateAttrCode;
	}

	public String getDateExpression() {
		return dateExpression;
	}

	public void setDateExpression(String dateExpression) {
		this.dateExpression = dateExpression;
	}

	public String getDateFilterType() {
		return dateFilterType;
	}

	public void setDateFilterType(String dateFilterType) {
		this.dateFilterType = dateFilterType;
	}

	public int getMuTabNum() {
		return muTabNum;
	}

	public void setMuTabNum(int muTabNum) {
		this.muTabNum = muTabNum;
	}

	public String getTableSql() {
		return tableSql;
	}

	public void setTableSql(String tableSql) {
		this.tableSql = tableSql;
	}

	public String getJoinSql() {
		return joinSql;
	}

	public void setJoinSql(String joinSql) {
		this.joinSql = joinSql;
	}
}
