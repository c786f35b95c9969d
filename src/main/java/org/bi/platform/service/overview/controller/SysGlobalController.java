/*
 * Spring MVC endpoints for the system overview console: each reads the logged-in user's session
 * bean, takes the company id or job ids from it, and hands the work to SysGlobalModule. Page
 * endpoints return a ModelAndView with a view name and a few model values. Data endpoints return
 * lists or fastjson objects as the response body. Several wrap module results in {"resFlag":
 * "success", ...} or {"resFlag": "fail"}. No state is kept between requests apart from the
 * injected module. The {funcId} path segment is not bound to any parameter, so every endpoint
 * ignores its value.
 */
package org.bi.platform.service.overview.controller;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.bi.platform.service.myreport.bean.ReportInfoBean;
import org.bi.platform.service.myreport.bean.ReportTplBean;
import org.bi.platform.service.overview.bean.APPManageTaskTrackBean;
import org.bi.platform.service.overview.bean.BillBean;
import org.bi.platform.service.overview.bean.SysGlobalBean;
import org.bi.platform.service.overview.module.SysGlobalModule;
import org.bi.platform.service.resmanage.bean.FileConfigBean;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.InitParamUtil;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/overview/sysGlobal")
public class SysGlobalController extends ModelAndView {

	/**
	 * Single collaborator; every data lookup and update below goes through it.
	 */
	@Autowired
	private SysGlobalModule module;

	// 系统全局页面
	@RequestMapping("/system-global/{funcId}")
	public ModelAndView systemGlobal(HttpSession session) {

		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);

		SysGlobalBean sysGlobalBean = new SysGlobalBean();

		ModelAndView mv = new ModelAndView();

		sysGlobalBean = module.getMsgInfo(userSessBean);
        // Role check order decides the result: "A" is tested first, so job ids ["B","A"] give "A";
        // ids with neither "A" nor "B", such as ["X"], fall to "C".
        List<String> jobIdList = Arrays.asList(userSessBean.getJobIdArray());
		if(jobIdList.contains("A")){
			mv.addObject("job","A");   //管理员权限
		}else if(jobIdList.contains("B")){
			mv.addObject("job","B");   //普通用户权限
		}else{
			mv.addObject("job","C");	//游客
		}
		mv.addObject("companyFlag", userSessBean.getCompanyFlag());

		// These two setters run after getMsgInfo, so the session's user name and version flag
		// replace anything the module put there.
		sysGlobalBean.setUserName(userSessBean.getUserName());

		sysGlobalBean.setCompanyFlag(userSessBean.getCompanyFlag());

		// A global start-up setting, not the user, picks the page: COMPANY equal to 1 renders the
		// company variant, any other value the standard page.
		if (1 == InitParamUtil.COMPANY) {
			mv.setViewName("view/platform/overview/system-global-company");

		} else {
			mv.setViewName("view/platform/overview/system-global");
		}

