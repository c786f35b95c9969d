/*
 * Handles the session user's company: viewing, editing, creating, joining and checking companies.
 * Page handlers return a ModelAndView with a view name. AJAX handlers return a JSONObject whose
 * flag field tells the page what happened. A company whose companyFlag is "1" counts as
 * established, and "0" as not. Handlers that change the user's company also update the
 * UserSessionBean held in the session. They then store the current time under "__changed__" in the
 * session. createCompany and joinCompany both read the user's handling records from
 * haveHandleAuthMsg. They refuse to go on when any record is in state "2" or "6".
 */
package org.bi.platform.service.sysmanage.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.bi.platform.bean.CompanyBean;
import org.bi.platform.service.frame.login.module.IndexModule;
import org.bi.platform.service.frame.login.module.LoginModule;
import org.bi.platform.service.sysmanage.bean.CompanyAuthBean;
import org.bi.platform.service.sysmanage.bean.CompanyTypeBean;
import org.bi.platform.service.sysmanage.module.CisawModule;
import org.bi.platform.service.sysmanage.module.CompanyModule;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 机构设置
 */
@Controller
@RequestMapping("/platform/sysmanage/company")
public class CompanyController extends ModelAndView {

	@Autowired
	private CompanyModule module;
	@Autowired
	private LoginModule loginModule;
	@Autowired
	private CisawModule cisawModule;
	@Autowired
	private IndexModule indexModule;
	
	/**
	 * 企业认证
	 * @return
	 */
	@RequestMapping("/approve/{funcId}")
	public ModelAndView companyApprove(HttpSession session) {
		ModelAndView mv = new ModelAndView();
		// 得到用户的session内容
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		// 根据企业id搜索企业
		CompanyBean companyInfo = module.queryCompanyInfo(companyId);
		// A company with flag "0" is treated like a missing one, so the approval page gets an
		// empty bean.
		if (companyInfo==null || "0".equals(companyInfo.getCompanyFlag())){
			companyInfo = new CompanyBean();
		}
		mv.addObject("companyInfo",companyInfo);
		mv.setViewName("view/platform/sysmanage/company/company-approve");
		return mv;
	}
	
	/**
	 * 企业信息
	 * @return
	 */
	@RequestMapping("/info/{funcId}")
	public ModelAndView companyInfo(HttpSession session, HttpServletResponse reponse) {
		ModelAndView mv = new ModelAndView();
		// 得到用户的session内容
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// 根据企业id搜索企业信息
		String companyId = userSessBean.getCompanyId();
		CompanyBean companyInfo = module.queryCompanyInfo(companyId);
		// Only null is replaced here; a company with flag "0" is still shown.
		if (companyInfo==null){
			companyInfo = new CompanyBean();
		}
		mv.addObject("companyInfo",companyInfo);
		mv.setViewName("view/platform/sysmanage/company/company-info");
		return mv;
	}
	
	/**
	 * 企业认证(成员管理)
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@RequestMapping("/cisaw/{funcId}")
	public ModelAndView companyCisaw(String timeStart, String timeEnd, HttpSession session) {
		ModelAndView mv = new ModelAndView();
		// 得到用户的session内容
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// 加载成员认证表
		List<CompanyAuthBean> list = cisawModule.getCisawList(userSessBean.getCompanyId(), "", "");
		List<String> checkDate = new ArrayList<>(); 
		// Same per-date blanking as cisaw-list: only the first record with a given date keeps it,
		// and later ones get "".
		for (CompanyAuthBean companyAuthBean : list) {
			if (StringUtils.isNotBlank(companyAuthBean.getAdminTime())) {
				String[] dates = companyAuthBean.getAdminTime().split(" ");
				if (!checkDate.contains(dates[0])) {
					checkDate.add(dates[0]);
					companyAuthBean.setAdminTime(dates[0]);
				} else {
					companyAuthBean.setAdminTime("");
				}
			}
		}
		// An empty list is passed to the view as null.
		if (CollectionUtils.isEmpty(list))  {
			list = null;
		}
		mv.addObject("companyAuthList",list);
		mv.setViewName("view/platform/sysmanage/company/company-cisaw");
		return mv;
	}
	
	/**
	 * 部门管理
	 * @return
	 */
	@RequestMapping("/dept/{funcId}")
	public ModelAndView dept() {
		ModelAndView mv = new ModelAndView();
		mv.setViewName("view/platform/sysmanage/company/company-dept");
		return mv;
	}
	
	/**
	 * 邮箱修改
	 * @return
	 */
	@RequestMapping("/editEmail")
	public ModelAndView editEmail() {
		ModelAndView mv = new ModelAndView();
		mv.setViewName("view/platform/sysmanage/safe/company-editEmail");
		return mv;
	}
	
	/**
	 * 手机号修改
	 * @return
	 */
	@RequestMapping("/editMobile")
	public ModelAndView editMobile() {
		ModelAndView mv = new ModelAndView();
		mv.setViewName("view/platform/sysmanage/safe/company-editMobile");
		return mv;
	}
	
