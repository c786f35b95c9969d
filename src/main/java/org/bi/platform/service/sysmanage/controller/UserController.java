/*
 * Spring MVC controller for the logged-in user's own profile: showing personal and security
 * details, uploading and fetching a picture, and saving edits. Every handler that needs a user ID
 * takes it from the session through SessionInfoUtil, never from the request, and passes it to
 * UserModule for reads and writes. Page handlers fill a ModelAndView with a fixed view name, the
 * upload handlers write JSON or redirect, and saveUserInfo returns JSON. A successful save also
 * refreshes the session's cached user name and a "__changed__" timestamp.
 */
package org.bi.platform.service.sysmanage.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.platform.bean.UserBean;
import org.bi.platform.service.sysmanage.module.UserModule;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.InitParamUtil;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/sysmanage/user")
public class UserController extends ModelAndView {
	/**
	 * 打印日志
	 */
	private Logger logger = LogManager.getLogger(getClass());
	@Autowired
	private UserModule userModule;
	/**
	 * 返回个人信息
	 * @param session
	 * @param reponse
	 * @return
	 */
	@RequestMapping("/info/{funcId}")
	public ModelAndView getUserInfo(HttpSession session,HttpServletResponse reponse){
		ModelAndView mv = new ModelAndView();
		
		//获取UserId
		String userId = SessionInfoUtil.getUserSessBean(session).getUserID();
		// The {funcId} path variable is not read here; the profile is always the session user's.
		UserBean userBean = userModule.queryUserInfoList(userId);
		
		//如果是企业用户，找挂靠部门信息
		if("1".equals(userBean.getCompanyFlag())){
			String depName = userModule.queryUserDepName(userId);
			userBean.setDepName(depName);
			
			mv.addObject("userJobList",userModule.queryUserJobList(userId));
		}
		mv.addObject("userBean",userBean);
		mv.setViewName("view/platform/sysmanage/user/user-info");
		return mv;
	}
	
	@RequestMapping("/safety/{funcId}")
	public ModelAndView companyPersonsafety(HttpSession session){
		ModelAndView mv = new ModelAndView();
		mv.setViewName("view/platform/sysmanage/user/user-safety");
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		//模糊化手机号和邮箱
		String mobileNum = userSessBean.getMobileNum();
		String email = userSessBean.getEmail();
		mobileNum = StringTools.fuzzyMobileNO(mobileNum);
		mv.addObject("mobileNum",mobileNum);
		// The flags are taken after masking, so each one says whether the masked value is
		// non-null.
		mv.addObject("mobileNumFlag",mobileNum!=null);
		email = StringTools.fuzzyEmail(email);
		mv.addObject("email",email);
		mv.addObject("emailFlag",email!=null);
		
		//判断用户是否可以转让账户权限
		UserBean userBean = userModule.checkUserInfo(userSessBean.getUserID());
		// Transfer is allowed only when the job ID string is exactly "A"; for example "A,B" gives
		// false.
		if("1".equals(userBean.getCompanyFlag())
				&& "A".equals(userBean.getJobIds())){
			mv.addObject("transAuthFlag", true);
		}else{
			mv.addObject("transAuthFlag", false);
		}
		
		//ip地址
		JSONObject ipAddress = userModule.findIpAddress(userSessBean.getUserID());
		// The whole IP JSON object goes to the view only when its "ipFlag" entry is true.
		if((Boolean) ipAddress.get("ipFlag")){
			mv.addObject("ipFlag", true);
			mv.addObject("ipAddress",ipAddress);
		}else{
			mv.addObject("ipFlag", false);
		}
		
		return mv;
	}
	
	@RequestMapping("/account/{funcId}")
	public ModelAndView account(){
		return new ModelAndView("view/platform/sysmanage/user/account-info");
	}
	
	@RequestMapping("/accountSa/{funcId}")
	public ModelAndView accountInfo(){
		return new ModelAndView("view/platform/sysmanage/user/account-sa");
	}
	
	//上传图片
	@RequestMapping("/upload-file/{funcId}")
	public void uploadFile(HttpServletRequest request,HttpServletResponse response){
		// The resolver is built per request only to test for multipart content; a non-multipart
		// request gets no response body.
		CommonsMultipartResolver commonsMultipartResolver=new CommonsMultipartResolver(request.getSession().
				getServletContext());
		if (commonsMultipartResolver.isMultipart(request)) {
			JSONObject jsonObject = userModule.saveImage(request);
			try {
				// Write failures are only logged, so the client may receive an empty body.
				response.getWriter().write(jsonObject.toJSONString());
			} catch (Exception e) {
				this.logger.error("error:", e);
			}
		}
	}
	
	//获取上传的图片并重定向
	@RequestMapping("/get-upload-pic/{funcId}")
	public void getUploadPic(HttpServletRequest request,HttpServletResponse response){
		String serverFilePath = request.getParameter("serverFilePath");
		String fileName = request.getParameter("fileName");
		JSONObject jsonObject = userModule.getDownLoadPic(request, serverFilePath, fileName);
		try {
			//重定向
			response.sendRedirect(InitParamUtil.WEB_PATH+jsonObject.getString("picPath"));
		} catch (Exception e) {
			logger.error("error:", e);
		}
	}
	
	@RequestMapping(value="/save-user-info/{funcId}",method=RequestMethod.POST)
	@Transactional(rollbackFor = java.lang.Exception.class)
	@ResponseBody
	public JSONObject saveUserInfo(HttpServletRequest request,HttpServletResponse response,UserBean userBean,String operType) throws IOException{
		HttpSession session = request.getSession();
		JSONObject json = new JSONObject();
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(session);
		// The session ID replaces any userID bound from the form, so the update applies to the
		// logged-in user.
		userBean.setUserID(userSessionBean.getUserID());
		String crop = operType;
		Boolean saveFlag=false;

		// The crop runs only after the info update succeeds, and only when operType is "1". A
		// false result from either sets the response to "fail" but throws nothing, and
		// @Transactional rolls back only when an exception is thrown.
		if(userModule.updateUserInfo(userBean)){//先保存用户信息
			if("1".equals(crop)){//判断是否需要执行切割，如果切割成功则记录保存成功
				if(userModule.cropImage(request,userBean.getUserID())){
					saveFlag=true;
				}
			}else{
				saveFlag=true;
			}
		}

		// On success the session keeps the new user name, and "__changed__" records the save time
		// in epoch milliseconds.
		if(saveFlag){
			userSessionBean.setUserName(userBean.getUserName());
			session.setAttribute("__changed__", System.currentTimeMillis());
		}
		// The response is {"flag":"succeed"} or {"flag":"fail"}.
		json.put("flag", saveFlag?"succeed":"fail");
		return json;
	}

}
