/*
 * Runs the login page, the captcha image, user logout and permission refresh over the HTTP session
 * and Redis. validateUserLogin Base64-decodes the credentials and checks the captcha when
 * LoginModule asks for it. It then validates the user, may apply a pending join to a company, and
 * builds the UserSessionBean with theme, IP and browser. Only after that does it change the
 * session id, store the bean and clear the error counts. The session attributes "errorCount",
 * "forceChangePwd" and "__changed__" are shared across these requests.
 */
package org.bi.platform.service.frame.login.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.platform.bean.UserBean;
import org.bi.platform.service.frame.login.module.LoginModule;
import org.bi.platform.service.sysmanage.bean.CompanyAuthBean;
import org.bi.platform.service.sysmanage.module.SafetyModule;
import org.bi.redis.RedisManage;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.Base64EncodeUtil;
import org.bi.webbace.util.RandomValidateCode;
import org.bi.webbace.util.RequestUrlUtil;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * Class Name:LoginController <br/>
 * <b>功能说明:</b>用户登录、登出及权限刷新<br/>
 */
@Controller
@RequestMapping("/platform/login")
public class LoginController extends ModelAndView {
	/**
	 * Only used to log failures while updating a user's company.
	 */
	protected Logger logger = LogManager.getLogger(this.getClass());

	@Autowired
	private LoginModule module;

	@Autowired
	private SafetyModule safetyModule;

	/**
	 *
	 * loginpage:(登录页面). <br/>
	 *
	 * @param:
	 * @return:
	 */
	@RequestMapping("/page")
	public String loginpage(HttpSession session) {
		// 获取用户的Session信息
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);


		// A user who already has a session bean skips the login form.
		if(userSessBean!=null){
			return "redirect:/platform/frame/login";
		}

