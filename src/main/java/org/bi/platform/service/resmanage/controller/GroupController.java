/*
 * Serves the user-group configuration screen: it renders the list page with the session's project
 * labels, answers searches with groups in parent-before-child order for a tree grid, and handles
 * create, edit and delete through GroupModule. toTrees, toTree and getTopParentId share state
 * through each bean's checkFlag, which marks beans already placed in the output. Delete first
 * re-checks that the caller holds job id "A" or created the group, then collects every descendant
 * with getSubGroupList so the whole subtree is removed in one module call.
 */
package org.bi.platform.service.resmanage.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.bi.bace.LabelBean;
import org.bi.platform.service.resmanage.bean.GroupConfigBean;
import org.bi.platform.service.resmanage.module.GroupModule;
import org.bi.util.StringTools;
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
 * @ClassName: GroupController
 * @Description: 用户组配置控制类
 */
@Controller
@RequestMapping("/platform/resmanage/group")
public class GroupController extends ModelAndView {

	@Autowired
	private GroupModule groupModule;

	/**
	 * 
	 * @Description: 页面初始化
	 * @param httpSession
	 *            ：当前会话
	 * @return
	 */
	@RequestMapping(value = "/list/{funcId}")
	public ModelAndView fieldGroup(HttpSession httpSession) {
		// 获取当前用户session
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(httpSession);
		// 取得pmProjectId
		List<String> pmProjectIdList = userSessBean.getPmProjectIdList();
		// 列表数据的标签
		List<LabelBean> projectLabelBeanList = new ArrayList<LabelBean>();
		// Each managed project id becomes one label named from the session's id-to-name map; an id
		// missing from the map gives a null name, and no projects give an empty list.
		if (pmProjectIdList != null && pmProjectIdList.size() > 0) {
			// 获取项目id与项目名称的键值对
			Map<String, String> pjMap = userSessBean.getProjectIdMap();
			// 遍历项目id和项目名称集合
			for (int i = 0; i < pmProjectIdList.size(); i++) {
				// 取得项目id
				String pmId = pmProjectIdList.get(i);
				// 取得项目名称
				String pmName = pjMap.get(pmId);

				// 创建列表的标签
				LabelBean labelBean = new LabelBean();
				// 设置标签编号
				labelBean.setLabelCode(pmId);
				// 设置标签名称
				labelBean.setLabelName(pmName);
				// 向list中添加标签
				projectLabelBeanList.add(labelBean);

			}
		}
		ModelAndView mav = new ModelAndView();
		mav.addObject("projectLabelBeanList", projectLabelBeanList);
		mav.setViewName("view/platform/resmanage/group/group-list");
		return mav;
	}

