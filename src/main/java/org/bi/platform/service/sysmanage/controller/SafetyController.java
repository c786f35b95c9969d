/*
 * Handles an account's safety settings: verifying the bound phone, changing password, mobile and
 * email, handing over the admin role, and switching company-wide safety options. Verification runs
 * in two steps: send-sms has SafetyModule send a code, then validate-code checks an image captcha
 * and the SMS code that Redis holds under the mobile number. On success it writes a 180-second
 * Redis flag keyed by the user ID. The edit pages and edit endpoints read that flag. Most edits
 * clear it, with the SMS code, once they finish. Each handler reads the user and company from the
 * session's UserSessionBean rather than from request input.
 */
package org.bi.platform.service.sysmanage.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.bi.platform.bean.UserBean;
import org.bi.platform.service.frame.register.bean.OpenServiceBean;
import org.bi.platform.service.sysmanage.module.SafetyModule;
import org.bi.redis.RedisManage;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.RandomValidateCode;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * JSON handlers reply with validateFlag, plus an errorMsg that holds a message key rather than
 * display text; the edit endpoints also send expireFlag when verification has lapsed.
 */
@Controller
@RequestMapping("/platform/sysmanage/safety")
public class SafetyController extends ModelAndView {

	/**
	 * All persistence and SMS sending goes through this module; the controller only orchestrates
	 * session, Redis and responses.
	 */
	@Autowired
	private SafetyModule safetyModule;

	/**
	 * 修改密码验证手机
	 * 
	 * @return
	 */
	@RequestMapping("/validate/{funcId}")
	public ModelAndView validatePhone(HttpServletRequest request) {
		ModelAndView mv = new ModelAndView();
		// Defaulted to empty so the key is always present in the model, even when no phone is
		// bound.
		mv.addObject("bindMobileNum", "");
		//获取用户所绑定的手机号
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String mobileNum = userSessBean.getMobileNum();
		// With no bound number no view name is set, so the view is left to the framework's default
		// resolution.
		if (mobileNum!=null && mobileNum.trim().length()>0) {
			// Only the masked form of the number reaches the page.
			mobileNum = StringTools.fuzzyMobileNO(mobileNum);
			mv.addObject("bindMobileNum", mobileNum);
			//跳转到手机邮箱验证页面
			mv.setViewName("view/platform/sysmanage/safety/validate-phone");
		}
		// Carries which flow sent the user here; the page handlers below use "1" to "5" for
		// password, edit email, mobile, bind email and handover.
		mv.addObject("type", request.getParameter("type"));
		return mv;
	}

	/**
	 * 提交手机号提取验证码并发送
	 * 
	 * @param session
	 * @param mobileNum
	 * @return
	 */
	@RequestMapping("/send-sms/{funcId}")
	@ResponseBody
	public JSONObject sendSms(HttpSession session, String mobileNum) {
		JSONObject retMsg = new JSONObject();
		// A blank parameter falls back to the session's bound number, so one endpoint serves both
		// re-verifying the bound phone and sending a code to a new number.
		if (StringTools.isEmpty(mobileNum)) {
			UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
			mobileNum = userSessBean.getMobileNum();
		}
		if (StringTools.isEmpty(mobileNum)) {
			retMsg.put("validateFlag", false);
			retMsg.put("errorMsg", "safety.msg.noBindMobile");
			return retMsg;
		}
		// The module's JSON replaces the local object whole, so its keys are what the client sees.
		retMsg = safetyModule.sendSms(mobileNum);
		return retMsg;
	}

