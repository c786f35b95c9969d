/*
 * Holds one query parameter as text, together with a type label that tells the binding code what
 * kind of value it is.
 */
package org.bi.bace;

/**
 * 查询条件的参数值：按顺序绑定到语句的?上
 */
public class WhereTextBean {

	private String whereText;	//参数值
	private String whereType;	//参数类型

	public String getWhereText() {
		return whereText;
	}
	public void setWhereText(String whereText) {
		this.whereText = whereText;
	}
	public String getWhereType() {
		return whereType;
	}
	public void setWhereType(String whereType) {
		this.whereType = whereType;
	}
}
