/*
 * Describes one join condition inside a data link: a field of the left data node matched to a
 * field of the right one, each with its field type. Because both types are stored, a consumer can
 * see when the two sides differ. All fields are plain String properties that start null.
 */
package org.bi.bace;

/**
 * 数据连接中两个数据节点间的关联关系Bean
 */
public class LinkRelationBean {

	/**
	 * Identifies the link this relation belongs to, not the data on either side. The two sides are
	 * leftDataId and rightDataId.
	 */
	private String dataId;	//数据连接ID
	private String leftDataId;	//左表数据ID
	private String leftAttrId;	//左表字段ID
	private String leftAttrType;	//左表字段类型
	private String rightDataId;	//右表数据ID
	private String rightAttrId;	//右表字段ID
	private String rightAttrType;	//右表字段类型

	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getLeftDataId() {
		return leftDataId;
	}
	public void setLeftDataId(String leftDataId) {
		this.leftDataId = leftDataId;
	}
	public String getLeftAttrId() {
		return leftAttrId;
	}
	public void setLeftAttrId(String leftAttrId) {
		this.leftAttrId = leftAttrId;
	}
	public String getLeftAttrType() {
		return leftAttrType;
	}
	public void setLeftAttrType(String leftAttrType) {
		this.leftAttrType = leftAttrType;
	}
	public String getRightDataId() {
		return rightDataId;
	}
	public void setRightDataId(String rightDataId) {
		this.rightDataId = rightDataId;
	}
	public String getRightAttrId() {
		return rightAttrId;
	}
	public void setRightAttrId(String rightAttrId) {
		this.rightAttrId = rightAttrId;
	}
	public String getRightAttrType() {
		return rightAttrType;
	}
	public void setRightAttrType(String rightAttrType) {
		this.rightAttrType = rightAttrType;
	}
}
