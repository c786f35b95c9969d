/*
 * Serves the password-recovery flow over HTTP: page handlers return view names, and JSON handlers
 * pass their work to RetripsdModule and return its result. Steps share state through the session
 * attributes userId, mobileNum and email, and through Redis. In Redis, a sent code is kept under
 * the phone number or address, and a passed check sets a "validate" + userId key. The expected
 * order is check-user, a find handler, send-message, check-validateCode, then change-password.
 * Each later step re-reads the session or Redis and answers noSession, noCache or the entry view
 * when an earlier step has not run.
 */
package org.bi.platform.service.frame.retripsd.controller;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.platform.service.frame.retripsd.module.RetripsdModule;
import org.bi.redis.RedisManage;
import org.bi.webbace.util.RandomValidateCode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/retripsd")
public class RetripsdController extends ModelAndView {
	private Logger logger = LogManager.getLogger(this.getClass());
	
	@Autowired
	private RetripsdModule module;
	
	/**
	 * 校验用户信息是否存在
	 * @param session
	 * @param userId
	 * @param locale 国际化
	 * @param type 用户类型 phone或者email或者userId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value="/check-user/{funcId}")
	@ResponseBody
	public JSONObject checkUser(HttpSession session,String userId, Locale locale, String type) throws Exception{
		JSONObject retMsg = new JSONObject();

		retMsg = module.checkUser(session, userId, type);
		
		return retMsg;
	}
	
	/**
	 * 查询用户注册的手机号码
	 * @param session
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value="/check-mobileNum/{funcId}")
	@ResponseBody
	public JSONObject findMobileNum(HttpSession session) throws Exception{
		JSONObject retMsg = new JSONObject();
		// The user ID comes only from the session filled by check-user, so this step answers
		// noSession when called first or after the session has ended.
		String userId = (String) session.getAttribute("userId");
		
		if(userId == null || userId.trim().length()==0){
			logger.info("session中用户信息已过期");
			retMsg.put("noSession", "true");
		}else{
			// On success the module also stores the bound number as mobileNum, which send-message
			// and mobile-page later require.
			retMsg = module.findMobileNum(session, userId);
		}
		
		return retMsg;
	}
	
	/**
	 * 查询用户注册的邮箱
	 * @param session
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value="/check-email/{funcId}")
	@ResponseBody
	public JSONObject findEmail(HttpSession session) throws Exception{
		JSONObject retMsg = new JSONObject();
		String userId = (String) session.getAttribute("userId");
		
		if(userId == null || userId.trim().length()==0){
			logger.info("session中用户信息已过期");
			retMsg.put("noSession", "true");
		}else{
			retMsg = module.findEmail(session, userId);
		}
		
		return retMsg;
	}
	
	/**
	 * 判断是邮箱验证还是短信验证
	 * 邮箱验证就发送邮件
	 * 短信验证就发短信
	 * @param session
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value="/send-message/{funcId}")
	@ResponseBody
	public JSONObject sendSms(HttpSession session, String userType) throws Exception{
		JSONObject retMsg = new JSONObject();
		
		String email = (String) session.getAttribute("email");
		String mobileNum = (String) session.getAttribute("mobileNum");
		
		// Only the text email, in any case, selects mail; any other value, including null, takes
		// the SMS branch.
		if("email".equalsIgnoreCase(userType)){
			if(email == null || email.trim().length()==0){
				logger.info("session中用户信息已过期");
				retMsg.put("noSession", "true");
			}else{
				retMsg = module.sendEmail(email);
			}
		}else{
			if(mobileNum == null || mobileNum.trim().length()==0){
				logger.info("session中用户信息已过期");
				retMsg.put("noSession", "true");
			}else{
				retMsg = module.sendSms(session);
			}
		}
		
		return retMsg;
	}
	
	/**
	 * 验证手机/邮箱验证码以及页面验证码
	 * 
	 * @param session
	 * @param msg
	 * @param code
	 * @param type
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping(value="/check-validateCode/{funcId}")
	@ResponseBody
	public JSONObject checkMessage(HttpSession session, String msg, String code, String type) throws Exception{
		JSONObject retMsg = new JSONObject();

		// type names the session attribute to read, such as mobileNum or email, and that
		// attribute's value is also the Redis key the sent code was stored under.
		String user = (String) session.getAttribute(type);
		if(user == null || user.trim().length()==0){
			retMsg.put("noSession", "true");
		}else{
			RandomValidateCode validate = new RandomValidateCode(); 
			// The captcha is checked before the stored code, so a wrong captcha returns without
			// reading Redis.
			boolean validateFlag = validate.validateCaptcha(session, code);
			if(!validateFlag){
				retMsg.put("validateFlag", false);
				retMsg.put("errorMsg", "retripsd.msg.errorCaptcha");
				return retMsg;
			}
			String number = RedisManage.get(user);
			// Null means no code is stored for this phone or address, either because none was sent
			// or because it has expired.
			if(number == null){
				retMsg.put("validateFlag", false);
				retMsg.put("errorMsg", "retripsd.msg.noMsgNum");
				return retMsg;
			}
			// The comparison ignores case, so an email code such as AB3K also matches ab3k.
			if(msg.equalsIgnoreCase(number)){
				// 验证通过标记按用户区分
				RedisManage.setex("validate" + session.getAttribute("userId"), 180, "true");
				// The validate + userId flag written just above is what changepsd-page and
				// change-password require before a password can be set.
				retMsg.put("validateFlag", true);
			}else{
				retMsg.put("validateFlag", false);
				retMsg.put("errorMsg", "retripsd.msg.errorCode");
			}
		}
		
		return retMsg;
	}
	
	/**
	 * 修改密码
	 * 
	 * @param session
	 * @param password
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value="/change-password/{funcId}")
	@ResponseBody
	public JSONObject changePsd(HttpSession session, String password) throws Exception{
		JSONObject retMsg = new JSONObject();
		
		String userId = (String) session.getAttribute("userId");
		// Without the flag from check-validateCode the password is left alone, and noCache tells
		// the page the verification is missing or has expired.
		if(RedisManage.get("validate" + userId)!=null){
			retMsg = module.changePsd(password,userId);
			// The module sets validateFlag on every return path, so the cast finds a Boolean. The
			// flag is deleted only after success, so a rejected weak password can be retried while
			// the flag lasts, and a successful change uses up the verification.
			if((Boolean) retMsg.get("validateFlag")){
				RedisManage.del("validate" + userId);
			}
		}else{
			retMsg.put("validateFlag", false);
			retMsg.put("noCache",true);
		}
		
		return retMsg;
	}
	/**
	 * 进入输入用户工号页面
	 * 
	 * @return
	 */
	@RequestMapping(value="/enter-page/{funcId}")
	public ModelAndView enterUsername(){
		return new ModelAndView("view/platform/frame/retripsd/retrievepsd-enter");
	}
	
