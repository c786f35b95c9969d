/*
 * Stores and removes the UserSessionBean under one session attribute and mirrors login state in
 * Redis. setUserSessBean records the user in the company's online hash, and removeUserSessBean
 * deletes that entry before dropping the attribute.
 */
package org.bi.webbace.util;

import javax.servlet.http.HttpSession;

import org.bi.redis.RedisManage;
import org.bi.util.DateUtil;
import org.bi.webbace.bean.UserSessionBean;

/**
 * 用户会话信息的存取工具类
 * 在线用户按企业记录在Redis的Hash中：key为企业编码，field为用户ID，value为登录时间
 */
public class SessionInfoUtil {

	// 用户会话信息在Session中的名称
	public static final String USER_SESSION_BEAN = "userSessBean";

	/**
	 * 获取用户的Session信息
	 * @param session
	 * @return UserSessionBean 未登录时为null
	 */
	public static UserSessionBean getUserSessBean(HttpSession session) {
		return (UserSessionBean) session.getAttribute(USER_SESSION_BEAN);
	}

	/**
	 * 保存用户的Session信息，并记录为企业的在线用户
	 * @param session
	 * @param userSessBean
	 */
	public static void setUserSessBean(HttpSession session, UserSessionBean userSessBean) {
		session.setAttribute(USER_SESSION_BEAN, userSessBean);
		RedisManage.hset(userSessBean.getCompanyId(), userSessBean.getUserID(), DateUtil.getDateTime());
	}

	/**
	 * 删除用户的Session信息，并从企业的在线用户中移除
	 * @param session
	 */
	public static void removeUserSessBean(HttpSession session) {
		UserSessionBean userSessBean = getUserSessBean(session);
		// Without a stored bean there is no company or user to remove from Redis, but the
		// attribute removal below still runs.
		if (userSessBean != null) {
			RedisManage.hdel(userSessBean.getCompanyId(), userSessBean.getUserID());
		}
		session.removeAttribute(USER_SESSION_BEAN);
	}
}
