/*
 * Drives the download SMS check through MockMvc with one logged-in session. It checks before any
 * code exists, then sends a code and reads it back from Redis under "download_" plus the user id
 * and from the sms_info table. It then checks a wrong code, the right code and a reused code. A
 * second code is sent to show that three wrong tries void it.
 */
package org.bi.platform.service.download;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.bi.platform.PlatformTestBase;
import org.bi.redis.RedisManage;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class DownloadControllerTest extends PlatformTestBase {

	@Test
	public void sendSmsStoresTheCodeAndCheckAnswersExpiredWrongOrSuccessOnce() throws Exception {
		String mobile = newMobile();
		String userId = registerByMobile(mobile, "abc123");
		MockHttpSession s = login(userId, "abc123");
		// No code has been sent yet, so the check gets the same answer a used code gets later.
		mvc.perform(post("/platform/download/check-download-sms/x").session(s).param("smsNumber", "1234"))
				.andExpect(jsonPath("$.message").value("短信过期，请重新发送！"));

		mvc.perform(post("/platform/download/download-send-sms/x").session(s)).andExpect(jsonPath("$.flag").value("success"));
		// The code is kept in Redis and also sent as the tail of an SMS to the user's mobile, so
		// exactly one sms_info row must end with it.
		String code = RedisManage.get("download_" + userId);
		assertTrue(code.matches("\\d{4}"));
		assertTrue(jdbc.queryForObject("SELECT COUNT(*) FROM sms_info WHERE mobile_num = ? AND sms_content LIKE ?",
				Integer.class, mobile, "%" + code) == 1);

		// A password change between sending and checking does not void the code, since the right
		// code still passes two requests later.
		mvc.perform(post("/platform/sysmanage/safety/edit-pwd/x").session(s).param("oldPassword", "abc123").param("newPassword", "abc999"))
				.andExpect(jsonPath("$.expireFlag").value(true));
		// Picks a four-digit value that differs from the code: "1111" when the code happens to be
		// "0000", otherwise "0000".
		String wrong = code.equals("0000") ? "1111" : "0000";
		mvc.perform(post("/platform/download/check-download-sms/x").session(s).param("smsNumber", wrong))
				.andExpect(jsonPath("$.message").value("验证码输入错误！"));
		mvc.perform(post("/platform/download/check-download-sms/x").session(s).param("smsNumber", code))
				.andExpect(jsonPath("$.flag").value("success"));
		// A code passes only once; after a success the same code gets the expiry answer.
		mvc.perform(post("/platform/download/check-download-sms/x").session(s).param("smsNumber", code))
				.andExpect(jsonPath("$.message").value("短信过期，请重新发送！"));

		mvc.perform(post("/platform/download/download-send-sms/x").session(s));
		code = RedisManage.get("download_" + userId);
		wrong = code.equals("0000") ? "1111" : "0000";
		// Three wrong tries in a row void the code, so the right code then gets the expiry answer
		// too.
		for (int i = 0; i < 3; i++) {
			mvc.perform(post("/platform/download/check-download-sms/x").session(s).param("smsNumber", wrong));
		}
		mvc.perform(post("/platform/download/check-download-sms/x").session(s).param("smsNumber", code))
				.andExpect(jsonPath("$.message").value("短信过期，请重新发送！"));
	}
}