	/**
	 * 验证验证码是否正确
	 * 
	 * @param request
	 * @param session
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/validate-code/{funcId}")
	@ResponseBody
	public JSONObject validateUserLogin(HttpServletRequest request, HttpSession session) throws Exception {
		JSONObject retMsg = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// 提取表单提交的验证码
		String captcha = request.getParameter("captcha");
		// The image captcha is checked before the SMS code; on a captcha failure the SMS code is
		// never looked up.
		RandomValidateCode validate = new RandomValidateCode();
		boolean validateFlag = validate.validateCaptcha(session, captcha);
		if (!validateFlag) {
			retMsg.put("validateFlag", false);
			retMsg.put("errorMsg", "safety.msg.captcha.error");
			return retMsg;
		}
		// 验证手机验证码是否正确
		String checkCode = request.getParameter("checkCode");
		// The number comes from the session, not the request, so only a code sent to the already
		// bound phone can pass here.
		String mobileNum = SessionInfoUtil.getUserSessBean(session).getMobileNum();
		String number = RedisManage.get(mobileNum);
		// A missing Redis entry (expired or never sent) gives the same error key as a wrong code,
		// so the client cannot tell them apart.
		if (number != null) {
			if (!number.equalsIgnoreCase(checkCode)) {
				retMsg.put("validateFlag", false);
				retMsg.put("errorMsg", "safety.msg.checkCode.error");
				return retMsg;
			}
		} else {
			retMsg.put("validateFlag", false);
			retMsg.put("errorMsg", "safety.msg.checkCode.error");
			return retMsg;
		}
		// Grants 180 seconds of verified state. Example: verified at 0s, editPwd called at 200s
		// finds no key and answers with expireFlag true.
		RedisManage.setex(userSessBean.getUserID(), 180, "true");
		retMsg.put("validateFlag", true);
		return retMsg;
	}

	/**
	 * 绑定手机
	 * 
	 * @param request
	 * @param session
	 * @return
	 */
	@RequestMapping("/bind-mobile/{funcId}")
	@ResponseBody
	public JSONObject bindMobile(HttpServletRequest request, HttpSession session) throws Exception {
		JSONObject retMsg = new JSONObject();
		// 提取表单提交的验证码
		String captcha = request.getParameter("captcha");
		RandomValidateCode validate = new RandomValidateCode();
		boolean validateFlag = validate.validateCaptcha(session, captcha);
		if (!validateFlag) {
			retMsg.put("validateFlag", false);
			retMsg.put("errorMsg", "safety.msg.captcha.error");
			return retMsg;
		}
		// 验证手机验证码是否正确
		String checkCode = request.getParameter("checkCode");
		// 提取表单提交的手机号
		String mobileNum = request.getParameter("mobileNum");
		// Unlike validate-code, the number is taken from the form: the code must have been sent to
		// the phone being bound.
		String number = RedisManage.get(mobileNum);
		if (number == null) {
			retMsg.put("validateFlag", false);
			retMsg.put("errorMsg", "safety.msg.checkCode.error");
			return retMsg;
		} else {
			String userId = SessionInfoUtil.getUserSessBean(session).getUserID();
			if (!number.equalsIgnoreCase(checkCode)) {
				retMsg.put("validateFlag", false);
				retMsg.put("errorMsg", "safety.msg.checkCode.error");
				return retMsg;
			}
			// Binding runs only after captcha and SMS code both match; the module decides the
			// final validateFlag.
			retMsg = safetyModule.bindMobile(mobileNum, userId);
			if ((boolean) retMsg.get("validateFlag")) {
				UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
				// 放入到session之中
				userSessBean.setMobileNum(mobileNum);
				session.setAttribute("__changed__", System.currentTimeMillis());
			}
		}
		return retMsg;
	}

	/**
	 * 修改密码
	 * 
	 * @param session
	 * @param userBean
	 * @return
	 */
	@RequestMapping("/edit-pwd/{funcId}")
	@ResponseBody
	public JSONObject editPwd(HttpSession session, UserBean userBean) throws Exception {
		JSONObject retMsg = new JSONObject();
		// 查询缓存中是否有身份验证通过的标记
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String mobileNum = userSessBean.getMobileNum();
		String userId = userSessBean.getUserID();
		String companyId = userSessBean.getCompanyId();
		// Company and user IDs are taken from the session and override any bound from the request,
		// so the change always targets the logged-in user.
		userBean.setCompanyId(companyId);
		// An empty or missing flag means verification is absent or past its 180 seconds;
		// expireFlag lets the client tell this apart from a bad code.
		if (StringTools.isEmpty(RedisManage.get(userId))) {
			retMsg.put("validateFlag", false);
			retMsg.put("expireFlag", true);
			retMsg.put("errorMsg", "safety.msg.checkCode.expire");
			return retMsg;
		}
		userBean.setUserID(userId);
		retMsg = safetyModule.editPwd(userBean);
		if ((boolean) retMsg.get("validateFlag")) {
			// Success clears the bound number's SMS code and the verified flag, so another edit
			// needs a new verification, and drops the forced-change marker from the session.
			RedisManage.del(mobileNum);
			RedisManage.del(userId);
			session.removeAttribute("forceChangePwd");
		}
		return retMsg;

	}

