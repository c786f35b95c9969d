/*
 * Sends a verification email and records its code. createEmailContent draws the code; sendEmail
 * builds the HTML body and mail settings from DynamicParam, sends the mail, then stores the code
 * in Redis under the recipient address.
 */
package org.bi.platform.service.frame.retripsd.module;

import java.security.SecureRandom;
import java.util.Random;

import org.bi.bace.EmailBean;
import org.bi.platform.param.DynamicParam;
import org.bi.redis.RedisManage;
import org.bi.util.SendEmail;

/**
 * 发送邮件，同时生成验证码
 * 
 */
public class SendValidateEmail{

	public static void sendEmail(String to) {

		// 获取验证码
		String emailContent = createEmailContent();
		
		String text = "<html><head></head><body>" + "<h2>" + "亲爱的用户" + "   " + "您好!" +"</h2>"+"<br/>"
		+ "<span>"+ "您收到这封这封电子邮件是因为您"+" (也可能是某人冒充您的名义) "+ "申请注册或者修改密码。假如这不是您本人所申请, 请不用理会这封电子邮件, 但是如果您持续收到这类的信件骚扰, 请您尽快联络管理员。"+ "<br/><br/>"
		+"验证码:"+"<b>"+emailContent +"</b>"+ "<br/><br/>"
		+ "<span>"+"(验证码将在3分钟后失效，请尽快验证)" + "<br/><br/></span>"
		+"<span>"+"我们将一如既往、热忱的为您服务！" + "</sapn></body></html>";
		
		EmailBean emailBean = new EmailBean();
		
		emailBean.setEmailSmpt(DynamicParam.EMAIL_SMPT);
		emailBean.setFromAddress(DynamicParam.EMAIL_FROM_ADDRESS);
		// 若有sendLoginName作为认证用户名进行邮件发送
		emailBean.setSendLoginName(DynamicParam.EMAIL_SEND_LOGIN_NAME);
		// 配置密码
		emailBean.setSendLoginPwd(DynamicParam.EMAIL_SEND_LOGIN_PWD);
		// 设置接受人
		emailBean.setSendToAddress(to);
		emailBean.setEmailSubject("Saas验证邮件");

		emailBean.setEmailBody(text);

		SendEmail.sendEmail(emailBean);

		// The address is the key check-validateCode reads back through the email session
		// attribute, and it is written only after SendEmail.sendEmail returns.
		RedisManage.setex(to, 180 , emailContent);

	}

	/**
	 * 随机生成验证码
	 * 
	 * @return
	 */
	public static String createEmailContent() {
		String emailContent = "";

		// 定义一个字符序号表，组成验证码随机由里面的字符里组成
		char list[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
				'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y',
				'Z'};

		Random random = new SecureRandom();
		String rand = "";

		for (int i = 0; i < 4; i++) {
			// The table holds 35 characters, ten digits and the letters without O, so nextInt(35)
			// reaches every entry; four draws give 35^4 = 1,500,625 codes.
			rand = String.valueOf(list[random.nextInt(35)]);
			emailContent = emailContent + rand;
		}

		return emailContent;
	}

}
