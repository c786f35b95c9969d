/*
 * Serves member-authentication and blacklist pages for the logged-in user's company. Each handler
 * reads the session's user bean and passes its company id to CisawModule, so every lookup,
 * approval and deletion is scoped to that company. Approval also stamps the acting admin's id and
 * the current time. The list, approve, delete, blacklist-search and blacklist-delete handlers
 * return JSON objects; the blacklist page and person-detail handlers return named views. The
 * {funcId} path segment is matched in each mapping but not bound to any parameter.
 */
package org.bi.platform.service.sysmanage.controller;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.bi.platform.service.sysmanage.bean.BlackListBean;
import org.bi.platform.service.sysmanage.bean.CompanyAuthBean;
import org.bi.platform.service.sysmanage.bean.JobInfoBean;
import org.bi.platform.service.sysmanage.bean.UserInfoBean;
import org.bi.platform.service.sysmanage.module.CisawModule;
import org.bi.util.DateUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/sysmanage/cisaw")
public class CisawController extends ModelAndView {
	
	@Autowired
	private CisawModule cisawModule;
	
	/**
	 * 企业认证(成员管理)
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@RequestMapping("/cisaw-list/{funcId}")
	@ResponseBody
	public JSONObject companyCisawList(String timeStart, String timeEnd, HttpSession session) {
		JSONObject jsonObject = new JSONObject();
		// 得到用户的session内容
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		List<CompanyAuthBean> list  = new ArrayList<CompanyAuthBean>();
		// Only timeEnd decides whether a range is used; if it is blank, timeStart is dropped as
		// well and both bounds go to the module as empty strings.
		if (StringUtils.isNotBlank(timeEnd)) {
			// 加载成员认证表
			list = cisawModule.getCisawList(userSessBean.getCompanyId(), timeStart, timeEnd);
		} else {
			// 加载成员认证表
			list = cisawModule.getCisawList(userSessBean.getCompanyId(), "", "");
		}
		// Holds the day parts already shown, so each calendar day is labelled only on its first
		// record in the order the module returns.
		List<String> checkDate = new ArrayList<>(); 
		for (CompanyAuthBean companyAuthBean : list) {
			if (StringUtils.isNotBlank(companyAuthBean.getAdminTime())) {
				// Admin times are stored as "yyyy-MM-dd HH:mm:ss" (see the approval handler), so
				// the text before the first space is the day. For two records from the same day,
				// the first keeps just that day and the second gets an empty string.
				String[] dates = companyAuthBean.getAdminTime().split(" ");
				if (!checkDate.contains(dates[0])) {
					checkDate.add(dates[0]);
					companyAuthBean.setAdminTime(dates[0]);
				} else {
					companyAuthBean.setAdminTime("");
				}
			}
		}
		// An empty result is sent as a null list rather than an empty array.
		if (CollectionUtils.isEmpty(list))  {
			list =null;
		}
		jsonObject.put("companyAuthList", list);
		return jsonObject;
	}
	
	/**
	 * 用户认证操作
	 * @return
	 */
	@RequestMapping("/cisaw-operate/{funcId}")
	@ResponseBody
	public JSONObject OperateCisawList(CompanyAuthBean companyAuthBean,HttpSession session) {
		JSONObject jsonObject = new JSONObject();
		// 得到用户的session内容
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// This timestamp format is what the list handler relies on when it splits admin times on
		// the space.
		companyAuthBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		companyAuthBean.setAdminId(userSessBean.getUserID());
		// 只审核本企业收到的申请
		companyAuthBean.setCompanyId(userSessBean.getCompanyId());
		// 用户认证
		String result = cisawModule.operateCisawList(companyAuthBean);
		// The module's string result is passed through unchanged as the flag.
		jsonObject.put("flag", result);
		return jsonObject;
	}
	
	/**
	 * 用户认证删除
	 * @return
	 */
	@RequestMapping("/ciws-del/{funcId}")
	@ResponseBody
	public JSONObject delCiswList(String msgId, HttpSession session) {
		JSONObject jsonObject = new JSONObject();
		// The company id comes from the session, so a msgId belonging to another company is passed
		// together with the caller's own company id. The module's int result is returned as the
		// flag.
		int flag = cisawModule.delCisaw(msgId, SessionInfoUtil.getUserSessBean(session).getCompanyId());
		jsonObject.put("flag", flag);
		return jsonObject;
	}
	
	/**
	 * 黑名单加载
	 * @return
	 */
	@RequestMapping("/black-list/{funcId}")
	@ResponseBody
	public ModelAndView getBlackList(HttpSession session) {
		ModelAndView mv = new ModelAndView();
		// 得到用户的session内容
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		// An empty search name loads the company's whole blacklist; the search handler below
		// passes the user's text instead.
		List<BlackListBean> list = cisawModule.getBlackList("", companyId);
		if (CollectionUtils.isEmpty(list))  {
			list =null;
		}
		mv.addObject("ciswBlackList", list);
		mv.setViewName("view/platform/sysmanage/company/company-cisw-black");
		return mv;
	}
	
	/**
	 * 黑名单删除
	 * @return
	 */
	@RequestMapping("/black-del/{funcId}")
	@ResponseBody
	public JSONObject delBlackList(BlackListBean blackListBean, HttpSession session) {
		JSONObject jsonObject = new JSONObject();
		// 只删除本企业的黑名单
		blackListBean.setCompanyId(SessionInfoUtil.getUserSessBean(session).getCompanyId());
		int flag = cisawModule.delBkank(blackListBean);
		jsonObject.put("flag", flag);
		return jsonObject;
	}
	
	/**
	 * 黑名单搜索
	 * @return
	 */
	@RequestMapping("/black-search-list/{funcId}")
	@ResponseBody
	public JSONObject getBlackSearch(String searchName, HttpSession session) {
		JSONObject jsonObject = new JSONObject();
		// 得到用户的session内容
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		List<BlackListBean> list = cisawModule.getBlackList(searchName, companyId);
		// Unlike the page handler, an empty result here is not replaced by null.
		jsonObject.put("ciswBlackList", list);
		return jsonObject;
	}
	
	/**
	 * 人员详细信息
	 * @return
	 */
	@RequestMapping("/details-list/{funcId}")
	@ResponseBody
	public ModelAndView detailsList(String userId, HttpSession session) {
		ModelAndView mv = new ModelAndView();
		// Only null or empty ids skip the lookup; a whitespace-only id is still looked up.
		if (StringUtils.isEmpty(userId)) {
			mv.addObject("userInfoBean", null);
		} else {
			//用户信息获取
			UserInfoBean userInfoBean = cisawModule.getUserInfoById(userId, SessionInfoUtil.getUserSessBean(session).getCompanyId());
			mv.addObject("userInfoBean", userInfoBean);
		}
		// Job info is loaded whether or not a user was found, so the view always receives the
		// list.
		List<JobInfoBean> jobInfoList = cisawModule.getManageJobInfo();
		mv.addObject("jobInfoList", jobInfoList);
		mv.setViewName("view/platform/sysmanage/company/company-details");
		return mv;
	}
}