	/**
	 * 修改手机号
	 * 
	 * @param session
	 * @param oldMobile
	 * @param newMobile
	 * @param checkCode 发到新手机号的验证码
	 * @return
	 */
	@RequestMapping("/edit-mobile/{funcId}")
	@ResponseBody
	public JSONObject editMobile(HttpSession session, String oldMobile, String newMobile, String checkCode) {
		JSONObject retMsg = new JSONObject();
		// 查询缓存中是否有身份验证通过的标记
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String mobileNum = userSessBean.getMobileNum();
		String userId = userSessBean.getUserID();
		if (StringTools.isEmpty(RedisManage.get(userId))) {
			retMsg.put("validateFlag", false);
			retMsg.put("expireFlag", true);
			retMsg.put("errorMsg", "safety.msg.checkCode.expire");
			return retMsg;
		}
		// 新手机号须验证
		if (StringTools.isEmpty(checkCode) || !checkCode.equalsIgnoreCase(RedisManage.get(newMobile))) {
			retMsg.put("validateFlag", false);
			retMsg.put("errorMsg", "safety.msg.checkCode.error");
			return retMsg;
		}
		// oldMobile is passed to the module as submitted; only the user ID comes from the session.
		retMsg = safetyModule.editMobile(oldMobile, newMobile, userSessBean.getUserID());
		if ((boolean) retMsg.get("validateFlag")) {
			userSessBean.setMobileNum(newMobile);
			session.setAttribute("__changed__", System.currentTimeMillis());
			// Deletes the code of the number bound before the change, read at entry, not the new
			// number's code.
			RedisManage.del(mobileNum);
			RedisManage.del(userId);
		}
		return retMsg;
	}

	/**
	 * 修改、绑定邮箱
	 * 
	 * @param session
	 * @param oldEmail
	 * @param newEmail
	 * @param type
	 * @return
	 */
	@RequestMapping("/edit-email/{funcId}")
	@ResponseBody
	public JSONObject editMail(HttpSession session, String oldEmail, String newEmail, String type) {
		JSONObject retMsg = new JSONObject();
		// 查询缓存中是否有身份验证通过的标记
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String mobileNum = userSessBean.getMobileNum();
		String userId = userSessBean.getUserID();
		if (StringTools.isEmpty(RedisManage.get(userId))) {
			retMsg.put("validateFlag", false);
			retMsg.put("expireFlag", true);
			retMsg.put("errorMsg", "safety.msg.checkCode.expire");
			return retMsg;
		}
		Map<String, String> changeEmailInfo = new HashMap<String, String>();
		// oldEmail is sent only when type is "edit", compared case-insensitively; any other type
		// is treated as binding, with newEmail and userId only.
		if ("edit".equalsIgnoreCase(type)) {
			changeEmailInfo.put("oldEmail", oldEmail);
		}
		changeEmailInfo.put("newEmail", newEmail);
		changeEmailInfo.put("userId", userSessBean.getUserID());
		// The module gets the type as well, so it can tell an edit from a first binding.
		retMsg = safetyModule.editEmail(changeEmailInfo, type);
		if ((boolean) retMsg.get("validateFlag")) {
			userSessBean.setEmail(newEmail);
			session.setAttribute("__changed__", System.currentTimeMillis());
			RedisManage.del(mobileNum);
			RedisManage.del(userId);
		}
		return retMsg;
	}

	/**
	 * 管理员交接
	 * 
	 * @param session
	 * @param transUserId
	 * @return
	 */
	@RequestMapping("/trans-auth/{funcId}")
	@ResponseBody
	public JSONObject transAuth(HttpSession session, String transUserId) {
		JSONObject retMsg = new JSONObject();
		// 查询缓存中是否有身份验证通过的标记
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String mobileNum = userSessBean.getMobileNum();
		String userId = userSessBean.getUserID();
		// 交接人
		String from = userSessBean.getUserID();
		if (StringTools.isEmpty(RedisManage.get(userId))) {
			retMsg.put("validateFlag", false);
			retMsg.put("expireFlag", true);
			retMsg.put("errorMsg", "safety.msg.checkCode.expire");
			return retMsg;
		}
		// The module's return value is not read: once the call returns without throwing, the flag
		// and code are cleared and validateFlag true is returned.
		safetyModule.transAuth(from, transUserId);
		RedisManage.del(mobileNum);
		RedisManage.del(userId);
		retMsg.put("validateFlag", true);
		return retMsg;
	}
	
