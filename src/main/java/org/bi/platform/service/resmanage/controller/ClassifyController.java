/*
 * Spring MVC controller under /platform/resmanage/classify for classification records: a list
 * page, an order page, paged or full listing, save, reorder and delete, all done through the
 * injected ClassifyModule. Handlers copy the company, user and project scope from the session bean
 * onto the bound ClassifyBean before calling the module. Listing and deletion both build the
 * project scope as a quoted, comma-separated ID string. Listing fills a display project name on
 * each returned row. Save checks for an existing name before writing, and every write handler runs
 * under @Transactional.
 */
package org.bi.platform.service.resmanage.controller;

import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.bi.bace.LabelBean;
import org.bi.platform.service.resmanage.bean.ClassifyBean;
import org.bi.platform.service.resmanage.module.ClassifyModule;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/resmanage/classify")
public class ClassifyController extends ModelAndView {
	
	@Autowired
	private ClassifyModule module;
	
	@RequestMapping(value = "/classify/{funcId}")
	public ModelAndView toClassifyListPage(HttpSession httpSession) 
	{
		UserSessionBean userSessBean = SessionInfoUtil
				.getUserSessBean(httpSession);
		// Builds the same project label list as the caliber page: each session project ID becomes
		// a label code, and its name from the project map becomes the label name.
		List<String> pmProjectIdList = userSessBean.getPmProjectIdList();
		List<LabelBean> projectLabelBeanList = new ArrayList<LabelBean>();
		if (pmProjectIdList != null && pmProjectIdList.size() > 0) {
			Map<String, String> pjMap = userSessBean.getProjectIdMap();
			for (int i = 0; i < pmProjectIdList.size(); i++) {
				String pmId = pmProjectIdList.get(i);
				String pmName = pjMap.get(pmId);
				LabelBean labelBean = new LabelBean();
				labelBean.setLabelCode(pmId);
				labelBean.setLabelName(pmName);
				projectLabelBeanList.add(labelBean);
			}
		}
		ModelAndView mav = new ModelAndView("view/platform/resmanage/classify/classify-list");
		mav.addObject("projectLabelBeanList", projectLabelBeanList);
		return mav;
	}
	
	@RequestMapping(value = "/classify-order/{funcId}")
	public ModelAndView toClassifyOrderPage() 
	{
		// The order page needs no model data; it only names the view.
		return new ModelAndView("view/platform/resmanage/classify/classify-order");
	}
	
	@RequestMapping(value = "/classify-list/{funcId}")
	@ResponseBody
	public List<ClassifyBean> queryClassifyList(ClassifyBean classifyBean, HttpServletRequest request, 
			HttpSession session, @RequestParam(required=false, defaultValue="1") int page, 
			@RequestParam(required=false, defaultValue="10") int rows) throws Exception 
	{	
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		
		classifyBean.setCompanyId(companyId);
		
		// IDs p1 and p2 become "'p1','p2'": the trailing comma is dropped only when something was
		// appended, so no projects leaves "".
		StringBuilder sb = new StringBuilder();
		List<String> pmProlist = userSessBean.getPmProjectIdList();
		for (String proId : pmProlist) {
			sb.append("'").append(proId).append("'").append(",");
		}
		if (1 < sb.length()) {
			sb.deleteCharAt(sb.length() - 1);
		}
		classifyBean.setProIdList(sb.toString());
		
		List<ClassifyBean> list = null;
		
		// A pageFlag of "0" returns the full list through queryAllClassifyList, ignoring page and
		// rows and skipping the wildcard wrapping. Any other value, or no value, uses the paged
		// query with the name, description and creator filters wrapped as "%value%".
		String pageFlag = request.getParameter("pageFlag");
		if (StringTools.isNotEmpty(pageFlag) && "0".equals(pageFlag)) {
			list = module.queryAllClassifyList(classifyBean);
		} else {
			
			if (StringTools.isNotEmpty(classifyBean.getClassifyName())) {
				classifyBean.setClassifyName(new StringBuilder("%").append(classifyBean.getClassifyName()).append("%").toString());
			}
			if (StringTools.isNotEmpty(classifyBean.getClassifyDesc())) {
				classifyBean.setClassifyDesc(new StringBuilder("%").append(classifyBean.getClassifyDesc()).append("%").toString());
			}
			if (StringTools.isNotEmpty(classifyBean.getCreateId())) {
				classifyBean.setCreateId(new StringBuilder("%").append(classifyBean.getCreateId()).append("%").toString());
			}
			
			list = module.queryClassifyList(page, rows, classifyBean);

		}
		
		// 指标分类对应的项目名，为空时显示项目ID
		Map<String, String> pMap = userSessBean.getProjectIdMap();
		// Rows are changed in place, so both the full and paged lists carry proName. The map
		// lookup happens only for a non-empty proId.
		for (ClassifyBean classBean : list) {
			String proId = classBean.getProId();
			String proName = "";
			if (StringTools.isNotEmpty(proId)) {
				proName = pMap.get(proId);
			}
			classBean.setProName(StringTools.isEmpty(proName) ? proId : proName);
		}
		
		return list;
	}
	
