/*
 * One node of a tree of attribute groups. parentGroupId points up the tree and childList holds
 * nested nodes of the same type. Nothing here keeps the two directions consistent, so whoever
 * builds the tree must fill both.
 */
package org.bi.platform.service.dataview.bean;

import java.util.List;

/**
 * 数据集属性分组Bean
 */
public class GroupInfoBean {

	// 分组编码
	private String groupId;
	// 分组名称
	private String groupName;
	// 上级分组编码，顶层分组为root
	private String parentGroupId;
	// 下级分组
	private List<GroupInfoBean> childList;

	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getParentGroupId() {
		return parentGroupId;
	}
	public void setParentGroupId(String parentGroupId) {
		this.parentGroupId = parentGroupId;
	}
	/**
	 * Null until set; a leaf node may therefore have either a null or an empty childList.
	 */
	public List<GroupInfoBean> getChildList() {
		return childList;
	}
	public void setChildList(List<GroupInfoBean> childList) {
		this.childList = childList;
	}
}