		// The view reads the bean under "sysGlobalBean" and the role under "job".
		mv.addObject("sysGlobalBean", sysGlobalBean);
		return mv;
	}

	// 短信订单信息
	@RequestMapping("/sms-order/{funcId}")
	public ModelAndView smsOrder() {
		ModelAndView mv = new ModelAndView();

		mv.setViewName("view/sysGlobal/sms-order");

		return mv;
	}

	// 邮件logo详情
	@RequestMapping("/email-details/{funcId}")
	public ModelAndView emailDetails(String serviceCode, String openFlag) {

		ModelAndView mv = new ModelAndView();
		// Only "email" and "logo" set a view; any other serviceCode, including null, leaves the
		// view name unset while openFlag is still added.
		if ("email".equals(serviceCode)) {
			mv.setViewName("view/platform/overview/email-details");
		} else if ("logo".equals(serviceCode)) {
			mv.setViewName("view/platform/overview/logo-details");
		}

		mv.addObject("openFlag", openFlag);

		return mv;
	}

	// 微信订单信息
	@RequestMapping("/wechat-order/{funcId}")
	public ModelAndView wechatOrder() {
		ModelAndView mv = new ModelAndView();

		mv.setViewName("view/sysGlobal/wechat-order");

		return mv;
	}

	// 邮件订单信息
	@RequestMapping("/email-order/{funcId}")
	public ModelAndView emailOrder() {
		ModelAndView mv = new ModelAndView();

		mv.setViewName("view/sysGlobal/email-order");

		return mv;
	}

	// 获取账单信息
	@RequestMapping("/get-bill/{funcId}")
	@ResponseBody
	public List<BillBean> getBill(HttpSession session, HttpServletRequest request) {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();

		// The raw request goes to the module, which may read more parameters from it.
		List<BillBean> billList = module.getBill(companyId, request);

		return billList;
	}

	// 获取报表信息 表格和分享报告
	@RequestMapping("/get-report/{funcId}")
	@ResponseBody
	public List<ReportInfoBean> getReport(HttpSession session) {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();

		List<ReportInfoBean> reportList = module.getReport(companyId);

		return reportList;
	}

	// 设置微信邮件logo开启状态
	@RequestMapping("/set-open-state/{funcId}")
	@ResponseBody
	public String setOpenState(HttpSession session, String state, String type) {

		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();

		// The module's string is sent back verbatim as the response body.
		String flag = module.setOpenState(companyId, state, type);

		return flag;
	}

	// 跳转服务详情页面
	@RequestMapping("/service-info/{funcId}")
	public ModelAndView serviceInfo(String state) {
		ModelAndView mv = new ModelAndView();

		mv.setViewName("view/platform/overview/service-info");

		mv.addObject("state", state);

		return mv;
	}

	// 获取服务详情list
	@RequestMapping("/query-serviceInfo-list/{funcId}")
	@ResponseBody
	public List<SysGlobalBean> queryServiceInfoList(HttpSession session, HttpServletRequest request,
			@RequestParam(required = false, defaultValue = "1") int page,
			@RequestParam(required = false, defaultValue = "10") int rows, String state) throws Exception {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();

		// state is passed through unchecked and may be null when not sent.
		List<SysGlobalBean> serviceInfoList = module.queryServiceInfoList(companyId, request, page, rows, state);

		return serviceInfoList;

	}

	/**
	 * 查询模板使用排行
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/get-tpl-rank/{funcId}")
	@ResponseBody
	public JSONObject getTplRank(HttpServletRequest request) {
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		List<ReportTplBean> tplList = module.getTplRank(companyId);
		// A null or empty list both give "fail" with no tplList key, so the client cannot tell no
		// data from a failed lookup.
		if (tplList != null && tplList.size() > 0) {
			json.put("resFlag", "success");
			json.put("tplList", tplList);
		} else {
			json.put("resFlag", "fail");
		}
		return json;
	}

	/**
	 * 查询仪盘表概览
	 * 
	 * @param request
	 * @param type
	 *            查询类型
	 * @return
	 */
	@RequestMapping("/get-dashboard/{funcId}")
	@ResponseBody
	public JSONObject getDashboard(HttpServletRequest request, String type) {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		// Both resFlag handling and the meaning of type belong to the module; this method forwards
		// its JSON unchanged.
		JSONObject json = module.getDashboard(companyId, type);
		return json;
	}

	/**
	 * 查询数据饼图
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/get-data-pie/{funcId}")
	@ResponseBody
	public JSONObject getDataPie(HttpServletRequest request) {
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		FileConfigBean dataBean = module.getDataPie(companyId);
		// Success depends only on the bean being non-null; its fields are not inspected.
		if (dataBean != null) {
			json.put("resFlag", "success");
			json.put("dataBean", dataBean);
		} else {
			json.put("resFlag", "fail");
		}
		return json;
	}

	/**
	 * 查询数据源
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/get-data-source/{funcId}")
	@ResponseBody
	public JSONObject getDataSource(HttpServletRequest request) {
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		// The empty object made above is discarded; the response is whatever the module returns.
		json = module.getDataSource(companyId);
		return json;
	}

	/**
	 * 查询更新频率
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/get-data-time/{funcId}")
	@ResponseBody
	public JSONObject getDataTime(HttpServletRequest request) {
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		List<APPManageTaskTrackBean> timeList = module.getDataTime(companyId);
		// Same success/fail wrapping as getTplRank: at least one task row is needed for "success".
		if (timeList != null && timeList.size() > 0) {
			json.put("resFlag", "success");
			json.put("timeList", timeList);
		} else {
			json.put("resFlag", "fail");
		}
		return json;
	}

}
