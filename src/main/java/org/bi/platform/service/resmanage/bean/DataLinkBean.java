/*
 * Describes one data link as a mutable bean: String fields for naming, storage, state, paging and
 * audit, plus five lists whose element types are LinkSelectBean, LinkNodeBean, LinkRelationBean,
 * LinkWhereBean and AttrConfigBean. The default constructor leaves every field null, and each
 * accessor reads or writes its field directly without checking or copying. Lists are therefore
 * shared by reference with the caller that set or fetched them, and toString prints all of them.
 */
package org.bi.platform.service.resmanage.bean;

import java.util.List;

import org.bi.bace.LinkRelationBean;
import org.bi.bace.LinkWhereBean;

@SuppressWarnings("serial")
public class DataLinkBean {
	private String dataId;
	private String dataName;
	private String dataDesc;
	/**
	 * Held as a String, like the three *Num fields below; this class does no numeric parsing or
	 * range checking.
	 */
	private String dataNum;
	private String followOrigin;
	private String storageSpace;
	private String storageDbId;
	/**
	 * Stored as one String alongside linkWhereObjArray, and the bean derives neither of them from
	 * the other.
	 */
	private String whereRelation;
	/**
	 * runState and updateTime are free text here, so no allowed states and no time format are
	 * enforced.
	 */
	private String runState;
	private String updateTime;
	private String createId;
	private String createName;
	private String createTime;
	private String adminId;
	private String adminTime;
	private String delFlag;
	
	/**
	 * A String flag rather than a boolean, so it can be null or hold any text; its getter is
	 * getIsMyLinkFlag, not an is-prefixed form.
	 */
	private String isMyLinkFlag;
	
	/**
	 * LinkRelationBean and LinkWhereBean are imported from org.bi.bace, while the other three
	 * element types come from this bean's own package.
	 */
	private List<LinkSelectBean> checkedArr;
	private List<LinkNodeBean> nodeDataArray;
	/**
	 * Kept separate from nodeDataArray; this class keeps no count or content agreement between the
	 * two lists.
	 */
	private List<LinkRelationBean> nodeDataLinkArray;
	private List<LinkWhereBean> linkWhereObjArray;
	private List<AttrConfigBean> attrArray;
	private String companyId;
	/**
	 * Three *Num values held as Strings; this class never converts them to numbers.
	 */
	private String pageFileNum;
	private String pageTableNum;
	private String pageLinkNum;
	
	private String dataType;
	
	private String classifyId;
	private String classifyName;
	

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDataNum() {
		return dataNum;
	}

	public void setDataNum(String dataNum) {
		this.dataNum = dataNum;
	}

	/**
	 * Sits apart from its setter, with the createName accessors in between; the order of the
	 * methods has no effect on behaviour.
	 */
	public String getPageFileNum() {
		return pageFileNum;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public void setPageFileNum(String pageFileNum) {
		this.pageFileNum = pageFileNum;
	}

	public String getPageTableNum() {
		return pageTableNum;
	}

	public void setPageTableNum(String pageTableNum) {
		this.pageTableNum = pageTableNum;
	}

	public String getPageLinkNum() {
		return pageLinkNum;
	}

	public void setPageLinkNum(String pageLinkNum) {
		this.pageLinkNum = pageLinkNum;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through it alters this bean;
	 * the other list getters behave the same way.
	 */
	public List<LinkSelectBean> getCheckedArr() {
		return checkedArr;
	}

	/**
	 * Keeps the caller's list reference, null included, without copying it or checking its
	 * elements.
	 */
	public void setCheckedArr(List<LinkSelectBean> checkedArr) {
		this.checkedArr = checkedArr;
	}

	public List<LinkNodeBean> getNodeDataArray() {
		return nodeDataArray;
	}

	public void setNodeDataArray(List<LinkNodeBean> nodeDataArray) {
		this.nodeDataArray = nodeDataArray;
	}

	public List<LinkRelationBean> getNodeDataLinkArray() {
		return nodeDataLinkArray;
	}

	public void setNodeDataLinkArray(List<LinkRelationBean> nodeDataLinkArray) {
		this.nodeDataLinkArray = nodeDataLinkArray;
	}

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

	public String getDataDesc() {
		return dataDesc;
	}

	public void setDataDesc(String dataDesc) {
		this.dataDesc = dataDesc;
	}

	public String getFollowOrigin() {
		return followOrigin;
	}

	public void setFollowOrigin(String followOrigin) {
		this.followOrigin = followOrigin;
	}

	public String getStorageSpace() {
		return storageSpace;
	}

	public void setStorageSpace(String storageSpace) {
		this.storageSpace = storageSpace;
	}

	public String getStorageDbId() {
		return storageDbId;
	}

	public void setStorageDbId(String storageDbId) {
		this.storageDbId = storageDbId;
	}

	public String getWhereRelation() {
		return whereRelation;
	}

	public void setWhereRelation(String whereRelation) {
		this.whereRelation = whereRelation;
	}

	public String getRunState() {
		return runState;
	}

	public void setRunState(String runState) {
		this.runState = runState;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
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

	public List<LinkWhereBean> getLinkWhereObjArray() {
		return linkWhereObjArray;
	}

	public void setLinkWhereObjArray(List<LinkWhereBean> linkWhereObjArray) {
		this.linkWhereObjArray = linkWhereObjArray;
	}

	public String getIsMyLinkFlag() {
		return isMyLinkFlag;
	}

	public void setIsMyLinkFlag(String isMyLinkFlag) {
		this.isMyLinkFlag = isMyLinkFlag;
	}

	public String getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}

	public String getClassifyName() {
		return classifyName;
	}

	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}
	
	public List<AttrConfigBean> getAttrArray() {
		return attrArray;
	}

	public void setAttrArray(List<AttrConfigBean> attrArray) {
		this.attrArray = attrArray;
	}

	@Override
	public String toString() {
		// Names each of the 29 fields; each list is rendered by its own toString, which prints its
		// elements through their types' toString, and a null field or list prints as null.
		return "DataLinkBean [dataId=" + dataId + ", dataName=" + dataName + ", dataDesc=" + dataDesc + ", dataNum="
				+ dataNum + ", followOrigin=" + followOrigin + ", storageSpace=" + storageSpace + ", storageDbId="
				+ storageDbId + ", whereRelation=" + whereRelation + ", runState=" + runState + ", updateTime="
				+ updateTime + ", createId=" + createId + ", createName=" + createName + ", createTime=" + createTime
				+ ", adminId=" + adminId + ", adminTime=" + adminTime + ", delFlag=" + delFlag + ", isMyLinkFlag="
				+ isMyLinkFlag + ", checkedArr=" + checkedArr + ", nodeDataArray=" + nodeDataArray
				+ ", nodeDataLinkArray=" + nodeDataLinkArray + ", linkWhereObjArray=" + linkWhereObjArray
				+ ", attrArray=" + attrArray + ", companyId=" + companyId + ", pageFileNum=" + pageFileNum
				+ ", pageTableNum=" + pageTableNum + ", pageLinkNum=" + pageLinkNum + ", dataType=" + dataType
				+ ", classifyId=" + classifyId + ", classifyName=" + classifyName + "]";
	}
}
