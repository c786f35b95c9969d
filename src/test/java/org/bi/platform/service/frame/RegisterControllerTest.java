/*
 * Drives the registration endpoints through MockMvc and then checks the database rows they leave
 * behind. Each successful path first calls send-sms, reads the code back from Redis under the
 * mobile number or email address, and submits that code to register-user. That order matters
 * because register-user answers noValidateCode when no code has been sent. The mobile test ends by
 * checking that a taken number is refused, and the refusal test checks that no user row was
 * created. The email test points the EMAIL_SMPT parameter at an in-process GreenMail server and
 * restores it in a finally block.
 */
package org.bi.platform.service.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.bi.platform.PlatformTestBase;
import org.bi.platform.param.DynamicParam;
import org.bi.redis.RedisManage;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class RegisterControllerTest extends PlatformTestBase {

	@Test
	public void registerByMobileWritesUserCompanyDepJobAndService() throws Exception {
		// A fresh number from newMobile, used both as the SMS target and as the Redis key that
		// send-sms writes the code under.
		String mobile = newMobile();
		mvc.perform(post("/platform/register/send-sms/x").param("userName", mobile).param("userType", "mobileNum"))
				.andExpect(jsonPath("$.validateFlag").value(true));
		// The test reads the code straight from Redis, under the same key that register-user
		// checks the submitted code against.
		String code = RedisManage.get(mobile);
		// The latest sms_info row for the number (highest sms_id) must contain the code, which
		// shows the message text was built from the stored code; the assertion message prints that
		// text.
		String sms = jdbc.queryForObject("SELECT sms_content FROM sms_info WHERE mobile_num = ? ORDER BY sms_id DESC LIMIT 1",
				String.class, mobile);
		assertTrue(sms, sms.contains(code));

		mvc.perform(post("/platform/register/register-user/x").param("way", "phone").param("mobileNum", mobile)
				.param("userPassword", "abc123").param("validateCode", code))
				.andExpect(jsonPath("$.validateFlag").value(true));

		Map<String, Object> user = jdbc.queryForMap("SELECT * FROM user_info WHERE mobile_num = ?", mobile);
		String userId = (String) user.get("user_id");
		String companyId = (String) user.get("company_id");
		// The password column must hold this fixed expected string, not the submitted "abc123".
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", user.get("user_password"));
		assertEquals("0", user.get("company_flag"));
		// A self-registered user gets job "A", which later tests rely on when they compare job A
		// with job B.
		assertEquals("A", jdbc.queryForObject("SELECT job_id FROM user_job WHERE user_id = ?", String.class, userId));
		// The new user's department sits directly under the user's company id.
		assertEquals(companyId, jdbc.queryForObject("SELECT parent_dep_id FROM dep_info WHERE dep_id = ?", String.class,
				user.get("dep_id")));
		// Registration creates exactly one company row, and below a company_service row whose
		// all_space starts at DynamicParam.ALL_SPACE.
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(1) FROM company_info WHERE company_id = ?", Integer.class, companyId)
				.intValue());
		assertEquals(DynamicParam.ALL_SPACE, jdbc.queryForObject(
				"SELECT all_space FROM company_service WHERE company_id = ?", Integer.class, companyId).intValue());

		// the mobile number is taken now
		mvc.perform(post("/platform/register/send-sms/x").param("userName", mobile).param("userType", "mobileNum"))
				.andExpect(jsonPath("$.errorMsg").value("register.msg.existUser"));
		// A code that is still stored does not get past the duplicate check: register-user also
		// answers existUser.
		mvc.perform(post("/platform/register/register-user/x").param("way", "phone").param("mobileNum", mobile)
				.param("userPassword", "abc123").param("validateCode", code))
				.andExpect(jsonPath("$.errorMsg").value("register.msg.existUser"));
	}

	@Test
	public void weakPasswordAndWrongOrMissingCodeOrWayAreRefused() throws Exception {
		String mobile = newMobile();
		// No send-sms has happened for this number yet, so any code is refused with noValidateCode
		// before its value is compared.
		mvc.perform(post("/platform/register/register-user/x").param("way", "phone").param("mobileNum", mobile)
				.param("userPassword", "abc123").param("validateCode", "1234"))
				.andExpect(jsonPath("$.errorMsg").value("register.msg.noValidateCode"));
		mvc.perform(post("/platform/register/send-sms/x").param("userName", mobile).param("userType", "mobileNum"));
		// Picks a code that surely differs from the stored one: if Redis holds "1234" the test
		// sends "4321", otherwise "1234".
		String wrong = "1234".equals(RedisManage.get(mobile)) ? "4321" : "1234";
		mvc.perform(post("/platform/register/register-user/x").param("way", "phone").param("mobileNum", mobile)
				.param("userPassword", "abc123").param("validateCode", wrong))
				.andExpect(jsonPath("$.errorMsg").value("register.msg.validateCodeError"));
		// With the correct code, "123456" is refused with pwdError, and showObject names the
		// "password" field.
		mvc.perform(post("/platform/register/register-user/x").param("way", "phone").param("mobileNum", mobile)
				.param("userPassword", "123456").param("validateCode", RedisManage.get(mobile)))
				.andExpect(jsonPath("$.showObject").value("password"))
				.andExpect(jsonPath("$.errorMsg").value("register.msg.pwdError"));
		// Without the "way" parameter and the code, the request is again refused with
		// noValidateCode.
		mvc.perform(post("/platform/register/register-user/x").param("mobileNum", mobile).param("userPassword", "abc123"))
				.andExpect(jsonPath("$.errorMsg").value("register.msg.noValidateCode"));
		// None of the four refused attempts left a user_info row for the number.
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM user_info WHERE mobile_num = ?", Integer.class, mobile)
				.intValue());
	}

	@Test
	public void registerByEmailWithTheCodeMailedThroughTheEmailParameters() throws Exception {
		// Port 0 lets the server bind any free port; the test reads that port back through
		// getSmtp().getPort().
		GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// The mailbox uses the sender address and login from DynamicParam, so the application's
		// SMTP login matches this account.
		greenMail.setUser(DynamicParam.EMAIL_FROM_ADDRESS, DynamicParam.EMAIL_SEND_LOGIN_NAME, DynamicParam.EMAIL_SEND_LOGIN_PWD);
		greenMail.start();
		// The current value is saved so the finally block can restore it for the tests that
		// follow.
		String smtp = DynamicParam.EMAIL_SMPT;
		try {
			DynamicParam.modifyParamValue("EMAIL_SMPT", "127.0.0.1:" + greenMail.getSmtp().getPort());
			String email = "reg" + newMobile() + "@example.com";
			mvc.perform(post("/platform/register/send-sms/x").param("userName", email).param("userType", "email"))
					.andExpect(jsonPath("$.validateFlag").value(true));
			MimeMessage[] mails = greenMail.getReceivedMessages();
			// One send-sms call with userType email must deliver exactly one mail, from the
			// configured sender address.
			assertEquals(1, mails.length);
			assertEquals(DynamicParam.EMAIL_FROM_ADDRESS, mails[0].getFrom()[0].toString());
			String code = RedisManage.get(email);
			// The mail body must contain the Redis code wrapped in <b> tags.
			assertTrue(mails[0].getContent().toString().contains("<b>" + code + "</b>"));

			mvc.perform(post("/platform/register/register-user/x").param("way", "email").param("email", email)
					.param("userPassword", "abc123").param("validateCode", code))
					.andExpect(jsonPath("$.validateFlag").value(true));
			// Logging in with the email address and password proves that the account is usable.
			login(email, "abc123");
		} finally {
			// The parameter is restored before the server stops, so the setting never keeps
			// pointing at a closed port.
			DynamicParam.modifyParamValue("EMAIL_SMPT", smtp);
			greenMail.stop();
		}
	}
}
