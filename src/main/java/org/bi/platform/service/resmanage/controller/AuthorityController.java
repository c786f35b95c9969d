/*
 * Spring MVC controller under /platform/resmanage/authority that renders the authority list,
 * batch-add and edit pages and answers JSON requests for per-user dimension authority. Most
 * handlers read the company or user ID from the session bean through SessionInfoUtil, copy it onto
 * the bound request bean, and pass that bean to the injected AuthorityModule, which does the
 * lookups and writes. The edit page puts a modifyFlag of "1" in the model when a dimension ID is
 * given and "0" otherwise. The selected and unselected value queries read a modifyFlag from the
 * request to decide whether to query the module or answer empty. Saves and deletes run under
 * @Transactional with rollback on any Exception.
 */
package org.bi.platform.service.resmanage.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.bi.platform.bean.UserBean;
import org.bi.platform.service.resmanage.bean.AuthorityBean;
import org.bi.platform.service.resmanage.bean.DimBean;
import org.bi.platform.service.resmanage.module.AuthorityModule;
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
@RequestMapping("/platform/resmanage/authority")
public class AuthorityController extends ModelAndView {
	
	@Autowired
	private AuthorityModule module;
	
	/**
	 * The {funcId} path variable is not bound to any parameter; the handler only names the list
	 * view.
	 */
	@RequestMapping(value = "/authority/{funcId}")
	public ModelAndView toAuthorityListPage() 
	{
		ModelAndView mv = new ModelAndView();
		mv.setViewName("view/platform/resmanage/authority/authority-list");
		return mv;
	}
	
	@RequestMapping(value = "/batch-add/{funcId}")
	public ModelAndView toBatchAddPage(HttpSession session) 
	{
		// The session's company ID is the only filter put on the dimension bean, so the batch-add
		// page lists just that company's dimensions.
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		
		DimBean dimBean = new DimBean();
		dimBean.setCompanyId(companyId);
		
		@SuppressWarnings("unchecked")
		List<DimBean> dimList = module.getDimList(dimBean);
		ModelAndView mv = new ModelAndView();
		mv.addObject("dimList", dimList);
		mv.setViewName("view/platform/resmanage/authority/authority-batch-add");
		return mv;
	}
	
