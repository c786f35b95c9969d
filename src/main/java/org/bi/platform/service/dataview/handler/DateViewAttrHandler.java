/*
 * Collects the DataAttrBean rows streamed by a MyBatis query into lists keyed by group ID, keeping
 * row order within each group. Callers read getGroupMap once the query has finished.
 */
package org.bi.platform.service.dataview.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;
import org.bi.platform.service.dataview.bean.DataAttrBean;

public class DateViewAttrHandler implements ResultHandler{
	private Map<String, List<DataAttrBean>> groupMap = new HashMap<String, List<DataAttrBean>>();
	@Override
	public void handleResult(ResultContext ctx) {

		DataAttrBean attrBean = (DataAttrBean)ctx.getResultObject(); 
		String groupId = attrBean.getGroupId();
		// The first row of a group creates its list. A null group ID works as a HashMap key.
		List<DataAttrBean> list = groupMap.get(groupId);
		if(list == null) {
			list = new ArrayList<DataAttrBean>();
			groupMap.put(groupId, list);
		}
		list.add(attrBean);
	}
	public Map<String, List<DataAttrBean>> getGroupMap() {
		return groupMap;
	}
	public void setGroupMap(Map<String, List<DataAttrBean>> groupMap) {
		this.groupMap = groupMap;
	}
	
}
