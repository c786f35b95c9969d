/*
 * Holds one filter of a data link: which field of which data node it applies to, and the
 * comparison as a single string. All fields start null.
 */
package org.bi.bace;

/**
 * 数据连接的筛选条件Bean：比较符与比较值，如>=10
 */
public class LinkWhereBean {

	private String dataId;	//数据连接ID
	private String nodeDataId;	//字段所属的数据ID
	private String attrId;	//字段ID
	/**
	 * The operator and the operand share one string, for example "<5". Code that builds SQL from
	 * it must split the two.
	 */
	private String whereValue;	//比较符及比较值

	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getNodeDataId() {
		return nodeDataId;
	}
	public void setNodeDataId(String nodeDataId) {
		this.nodeDataId = nodeDataId;
	}
	public String getAttrId() {
		return attrId;
	}
	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}
	public String getWhereValue() {
		return whereValue;
	}
	public void setWhereValue(String whereValue) {
		this.whereValue = whereValue;
	}
}