	@Transactional(rollbackFor = {RuntimeException.class, Exception.class})
	@RequestMapping("/save-classify/{funcId}")
	@ResponseBody
	public JSONObject saveClassifyInfo(ClassifyBean classifyBean, HttpSession session) 
			throws SQLException
	{
		JSONObject jsonObject = new JSONObject();
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String userId = userSessBean.getUserID();
		String companyId = userSessBean.getCompanyId();
		
		// 修改ID、创建ID、公司ID进行赋值
		classifyBean.setAdminId(userId);
		// createId is set to the current user on both insert and update, alongside adminId.
		classifyBean.setCreateId(userId);
		classifyBean.setCompanyId(companyId);

		// 检查分类名称是否已经存在，true:存在；false:不存在
		if (module.queryClassifyName(classifyBean)) {
			// A taken name stops the save with nothing written, and is reported as saveFlag "0"
			// with nameExist "1".
			jsonObject.put("saveFlag", "0");
			jsonObject.put("nameExist", "1");
		} else {
			// 分类ID为空时新增，不为空时修改
			if (StringTools.isNotEmpty(classifyBean.getClassifyId())) {
				module.updateClassifyInfo(classifyBean);
				// Both the update and insert paths report saveFlag "1", so the page cannot tell
				// which one ran.
				jsonObject.put("saveFlag", "1");
			} else {
				module.saveClassifyInfo(classifyBean);
				jsonObject.put("saveFlag", "1");
			}
		}
		
		return jsonObject;
	}
	
	@Transactional(rollbackFor = {RuntimeException.class, Exception.class})
	@RequestMapping("/save-order-classify/{funcId}")
	@ResponseBody
	public JSONObject saveClassifyOrder(ClassifyBean classifyBean, HttpSession session) 
	{
		JSONObject jsonObject = new JSONObject();
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String userId = userSessBean.getUserID();
		
		// 修改ID进行赋值
		classifyBean.setAdminId(userId);
		
		// The classifyId request value is handed whole to updateClassifyOrder. It carries the
		// ordering input, and the module parses its format.
		String classifyIds = classifyBean.getClassifyId();
		
		module.updateClassifyOrder(classifyIds);
		// This handler answers with the string "true", unlike the "1"/"0" flags used by the other
		// saves.
		jsonObject.put("saveFlag", "true");
		
		return jsonObject;
	}
	
	@Transactional(rollbackFor = {RuntimeException.class, Exception.class})
	@RequestMapping(value = "/delete-classify/{funcId}")
	@ResponseBody
	public JSONObject deleteClassifyInfo(ClassifyBean classifyBean, HttpSession session) 
			throws SQLException
	{
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		String userId = userSessBean.getUserID();
		
		classifyBean.setCompanyId(companyId);
		classifyBean.setAdminId(userId);

		// The same quoted project-ID string as in the listing is put on the bean given to the
		// delete, together with the session company and user.
		StringBuilder sb = new StringBuilder();
		List<String> pmProlist = userSessBean.getPmProjectIdList();
		for (String proId : pmProlist) {
			sb.append("'").append(proId).append("'").append(",");
		}
		if (1 < sb.length()) {
			sb.deleteCharAt(sb.length() - 1);
		}
		classifyBean.setProIdList(sb.toString());
		
		// The module's Boolean is returned as resFlag unchanged.
		Boolean resFlag = module.deleteClassifyInfo(classifyBean);
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("resFlag", resFlag);
		
		return jsonObject;
	}
}
