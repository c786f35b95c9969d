/*
 * Holds one cell of a query result as a column name and its text value. It has the same shape as
 * MapBean, with different property names.
 */
package org.bi.bace;

/**
 * 查询结果的一个单元格：列名及其值
 */
public class ResultBean {

	// 列名
	private String columnName;
	// 列值
	private String columnValue;

	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getColumnValue() {
		return columnValue;
	}
	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}
}
