/*
 * Runs the MyBatis statements behind the message endpoints: a paged select of messages, a one-row
 * level lookup, and two updates keyed by message ids and user id. Both update methods build the id
 * set as one parenthesised string and pass it in a map together with the user id.
 */
package org.bi.platform.service.message.module;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bi.bace.MsgInfoBean;
import org.bi.platform.service.message.bean.LevelInfoBean;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.stereotype.Service;

@Service
public class MsgModule extends BaseModule{

	public List<MsgInfoBean> getMsg(MsgInfoBean msgBean,int page,int rows) {
		
		// page and rows are wrapped in PageBounds, so paging is applied by the DAO layer rather
		// than here.
		List<MsgInfoBean> list=getDAO().selectList("MsgMapper.getMsg", msgBean,
				new PageBounds(page, rows));
		
		for (MsgInfoBean msg : list) {
			// Only the exact sender id "ADMIN" is relabelled; its display name is replaced with
			// the fixed text for system administrator.
			if("ADMIN".equals(msg.getSendUserId())){
				msg.setSendUserName("系统管理员");
			}
		}
		
		return list;
	}

	public LevelInfoBean getLevelInfo(String userID) {
		
		// The single result is cast straight to LevelInfoBean.
		LevelInfoBean levelInfo=(LevelInfoBean) getDAO().selectOne("MsgMapper.getLevelInfo", userID);
		return levelInfo;
	}

	public String setReadState(String[] arr, String userId) {
		
		StringBuffer sb=new StringBuffer();
		sb.append("(");
		
		// builds a quoted SQL IN list; quotes inside ids are doubled
		for (String msgId : arr) {
			sb.append("'").append(msgId.replace("'", "''")).append("',");
		}
		// For ids a and b the loop leaves "('a','b',"; this step removes the last comma and the
		// next appends ")", giving "('a','b')". An empty array leaves no comma, so lastIndexOf
		// returns -1 and replace throws StringIndexOutOfBoundsException.
		sb.replace(sb.lastIndexOf(","), sb.lastIndexOf(",")+1, "");
		sb.append(")");
		
		// 只处理用户自己收到的消息
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", sb.toString());
		params.put("userId", userId);
		getDAO().update("MsgMapper.setReadState", params);
		
		// Returns "0" whatever the update affected, since its row count is not read.
		return "0";
	}

	public String deleteMsg(String[] arry, String userId) {
		
		StringBuffer sb=new StringBuffer();
		sb.append("(");
		
		// builds a quoted SQL IN list; quotes inside ids are doubled
		for (String msgId : arry) {
			sb.append("'").append(msgId.replace("'", "''")).append("',");
		}
		sb.replace(sb.lastIndexOf(","), sb.lastIndexOf(",")+1, "");
		sb.append(")");
		
		// 只删除用户自己收到的消息
		Map<String, String> params = new HashMap<String, String>();
		params.put("ids", sb.toString());
		params.put("userId", userId);
		// Removal is issued through update with the MsgMapper.deleteMsg statement, using the same
		// ids-plus-userId map as setReadState.
		getDAO().update("MsgMapper.deleteMsg", params);
		
		return "0";
	}

}