	/**
	 * 
	 * @Description: 用户组配置查询
	 *  
	 * @return
	 */
	@RequestMapping(value = "/search/{funcId}")
	@ResponseBody
	public List<Map<String, Object>> searchGroup(String groupName, String description, String creater,
			HttpSession session) {
		// UTF-8 is always supported, so the catch only logs.
		try {
			groupName = URLDecoder.decode(groupName, "UTF-8");
			description = URLDecoder.decode(description, "UTF-8");
			creater = URLDecoder.decode(creater, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);

		creater = creater.toUpperCase();
		Map<String, String> pMap = userSessBean.getProjectIdMap();
		String[] jobIdArray = userSessBean.getJobIdArray();
		List<String> jobIdList = Arrays.asList(jobIdArray);
		// 拼装所有项目Id
		StringBuilder sb = new StringBuilder();
		// Builds the quoted id list for the query, e.g. p1 and p2 append 'p1','p2', and the check
		// below drops the final comma; with no projects the string stays empty.
		List<String> pmProlist = userSessBean.getPmProjectIdList();
		for (String proId : pmProlist) {
			sb.append("'").append(proId).append("'").append(",");
		}
		if (1 < sb.length()) {
			sb.deleteCharAt(sb.length() - 1);
		}
		List<Map<String, Object>> resList = new ArrayList<Map<String, Object>>();
		List<GroupConfigBean> list = groupModule.searchGroup(groupName, description, creater,
				userSessBean.getCompanyId(), sb.toString());
		// Reorders the flat search result so every parent row precedes its descendants.
		list = toTrees(list);
		for (GroupConfigBean groupBean : list) {
			Map<String, Object> group = new HashMap<String, Object>();
			group.put("group_id", groupBean.getGroupId());
			group.put("group_name", groupBean.getGroupName());
			group.put("description", groupBean.getGroupDesc());
			group.put("user_name", groupBean.getUserName());
			group.put("createId", groupBean.getCreateId());
			group.put("createTime", groupBean.getCreateTime());
			group.put("boss_id", groupBean.getParentGroupId());
			group.put("level", groupBean.getGroupLevel());

			group.put("isLeaf", groupBean.getIsLeaf());
			String proId = groupBean.getProId();
			group.put("proId", proId);
			String proName = "";
			// The project name is looked up only for a non-empty project id; an id absent from the
			// session map yields null.
			if (StringTools.isNotEmpty(proId)) {
				proName = pMap.get(proId);
			}
			group.put("proName", proName);
			group.put("loaded", "true");
			group.put("expanded", "true");
			// 操作按钮--是否显示修改和删除标识
			if (jobIdList.contains("A") || userSessBean.getUserID().equalsIgnoreCase(groupBean.getCreateId())) {
				// Edit and delete buttons are enabled for job id "A" or the group's creator (user
				// ids compared case-insensitively); deleteGroup enforces the same rule again.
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
	public List<GroupConfigBean> toTrees(List<GroupConfigBean> inList) {
		// Two passes: first every root (null parent) is placed with its subtree, then each bean
		// whose parent was not returned by the search is climbed to its highest ancestor in the
		// list, and that ancestor's subtree is placed as an extra root. Input beans must not
		// already carry checkFlag 1.
		List<GroupConfigBean> outList = new ArrayList<GroupConfigBean>();
		// 此方法为遍历所有父Id为null项,去除List，然后对加入的list进行pId判断，如果pId为null则放入第一位，不为null，则放最后位。
		outList = toTree(null, inList, outList);
		// 找出真正的父级ID
		for (GroupConfigBean groupBean : inList) {
			if (groupBean.getParentGroupId() == null)
				continue;
			// Example: A (root), B (parent A), C (parent X, absent), D (parent C). The first pass
			// places A, B; for C no bean has id X, so C is returned and toTree(X) places C, D; for
			// D, C is flagged, D is returned and toTree(C) adds nothing.
			GroupConfigBean groupBeanRes = getTopParentId(groupBean, inList);
			if (groupBeanRes != null) {
				outList = toTree(groupBeanRes.getParentGroupId(), inList, outList);
			}
		}
		return outList;
	}

	/**
	 * @Description:迭代，递归
	 *  
	 * @param groupBeanInit
	 * @param inList
	 * @return
	 */
	public GroupConfigBean getTopParentId(GroupConfigBean groupBeanInit, List<GroupConfigBean> inList) {
		for (GroupConfigBean groupBean : inList) {
			// Placed beans are skipped, so the climb ends at the highest unplaced ancestor, or the
			// bean itself.
			if (groupBean.getCheckFlag() == 1)
				continue;
			// Needs a non-null parent id, which toTrees ensures by skipping roots; parent links
			// must not form a cycle or the recursion never ends.
			if (groupBeanInit.getParentGroupId().equals(groupBean.getGroupId())) {
				groupBeanInit = getTopParentId(groupBean, inList);
			}
		}
		return groupBeanInit;
	}

	/**
	 * Depth-first append of unplaced beans whose parent equals pId (null pId selects roots), each
	 * directly followed by its subtree. Children are followed only when isLeaf is the string
	 * "false"; otherwise toTrees places them later, at the end of the output.
	 */
	public List<GroupConfigBean> toTree(String pId, List<GroupConfigBean> inList, List<GroupConfigBean> outList) {
		if (outList == null) {
			outList = new ArrayList<GroupConfigBean>();
		}
		// 此方法为遍历所有父Id为null项,去除List，然后对加入的list进行pId判断，如果pId为null则放入第一位，不为null，则放末位。
		for (GroupConfigBean groupBean : inList) {
			if (groupBean.getCheckFlag() == 1
					|| (pId != null && groupBean.getParentGroupId() == null)
					|| !((pId == null && groupBean.getParentGroupId() == null)
							|| (pId != null && groupBean.getParentGroupId().equals(pId))))
				continue;
			outList.add(groupBean);
			// The flag stays set on the shared bean objects after the call.
			groupBean.setCheckFlag(1);
			if (groupBean.getIsLeaf().equals("false")) {
				outList = toTree(groupBean.getGroupId(), inList, outList);
			}
		}
		return outList;
	}

	/**
	 * 
	 * @Description: 新建分组
	 *  
	 * @return
	 */
	@RequestMapping(value = "/add-group/{funcId}")
	@ResponseBody
	public JSONObject addGroup(HttpSession session, GroupConfigBean groupBean) {
		JSONObject retMsg = new JSONObject();
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(session);

		// 1.名称重复检查
		if (!groupModule.groupNameRepetitionCheck(groupBean, false)) {
			// A duplicate name returns flag false and creates nothing.
			retMsg.put("flag", false);
		} else {
			// 2.新建新的分组
			groupModule.addGroup(groupBean, userSessionBean);
			retMsg.put("flag", true);
		}

		return retMsg;
	}

	/**
	 * 
	 * @Description: 编辑分组
	 *  
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping(value = "/edit-group/{funcId}")
	@ResponseBody
	public JSONObject editGroup(HttpSession session, GroupConfigBean groupBean) throws Exception {
		JSONObject retMsg = new JSONObject();
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(session);
		String userId = userSessionBean.getUserID();

		// 名称重复检查
		if (!groupModule.groupNameRepetitionCheck(groupBean, true)) {
			retMsg.put("flag", false);
		} else {
			retMsg = groupModule.editGroup(groupBean, userId);
		}
		return retMsg;
	}

	/**
	 * 
	 * @return: JSONObject
	 * @Description: 删除组
	 */
	@Transactional(rollbackFor = { RuntimeException.class, Exception.class })
	@RequestMapping(value = "/delete-group/{funcId}")
	@ResponseBody
	public JSONObject deleteGroup(HttpSession session, GroupConfigBean groupBean) {
		JSONObject retMsg = new JSONObject();
		// 只有管理员或分组的创建者可以删除本企业的分组
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Permission is decided against the company's unfiltered group list; if the id is not
		// found, optFlag stays false and deletion is refused.
		boolean optFlag = false;
		for (GroupConfigBean group : groupModule.searchGroup("", "", "", userSessBean.getCompanyId(), "")) {
			if (group.getGroupId().equals(groupBean.getGroupId())) {
				optFlag = Arrays.asList(userSessBean.getJobIdArray()).contains("A")
						|| userSessBean.getUserID().equalsIgnoreCase(group.getCreateId());
			}
		}
		if (!optFlag) {
			retMsg.put("flag", false);
			return retMsg;
		}

		// Example: with G1 under G0 and G2 under G1, deleting G0 collects [G1, G2].
		List<GroupConfigBean> groupList = groupModule.getSublists();
		List<GroupConfigBean> retList = this.getSubGroupList(groupBean.getGroupId(), groupList, null);

		// Target id first, then descendants: [G0, G1, G2] in the example; a leaf group gives a
		// one-element array.
		String[] groupIds = new String[retList.size() + 1];
		groupIds[0] = groupBean.getGroupId();
		if (retList != null && retList.size() > 0) {
			for (int i = 0; i < retList.size(); i++) {
				groupIds[i + 1] = retList.get(i).getGroupId();
			}
		}

		// The joined ids travel to deleteGrouop on the bean itself.
		String deleteIds = StringTools.arryToStr(groupIds);
		groupBean.setGroupIds(deleteIds);
		// 删除组
		groupModule.deleteGrouop(groupBean);
		retMsg.put("flag", true);
		return retMsg;
	}

	/**
	 * 
	 *  
	 * @Description:根据层级关系和表名称获取子层级列表
	 * @param parentGroupId
	 *            母级组ID
	 * @param groupList
	 *            子列表集合
	 * @param groupSearchBean
	 *            查询条件
	 */
	public List<GroupConfigBean> getSubGroupList(String parentGroupId, List<GroupConfigBean> groupList,
			GroupConfigBean groupSearchBean) {
		// 标志表名是否包含查询条件
		boolean indexOfTag = false;
		// 搜索结果
		List<GroupConfigBean> retList = new ArrayList<GroupConfigBean>();
		// Pre-order walk: each direct child of parentGroupId is examined after its own descendants
		// are collected recursively. parentGroupId must be non-null.
		for (int i = 0; i < groupList.size(); i++) {
			GroupConfigBean depBean = groupList.get(i);
			if (parentGroupId.equals(depBean.getParentGroupId())) {
				List<GroupConfigBean> subRetList = this.getSubGroupList(depBean.getGroupId(), groupList,
						groupSearchBean);
				// With criteria, a child is kept only if its name contains the searched name or a
				// descendant was kept, so ancestors of a match remain.
				if (groupSearchBean != null) {
					if (StringTools.isNotEmpty(groupSearchBean.getGroupName())) {
						indexOfTag = depBean.getGroupName().indexOf(groupSearchBean.getGroupName()) > -1;
					} else if (StringTools.isNotEmpty(groupSearchBean.getGroupName())) {
						indexOfTag = depBean.getGroupName().indexOf(groupSearchBean.getGroupName()) > -1;
					}
					if ((subRetList.size() > 0) || indexOfTag) {
						retList.add(depBean);
					}
				} else {
					// Without criteria the result is the complete subtree below parentGroupId.
					retList.add(depBean);
				}

				retList.addAll(subRetList);
			}
		}
		return retList;
	}

}
