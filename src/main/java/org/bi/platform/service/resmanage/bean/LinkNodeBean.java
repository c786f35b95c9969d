/*
 * Holds the data of one node link as plain mutable fields, each reached through a getter and
 * setter pair with no validation, defaulting or copying. Two lists of LinkSelectBean can travel
 * with the node. toString renders the scalar fields and both lists on one line for logging.
 */
package org.bi.platform.service.resmanage.bean;

import java.util.List;

/**
 * @Description 节点关联实体类
 */
public class LinkNodeBean {
	private String dataId;
	private String dataIds;
	private String nodeDataId;
	private String nodeDataName;
	/**
	 * The node coordinates are primitive ints, so an unset bean reports 0 for both rather than
	 * null.
	 */
	private int nodeLeft;
	private int nodeTop;
	/**
	 * isMaster and isModify are plain strings, so the class accepts any value for them, including
	 * null, and gives them no boolean meaning.
	 */
	private String isMaster;
	private String isModify;
	private String userId;
	
	private String dataType; //查询的表类型
	/**
	 * Both lists are stored and returned by reference, so adding to a list obtained from a getter
	 * changes what this bean holds.
	 */
	private List<LinkSelectBean> linkSelectBeanList;
	
	private List<LinkSelectBean> dataNodeArray; //用于保存关联节点或表
	private String companyId;
	private String isDel;
	
	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public List<LinkSelectBean> getDataNodeArray() {
		return dataNodeArray;
	}

	public void setDataNodeArray(List<LinkSelectBean> dataNodeArray) {
		this.dataNodeArray = dataNodeArray;
	}

	public String getDataIds() {
		return dataIds;
	}

	public void setDataIds(String dataIds) {
		this.dataIds = dataIds;
	}

	public String getNodeDataName() {
		return nodeDataName;
	}

	public void setNodeDataName(String nodeDataName) {
		this.nodeDataName = nodeDataName;
	}

	public List<LinkSelectBean> getLinkSelectBeanList() {
		return linkSelectBeanList;
	}
	
	public void setLinkSelectBeanList(List<LinkSelectBean> linkSelectBeanList) {
		this.linkSelectBeanList = linkSelectBeanList;
	}
	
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

	public int getNodeLeft() {
		return nodeLeft;
	}

	public void setNodeLeft(int nodeLeft) {
		this.nodeLeft = nodeLeft;
	}

	public int getNodeTop() {
		return nodeTop;
	}

	public void setNodeTop(int nodeTop) {
		this.nodeTop = nodeTop;
	}

	public String getIsMaster() {
		return isMaster;
	}
	
	public void setIsMaster(String isMaster) {
		this.isMaster = isMaster;
	}
	
	public String getIsModify() {
		return isModify;
	}
	
	public void setIsModify(String isModify) {
		this.isModify = isModify;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// String concatenation prints unset references as null. Each list is rendered through its
		// own toString, so LinkSelectBean elements appear in whatever form that class gives them.
		return "LinkNodeBean [dataId=" + dataId + ", dataIds=" + dataIds
				+ ", nodeDataId=" + nodeDataId + ", nodeDataName="
				+ nodeDataName + ", nodeLeft=" + nodeLeft + ", nodeTop="
				+ nodeTop + ", isMaster=" + isMaster + ", isModify="
				+ isModify + ", userId=" + userId + ", dataType=" + dataType
				+ ", linkSelectBeanList=" + linkSelectBeanList
				+ ", dataNodeArray=" + dataNodeArray + ", companyId="
				+ companyId + "]";
	}
}
