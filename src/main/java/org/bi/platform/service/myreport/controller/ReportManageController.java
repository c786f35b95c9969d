/*
 * Serves the report-management pages and their AJAX endpoints under /platform/myreport/manage.
 * Page handlers return a view name with little or no model data. The @ResponseBody handlers read
 * the UserSessionBean from the HTTP session, pass request parameters to the injected
 * AnalysisModule and return its result unchanged for Spring to write as the body. Every mapping
 * carries a funcId path variable that no handler reads. Sharing takes two requests: shareRep
 * renders the share view with the report and its label names, then share stores the chosen
 * recipients, while naviTree turns navigation configuration into a flat list of id and parent
 * nodes for a tree.
 */
package org.bi.platform.service.myreport.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.bi.platform.bean.UserBean;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.service.myreport.bean.ReportInfoBean;
import org.bi.platform.service.myreport.bean.ReportLabelBean;
import org.bi.platform.service.myreport.module.AnalysisModule;
import org.bi.platform.service.resmanage.bean.NaviConfigBean;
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

/**
 * 分析views
 */
@Controller
@RequestMapping("/platform/myreport/manage")
public class ReportManageController extends ModelAndView{
	/**
	 * Every data endpoint here delegates to this one module, which Spring injects, so the
	 * controller only works as a Spring-managed bean.
	 */
	@Autowired
    private AnalysisModule module;
	
	@RequestMapping("/report-list/{funcId}")
	public ModelAndView analysis(){
		ModelAndView mv = new ModelAndView();
		mv.addObject("isNavyShow", DynamicParam.IS_NAVY_SHOW);
		mv.setViewName("view/platform/myreport/report-manage");
		return mv;
	}

	@RequestMapping("/query-label/{funcId}")
	@ResponseBody
	public List queryLabelList(HttpSession session) {
        // The module gets the whole session bean rather than a single id, so it decides how the
        // label list is scoped to the user.
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		//组装数据
		List<ReportLabelBean> labelList = module.queryLabelList(userSessBean);
		return labelList;
	}
	
	/**
	 * 缩略图讲解
	 */
	@RequestMapping("/theme-panel/{funcId}")
	public ModelAndView themePanel(){
		ModelAndView mv = new ModelAndView();
		mv.setViewName("view/platform/myreport/theme-panel");
		return mv;
	}

	@RequestMapping("/query-reps/{funcId}")
	@ResponseBody
	public Map queryRepData(HttpServletRequest request,HttpSession session,
			@RequestParam(required=false,defaultValue="1") int page, @RequestParam(required=false,defaultValue="20") int rows,String type,String labelIds,String searchText,String appType,String navi) 
					throws Exception{
        // The literal "manage" passed to queryReportList marks this caller. ReportViewController
        // calls the same method with "view" and an empty navi.
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Only a non-empty labelIds is rewritten: the comma-separated ids are split and rejoined
		// by StringTools.arryToStr. An empty or missing value reaches the module as it came in.
		if(StringTools.isNotEmpty(labelIds)){
			String [] arry = labelIds.split(",");
			labelIds = StringTools.arryToStr(arry);
		}
		//组装数据
		Map resultMap = module.queryReportList(userSessBean, page, rows,type,labelIds,searchText,appType, "manage",session,navi);
		return resultMap;
	}
	
	@RequestMapping("/del-rep/{funcId}")
	@ResponseBody
	public String delRep(HttpServletRequest request,HttpSession session,String reportId){
		// The module's flag string becomes the plain-text response body.
		String flag = module.delRep(reportId);
		return flag;
	}
	