	/**
	 * 查询机构类型信息
	 * @param request
	 * @return JSONArray
	 * @throws Exception
	 */
	@RequestMapping("/company-type/{funcId}")
	@ResponseBody
	public JSONArray queryCompanyType(HttpServletRequest request) throws Exception {
		String companyTypeName = request.getParameter("companyTypeName");
		// A non-empty name is wrapped in % on both sides, e.g. "abc" becomes "%abc%". A null or
		// empty name is passed on unchanged.
		if(StringTools.isNotEmpty(companyTypeName)){
			companyTypeName = new StringBuilder("%").append(companyTypeName).append("%").toString();
		}
		List<CompanyTypeBean> dataList = module.queryCompanyType(companyTypeName);
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject ;
		// Each type becomes a flat tree node with id, name and parent id "pId". open=true marks
		// the node as expanded.
		for (CompanyTypeBean companyTypeBean : dataList) {
			jsonObject = new JSONObject();
			jsonObject.put("id", companyTypeBean.getCompanyType());
			jsonObject.put("name", companyTypeBean.getCompanyTypeName());
			jsonObject.put("pId", companyTypeBean.getParentType());
			jsonObject.put("open", true);
			jsonArray.add(jsonObject);
		}
		return jsonArray;
	}
	
	@RequestMapping("/save-company/{funcId}")
	@ResponseBody
	public JSONObject saveCompany(CompanyBean companyBean, HttpServletRequest request) throws Exception {
		// Saves only when the submitted companyId equals the session's company and both name and
		// type are non-empty. Otherwise it returns saveFlag "false".
		JSONObject jsonObject = new JSONObject();
		HttpSession session = request.getSession();
		// 得到用户的session内容
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// 当前用户所属企业
		String companyId = userSessBean.getCompanyId();
		// 只能修改当前用户所属企业
		if (companyId.equals(companyBean.getCompanyId())
				&& !StringTools.isEmpty(companyBean.getCompanyName()) 
				&& !StringTools.isEmpty(companyBean.getCompanyType())) {
			// The admin id and time are set on the server side before the update.
			companyBean.setAdminId(userSessBean.getUserID());
			companyBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
			module.updateCompanyInfo(companyBean);
			// 用户对象的企业名称改为新值
			userSessBean.setCompanyName(companyBean.getCompanyName());
			// Set after the session bean changes, so the session records that its contents were
			// modified.
			session.setAttribute("__changed__", System.currentTimeMillis());
			
			jsonObject.put("saveFlag", "true");
			return jsonObject;
		}
		jsonObject.put("saveFlag", "false");
		// errorMsg carries a message key, not display text.
		jsonObject.put("errorMsg", "company.msg.saveCompany.infoError");
		return jsonObject;
	}
	
	@RequestMapping("/create-company/{funcId}")
	@ResponseBody
	public JSONObject createCompany(CompanyBean companyBean, HttpServletRequest request) throws Exception {
		JSONObject jsonObject = new JSONObject();
		HttpSession session = request.getSession();
		// 得到用户的session内容
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		//原企业信息
		String companyId = userSessBean.getCompanyId();
		// 根据企业id搜索企业信息
		CompanyBean companyInfo = module.queryCompanyInfo(companyId);
		// A user whose current company is already established (flag "1") cannot create another.
		if ( companyInfo != null && "1".equals(companyInfo.getCompanyFlag())) {
			jsonObject.put("createFlag", "false");
			jsonObject.put("errorMsg", "company.msg.saveCompany.alreadyCompany");
			return jsonObject;
		}
		// 寻找用户下的流程列表
		List<CompanyAuthBean> authMsgList = module.haveHandleAuthMsg(userSessBean.getUserID());
		// Any handling record in state "2" or "6" blocks creation, whatever its position in the
		// list.
		for (int i = 0; i < authMsgList.size(); i++) {
			CompanyAuthBean authBean = authMsgList.get(i);
			if("2".equals(authBean.getHandleState()) || "6".equals(authBean.getHandleState())) {
				jsonObject.put("createFlag", "false");
				jsonObject.put("errorMsg", "company.msg.saveCompany.alreadyAgree");
				return jsonObject;
			}
		}
		// 企业id
		companyBean.setCompanyId(userSessBean.getCompanyId());
		// 企业名称
		companyBean.setCompanyName(request.getParameter("companyName"));
		// 企业类型
		companyBean.setCompanyType(request.getParameter("companyType"));
		// 企业描述
		companyBean.setCompanyRemark(request.getParameter("companyDesc"));
		// 企业状态
		companyBean.setCompanyFlag("1");
		// The company keeps the session's companyId and is marked "1". Name, type and remark are
		// read straight from request parameters, overriding bound values.
		companyBean.setAdminId(userSessBean.getUserID());
		companyBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		// 创建企业
		module.updateCompanyFlag(companyBean);
		jsonObject.put("createFlag", "true");
		//更改session内容
		List<String> sysMenuList = indexModule.querySysMenuList(StringTools.arryToStr(userSessBean.getJobIdArray()), "1");
		userSessBean.setSysMenuList(sysMenuList);
		// The flag must be "1" before the permission query, because that query reads it back from
		// the session bean.
		userSessBean.setCompanyFlag("1");
		userSessBean.setCompanyName(companyBean.getCompanyName());
		Map<String, Map<String, String>> funcRightMap = loginModule.queryUserPermission(userSessBean.getCompanyFlag(), userSessBean.getJobIdArray());
		// If no permission map is returned, the session keeps its previous map.
		if(funcRightMap != null) {
			userSessBean.setFuncRightMap(funcRightMap);
		}
		// Marks the session as changed after the menus, flag, name and permissions are updated.
		session.setAttribute("__changed__", System.currentTimeMillis());
		return jsonObject;
	}
	
