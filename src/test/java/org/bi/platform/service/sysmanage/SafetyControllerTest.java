/*
 * Exercises the safety settings: identity checks by captcha and SMS code, changes of password,
 * mobile and email, binding a mobile, handing the admin role to another user, and the company
 * switches. verify precedes each sensitive change. The SMS code is read back from Redis under the
 * mobile number it was sent to, so after the mobile changes the new number is passed. Each test
 * ends by checking the stored rows.
 */
package org.bi.platform.service.sysmanage;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.Map;

import org.bi.redis.RedisManage;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class SafetyControllerTest extends SysmanageTestBase {

	private static final String URL = "/platform/sysmanage/safety/";

	/** Verifies the identity with the captcha and the code texted to the mobile number. */
	private void verify(MockHttpSession session, String mobile) throws Exception {
		// Both codes must match in one request; the SMS code is read from Redis under the mobile
		// number.
		send(session, URL + "send-sms/x").andExpect(jsonPath("$.validateFlag").value(true));
		send(session, URL + "validate-code/x", "captcha", captcha(session), "checkCode", RedisManage.get(mobile))
				.andExpect(jsonPath("$.validateFlag").value(true));
	}

	@Test
	public void verifyThenChangePasswordMobileAndEmail() throws Exception {
		String mobile = newMobile(), userId = registerByMobile(mobile, "abc123");
		MockHttpSession session = login(userId, "abc123");
		// Before verification the password change is refused with expireFlag.
		send(session, URL + "edit-pwd/x", "oldPassword", "abc123", "newPassword", "abc999").andExpect(jsonPath("$.expireFlag").value(true));
		send(session, URL + "send-sms/x");
		// A wrong captcha fails even with the right SMS code, and a wrong SMS code fails with the
		// right captcha.
		send(session, URL + "validate-code/x", "captcha", "????", "checkCode", RedisManage.get(mobile))
				.andExpect(jsonPath("$.errorMsg").value("safety.msg.captcha.error"));
		send(session, URL + "validate-code/x", "captcha", captcha(session), "checkCode", "x")
				.andExpect(jsonPath("$.errorMsg").value("safety.msg.checkCode.error"));
		verify(session, mobile);
		mvc.perform(get(URL + "edit-pwd-page/x").session(session)).andExpect(view().name("view/platform/sysmanage/safety/modify-pwd"));
		// After verification the old password is still checked before the new one is saved; the
		// login with abc999 then shows the change took effect.
		send(session, URL + "edit-pwd/x", "oldPassword", "wrong1", "newPassword", "abc999")
				.andExpect(jsonPath("$.errorMsg").value("safety.msg.oldPsd.wrong"));
		send(session, URL + "edit-pwd/x", "oldPassword", "abc123", "newPassword", "abc999").andExpect(jsonPath("$.validateFlag").value(true));
		login(userId, "abc999");

		String newMobile = newMobile();
		// A fresh verification precedes the mobile change; without a code sent to the new number
		// it fails on checkCode.
		verify(session, mobile);
		send(session, URL + "edit-mobile/x", "oldMobile", mobile, "newMobile", newMobile)
				.andExpect(jsonPath("$.errorMsg").value("safety.msg.checkCode.error"));
		// With mobileNum the code goes to that number, and it is then required together with the
		// correct old mobile.
		send(session, URL + "send-sms/x", "mobileNum", newMobile);
		String code = RedisManage.get(newMobile);
		send(session, URL + "edit-mobile/x", "oldMobile", "10000000000", "newMobile", newMobile, "checkCode", code)
				.andExpect(jsonPath("$.errorMsg").value("safety.msg.oldMobile.wrong"));
		send(session, URL + "edit-mobile/x", "oldMobile", mobile, "newMobile", newMobile, "checkCode", code)
				.andExpect(jsonPath("$.validateFlag").value(true));
		String email = "s" + newMobile + "@example.com";
		// The mobile is now newMobile, so verification reads the code sent there.
		verify(session, newMobile);
		send(session, URL + "edit-email/x", "type", "bind", "newEmail", email).andExpect(jsonPath("$.validateFlag").value(true));
		verify(session, newMobile);
		// Binding needs no old email, but editing compares oldEmail with the stored one.
		send(session, URL + "edit-email/x", "type", "edit", "oldEmail", "x@example.com", "newEmail", "2" + email)
				.andExpect(jsonPath("$.errorMsg").value("safety.msg.oldEmail.wrong"));
		send(session, URL + "edit-email/x", "type", "edit", "oldEmail", email, "newEmail", "2" + email)
				.andExpect(jsonPath("$.validateFlag").value(true));
		Map<String, Object> row = jdbc.queryForMap("SELECT mobile_num, email FROM user_info WHERE user_id = ?", userId);
		assertEquals(newMobile, row.get("mobile_num"));
		assertEquals("2" + email, row.get("email"));
	}

	@Test
	public void bindMobileHandOverTheAdminRoleAndCompanySwitches() throws Exception {
		String mobile = newMobile(), adminId = registerByMobile(mobile, "abc123"), companyId = companyOf(adminId);
		String userId = registerByMobile(newMobile(), "abc123"), userMobile = newMobile();
		// The second user is placed in the admin's company with job B and no mobile, and both
		// users are marked with company_flag '1'.
		jdbc.update("UPDATE user_info SET mobile_num = NULL, company_id = ?, company_flag = '1' WHERE user_id = ?", companyId, userId);
		jdbc.update("UPDATE user_job SET job_id = 'B' WHERE user_id = ?", userId);
		jdbc.update("UPDATE user_info SET company_flag = '1' WHERE user_id = ?", adminId);
		MockHttpSession user = login(userId, "abc123");
		// Without a bound mobile and with no mobileNum, send-sms refuses.
		send(user, URL + "send-sms/x").andExpect(jsonPath("$.errorMsg").value("safety.msg.noBindMobile"));
		send(user, URL + "send-sms/x", "mobileNum", userMobile);
		send(user, URL + "bind-mobile/x", "mobileNum", userMobile, "captcha", captcha(user), "checkCode", RedisManage.get(userMobile))
				.andExpect(jsonPath("$.validateFlag").value(true));
		assertEquals(userMobile, jdbc.queryForObject("SELECT mobile_num FROM user_info WHERE user_id = ?", String.class, userId));

		MockHttpSession admin = login(adminId, "abc123");
		verify(admin, mobile);
		mvc.perform(get(URL + "trans-auth-page/x").session(admin)).andExpect(view().name("view/platform/sysmanage/safety/trans-auth"));
		send(admin, URL + "query-company-user/x", "userId", userId).andExpect(jsonPath("$[0].label").value(userId));
		// Handing over swaps the jobs: the admin gets B and the chosen user gets A.
		send(admin, URL + "trans-auth/x", "transUserId", userId).andExpect(jsonPath("$.validateFlag").value(true));
		assertEquals("B", jdbc.queryForObject("SELECT job_id FROM user_job WHERE user_id = ?", String.class, adminId));
		assertEquals("A", jdbc.queryForObject("SELECT job_id FROM user_job WHERE user_id = ?", String.class, userId));

		// Each switch is saved and read back in infoValue.
		send(admin, URL + "change-watermark/x", "openwatermark", "1");
		send(admin, URL + "change-smscaptcha/x", "smscaptcha", "1");
		send(admin, URL + "change-datanocopy/x", "datanocopy", "1");
		send(admin, URL + "change-psdlevel/x", "psdlevel", "3");
		send(admin, URL + "query-info-value/x").andExpect(jsonPath("$.infoValue.openWatermark").value("1"))
				.andExpect(jsonPath("$.infoValue.smsCaptcha").value("1")).andExpect(jsonPath("$.infoValue.dataNoCopy").value("1"))
				.andExpect(jsonPath("$.infoValue.psdLevel").value("3"));
	}
}