	@RequestMapping("/share-rep/{funcId}")
	public ModelAndView shareRep(String reportId){
		ReportInfoBean reportInfo = module.getReportById(reportId);
		
		List<ReportLabelBean> labelList = module.getLabelById(reportId);
		// Label names are joined with commas, so labels Sales and Cost first give "Sales,Cost,"
		// and the next step trims this to "Sales,Cost".
		StringBuffer sb = new StringBuffer();
		for(ReportLabelBean label:labelList){
			sb.append(label.getLabelName()).append(",");
		}
		// The size check is needed because with no labels lastIndexOf returns -1, and replace(-1,
		// 0, "") would throw StringIndexOutOfBoundsException.
		if(labelList.size() > 0)sb.replace(sb.lastIndexOf(","),sb.lastIndexOf(",")+1, "");
		
		ModelAndView mv = new ModelAndView();
		mv.addObject("reportInfo",reportInfo);
		// Despite the key labelIds, the value holds label names joined by commas.
		mv.addObject("labelIds",sb.toString());
        mv.setViewName("view/platform/myreport/share");
        return mv;
	}
	
	@RequestMapping("/user-list/{funcId}")
	@ResponseBody
	public List<UserBean> getUserInfo(HttpServletRequest request,
			HttpSession session,String userName,String userId,String sex,String createId,String type) throws Exception{

        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		List<UserBean> userList = null;
		// type selects the lookup: "1" uses getUserInfo2, "2" uses getUserInfo3, and anything
		// else, including a missing parameter, falls back to getUserInfo. All three receive the
		// same filter arguments.
		if("1".equals(type)){
			userList = module.getUserInfo2(userName,userSessBean,userId,sex,createId);
		}else if("2".equals(type)){
			userList = module.getUserInfo3(userName,userSessBean,userId,sex,createId);
		}else {
			userList = module.getUserInfo(userName,userSessBean,userId,sex,createId);
		}
		
		return userList;
	}
	
	@RequestMapping("/share-user-list/{funcId}")
	@ResponseBody
	public List<UserBean> shareUserInfo(String reportId,String type) throws Exception{
		
		// Both parameters go straight to the module, and its list is returned as is.
		List<UserBean> userList = module.shareUserInfo(reportId,type);
		
		return userList;
	}
	
	/**
	 * Spring rolls this transaction back on any exception, checked ones included, so work done
	 * inside module.share is undone when an exception escapes.
	 */
	@Transactional(rollbackFor = Exception.class)
	@RequestMapping("/share/{funcId}")
	@ResponseBody
	public String share(HttpSession session,String reportId,String wayArry,String userArry,String myUserArray){
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// The sharer is taken from the session user id rather than from a request parameter.
		String flag = module.share(reportId,wayArry,userArry,userSessBean.getUserID());
		
		return flag;
	}
	
	@RequestMapping("/navi-tree/{funcId}")
	@ResponseBody
	public List<Map<String,Object>> naviTree(HttpSession session){
		
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
        
        List<NaviConfigBean> list = module.searchNavi(userSessBean.getCompanyId());
        List<Map<String,Object>> resList = new ArrayList<>();
        
        // A root node with id "0" is always added first, so even an empty configuration yields a
        // one-node tree, and top-level entries attach to it.
        Map<String,Object> root = new HashMap<>();
        root.put("id","0");
        root.put("pid", "-1");
        root.put("name", "");
		root.put("isParent", true);
		resList.add(root);
		
		// A null list from the module yields only the root node.
		if(list == null){
			return resList;
		}
        for(NaviConfigBean bean : list){
        	Map<String,Object> result = new HashMap<>();
        	result.put("id", bean.getNaviId());
        	// Entries whose parent id is null or empty are placed under the root "0".
        	if(StringUtils.isEmpty(bean.getParentNaviId())){
        		result.put("pId", "0");
        	}else{
        		result.put("pId", bean.getParentNaviId());
        	}
        	
        	result.put("name", bean.getNaviName());
        	result.put("naviLevel", bean.getNaviLevel());
        	// Level 3 nodes are leaves and every other level is marked expandable. getNaviLevel()
        	// is unboxed here, so a null level throws NullPointerException.
        	if(bean.getNaviLevel().intValue() == 3){
        		result.put("isParent", false);
        	}else{
        		result.put("isParent", true);
        	}

			resList.add(result);
        }
		return resList;
	}
}
