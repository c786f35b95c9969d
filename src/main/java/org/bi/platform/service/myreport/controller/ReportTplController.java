/*
 * Handles the report-template screens under /platform/myreport/tpl: a list page, paged template
 * queries, deletion, a preview page and per-template user rights. Each JSON handler takes
 * parameters bound by Spring and adds the session user's company or user id where the module call
 * needs it. It then returns whatever ReportTplModule gives back. queryUnrightUser and
 * queryRightUser list users, and saveUserRight records a ReportTplShareBean together with the
 * current user's id.
 */
package org.bi.platform.service.myreport.controller;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.bi.platform.bean.UserBean;
import org.bi.platform.service.myreport.bean.ReportTplBean;
import org.bi.platform.service.myreport.bean.ReportTplShareBean;
import org.bi.platform.service.myreport.module.ReportTplModule;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/myreport/tpl")
public class ReportTplController {
	
	@Autowired
	private ReportTplModule reportTplModule;
	

	@RequestMapping("/report-tpl/{funcId}")
	public ModelAndView getReportTplPage(HttpServletRequest request){
		ModelAndView mv = new ModelAndView();
		mv.setViewName("view/platform/myreport/report-tpl");
		return mv;
	}
	
	@RequestMapping("/query-tpl-list/{funcId}")
	@ResponseBody
	public JSONObject queryTplList(HttpServletRequest request,ReportTplBean reportTplBean,
			@RequestParam(required=false,defaultValue="1") int pageNum,
			@RequestParam(required=false,defaultValue="20") int pageSize) throws Exception{
		// The empty JSONObject is replaced by the module's result, so the module's return value is
		// what gets sent.
		JSONObject json = new JSONObject();
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// pageNum and pageSize default to 1 and 20. The bound ReportTplBean carries any matching
		// request fields as filters.
		json = reportTplModule.queryTplList(userSessBean,reportTplBean,pageNum,pageSize);
		
		return json;
	}
	
	@RequestMapping("/del-tpl/{funcId}")
	@ResponseBody
	public JSONObject delTpl(HttpServletRequest request,String tplId){
		JSONObject json = new JSONObject();
		// The module builds the whole response object for a deletion, and tplId is passed as
		// received.
		json = reportTplModule.delTpl(tplId);
		return json;
	}
	
	@RequestMapping("/query-unright-user/{funcId}")
	@ResponseBody
	public List<UserBean> queryUnrightUser(UserBean userBean,HttpServletRequest request,
			@RequestParam(required=false,defaultValue="1") int page,
			@RequestParam(required=false,defaultValue="10") int rows) throws Exception{
		
		// Company and user ids are set from the session after binding, so request values for these
		// fields on userBean have no effect.
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		String userId = userSessBean.getUserID();
		
		userBean.setCompanyId(companyId);
		userBean.setUserID(userId);
		// Paging defaults here are page 1 with 10 rows.
		List<UserBean> list = reportTplModule.queryUnrightUser(userBean,page,rows);
		return list;
	}
	
	@RequestMapping("/query-right-user/{funcId}")
	@ResponseBody
	public List<UserBean> queryRightUser(HttpServletRequest request,String tplId,
			@RequestParam(required=false,defaultValue="1") int page,
			@RequestParam(required=false,defaultValue="10") int rows) throws Exception{
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		// Only the company id comes from the session, while tplId and paging come from the
		// request.
		List<UserBean> list = reportTplModule.queryRightUser(companyId,tplId,page,rows);
		return list;
	}
	
	@RequestMapping("/save-user-right/{funcId}")
	@ResponseBody
	public JSONObject saveUserRight(ReportTplShareBean reportTplShareBean, HttpServletRequest request){
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String userId = userSessBean.getUserID();
		// resFlag is set to "success" only after saveUserRight returns. An exception from the
		// module propagates instead of producing a flag.
		reportTplModule.saveUserRight(reportTplShareBean,userId);
		json.put("resFlag", "success");
		return json;
	}
	
	@RequestMapping("/report-tpl-view/{funcId}")
	public ModelAndView getReportTplViewPage(HttpServletRequest request){
		ModelAndView mv = new ModelAndView();
		String thumbImg = request.getParameter("thumbImg");
		// thumbImg is added only when it is non-empty, so otherwise the view sees no attribute at
		// all rather than a blank value.
		if(StringTools.isNotEmpty(thumbImg)){
			mv.addObject("thumbImg", thumbImg);
		}
		
		mv.setViewName("view/platform/myreport/report-tpl-view");
		return mv;
	}
}
