/*
 * Walks the password-retrieval flow with one MockHttpSession shared by every call, because each
 * step builds on what earlier steps left in the session. First check-user selects the account, and
 * check-email or check-mobileNum tests which channel is bound. Next send-message stores a code in
 * Redis, and check-validateCode needs both that code and the session's captcha. Then
 * change-password applies to the selected user. Each test ends by logging in with the new
 * password.
 */
package org.bi.platform.service.frame;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.bi.platform.service.sysmanage.SysmanageTestBase;
import org.bi.redis.RedisManage;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

public class RetripsdControllerTest extends SysmanageTestBase {

	/**
	 * JUnit 4 creates a new instance for each test method, so each test starts with its own empty
	 * session.
	 */
	private MockHttpSession session = new MockHttpSession();

	/**
	 * Posts to /platform/retripsd/{url}/x in the shared session, passing alternating name/value
	 * strings to form to build the form parameters.
	 */
	private ResultActions call(String url, String... params) throws Exception {
		return mvc.perform(post("/platform/retripsd/" + url + "/x").session(session).params(form(params)));
	}

	@Test
	public void retrieveBySmsThenLogInWithTheNewPassword() throws Exception {
		String mobile = newMobile();
		String userId = registerByMobile(mobile, "abc123");
		// A number that belongs to no account gives noneUser.
		call("check-user", "userId", "10000000000", "type", "phone").andExpect(jsonPath("$.errorMsg").value("retripsd.msg.noneUser"));
		// Looking the user up by id selects that account for the later steps, which take no user
		// parameter.
		call("check-user", "userId", userId, "type", "id").andExpect(jsonPath("$.validateFlag").value(true));
		// The user was registered by mobile only, so the email channel reports that no email is
		// bound.
		call("check-email").andExpect(jsonPath("$.errorMsg").value("retripsd.msg.noBindingEmail"));
		call("check-mobileNum").andExpect(jsonPath("$.validateFlag").value(true));
		call("send-message", "userType", "mobileNum").andExpect(jsonPath("$.validateFlag").value(true));
		String code = RedisManage.get(mobile);
		// A correct SMS code with a wrong captcha is refused with errorCaptcha.
		call("check-validateCode", "msg", code, "code", "????", "type", "mobileNum")
				.andExpect(jsonPath("$.errorMsg").value("retripsd.msg.errorCaptcha"));
		// Lower-casing still passes the captcha check, because the next call fails on the message
		// code (errorCode) instead; the email test sends the captcha unchanged, and that also
		// passes.
		String captcha = captcha(session).toLowerCase();
		call("check-validateCode", "msg", "x", "code", captcha, "type", "mobileNum")
				.andExpect(jsonPath("$.errorMsg").value("retripsd.msg.errorCode"));
		call("check-validateCode", "msg", code, "code", captcha, "type", "mobileNum").andExpect(jsonPath("$.validateFlag").value(true));
		call("changepsd-page").andExpect(view().name("view/platform/frame/retripsd/retrievepsd-cgpsd"));
		// Setting psd_level to '2' for the user's company makes change-password refuse "123456" as
		// too simple while it accepts "new123".
		jdbc.update("UPDATE company_service SET psd_level = '2' WHERE company_id = ?", companyOf(userId));
		call("change-password", "password", "123456").andExpect(jsonPath("$.errorMsg").value("retripsd.msg.password.simple"));
		call("change-password", "password", "new123").andExpect(jsonPath("$.validateFlag").value(true));
		call("finish").andExpect(view().name("view/platform/frame/retripsd/retrievepsd-finish"));
		login(mobile, "new123");
	}

	@Test
	public void retrieveByEmail() throws Exception {
		String mobile = newMobile(), email = "r" + mobile + "@example.com";
		String userId = registerByMobile(mobile, "abc123");
		// The mobile number is cleared and an email is set, so lookup and delivery both have to go
		// through email.
		jdbc.update("UPDATE user_info SET mobile_num = NULL, email = ? WHERE user_id = ?", email, userId);
		call("check-user", "userId", email, "type", "email").andExpect(jsonPath("$.validateFlag").value(true));
		call("check-mobileNum").andExpect(jsonPath("$.errorMsg").value("retripsd.msg.noBindingMobile"));
		call("check-email").andExpect(jsonPath("$.validateFlag").value(true));
		call("send-message", "userType", "email").andExpect(jsonPath("$.validateFlag").value(true));
		call("check-validateCode", "msg", RedisManage.get(email), "code", captcha(session), "type", "email")
				.andExpect(jsonPath("$.validateFlag").value(true));
		call("change-password", "password", "mail123").andExpect(jsonPath("$.validateFlag").value(true));
		login(email, "mail123");
	}
}
