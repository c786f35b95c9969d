/*
 * Serves JSON endpoints for one company's department tree: listing, a single lookup, saving, name
 * checks and deletion. Each handler that touches data reads the company id from the session user
 * bean and hands it to DeptModule, so queries and writes are limited to that company. The single
 * lookup and the save also compare the company id stored on loaded records with the session's. A
 * save derives the department's degree from its parent. A deletion first asks the module whether
 * any chosen department has users, then deletes the id array the module returns.
 */
package org.bi.platform.service.sysmanage.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.bi.platform.bean.DepBean;
import org.bi.platform.service.sysmanage.module.DeptModule;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 单位部门controller
 */
@Controller
@RequestMapping("/platform/sysmanage/dept")
public class DeptController extends ModelAndView {

	@Autowired
	private DeptModule deptModule;

	/**
	 * 部门列表
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/dept-list/{funcId}")
	@ResponseBody
	public JSONArray queryCompanyDeptList(HttpServletRequest request) {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		String depName = request.getParameter("depName");
		String depDesc = request.getParameter("depDesc");
		// Non-empty filters are wrapped in % on both sides, so "sales" becomes "%sales%"; a
		// missing or empty filter becomes "" rather than null.
		depName = StringTools.isEmpty(depName) ? "" : new StringBuilder("%").append(depName).append("%").toString();
		depDesc = StringTools.isEmpty(depDesc) ? "" : new StringBuilder("%").append(depDesc).append("%").toString();
		DepBean paramBean = new DepBean();
		paramBean.setDepName(depName);
		paramBean.setDepDesc(depDesc);
		paramBean.setCompanyId(companyId);
		List<DepBean> depList = deptModule.queryCompanyDepList(paramBean);
		JSONArray retArray = new JSONArray();
		// Each department becomes a tree-grid node: level mirrors depDegree, parent holds the
		// parent department id, and loaded is always true.
		for (int i = 0; i < depList.size(); i++) {
			DepBean depBean = depList.get(i);
			JSONObject treeNode = new JSONObject();
			treeNode.put("depId", depBean.getDepId());
			treeNode.put("depName", depBean.getDepName());
			treeNode.put("depDesc", depBean.getDepDesc());
			treeNode.put("depDegree", depBean.getDepDegree());
			// adminId carries the bean's user name, not an id.
			treeNode.put("adminId", depBean.getUserName());
			treeNode.put("adminTime", depBean.getAdminTime());
			treeNode.put("level", depBean.getDepDegree());
			treeNode.put("parent", depBean.getParentDepId());
			treeNode.put("parentName", depBean.getParentDepName());
			treeNode.put("userCount", depBean.getUserCount());
			treeNode.put("allUserCount", depBean.getAllUserCount());
			treeNode.put("isLeaf", depBean.getIsLeaf());
			treeNode.put("loaded", true);
			// Degrees 1 and 2 start expanded, while degree 3 and deeper start collapsed;
			// getDepDegree() must not be null, or intValue() throws.
			treeNode.put("expanded", depBean.getDepDegree().intValue() < 3);
			retArray.add(treeNode);
		}
		return retArray;
	}

	/**
	 * 公司下的部门信息(ztree)
	 * 
	 * @param request
	 * @param deptBean
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/company-dept/{funcId}")
	@ResponseBody
	public JSONArray queryCompanyDept(HttpServletRequest request, DepBean deptBean) throws Exception {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		String depName = request.getParameter("depName");
		DepBean paramBean = new DepBean();
		// The same % wrapping as the list query is used, but only the name filters this query and
		// depDesc stays unset.
		depName = StringTools.isEmpty(depName) ? "" : new StringBuilder("%").append(depName).append("%").toString();
		paramBean.setDepName(depName);
		paramBean.setCompanyId(companyId);
		List<DepBean> list = deptModule.queryCompanyDepList(paramBean);
		JSONArray jsonArray = new JSONArray();
		// Converts each record to ztree's simple-data shape: id, name, pId as the parent link, and
		// open true so every node starts expanded.
		for (DepBean depBean : list) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", depBean.getDepId());
			jsonObject.put("name", depBean.getDepName());
			jsonObject.put("pId", depBean.getParentDepId());
			jsonObject.put("open", true);
			jsonArray.add(jsonObject);
		}
		return jsonArray;
	}

	/**
	 * 获取部门信息
	 * 
	 * @param depId
	 * @param request
	 * @return
	 */
	@RequestMapping("/dept-info-depId/{funcId}")
	@ResponseBody
	public JSONObject getDepInfoByDepId(String depId, HttpServletRequest request) {
		JSONObject jsonObject = new JSONObject();
		DepBean depInfo = deptModule.queryDepInfoById(depId);
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// A missing department, or one owned by another company, yields an empty DepBean instead
		// of null, so the caller gets no foreign data.
		if (depInfo == null || !userSessBean.getCompanyId().equals(depInfo.getCompanyId())) {
			depInfo = new DepBean();
		}
		jsonObject.put("depInfo", depInfo);
		return jsonObject;
	}

