/*
 * Builds GroupInfoBean rows from a MyBatis query into a tree. Groups whose parent ID is "root"
 * become top-level entries in groupList. Any other group is attached under its parent, found by a
 * depth-first search. The query must deliver parents before their children.
 */
package org.bi.platform.service.dataview.handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;
import org.bi.platform.service.dataview.bean.GroupInfoBean;

public class DateViewGroupHandler implements ResultHandler{
	private List<GroupInfoBean> groupList = new ArrayList<GroupInfoBean>();
	@Override
	public void handleResult(ResultContext ctx) {

		GroupInfoBean groupBean = (GroupInfoBean)ctx.getResultObject(); 
		if("root".equals(groupBean.getParentGroupId())) {
			groupList.add(groupBean);
		}else {
			// If no group with the wanted parent ID is in the tree yet, this group is attached
			// nowhere and drops out of the result.
			addChild(groupList,groupBean);
		}
	}
	
	/**
	 * Scans one level of the tree and recurses into each non-matching node's children. A match
	 * gets groupBean appended to its child list, which is created on first use, and a null list
	 * ends that branch.
	 */
	private void addChild(List<GroupInfoBean> parentList,GroupInfoBean groupBean) {
		if(parentList == null) {
			return;
		}
		
		for(int i = 0; i < parentList.size(); i ++) {
			GroupInfoBean parentBean =  parentList.get(i);
			if(parentBean.getGroupId().equals(groupBean.getParentGroupId())) {
				List<GroupInfoBean> childList = parentBean.getChildList();
				if(childList == null) {
					childList = new ArrayList<GroupInfoBean>();
					parentBean.setChildList(childList);
				}
				childList.add(groupBean);
				return;
			}else {
				List<GroupInfoBean> childList = parentBean.getChildList();
				addChild(childList,groupBean);
			}
		}

	}
	public List<GroupInfoBean> getGroupList() {
		return groupList;
	}
	public void setGroupList(List<GroupInfoBean> groupList) {
		this.groupList = groupList;
	}
	
	
}