	/**
	 * 查询公司下面的用户，做一个suggest
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/query-company-user/{funcId}")
	@ResponseBody
	public JSONArray queryCompanyUser(HttpServletRequest request) throws Exception {
		// The typed text is upper-cased before lookup; the session's company and user IDs narrow
		// the search.
		String userId=request.getParameter("userId").toUpperCase();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		List<UserBean> list=safetyModule.queryCompanyUser(userId,userSessBean.getCompanyId(),userSessBean.getUserID());
		JSONArray jsonArray=new JSONArray();
		// Suggestions are numbered from 1 in list order. Example: three matching users give codes
		// 1, 2, 3, each labelled with its user ID.
		int code=1;
		for(UserBean userBean:list){
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("code",code++);
			jsonObject.put("label",userBean.getUserID());
			jsonArray.add(jsonObject);
		}
		return jsonArray;
	}

	/**
	 * 编辑密码页面
	 * 
	 * @param session
	 * @return
	 */
	@RequestMapping("/edit-pwd-page/{funcId}")
	public ModelAndView editPswd(HttpSession session, HttpServletRequest request) {
		ModelAndView mv = new ModelAndView();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// 身份验证是否有效
		if (RedisManage.get(userSessBean.getUserID()) == null) {
			// 跳转到验证页面
			mv.addObject("type", "1");
			mv.setViewName("view/platform/sysmanage/safety/validate-phone");
			return mv;
		}
		// 公司设置的密码复杂度
		if("1".equals(userSessBean.getCompanyFlag())){
			mv.addObject("pwdLevel", safetyModule.queryCompanyPwdLevel(userSessBean.getCompanyId()));
		}
		// 跳转到输入密码的页面
		mv.setViewName("view/platform/sysmanage/safety/modify-pwd");
		return mv;
	}

	/**
	 * 编辑邮箱页面
	 * 
	 * @param session
	 * @return
	 */
	@RequestMapping("/edit-email-page/{funcId}")
	public ModelAndView editEmail(HttpSession session) {
		ModelAndView mv = new ModelAndView();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// 身份验证是否有效
		if (RedisManage.get(userSessBean.getUserID()) == null) {
			// 跳转到验证页面
			mv.addObject("type", "2");
			mv.setViewName("view/platform/sysmanage/safety/validate-phone");
			return mv;
		}
		// 跳转到输入邮箱的页面
		mv.setViewName("view/platform/sysmanage/safety/modify-email");
		return mv;
	}

	/**
	 * 编辑手机页面
	 * 
	 * @param session
	 * @return
	 */
	@RequestMapping("/edit-mobile-page/{funcId}")
	public ModelAndView editMobile(HttpSession session) {
		ModelAndView mv = new ModelAndView();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// 身份验证是否有效
		if (RedisManage.get(userSessBean.getUserID()) == null) {
			// 跳转到验证页面
			mv.addObject("type", "3");
			mv.setViewName("view/platform/sysmanage/safety/validate-phone");
			return mv;
		}
		// 跳转到输入手机的页面
		mv.setViewName("view/platform/sysmanage/safety/modify-phone");
		return mv;
	}

	/**
	 * 绑定邮箱
	 * 
	 * @param session
	 * @return
	 */
	@RequestMapping("/bind-email-page/{funcId}")
	public ModelAndView bindEmail(HttpSession session) {
		ModelAndView mv = new ModelAndView();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// 身份验证是否有效
		if (RedisManage.get(userSessBean.getUserID()) == null) {
			// 跳转到验证页面
			mv.addObject("type", "4");
			mv.setViewName("view/platform/sysmanage/safety/validate-phone");
			return mv;
		}
		// 跳转到绑定邮箱的页面
		mv.setViewName("view/platform/sysmanage/safety/bind-email");
		return mv;
	}

	@RequestMapping("/trans-auth-page/{funcId}")
	public ModelAndView transAuthPage(HttpSession session) {
		ModelAndView mv = new ModelAndView();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Added before the flag check so both the verification page and the handover page get the
		// user ID.
		mv.addObject("userId", userSessBean.getUserID());
		// 身份验证是否有效
		if (RedisManage.get(userSessBean.getUserID()) == null) {
			// 跳转到验证页面
			mv.addObject("type", "5");
			mv.setViewName("view/platform/sysmanage/safety/validate-phone");
			return mv;
		}
		// 查询用户信息，是否有修改权限
		UserBean userBean = safetyModule.checkUserInfo(userSessBean.getUserID());
		// Even with a valid flag, only a user whose companyFlag is "1" and whose jobIds is exactly
		// "A" reaches the handover page; anyone else lands on verification with type "5".
		if (!"1".equals(userBean.getCompanyFlag()) || !"A".equals(userBean.getJobIds())) {
			// 跳转到验证页面
			mv.addObject("type", "5");
			mv.setViewName("view/platform/sysmanage/safety/validate-phone");
		} else {
			// 跳转到管理员交接页面
			mv.setViewName("view/platform/sysmanage/safety/trans-auth");
		}
		return mv;
	}

