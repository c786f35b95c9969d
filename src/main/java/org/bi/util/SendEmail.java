/*
 * Sends one HTML mail per call through JavaMail. Each call builds a fresh Session from the bean's
 * SMTP address, plus an authenticator when a login name is set. Failures are logged and reported
 * as false.
 */
package org.bi.util;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.EmailBean;

/**
 * 发送邮件：SMTP服务器为emailSmpt，格式为host或host:port
 */
public class SendEmail {

	private static Logger logger = LogManager.getLogger(SendEmail.class);

	/**
	 * 发送HTML邮件，收件人为空时不发送
	 * @return true-发送成功
	 */
	public static boolean sendEmail(final EmailBean emailBean) {
		if (StringTools.isEmpty(emailBean.getSendToAddress())) {
			return false;
		}
		Properties props = new Properties();
		// Example: "mail.host:25" gives host mail.host and port 25; without a colon only the host
		// is set and JavaMail uses its default port.
		String[] server = emailBean.getEmailSmpt().split(":");
		props.put("mail.smtp.host", server[0]);
		if (server.length > 1) {
			props.put("mail.smtp.port", server[1]);
		}
		Authenticator auth = null;
		// Authentication is switched on only when a login name exists; otherwise the mail goes out
		// without credentials.
		if (StringTools.isNotEmpty(emailBean.getSendLoginName())) {
			props.put("mail.smtp.auth", "true");
			auth = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(emailBean.getSendLoginName(), emailBean.getSendLoginPwd());
				}
			};
		}
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(props, auth));
			message.setFrom(new InternetAddress(emailBean.getFromAddress()));
			// parse accepts a comma-separated list, so one call can reach several recipients; a
			// malformed address throws and the method returns false.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(emailBean.getSendToAddress()));
			message.setSubject(emailBean.getEmailSubject(), "UTF-8");
			message.setContent(emailBean.getEmailBody(), "text/html;charset=UTF-8");
			Transport.send(message);
			return true;
		} catch (Exception e) {
			logger.error("发送邮件到" + emailBean.getSendToAddress() + "时出现错误：", e);
			return false;
		}
	}
}
