/*
 * Serves the report-navigation configuration screen: it renders the list page, answers searches
 * with entries in parent-before-child order for a tree grid, supplies dropdown options per level,
 * and handles create, edit and delete through NaviMoudle. toTrees, toTree and getTopParentId share
 * each bean's checkFlag to avoid placing an entry twice. Create and edit stop early when
 * searchForSame reports a duplicate, and delete is allowed only for job id "A" or the entry's
 * creator.
 */
package org.bi.platform.service.resmanage.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.bi.platform.service.resmanage.bean.NaviConfigBean;
import org.bi.platform.service.resmanage.module.NaviMoudle;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * @ClassName: NaviController
 * @Description: 报表导航配置类
 */
@Controller
@RequestMapping("/platform/resmanage/navi")
public class NaviController extends ModelAndView {

	@Autowired
	private NaviMoudle naviMoudle;

	/**
	 * 
	 * @Description: 页面初始化
	 *  
	 * @return
	 */
	@RequestMapping(value = "/list/{funcId}")
	public ModelAndView fieldGroup() {
		return new ModelAndView("view/platform/resmanage/navi/navi-list");
	}

	/**
	 * 
	 * @Description: 报表导航配置查询
	 *  
	 * @return
	 */
	@RequestMapping(value = "/search/{funcId}")
	@ResponseBody
	public List<Map<String, Object>> searchNavi(String level1, String level2, String level3, String creater,
			HttpSession session) {
		try {
			// Only the creator filter is URL-decoded and upper-cased; the level filters reach the
			// query unchanged.
			creater = URLDecoder.decode(creater, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);

		creater = creater.toUpperCase();
		String[] jobIdArray = userSessBean.getJobIdArray();
		List<String> jobIdList = Arrays.asList(jobIdArray);
		List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();

		List<NaviConfigBean> list = naviMoudle.searchNavi(level1, level2, level3, creater,
				userSessBean.getCompanyId());
		// Roots with their subtrees come first, then entries whose parent is absent from the
		// result are placed under their highest ancestor found in the list.
		list = toTrees(list);
		for (NaviConfigBean naviBean : list) {
			Map<String, Object> group = new HashMap<String, Object>();
			group.put("navi_id", naviBean.getNaviId());
			group.put("navi_name", naviBean.getNaviName());
			group.put("description", naviBean.getNaviDesc());
			group.put("user_name", naviBean.getUserName());
			group.put("createId", naviBean.getCreateId());
			group.put("createTime", naviBean.getCreateTime());
			group.put("boss_id", naviBean.getParentNaviId());
			group.put("level", naviBean.getNaviLevel());

			// 第三级导航为叶子节点
			if (naviBean.getNaviLevel() == 3) {
				// The isLeaf sent to the client depends on level alone (level 3 is a leaf),
				// whereas toTree descends according to the bean's own isLeaf string.
				group.put("isLeaf", true);
			} else {
				group.put("isLeaf", false);
			}

			group.put("loaded", "true");
			group.put("expanded", "true");
			// 添加类型
			group.put("naviCode", naviBean.getNaviCode());
			// 操作按钮--是否显示修改和删除标识
			if (jobIdList.contains("A") || userSessBean.getUserID().equalsIgnoreCase(naviBean.getCreateId())) {
				// Edit/delete buttons show for job id "A" or the entry's creator, compared
				// case-insensitively.
				group.put("optFlag", "true");
			} else {
				group.put("optFlag", "false");
			}
			resList.add(group);
		}
		return resList;
	}

	/**
	 * @Description:是要对查询的数据源进行遍历，然后根据ID为Null的根节点进行遍历。
	 *  
	 * @param inList
	 * @return
	 */
	public List<NaviConfigBean> toTrees(List<NaviConfigBean> inList) {
		// Entries must arrive without checkFlag 1, or they are never placed.
		List<NaviConfigBean> outList = new ArrayList<NaviConfigBean>();
		// 此方法为遍历所有父Id为null项,去除List，然后对加入的list进行pId判断，如果pId为null则放入第一位，不为null，则放最后位。
		outList = toTree(null, inList, outList);
		// 找出真正的父级ID
		for (NaviConfigBean naviBean : inList) {
			if (naviBean.getParentNaviId() == null)
				continue;
			NaviConfigBean naviBeanRes = getTopParentId(naviBean, inList);
			if (naviBeanRes != null) {
				outList = toTree(naviBeanRes.getParentNaviId(), inList, outList);
			}
		}
		return outList;
	}

	/**
	 * @Description:迭代，递归
	 *  
	 * @param naviBeanInit
	 * @param inList
	 * @return
	 */
	public NaviConfigBean getTopParentId(NaviConfigBean naviBeanInit, List<NaviConfigBean> inList) {
		for (NaviConfigBean naviBean : inList) {
			// Placed entries are skipped, so the climb ends at the highest unplaced ancestor, or
			// the entry itself.
			if (naviBean.getCheckFlag() == 1)
				continue;
			if (naviBeanInit.getParentNaviId().equals(naviBean.getNaviId())) {
				naviBeanInit = getTopParentId(naviBean, inList);
			}
		}
		return naviBeanInit;
	}

	/**
	 * Appends unplaced entries whose parent equals pId (null selects roots), each directly
	 * followed by its subtree when isLeaf is "false", flagging each with checkFlag 1.
	 */
	public List<NaviConfigBean> toTree(String pId, List<NaviConfigBean> inList, List<NaviConfigBean> outList) {
		if (outList == null) {
			outList = new ArrayList<NaviConfigBean>();
		}
		// 此方法为遍历所有父Id为null项,去除List，然后对加入的list进行pId判断，如果pId为null则放入第一位，不为null，则放末位。
		for (NaviConfigBean naviBean : inList) {
			if (naviBean.getCheckFlag() == 1
					|| (pId != null && naviBean.getParentNaviId() == null)
					|| !((pId == null && naviBean.getParentNaviId() == null)
							|| (pId != null && naviBean.getParentNaviId().equals(pId))))
				continue;
			outList.add(naviBean);
			naviBean.setCheckFlag(1);
			if (naviBean.getIsLeaf().equals("false")) {
				outList = toTree(naviBean.getNaviId(), inList, outList);
			}
		}
		return outList;
	}

	/**
	 * 
	 * @Description: 根据navi_level搜索下拉列表框
	 *  
	 * @param level
	 * @param parentNaviId
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/level/{funcId}")
	@ResponseBody
	public List<NaviConfigBean> searchLevel(String level, String parentNaviId, HttpSession session) {
		// Passes the module's options for the given level and parent id straight through.
		List<NaviConfigBean> resList = naviMoudle.searchLevel(level, parentNaviId);
		return resList;
	}

	/**
	 * 
	 * @Description: 新建导航
	 *  
	 * @return
	 * @throws SQLException
	 */
	@RequestMapping(value = "/add-navi/{funcId}")
	@ResponseBody
	public JSONObject addGroup(HttpSession session, NaviConfigBean naviBean) throws SQLException {
		JSONObject retMsg = new JSONObject();
		// 1.名称重复检查
		if (naviMoudle.searchForSame(naviBean)) {
			// A duplicate returns flag "success" with isSame true and creates nothing; clients
			// must read isSame, since a real insert returns boolean flag true.
			retMsg.put("flag", "success");
			retMsg.put("isSame", true);
			return retMsg;
		} else {
			UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(session);
			// 2.新建新的导航
			naviMoudle.addNavi(naviBean, userSessionBean);
			retMsg.put("flag", true);
		}
		return retMsg;
	}

	/**
	 * 
	 * @Description: 编辑导航
	 *  
	 * @param session
	 * @param naviBean
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping(value = "/edit-navi/{funcId}")
	@ResponseBody
	public JSONObject editGroup(HttpSession session, NaviConfigBean naviBean) throws Exception {
		JSONObject retMsg = new JSONObject();
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(session);
		String userId = userSessionBean.getUserID();
		// 名称重复检查
		if (naviMoudle.searchForSame(naviBean)) {
			// Same duplicate response as create; otherwise the module's edit result is returned
			// as-is.
			retMsg.put("flag", "success");
			retMsg.put("isSame", true);
			return retMsg;
		} else {
			retMsg = naviMoudle.editNavi(naviBean, userId);
		}
		return retMsg;
	}

	/**
	 * 
	 * @return: JSONObject
	 * @Description: 删除导航
	 */
	@Transactional(rollbackFor = { RuntimeException.class, Exception.class })
	@RequestMapping(value = "/delete-navi/{funcId}")
	@ResponseBody
	public JSONObject deleteGroup(HttpSession session, NaviConfigBean naviBean) {
		JSONObject retMsg = new JSONObject();
		// 只有管理员或导航的创建者可以删除本企业的导航
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// The entry is looked up in the company's unfiltered list; if absent, optFlag stays false
		// and the response is flag "fail".
		boolean optFlag = false;
		for (NaviConfigBean navi : naviMoudle.searchNavi("", "", "", "", userSessBean.getCompanyId())) {
			if (navi.getNaviId().equals(naviBean.getNaviId())) {
				optFlag = Arrays.asList(userSessBean.getJobIdArray()).contains("A")
						|| userSessBean.getUserID().equalsIgnoreCase(navi.getCreateId());
			}
		}
		if (!optFlag) {
			retMsg.put("flag", "fail");
			return retMsg;
		}
		// 删除导航
		retMsg = naviMoudle.deleteNavi(naviBean);
		return retMsg;
	}

}