	/**
	 * 保存公司部门信息
	 * 
	 * @param depBean
	 * @param session
	 * @return
	 * @throws SQLException
	 */
	@RequestMapping("/save-dept/{funcId}")
	@ResponseBody
	public JSONObject saveCompanyDepInfo(DepBean depBean, HttpSession session) throws SQLException {
		JSONObject jsonObject = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		String parentDepId = depBean.getParentDepId();
		// The parent must exist and belong to the session's company; otherwise the save stops with
		// the superior-department message key and nothing is written.
		DepBean parentDepInfo = deptModule.queryDepInfoById(parentDepId);
		if (parentDepInfo == null || !companyId.equals(parentDepInfo.getCompanyId())) {
			jsonObject.put("saveFlag", "false");
			jsonObject.put("retMsg", "company.dept.msg.supper.error");
			return jsonObject;
		}
		// An empty depId means a new department whose id comes from queryDepId. Otherwise the
		// stored record must already have this same parent and company, so an edit cannot move a
		// department to another parent or company.
		if (StringTools.isEmpty(depBean.getDepId())) {
			String depId = deptModule.queryDepId();
			depBean.setDepId(depId);
		} else {
			DepBean depInfo = deptModule.queryDepInfoById(depBean.getDepId());
			if (depInfo == null || !parentDepId.equals(depInfo.getParentDepId()) || !companyId.equals(depInfo.getCompanyId())) {
				jsonObject.put("saveFlag", "false");
				jsonObject.put("retMsg", "company.dept.msg.info.error");
				return jsonObject;
			}
		}
		// The degree is one more than the parent's: a parent at degree 2 makes this department
		// degree 3, which the list view then shows collapsed.
		depBean.setDepDegree(parentDepInfo.getDepDegree().intValue() + 1);
		depBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		depBean.setAdminId(userSessBean.getUserID());
		// The company comes from the session and overrides any posted value before the module
		// saves.
		depBean.setCompanyId(companyId);
		deptModule.saveCompanyDepInfo(depBean);
		jsonObject.put("saveFlag", "true");
		jsonObject.put("retMsg", "company.dept.msg.save.success");
		return jsonObject;
	}

	/**
	 * 新建部门或部门重命名时,检查部门名称重复
	 * 
	 * @param depBean
	 * @param request
	 * @param type
	 *            新建部门还是修改部门
	 * @param session
	 * @return
	 */
	@RequestMapping("/check-dept-name/{funcId}")
	@ResponseBody
	public JSONObject checkDeptName(DepBean depBean, HttpServletRequest request, String type, HttpSession session) {
		JSONObject jsonObject = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Forces the session's company onto the bean so the duplicate check stays within that
		// company; type is passed to the module unchanged.
		depBean.setCompanyId(userSessBean.getCompanyId());
		String result = deptModule.checkDeptName(depBean, type);
		jsonObject.put("flag", result);
		return jsonObject;
	}

	/**
	 * 删除部门
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/delete-dep-list/{funcId}")
	@ResponseBody
	public JSONObject deleteDepList(HttpServletRequest request) {
		JSONObject jsonObject = new JSONObject();
		String[] depIdArray = request.getParameterValues("depIdArray[]");
		// With no ids posted, nothing is deleted, yet the response still reports success.
		if (depIdArray != null && depIdArray.length > 0) {
			UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
			String companyId = userSessBean.getCompanyId();
			// The module reports haveFlag. When it is true, nothing is deleted and the name of the
			// returned department that holds users is sent back for the message.
			JSONObject retObject = deptModule.checkDepArrayHaveUser(depIdArray, companyId);
			if (retObject.getBooleanValue("haveFlag")) {
				DepBean depBean = (DepBean) retObject.get("depBean");
				jsonObject.put("delFlag", "false");
				jsonObject.put("retMsg", "company.dept.msg.del.hasUser");
				jsonObject.put("depName", depBean.getDepName());
				return jsonObject;
			}
			// The module's depIdArray, not the posted array, is what gets deleted.
			String[] delDepIdArray = (String[]) retObject.get("depIdArray");
			deptModule.deleteDepArray(delDepIdArray, companyId);
		}
		jsonObject.put("delFlag", "true");
		jsonObject.put("retMsg", "company.dept.msg.del.success");
		return jsonObject;
	}
}
