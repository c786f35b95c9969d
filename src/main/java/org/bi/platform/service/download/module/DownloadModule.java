/*
 * Sends a download verification code by SMS to the session user. A four-digit code goes into Redis
 * under a per-user key for 180 seconds. The SMS bean passed in is filled with the user's mobile
 * number and the message text, then handed to SendSms with this module's DAO.
 */
package org.bi.platform.service.download.module;

import java.security.SecureRandom;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;

import org.bi.bace.SmsInfoBean;
import org.bi.redis.RedisManage;
import org.bi.util.SendSms;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;

/**
 * 文件下载module
 */
@Service
public class DownloadModule extends BaseModule {

	/**
	 * 发送下载验证短信：4位验证码以download_加用户ID为键存入Redis(3分钟)，短信放入待发送队列
	 * 
	 * @param smsInfoBean：短信对象
	 * @param request：请求，取当前用户的手机号码
	 */
	public void downLoadSendSMS(SmsInfoBean smsInfoBean, HttpServletRequest request) {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		Random random = new SecureRandom();
		// Zero-pads to four digits, so nextInt(10000) = 7 becomes "0007" and every code is in the
		// range 0000–9999.
		String code = String.format("%04d", random.nextInt(10000));
		RedisManage.setex("download_" + userSessBean.getUserID(), 180, code);

		smsInfoBean.setMobileNum(userSessBean.getMobileNum());
		smsInfoBean.setSmsContent("【Saas-bi】您正在下载文件，验证码" + code);
		SendSms.sendSms(getDAO(), smsInfoBean.getMobileNum(), smsInfoBean.getSmsContent());
		logger.info("下载验证短信已发送:" + smsInfoBean.getMobileNum());
	}
}