	@RequestMapping("/join-company/{funcId}")
	@ResponseBody
	public JSONObject joinCompany(HttpServletRequest request) throws Exception {
		// Returns joinFlag "1" for the user's own company and "2" when a record is in state "2" or
		// "6". It returns "3" when a state "1" request was made today, and "4" when the target is
		// missing, has flag "0" or blacklists the user. "9" means the request was sent; the checks
		// run in that order.
		JSONObject jsonObject = new JSONObject();
		String companyId = request.getParameter("companyId");
		String authMsg = request.getParameter("authMsg");
		// 得到用户的session内容
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// 用户id
		String userID = userSessBean.getUserID();
		// 原企业id
		if (companyId.equals(userSessBean.getCompanyId())) {
			// The requested company is the one already in the session.
			jsonObject.put("joinFlag", "1");
			return jsonObject;
		}
		// 寻找用户下的最新流程列表
		List<CompanyAuthBean> authMsgList = module.haveHandleAuthMsg(userID);
		for (int i = 0; i < authMsgList.size(); i++) {
			CompanyAuthBean authBean = authMsgList.get(i);
			// 企业已同意
			if("2".equals(authBean.getHandleState()) || "6".equals(authBean.getHandleState())) {
				jsonObject.put("joinFlag", "2");
				return jsonObject;
			}
		}
		// 每天只能申请一次
		for (int i = 0; i < authMsgList.size(); i++) {
			CompanyAuthBean authBean = authMsgList.get(i);
			String today = DateUtil.getToday("yyyy-MM-dd");
			// The request time is matched by its "yyyy-MM-dd" prefix. This relies on requestTime
			// being stored in the "yyyy-MM-dd HH:mm:ss" form written below.
			if("1".equals(authBean.getHandleState()) && authBean.getRequestTime().startsWith(today)){
				jsonObject.put("joinFlag", "3");
				return jsonObject;
			}
		}
		// 根据要加入的企业id搜索企业信息
		CompanyBean companyInfo = module.queryCompanyInfo(companyId);
		// A missing or unestablished company gets the same code "4" as a blacklisting, so the page
		// cannot tell them apart.
		if (companyInfo == null || "0".equals(companyInfo.getCompanyFlag())){
			jsonObject.put("joinFlag", "4");
			return jsonObject;
		}
		// 检查用户是否在加入的企业的黑名单里
		boolean inFlag = module.userInBlacklist(companyId, userID);
		if (inFlag) {
			jsonObject.put("joinFlag", "4");
			return jsonObject;
		}
		// 设置认证信息
		CompanyAuthBean companyAuthBean = new CompanyAuthBean();
		// Each request gets a fresh message id. State "1" is the pending state that the once-a-day
		// check above looks for.
		companyAuthBean.setMsgId(UniqueCodeUtil.getMsgId());
		companyAuthBean.setCompanyId(companyId);
		companyAuthBean.setUserId(userID);
		companyAuthBean.setAuthMsg(authMsg);
		companyAuthBean.setHandleState("1");
		companyAuthBean.setRequestTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		// The requester is recorded as admin of their own request, with the same timestamp source
		// as requestTime.
		companyAuthBean.setAdminId(userID);
		companyAuthBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		// 加入企业
		module.sendJoinAuthMsg(companyAuthBean);
		jsonObject.put("joinFlag", "9");
		return jsonObject;
	}
	
	@RequestMapping("/company-exist/{funcId}")
	@ResponseBody
	public JSONObject companyExist(HttpServletRequest request) throws Exception {
		JSONObject jsonObject = new JSONObject();
		String companyId = request.getParameter("companyId");
		// 根据企业id搜索企业信息
		CompanyBean companyInfo = module.queryCompanyInfo(companyId);
		// The blacklist is checked only for an established company (flag "1"). A missing or
		// unestablished one gives "false" without reading the session.
		if ( companyInfo != null && "1".equals(companyInfo.getCompanyFlag())) {
			HttpSession session = request.getSession();
			// 得到用户的session内容
			UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
			// 用户id
			String userID = userSessBean.getUserID();
			// 检查用户是否在加入的企业的黑名单中
			boolean inFlag = module.userInBlacklist(companyId, userID);
			// existFlag is "true" only when the user is not on that company's blacklist.
			jsonObject.put("existFlag", inFlag? "false": "true");
		} else {
			jsonObject.put("existFlag", "false");
		}
		return jsonObject;
	}
}