	@RequestMapping(value = "/dim-edit/{funcId}")
	public ModelAndView toEditPage(AuthorityBean authorityBean, HttpSession session) 
	{
		String userId = authorityBean.getUserId();
		String dimName = authorityBean.getDimName();
		String userName = authorityBean.getUserName();
		
		try {
			// Names arrive URL-encoded and are decoded as UTF-8 only when non-empty; "a%20b"
			// becomes "a b". UTF-8 is always supported on the JVM, so in practice the catch only
			// prints a stack trace and the raw values stay.
			if (StringTools.isNotEmpty(dimName)) {
				dimName = URLDecoder.decode(dimName, "UTF-8");
			}
			if (StringTools.isNotEmpty(userName)) {
				userName = URLDecoder.decode(userName, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		
		String dimId = authorityBean.getDimId();
		
		DimBean dimBean = new DimBean();
		List<DimBean> dimList = null;
		ModelAndView mv = new ModelAndView();
		
		// With a dimId the page edits one existing dimension: the list holds a single bean built
		// from the request's ID and decoded name, with no module call. Without one, the module
		// supplies the dimensions the user has not yet configured, scoped to the session company.
		if (StringTools.isNotEmpty(dimId)) {
			dimBean.setDimId(dimId);
			dimBean.setDimName(dimName);
			dimList = new ArrayList<DimBean>();
			dimList.add(dimBean);
			mv.addObject("modifyFlag", "1");
		} else {
			authorityBean.setCompanyId(companyId);
			mv.addObject("modifyFlag", "0");
			dimList = module.getUnconfigDimList(authorityBean);
		}
		
		UserBean userBean = new UserBean();
		userBean.setUserID(userId);
		
		// The bean holding only the user ID is replaced by whatever queryUserInfo returns, and
		// that result is what the view receives as userBean.
		userBean = module.queryUserInfo(userBean);
		
		mv.addObject("dimList", dimList);
		mv.addObject("userId", userId);
		mv.addObject("userName", userName);
		mv.addObject("userBean", userBean);
		mv.setViewName("view/platform/resmanage/authority/authority-edit");
		return mv;
	}
	
	@RequestMapping(value = "/authority-list/{funcId}")
	@ResponseBody
	public List<AuthorityBean> queryAuthorityList(AuthorityBean authorityBean, HttpServletRequest request, 
			HttpSession session, @RequestParam(required=false, defaultValue="1") int page, 
			@RequestParam(required=false, defaultValue="10") int rows) throws Exception 
	{	
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		
		authorityBean.setCompanyId(companyId);
		
		// Non-empty filters are wrapped in % on both sides, so "ab" becomes "%ab%", a substring
		// pattern. Empty names are left untouched.
		if (StringTools.isNotEmpty(authorityBean.getUserName())) {
			authorityBean.setUserName(new StringBuilder("%").append(authorityBean.getUserName()).append("%").toString());
		}
		if (StringTools.isNotEmpty(authorityBean.getDimName())) {
			authorityBean.setDimName(new StringBuilder("%").append(authorityBean.getDimName()).append("%").toString());
		}
		
		// page and rows fall back to 1 and 10 when the request omits them.
		@SuppressWarnings("unchecked")
		List<AuthorityBean> authorityList = module.queryAuthorityList(page, rows, authorityBean);
		
		return authorityList;
	}
	
	@RequestMapping("/user-list/{funcId}")
	@ResponseBody
	public List<UserBean> queryUserList(UserBean userBean, HttpServletRequest request, HttpSession session, 
			@RequestParam(required=false, defaultValue="1") int page, 
			@RequestParam(required=false, defaultValue="10") int rows) throws Exception
	{
		// The session company overwrites any companyId bound from the request, so callers cannot
		// list another company's users.
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		userBean.setCompanyId(companyId);
		List<UserBean> list = null;
		
		list = module.queryUserList(page, rows, userBean);
		return list;
	}
	
	@RequestMapping("/selected-dim-value-list/{funcId}")
	@ResponseBody
	public List<DimBean> querySelectedDimValueList(AuthorityBean authorityBean , 
			HttpServletRequest request , HttpSession session) throws Exception
	{
		String modifyFlag = authorityBean.getModifyFlag();
		List<DimBean> list = null;
		// Only a modifyFlag of exactly "1" together with a non-empty user ID reaches the module.
		// Every other case returns an empty list, so the JSON body is [] rather than null.
		if (StringTools.isNotEmpty(modifyFlag) && "1".equals(modifyFlag)) {
			UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
			String companyId = userSessBean.getCompanyId();
			authorityBean.setCompanyId(companyId);
			String userId = authorityBean.getUserId();
			if (StringTools.isEmpty(userId)) {
				list = new ArrayList<DimBean>();
			} else {
				list = module.querySelectedDimValueList(authorityBean);
			}
			
		} else {
			list = new ArrayList<DimBean>();
		}
		
		return list;
	}
	
	@RequestMapping("/dim-value-list/{funcId}")
	@ResponseBody
	public JSONObject queryUnselDimValueList(AuthorityBean authorityBean , 
			HttpServletRequest request , HttpSession session, 
			@RequestParam(required=false, defaultValue="1") int page, 
			@RequestParam(required=false, defaultValue="10") int rows) throws Exception
	{
		JSONObject resultObj = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		authorityBean.setCompanyId(companyId);
		
		String modifyFlag = authorityBean.getModifyFlag();
		// In modify mode no unselected values are offered: the reply is an empty page with total
		// 0, totalPages 0 and rows [], and the module is not called.
		if (StringTools.isNotEmpty(modifyFlag) && "1".equals(modifyFlag)) {
			resultObj.put("total", 0);
			resultObj.put("totalPages", 0);
			resultObj.put("rows", new ArrayList<DimBean>());
			return resultObj;
		}
		
		resultObj = module.queryUnselDimValueList(page, rows, authorityBean);
		
		return resultObj;
	}
	
	/**
	 * Listing Exception in rollbackFor makes checked exceptions such as SQLException roll back
	 * too, not only runtime ones.
	 */
	@Transactional(rollbackFor = {RuntimeException.class, Exception.class})
	@RequestMapping("/save-user-dim/{funcId}")
	@ResponseBody
	public JSONObject saveUserDimInfo(AuthorityBean authorityBean, HttpServletRequest request , HttpSession session) 
			throws SQLException
	{
		JSONObject jsonObject = new JSONObject();
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// The session user's ID is recorded as adminId, the person making the change, while the
		// target user comes from the bound bean. saveFlag "0" is written only after the module
		// returns; an exception propagates instead of producing a reply.
		String userId = userSessBean.getUserID();
		
		authorityBean.setAdminId(userId);
		
		module.saveUserDimInfo(authorityBean);
		jsonObject.put("saveFlag", "0");
		
		return jsonObject;
	}
	
	@Transactional(rollbackFor = {RuntimeException.class, Exception.class})
	@RequestMapping(value = "/user-dim-delete/{funcId}")
	@ResponseBody
	public JSONObject deleteAuthorityInfo(AuthorityBean authorityBean , HttpSession session) 
			throws SQLException
	{
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		
		authorityBean.setCompanyId(companyId);
		
		// The module's int result is passed through unchanged as resFlag, so the page has to
		// interpret that value itself.
		int delResult = module.deleteAuthorityInfo(authorityBean);
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("resFlag", delResult);
		
		return jsonObject;
	}
}
