/*
 * Maps the home-page URLs under /platform/myhome to their views and records report visits. Most
 * handlers only return a view name. homeSetting also adds appType "1" to the model, and addUser
 * picks an email variant of its view. recordVisit passes a report id, the session user's id and
 * the request to AnalysisModule.
 */
package org.bi.platform.service.myhome.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.bi.platform.service.myreport.module.AnalysisModule;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/myhome")
public class MyHomeController extends ModelAndView {
	
	@Autowired
	private AnalysisModule module;

	/**
	 * 首页
	 */
	@RequestMapping("/home/{funcId}")
	public ModelAndView home() {
		
		return new ModelAndView("view/platform/myhome/home");
	}

	/**
	 * 首页-头部设置
	 */
	@RequestMapping("/home-setting/{funcId}")
	public ModelAndView homeSetting() {
		
		ModelAndView mv = new ModelAndView("view/platform/myhome/home-setting");
		mv.addObject("appType", "1");
		 
		return mv;
	}
	 
	/**
	 * 设置我的首页
	 */
	@RequestMapping("/my-home-setting/{funcId}")
	public ModelAndView myHomeSetting(){
		
		return new ModelAndView("view/platform/myhome/my-home-setting");
	}
	
	/**
	 * 设置我的首页
	 */
	@RequestMapping("/my-home-setting1/{funcId}")
	public ModelAndView myHomeSetting1(){
		
		return new ModelAndView("view/platform/myhome/home-setting1");
	}
	
	/**
	 * 增加用户
	 */
	@RequestMapping("/add-user/{funcId}")
	public ModelAndView addUser(String type) {
		
		ModelAndView mv = new ModelAndView("view/platform/myhome/add-user");
		// Only the exact value "email" switches the view; null or any other type keeps add-user.
		if("email".equals(type)){
			mv.setViewName("view/platform/myhome/email-add-user");
		}
		
		return mv;
	}
	
	/**
	 * 记录访问数据
	 */
	@RequestMapping("/record-visit/{funcId}")
	@ResponseBody
	public String recordVisit(String reportId,HttpSession session,HttpServletRequest request){
		UserSessionBean userSessBean=SessionInfoUtil.getUserSessBean(session);
		
		// A missing reportId returns "1" without calling the module. Otherwise the flag is
		// whatever AnalysisModule.recordVisit returns.
		if(reportId==null){
			return "1";
		}
		
		String flag=module.recordVisit(reportId,userSessBean.getUserID(),request);
		
		
		return flag;
	}
	
}
