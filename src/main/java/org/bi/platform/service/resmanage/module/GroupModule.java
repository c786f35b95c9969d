/*
 * Service for user groups arranged as a tree. It searches groups with LIKE patterns, creates a
 * group with a generated id one level below its parent, checks names for clashes, and edits and
 * deletes groups. The parent's stored level is read through createGroupLevelById, which both
 * addGroup and groupNameRepetitionCheck use. Writes go through the BaseModule DAO by mapper
 * statement id, and addGroup and editGroup roll back on any exception.
 */
package org.bi.platform.service.resmanage.module;

import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bi.platform.service.resmanage.bean.GroupConfigBean;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.support.SQLHelp;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GroupModule extends BaseModule
{
	/**
	 * Name, description and creator each become %text% to match as a substring, or "" when empty.
	 * companyId and proIdList pass through unchanged.
	 */
	public List<GroupConfigBean> searchGroup(String groupName, String description, String creater, String companyId, String proIdList)
	{
		Map<String, String> params = new HashMap<String, String>();
		groupName = StringTools.isEmpty(groupName) ? "" : "%" + groupName + "%";
		description = StringTools.isEmpty(description) ? "" : "%" + description + "%";
		creater = StringTools.isEmpty(creater) ? "" : "%" + creater + "%";
		params.put("groupName", groupName);
		params.put("description", description);
		params.put("creater", creater);
		params.put("companyId", companyId);
		params.put("proIdList", proIdList);
		SQLHelp.printSql(getDAO(), "GroupMapper.searchGroup", params);
		return this.getDAO().selectList("GroupMapper.searchGroup", params);
	}
	
	@Transactional(rollbackFor = { RuntimeException.class, Exception.class })
	public void addGroup(GroupConfigBean groupBean, UserSessionBean userSessionBean)
	{
		String userId = userSessionBean.getUserID();
		String currentTime=DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
		groupBean.setAdminId(userId);
		groupBean.setAdminTime(currentTime);
		groupBean.setCreateId(userId);
		groupBean.setCreateTime(currentTime);
		groupBean.setGroupId(createGroupId());
		// A group with no parent is placed at level 1, and otherwise at the parent's level plus 1,
		// so a parent at level 2 gives 3. If the lookup returns null, unboxing it throws.
		if(StringTools.isEmpty(groupBean.getParentGroupId()))
		{
			groupBean.setGroupLevel(1);
		}else
		{	
			int level = createGroupLevelById(groupBean.getParentGroupId());
			level = level+1;
				
			groupBean.setGroupLevel(level);
		}
		this.getDAO().insert("GroupMapper.addGroup",groupBean);
	}
	
	/**
	 * Returns true when the name may be used, and the level in the count is derived as in
	 * addGroup. When adding, any match rejects the name. When editing, a single match is accepted
	 * only if the stored group with this id already has the same name, meaning the match is the
	 * group itself. More than one match rejects the name, and zero accepts it.
	 */
	public boolean groupNameRepetitionCheck(GroupConfigBean groupBean, boolean isEdit)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("groupName", groupBean.getGroupName());
		params.put("parentGroupId", groupBean.getParentGroupId());
		params.put("proId", groupBean.getProId());
		
		if(StringTools.isEmpty(groupBean.getParentGroupId()))
		{
			params.put("groupLevel", 1);
		}else
		{
			int level = createGroupLevelById(groupBean.getParentGroupId());
				
			params.put("groupLevel", level+1);
		}
		
		int count = (Integer) this.getDAO().selectOne("GroupMapper.getGroupNameCount",params);
		if(isEdit)
		{
			if(count == 1)
			{
				GroupConfigBean temp = (GroupConfigBean) this.getDAO().selectOne("GroupMapper.getGroupInfo",groupBean.getGroupId());
				if(groupBean.getGroupName().equals(temp.getGroupName()))
				{
					return true;
				}else
				{	
					return false;
				}
			}else if(count > 1)
			{
				return false;
			}
		}else
		{
			if(count > 0)
			{
				return false;
			}else
			{
				return true;
			}
		}
		return true;
	}
	
	public Integer createGroupLevelById(String groupId)
	{
		//根据父亲id查出父亲的level
		Integer parentGroupLevel = (Integer)this.getDAO().selectOne("GroupMapper.getGroupLevel", groupId);
		
		return parentGroupLevel;
	}
	
	/**
	 * The SQLException from id generation is rethrown unchecked, so addGroup needs no throws
	 * clause and its rollback rule still applies.
	 */
	public String createGroupId()
	{
		String groupId="";
	    try
		{
			groupId = UniqueCodeUtil.queryGroupId(this.getDAO());
		} catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	    return groupId;
	}
	
	
	@Transactional(rollbackFor = { RuntimeException.class, Exception.class })
	public JSONObject editGroup(GroupConfigBean groupBean, String userID)
	{
		groupBean.setAdminId(userID);
		groupBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		this.getDAO().update("GroupMapper.editGroup",groupBean);
		JSONObject retMsg = new JSONObject();
		retMsg.put("flag", "success");
		return retMsg;
	}
	
	public List<GroupConfigBean> getSublists()
	{
		return this.getDAO().selectList("GroupMapper.getSublist");
	}
	
	/**
	 * The bean's groupIds are logged, the whole bean is passed to the delete statement, and no
	 * transaction annotation is set here.
	 */
	public void deleteGrouop(GroupConfigBean groupBean)
	{
		logger.info(groupBean.getGroupIds());
		this.getDAO().delete("GroupMapper.deleteGroup",groupBean);
	}
}
