/*
 * Exercises login and session handling through MockMvc, with some checks going straight to the
 * database, Redis and SafetyModule. Users come from registerByMobile and sessions from login in
 * the base class, and credentials travel base64 encoded. The tests cover filling the session bean
 * and the online-user hash, and logout. They also cover the wrong-password count that brings in
 * the captcha, a pending company-join request applied at login, and the company's password level.
 */
package org.bi.platform.service.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.Map;

import org.bi.platform.PlatformTestBase;
import org.bi.platform.service.sysmanage.module.SafetyModule;
import org.bi.util.MD5;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.InitParamUtil;
import org.bi.webbace.util.RandomValidateCode;
import org.bi.webbace.util.SessionInfoUtil;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

import redis.clients.jedis.Jedis;

public class LoginControllerTest extends PlatformTestBase {

	/**
	 * Called directly, so the password rules are tested without going through a controller.
	 */
	@Autowired
	private SafetyModule safetyModule;

	@Test
	public void loginByIdOrMobileFillsSessionAndOnlineUsersThenLogout() throws Exception {
		String mobile = newMobile();
		String userId = registerByMobile(mobile, "abc123");
		MockHttpSession byMobile = new MockHttpSession();
		String anonymousId = byMobile.getId();
		// The mobile number works as the login id, not only the user id.
		mvc.perform(post("/platform/login/validate-login/x").session(byMobile).param("userID", base64(mobile))
				.param("userPassword", base64("abc123"))).andExpect(jsonPath("$.validateFlag").value(true));
		// The same session object is kept, so its id must change at login while the object carries
		// on.
		assertNotEquals("the session id is renewed at login", anonymousId, byMobile.getId());
		MockHttpSession session = login(userId, "abc123");

		UserSessionBean bean = SessionInfoUtil.getUserSessBean(session);
		assertEquals(userId, bean.getUserID());
		// A newly registered user holds job "A" only; the join test shows it becoming "B".
		assertArrayEquals(new String[] { "A" }, bean.getJobIdArray());
		assertEquals("1", bean.getFuncRightMap().get("MYHOME_INDEX").get("VIEW"));
		assertEquals("blue", bean.getCompanyTheme());
		assertTrue(bean.getPmProjectIdList().isEmpty() && bean.getProjectIdMap().isEmpty());
		// At least two rows: one for the mobile login above and one for the user-id login.
		assertTrue(jdbc.queryForObject("SELECT COUNT(1) FROM user_login_log WHERE user_id = ?", Integer.class, userId) >= 2);
		// Online users are kept in a Redis hash named by the company id, with one field per user
		// id; the connection expects Redis on the local default port.
		try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
			assertTrue(jedis.hexists(bean.getCompanyId(), userId));

			// While logged in, the login page redirects to the frame; after logout the same
			// request renders the login view instead.
			mvc.perform(get("/platform/login/page").session(session)).andExpect(redirectedUrl("/platform/frame/login"));
			mvc.perform(post("/platform/login/refresh/x").session(session)).andExpect(jsonPath("$.retFlag").value(true));
			mvc.perform(post("/platform/login/logout/x").session(session)).andExpect(jsonPath("$.logoutFlag").value(true));
			// Logout clears the session bean and removes the user's field from the online hash.
			assertNull(SessionInfoUtil.getUserSessBean(session));
			assertTrue(!jedis.hexists(bean.getCompanyId(), userId));
		}
		mvc.perform(get("/platform/login/page").session(session)).andExpect(view().name("view/platform/frame/login/login"));
	}

	@Test
	public void wrongPasswordsCountUntilTheCaptchaIsAsked() throws Exception {
		String mobile = newMobile();
		registerByMobile(mobile, "abc123");
		// RUN_MODE is static and shared, so its old value is kept and put back in finally whatever
		// the outcome.
		String runMode = InitParamUtil.RUN_MODE;
		InitParamUtil.RUN_MODE = "product";
		try {
			MockHttpSession session = new MockHttpSession();
			// Each wrong try uses a fresh session, yet errorFlag turns true on the third, so the
			// failure count follows the user rather than the session.
			for (int i = 1; i <= 3; i++) {
				mvc.perform(post("/platform/login/validate-login/x").session(new MockHttpSession()).param("userID", base64(mobile))
						.param("userPassword", base64("wrong1"))).andExpect(jsonPath("$.validateFlag").value(false))
						.andExpect(jsonPath("$.errorMsg").value("login.msg.user.validateError"))
						.andExpect(jsonPath("$.errorFlag").value(i == 3));
			}
			// After three failures even the right password is held back: the placeholder captcha
			// is not accepted and the response asks for the captcha.
			mvc.perform(post("/platform/login/validate-login/x").session(new MockHttpSession()).param("userID", base64(mobile))
					.param("userPassword", base64("abc123")).param("captcha", "????"))
					.andExpect(jsonPath("$.showObject").value("captcha"));

			// Fetching the captcha image stores its text in the session under RANDOM_CODE_KEY,
			// which is how the test learns it.
			mvc.perform(get("/platform/login/captcha").session(session)).andExpect(content().contentType("image/jpeg"));
			String captcha = (String) session.getAttribute(RandomValidateCode.RANDOM_CODE_KEY);
			// The lower-cased captcha is accepted, so the comparison ignores case.
			mvc.perform(post("/platform/login/validate-login/x").session(session).param("userID", base64(mobile))
					.param("userPassword", base64("abc123")).param("captcha", captcha.toLowerCase()))
					.andExpect(jsonPath("$.validateFlag").value(true));
			// A successful login resets the session's error count to zero.
			assertEquals(0, session.getAttribute("errorCount"));
			// A later request with no session given and no captcha logs in, so the per-user count
			// was cleared as well.
			mvc.perform(post("/platform/login/validate-login/x").param("userID", base64(mobile)).param("userPassword", base64("abc123")))
					.andExpect(jsonPath("$.validateFlag").value(true));
		} finally {
			InitParamUtil.RUN_MODE = runMode;
		}
	}

	@Test
	public void acceptedJoinRequestMovesTheUserIntoTheCompany() throws Exception {
		// Each registration gets its own company; the join message moves the second user into the
		// first user's company.
		String adminId = registerByMobile(newMobile(), "abc123");
		String userId = registerByMobile(newMobile(), "abc123");
		String companyId = jdbc.queryForObject("SELECT company_id FROM user_info WHERE user_id = ?", String.class, adminId);
		String oldCompanyId = jdbc.queryForObject("SELECT company_id FROM user_info WHERE user_id = ?", String.class, userId);
		String msgId = "T" + System.nanoTime();
		// A join request in handle_state '2' is what the login picks up; once applied it reads
		// '5'.
		jdbc.update("INSERT INTO company_auth_msg (msg_id, user_id, company_id, handle_state, admin_time) VALUES (?, ?, ?, '2', NOW())",
				msgId, userId, companyId);
		// the user's own company has a storage database with one table, the company to join has none yet
		String srcDb = "bi_storage_" + oldCompanyId.toLowerCase(), toDb = "bi_storage_" + companyId.toLowerCase();
		// The source database is registered in company_storage for the old company, so the join
		// has a table to copy.
		jdbc.execute("CREATE DATABASE " + srcDb);
		jdbc.execute("CREATE TABLE " + srcDb + ".t_data (id INT)");
		jdbc.update("INSERT INTO company_storage (company_id, db_name) VALUES (?, ?)", oldCompanyId, srcDb);

		// Without updateFlag the login only reports, with updateFlag "1", that a join is waiting.
		mvc.perform(post("/platform/login/validate-login/x").param("userID", base64(userId))
				.param("userPassword", base64("abc123"))).andExpect(jsonPath("$.updateFlag").value("1"));
		MockHttpSession session = new MockHttpSession();
		// Sending updateFlag "1" back applies the join during this login and returns updateOver.
		mvc.perform(post("/platform/login/validate-login/x").session(session).param("userID", base64(userId))
				.param("userPassword", base64("abc123")).param("updateFlag", "1"))
				.andExpect(jsonPath("$.validateFlag").value(true))
				.andExpect(jsonPath("$.retMsg").value("login.msg.user.updateOver"));

		Map<String, Object> user = jdbc.queryForMap("SELECT company_id, company_flag FROM user_info WHERE user_id = ?", userId);
		assertEquals(companyId, user.get("company_id"));
		assertEquals("1", user.get("company_flag"));
		assertEquals("B", jdbc.queryForObject("SELECT job_id FROM user_job WHERE user_id = ?", String.class, userId));
		assertEquals("5", jdbc.queryForObject("SELECT handle_state FROM company_auth_msg WHERE msg_id = ?", String.class, msgId));
		// The user's old company is marked deleted and its service switched off.
		assertEquals("1", jdbc.queryForObject("SELECT del_flag FROM company_info WHERE company_id = ?", String.class, oldCompanyId));
		assertEquals("0", jdbc.queryForObject("SELECT valid_flag FROM company_service WHERE company_id = ?", String.class, oldCompanyId));
		// One level-2 message goes to the user and one to the admin of the company joined.
		assertEquals(2, jdbc.queryForObject("SELECT COUNT(1) FROM msg_info WHERE accept_user_id IN (?, ?) AND msg_level = '2'",
				Integer.class, userId, adminId).intValue());
		assertEquals(companyId, SessionInfoUtil.getUserSessBean(session).getCompanyId());
		assertArrayEquals(new String[] { "B" }, SessionInfoUtil.getUserSessBean(session).getJobIdArray());
		// The joined company gets a storage database named after it, holding a copy of the old
		// company's t_data table.
		assertEquals(toDb, jdbc.queryForObject("SELECT db_name FROM company_storage WHERE company_id = ?", String.class, companyId));
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(1) FROM information_schema.tables WHERE table_schema = ? AND table_name = 't_data'",
				Integer.class, toDb).intValue());
		jdbc.execute("DROP DATABASE " + srcDb);
		jdbc.execute("DROP DATABASE " + toDb);
	}

	@Test
	public void passwordLevelOfTheCompanyDecides() throws Exception {
		String mobile = newMobile();
		String userId = registerByMobile(mobile, "abc123");
		String companyId = jdbc.queryForObject("SELECT company_id FROM user_info WHERE user_id = ?", String.class, userId);
		// At the company's default level five digits pass; psd_level '1' then rejects the same
		// password.
		assertTrue(safetyModule.checkPwdLevel(userId, companyId, "12345", true));
		jdbc.update("UPDATE company_service SET psd_level = '1' WHERE company_id = ?", companyId);
		assertTrue(!safetyModule.checkPwdLevel(userId, companyId, "12345", true));
		// Level '2' rejects an all-digit password and accepts letters with digits; level '4' also
		// wants a special character.
		jdbc.update("UPDATE company_service SET psd_level = '2' WHERE company_id = ?", companyId);
		assertTrue(!safetyModule.checkPwdLevel(userId, companyId, "123456", true));
		assertTrue(safetyModule.checkPwdLevel(userId, companyId, "abc123", true));
		jdbc.update("UPDATE company_service SET psd_level = '4' WHERE company_id = ?", companyId);
		assertTrue(!safetyModule.checkPwdLevel(userId, companyId, "abc123", true));
		assertTrue(safetyModule.checkPwdLevel(userId, companyId, "abc12!", true));
		// Once "abc12!" is in the password history, the last argument decides: true rejects the
		// reused password, false ignores history.
		jdbc.update("INSERT INTO user_pwd_his (user_id, user_password, admin_time) VALUES (?, ?, NOW())", userId,
				MD5.getMD5Encrypt("abc12!"));
		assertTrue(!safetyModule.checkPwdLevel(userId, companyId, "abc12!", true));
		assertTrue(safetyModule.checkPwdLevel(userId, companyId, "abc12!", false));

		// a user of a joined company whose password is below its level must change it after login
		jdbc.update("UPDATE company_service SET psd_level = '3' WHERE company_id = ?", companyId);
		// With company_flag '1' and level '3', logging in with "abc123" sets forceChangePwd to "1"
		// in the session.
		jdbc.update("UPDATE user_info SET company_flag = '1' WHERE user_id = ?", userId);
		assertEquals("1", login(mobile, "abc123").getAttribute("forceChangePwd"));
	}
}