	/**
	 * session中有用户工号信息
	 * 存在，则根据userId可得到用户的邮箱/手机
	 * 跳转到验证方式选择页面
	 * 后退跳转——无session，跳转到输入用户工号页面
	 * 
	 * @param session
	 * @return
	 */
	@RequestMapping(value="/choose-page/{funcId}")
	public ModelAndView chooseWay(HttpSession session){
		String userId = (String) session.getAttribute("userId");
		ModelAndView mav = new ModelAndView();
		if(userId == null){
			mav.setViewName("view/platform/frame/retripsd/retrievepsd-enter");
		}else{
			mav.setViewName("view/platform/frame/retripsd/retrievepsd-chway");
		}
		
		return mav;
	}
	
	/**
	 * 短信验证方式——跳转到手机验证页面
	 * 后退跳转——无session，跳转到输入用户工号页面
	 * 
	 * @param session
	 * @return
	 */
	@RequestMapping(value="/mobile-page/{funcId}")
	public ModelAndView mobileWay(HttpSession session){
		String mobileNum = (String) session.getAttribute("mobileNum");
		ModelAndView mav = new ModelAndView();
		if(mobileNum == null){
			mav.setViewName("view/platform/frame/retripsd/retrievepsd-enter");
		}else{
			mav.setViewName("view/platform/frame/retripsd/retrievepsd-mobile");
		}
		
		return mav;
	}
	
	/**
	 * 邮箱验证方式——跳转到邮箱验证页面
	 * 
	 * @return
	 */
	@RequestMapping(value="/email-page/{funcId}")
	public ModelAndView emailWay(){
		return new ModelAndView("view/platform/frame/retripsd/retrievepsd-email");
	}
	
	/**
	 * 信息验证正确后，跳转到修改密码页面
	 * 未验证，跳转到输入用户工号页面
	 * 
	 * @return
	 */
	@RequestMapping(value="/changepsd-page/{funcId}")
	public ModelAndView changePsd(HttpServletRequest request, HttpSession session){
		
		ModelAndView mav = new ModelAndView();
		// Shows the form only while the validate + userId flag exists, and adds the company's
		// password level as psdLevel for the view.
		if(RedisManage.get("validate" + session.getAttribute("userId"))!=null){
			mav.setViewName("view/platform/frame/retripsd/retrievepsd-cgpsd");
			String userId = (String) session.getAttribute("userId");
			String psdLevel = module.searchPsdLevel(userId);
			mav.addObject("psdLevel",psdLevel);
		}else{
			mav.setViewName("view/platform/frame/retripsd/retrievepsd-enter");
		}
		
		return mav;
	}
	
	/**
	 * 密码修改完成页面
	 * @return
	 */
	@RequestMapping(value="/finish/{funcId}")
	public ModelAndView finish(){
		return new ModelAndView("view/platform/frame/retripsd/retrievepsd-finish");
	}
}