		return "view/platform/frame/login/login";
	}

	/**
	 *
	 * captcha:(图形验证码图片). <br/>
	 *
	 * @param:
	 * @return:
	 */
	@RequestMapping("/captcha")
	public void captcha(HttpSession session, HttpServletResponse response) throws IOException {
		new RandomValidateCode().getRandcode(session, response);
	}

	/**
	 *
	 * read:(用户协议页面). <br/>
	 *
	 * @param:
	 * @return:
	 */
	@RequestMapping("/user-agreement")
	public ModelAndView read() {
		return new ModelAndView("view/platform/frame/login/user-agreement");
	}

	/**
	 *
	 * index:(登录首页). <br/>
	 *
	 * @param:
	 * @return:
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request) {
		// 获取用户的Session信息
		HttpSession session = request.getSession();
		// Seeds the counter only when absent, so reloading the page does not reset the error
		// count.
		if (session.getAttribute("errorCount") == null) {
			session.setAttribute("errorCount", 0);
		}
		return new ModelAndView("view/platform/frame/login/login");
	}

	/**
	 * 
	 * validateUserLogin:(验证用户的登录信息). <br/>
	 * 
	 * @param:
	 * @param userBean
	 * @param request
	 * @return
	 * @return:
	 * @throws Exception
	 */
	@RequestMapping("/validate-login/{funcId}")
	@ResponseBody
	public JSONObject validateUserLogin(UserBean userBean, HttpServletRequest request) throws Exception {
		JSONObject retMsg = new JSONObject();
		String userID = userBean.getUserID();
		String userPassword = userBean.getUserPassword();
		if (StringTools.isNotEmpty(userID)) {
			// Both ID and password arrive Base64-encoded; empty values are left untouched, and the
			// bytes become text in the platform default charset.
			userBean.setUserID(new String(Base64EncodeUtil.decode(userID)));
		}
		if (StringTools.isNotEmpty(userPassword)) {
			userBean.setUserPassword(new String(Base64EncodeUtil.decode(userPassword)));
		}
		// 判断是否需要进行验证码判断
		if (module.needValidateCaptcha(request)) {
			// 验证输入的验证码
			RandomValidateCode validate = new RandomValidateCode();
			// validateCaptcha gets the same session that /captcha handed to getRandcode.
			boolean validateFlag = validate.validateCaptcha(request.getSession(), userBean.getCaptcha());
			// 返回信息
			if (!validateFlag) {
				retMsg.put("validateFlag", false);
				retMsg.put("showObject", "captcha");
				// Each failure path sets showObject to the field to flag (captcha, password,
				// userName) and errorFlag from judgeErrorCount.
				retMsg.put("errorFlag", module.judgeErrorCount(request));
				retMsg.put("errorMsg", "login.msg.captcha.error");
				return retMsg;
			}
		}
		// The forwarded header is used verbatim when present; only without it does the socket
		// address count.
		String ipAddress = request.getHeader("x-forwarded-for");
		if (ipAddress == null) {
			ipAddress = request.getRemoteAddr();
		}
		userBean.setIpAddress(ipAddress);

		userBean.setBrowserVersion(request.getHeader("User-agent"));
		HttpSession session = request.getSession();
		// 验证用户的登录信息
		UserBean userInfo = module.validateUserInfo(userBean);
		if (userInfo == null) {
			retMsg.put("validateFlag", false);
			retMsg.put("showObject", "password");
			retMsg.put("errorFlag", module.judgeErrorCount(request));
			retMsg.put("errorMsg", "login.msg.user.validateError");
			return retMsg;
		} else {
			// 先判断是否满足加入企业的条件
			String updateFlag = request.getParameter("updateFlag");
			// Returning here leaves no session bean set up. A later request with updateFlag=1
			// takes the next branch instead.
			if (!"1".equals(updateFlag) && module.judgeUpdateUserCompany(userInfo)) {
				retMsg.put("validateFlag", true);
				retMsg.put("updateFlag", "1");
				return retMsg;
			} else if ("1".equals(updateFlag)) {
				// 查询用户申请加入属于哪个企业的审核信息
				CompanyAuthBean authBean = module.updateAuthInHandle(userInfo);
				// Handle state "6" answers with updateFlag "2" and stops. State "2" applies the
				// join. Any other state, or no record, falls through to a normal login.
				if (authBean != null && "6".equals(authBean.getHandleState())) {
					retMsg.put("validateFlag", true);
					retMsg.put("updateFlag", "2");
					return retMsg;
				} else if (authBean != null && "2".equals(authBean.getHandleState())) {
					try {
						// 计算用户加入企业的处理结果
						int retCode = module.calcUserCompany(userInfo, authBean);
						// Codes 2 and 3 only report why the join waits. Any other code applies it,
						// and 9 also moves data, for example retCode 9 gives transferFlag true
						// while retCode 1 gives false.
						if (retCode == 2) {
							retMsg.put("retMsg", "login.msg.user.spaceLack");
						} else if (retCode == 3) {
							retMsg.put("retMsg", "login.msg.user.dealingData");
						} else {
							// 是否需要转移数据
							boolean transferFlag = (retCode == 9);
							// 更新用户的企业信息
							module.updateUserCompany(userInfo, authBean,transferFlag);
							retMsg.put("retMsg", "login.msg.user.updateOver");

							// 发送消息信息
							String msgTitle = new StringBuilder("用户").append(authBean.getUserName()).append("已成功加入企业")
									.toString();
							String sendMsg = new StringBuilder("用户").append(authBean.getUserName())
									.append("已成功加入企业！").toString();
							module.sendMsgToUser(authBean.getCompanyId(), authBean.getUserId(), msgTitle, sendMsg, "2");
							// 更改用户拥有的服务加入终端企业后置为无效的状态
							module.setOpenServiceInvalid(userInfo.getCompanyId(), userInfo.getUserID());

							// 刷新用户的企业信息
							userInfo.setCompanyId(authBean.getCompanyId());
							userInfo.setCompanyName(authBean.getCompanyName());
						}
					} catch (Exception e) {
						// A failed join does not stop the login; the error is logged, reported in
						// retMsg and stored on the auth record.
						logger.error("更新用户的企业信息时出现错误：", e);
						retMsg.put("retMsg", "login.msg.user.updateError");
						// 记录错误日志信息
						module.updateAuthForError(authBean,
								new StringBuilder("更新用户").append(authBean.getUserName()).append("的企业信息时出现错误：")
										.append(e.toString()).toString());
					}
				}
			}
		}
		// 获取用户拥有的工作列表
		UserSessionBean userSessBean = module.queryUserSessionBean(userInfo);

		if (userSessBean == null) {// 用户没有权限数据时
			retMsg.put("validateFlag", false);
			retMsg.put("showObject", "userName");
			retMsg.put("errorFlag", module.judgeErrorCount(request));
			retMsg.put("errorMsg", "login.msg.user.nojobs");
			return retMsg;
		} else {
			// 查询用户的主题风格
			String themeName = module.getCompanyTheme(userSessBean.getCompanyId());
			if (themeName == null) {
				// Falls back to "blue" when the company has no theme.
				themeName = "blue";
			}
			// 添加用户的主题风格到Session当中
			userSessBean.setCompanyTheme(themeName);

			// 设置用户IP、浏览器信息
			userSessBean.setIpAddress(userBean.getIpAddress());
			userSessBean.setBrowserVersion(userBean.getBrowserVersion());

		}
		// 保存用户的Session信息
		request.changeSessionId();
		SessionInfoUtil.setUserSessBean(session, userSessBean);
		// 设置错误次数
		session.setAttribute("errorCount", 0);
		// Success clears both error counters, the session one and the Redis key from
		// getErrorCountKey.
		RedisManage.del(module.getErrorCountKey(request));
		// 成功获取到登录的用户信息
		retMsg.put("validateFlag", true);

		// 记录用户的登录信息
		userBean.setUserID(userSessBean.getUserID());
		// The ID is replaced by the session's user ID before the login is recorded.
		module.recordLoginInfo(userBean);

		// 校验密码等级，若安全等级较低，则需要修改密码
		if ("1".equals(userSessBean.getCompanyFlag())
				&& !safetyModule.checkPwdLevel(userSessBean.getUserID(), userSessBean.getCompanyId(), userBean.getUserPassword(), false)) {
			// Only for companyFlag "1" is the decoded password's strength checked. A weak password
			// still logs in but sets forceChangePwd.
			session.setAttribute("forceChangePwd", "1");
		}

		return retMsg;
	}

	/**
	 * 
	 * logout:(用户登出). <br/>
	 * 
	 * @param:
	 * @param session
	 * @return:
	 * @throws Exception
	 */
	@RequestMapping("/logout/{funcId}")
	@ResponseBody
	public JSONObject logout(HttpSession session) throws Exception {
		JSONObject retMsg = new JSONObject();
		// 删除Session的内容
		SessionInfoUtil.removeUserSessBean(session);
		retMsg.put("logoutFlag", true);
		return retMsg;
	}

	/**
	 * 
	 * refreshPermission:(用户的权限刷新). <br/>
	 * 
	 * @param:
	 * @return:
	 */
	@RequestMapping("/refresh/{funcId}")
	@ResponseBody
	public JSONObject refreshPermission(HttpSession session) {
		JSONObject retMsg = new JSONObject();
		// 刷新用户的权限验证的url地址
		RequestUrlUtil.getIntance().refreshValidateUrlMap();
		// 获取用户的Session信息
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// 根据职位查询并且构造用户的权限信息
		Map<String, Map<String, String>> funcRightMap = module.queryUserPermission(userSessBean.getCompanyFlag(),
				userSessBean.getJobIdArray());
		if (funcRightMap == null) {
			// On null the session bean keeps its old permission map.
			retMsg.put("retFlag", false);
		} else {
			// 更新用户的权限数据信息
			userSessBean.setFuncRightMap(funcRightMap);
			// 记录更新信息
			session.setAttribute("__changed__", System.currentTimeMillis());
			// The bean is changed in place, and the current time in milliseconds is stored under
			// "__changed__".
			retMsg.put("retFlag", true);
		}
		return retMsg;
	}
}
