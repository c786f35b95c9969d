package org.bi.bace;

/**
 * 查询条件的绑定参数
 */
public class WhereTextBean {

	// 参数值
	private String whereText;
	// 参数类型：1-数值，其它-字符串
	private String whereType;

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
