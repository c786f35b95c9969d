/*
 * Service for a three-level navigation tree whose position is held in a navi code. A level 1 code
 * is the node's id followed by zero padding, and deeper levels copy the first 6 or 12 characters
 * of the parent's code and then append their own id. Searches and deletes match descendants with
 * LIKE on a code prefix, and editing a level 2 node rewrites the codes of the rows under its
 * prefix. Ids come from UniqueCodeUtil, and the annotated writes roll back on any exception.
 */
package org.bi.platform.service.resmanage.module;

import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bi.platform.service.resmanage.bean.NaviConfigBean;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.mybatis.BaseModule;
import org.codehaus.plexus.util.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class NaviMoudle extends BaseModule
{
	/**
	 * The level filters become one prefix pattern. level1 alone gives level1%, level1 with level2
	 * gives level1level2%, and an empty level1 gives "" whatever level2 holds. level3 and creator
	 * become %text% or "".
	 */
	public List<NaviConfigBean> searchNavi(String level1, String level2, String level3, String creater, String companyId)
	{
		Map<String, String> params = new HashMap<String, String>();
		level3 = StringTools.isEmpty(level3) ? "" : "%" + level3 + "%";
		creater = StringTools.isEmpty(creater) ? "" : "%" + creater + "%";
		
		
		if(StringUtils.isEmpty(level1))
		{
			params.put("level","");
		}else if(StringUtils.isEmpty(level2))
		{
			params.put("level", level1+"%");
		}else
		{
			params.put("level", level1+level2+"%");
		}
		
		params.put("level3", level3);
		params.put("creater", creater);
		params.put("companyId", companyId);

		return this.getDAO().selectList("NaviMapper.searchNavi", params);
	}
	
	public List<NaviConfigBean> searchLevel(String level,String parentNaviId)
	{
		NaviConfigBean param = new NaviConfigBean();
		// level must be a decimal integer string, or Integer.valueOf throws NumberFormatException.
		param.setNaviLevel(Integer.valueOf(level));
		param.setParentNaviId(parentNaviId);
		
		return this.getDAO().selectList("NaviMapper.searchLevel", param);
	}
	
	
	@Transactional(rollbackFor = { RuntimeException.class, Exception.class })
	public void addNavi(NaviConfigBean naviBean, UserSessionBean userSessionBean) throws SQLException
	{
		String userId = userSessionBean.getUserID();
		String currentTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
		naviBean.setAdminId(userId);
		naviBean.setAdminTime(currentTime);
		naviBean.setCreateId(userId);
		naviBean.setCreateTime(currentTime);
		naviBean.setNaviId(createNaviId());
		//没有父级id的是1级导航
		if (StringTools.isEmpty(naviBean.getParentNaviId()))
		{
			naviBean.setNaviLevel(1);
			naviBean.setNaviCode(naviBean.getNaviId()+"000000000000");
		} else
		{
			//根据父亲id查出父亲navicode
			String pNaviCode = (String) this.getDAO().selectOne("NaviMapper.searchParentForCode", naviBean.getParentNaviId());
			
			// A parent without a code stops the method here, before the insert.
			if(StringUtils.isEmpty(pNaviCode))
			{
				throw new NullPointerException("导航的父元素的navicode没有找到。");
			}
			
			// The level comes from the bean, and a level other than 2 or 3 leaves the code unset.
			// For example, parent code AAAAAA000000000000 and id BBBBBB give AAAAAABBBBBB000000 at
			// level 2, and a level 3 child CCCCCC of that node gives AAAAAABBBBBBCCCCCC.
			int level = naviBean.getNaviLevel();
			String cNaviCode = null;
			
			//根据父亲的navicode和自己的id组装成自己的navicode
			if (level == 2)
			{
				cNaviCode = pNaviCode.substring(0,6)+naviBean.getNaviId()+"000000";
				naviBean.setNaviCode(cNaviCode);
			} else if (level == 3)
			{
				cNaviCode = pNaviCode.substring(0, 12)+naviBean.getNaviId();
				naviBean.setNaviCode(cNaviCode);
			}
		}
		this.getDAO().insert("NaviMapper.addNavi",naviBean);
	}

	@Transactional(rollbackFor = { RuntimeException.class, Exception.class })
	public void addNavi(NaviConfigBean naviBean, String userId) throws SQLException 
	{
		String currentTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
		naviBean.setAdminId(userId);
		naviBean.setAdminTime(currentTime);
		naviBean.setCreateId(userId);
		naviBean.setCreateTime(currentTime);
		this.getDAO().insert("NaviMapper.addNavi",naviBean);
	}
	
	public String createNaviId() throws SQLException
	{
	    return UniqueCodeUtil.queryNaviId(this.getDAO());
	}

	
	@Transactional(rollbackFor = { RuntimeException.class, Exception.class })
	public JSONObject editNavi(NaviConfigBean naviBean, String userID)
	{
		naviBean.setAdminId(userID);
		naviBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		this.getDAO().update("NaviMapper.editNavi",naviBean);
		//有父级id时,子节点的code也要跟着变化
		if(StringUtils.isNotEmpty(naviBean.getParentNaviId()) && Integer.valueOf(2).equals(naviBean.getNaviLevel()))
		{
			//处理子节点的code
			String naviCode = naviBean.getNaviCode().substring(0, 12)+"%";
			// Only a level 2 node with a parent reaches this step. Every row whose code starts
			// with the node's first 12 characters is recoded as parentNaviId followed by
			// characters 6 to 17 of its old code, so AAAAAABBBBBBCCCCCC under parent id DDDDDD
			// becomes DDDDDDBBBBBBCCCCCC.
			List<NaviConfigBean> list = this.getDAO().selectList("NaviMapper.searchForUpdateCode", naviCode);
			
			for(NaviConfigBean bean:list)
			{
				String newNaviCode=null;
				newNaviCode = naviBean.getParentNaviId()+bean.getNaviCode().substring(6, 18);
				
				bean.setNaviCode(newNaviCode);
				this.getDAO().update("NaviMapper.editNavi",bean);
			}
		}
		JSONObject retMsg = new JSONObject();
		retMsg.put("flag", "success");
		
		return retMsg;
	}
	public boolean searchForSame(NaviConfigBean naviBean)
	{
		// True when the count is nonzero, meaning a matching row already exists.
		Integer count = (Integer) this.getDAO().selectOne("NaviMapper.searchForSame",naviBean);
		return ( count == 0 ) ? false : true ;
	}
	@Transactional(rollbackFor = { RuntimeException.class, Exception.class })
	public JSONObject deleteNavi(NaviConfigBean naviBean)
	{
		
		JSONObject retMsg = new JSONObject();
		// The pattern covers the node and everything beneath it: the first 6 characters plus % at
		// level 1, the first 12 plus % at level 2, and the exact code at level 3. Only a count of
		// exactly 1, the node alone, lets the delete run. Otherwise nothing is deleted and
		// isHasChild is set true, while flag still reads success.
		Integer level = naviBean.getNaviLevel();
		String naviCode = null;
		if(level == 1)
		{
			naviCode = naviBean.getNaviCode().substring(0, 6)+"%";
		}else if (level == 2)
		{
			naviCode = naviBean.getNaviCode().substring(0, 12)+"%";
		}else if (level == 3)
		{
			naviCode = naviBean.getNaviCode();
		}
		Integer count = (Integer) this.getDAO().selectOne("searchForDelete", naviCode);
		if(count == 1)
		{
			this.getDAO().delete("NaviMapper.deleteNavi",naviBean.getNaviId());
			retMsg.put("flag", "success");
			return retMsg;
		}else
		{
			retMsg.put("flag", "success");
			retMsg.put("isHasChild", true);
			return retMsg;
		}
	}
}