	/**
	 * 绑定手机
	 * 
	 * @return
	 */
	@RequestMapping("/bind-mobile-page/{funcId}")
	public ModelAndView bindMobile() {
		// Binding a phone needs no prior verification, since no phone may be bound yet; the bind
		// endpoint checks captcha and code itself.
		return new ModelAndView("view/platform/sysmanage/safety/bind-mobile");
	}

	/**
	 * 系统安全设置页面
	 * 
	 * @return
	 */
	@RequestMapping("/syssafety/{funcId}")
	public ModelAndView systemSafety() {
		return new ModelAndView("view/platform/sysmanage/safety/syssafety");
	}

	/**
	 * 获取安全设置控制项的状态信息
	 * 
	 * @param session
	 * @return
	 */
	@RequestMapping("/query-info-value/{funcId}")
	@ResponseBody
	public JSONObject queryInfoValue(HttpServletRequest request, HttpSession session) throws Exception {
		JSONObject retMsg = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		// Settings are always read for the session's company; no company ID is taken from the
		// request.
		OpenServiceBean InfoValue = safetyModule.queryInfoValue(companyId);
		retMsg.put("infoValue", InfoValue);
		return retMsg;
	}
	
	/**
	 * 打开、关闭水印
	 * 
	 * @param request
	 * @param session
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/change-watermark/{funcId}")
	@ResponseBody
	public JSONObject ChangeWaterMark(HttpServletRequest request, HttpSession session) throws Exception {
		JSONObject retMsg = new JSONObject();
		// 前台传入修改的水印的状态  开、关
		String openwatermark = request.getParameter("openwatermark");
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		// Each of the four switch handlers has the same shape: the submitted state is passed
		// unchanged, along with the session's company, the acting admin's user ID and a timestamp
		// formatted like this.
		String currentTime=DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
		String adminId=userSessBean.getUserID();
		
		// The module's response is returned as is, so validation of the watermark value is left to
		// it.
		retMsg = safetyModule.updateWatermark(companyId, openwatermark,adminId,currentTime);
		return retMsg;
	}
	/**
	 * 打开、关闭短信验证
	 * 
	 * @param request
	 * @param session
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/change-smscaptcha/{funcId}")
	@ResponseBody
	public JSONObject ChangeSmsCaptcha(HttpServletRequest request, HttpSession session) throws Exception {
		JSONObject retMsg = new JSONObject();
		// 前台传入修改的短信验证的状态  开、关
		String smscaptcha = request.getParameter("smscaptcha");
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		String currentTime=DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
		String adminId=userSessBean.getUserID();
		
		// The SMS-verification state goes to the module unchanged, with the same company, admin
		// and time.
		retMsg = safetyModule.updateSmscaptcha(companyId, smscaptcha,adminId,currentTime);
		return retMsg;
	}
	/**
	 * 打开、关闭数据防拷贝
	 * 
	 * @param request
	 * @param session
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/change-datanocopy/{funcId}")
	@ResponseBody
	public JSONObject ChangeDataNoCopy(HttpServletRequest request, HttpSession session) throws Exception {
		JSONObject retMsg = new JSONObject();
		// 前台传入修改的数据防拷贝的状态  开、关
		String datanocopy = request.getParameter("datanocopy");
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		String currentTime=DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
		String adminId=userSessBean.getUserID();
		
		// The copy-protection state is passed unchanged, like the other switches.
		retMsg = safetyModule.updateNocopy(companyId, datanocopy,adminId,currentTime);
		return retMsg;
	}
	/**
	 * 密码复杂度
	 * @param request
	 * @param session
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/change-psdlevel/{funcId}")
	@ResponseBody
	public JSONObject changePsdLevel(HttpServletRequest request, HttpSession session) throws Exception {
		JSONObject retMsg = new JSONObject();
		// 前台传入修改的密码复杂度
		String psdlevel = request.getParameter("psdlevel");
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		String currentTime=DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
		String adminId=userSessBean.getUserID();
		
		// The password level string is stored through the module; editPswd later reads it back for
		// pages where companyFlag is "1".
		retMsg = safetyModule.updatePsdlevel(companyId, psdlevel,adminId,currentTime);
		return retMsg;
	}
}
