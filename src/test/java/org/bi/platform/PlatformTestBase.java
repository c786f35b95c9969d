package org.bi.platform;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Base64;
import java.util.Random;

import javax.sql.DataSource;

import org.bi.redis.RedisManage;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The webapp's Spring XML against MariaDB and Redis, with helpers that register and log in as a browser would.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:spring-context.xml")
public abstract class PlatformTestBase {

	@Autowired
	private WebApplicationContext context;

	@Autowired
	private DataSource dataSource;

	protected MockMvc mvc;
	protected JdbcTemplate jdbc;

	@Before
	public void setUpMvc() {
		// Rebuilt before each test, so every test gets its own MockMvc over the same application
		// context.
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
		jdbc = new JdbcTemplate(dataSource);
	}

	protected static String newMobile() {
		// %08d zero-pads to eleven digits, e.g. 42 gives 13900000042; numbers are random and can
		// repeat across runs.
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	protected static String base64(String value) {
		// Uses the platform default charset, which covers the ASCII ids and passwords passed here.
		return Base64.getEncoder().encodeToString(value.getBytes());
	}

	/** Registers a company administrator by mobile number through send-sms and register-user; returns the user id. */
	protected String registerByMobile(String mobile, String password) throws Exception {
		// The send-sms code is read back from Redis under the mobile number and handed to
		// register-user.
		mvc.perform(post("/platform/register/send-sms/x").param("userName", mobile).param("userType", "mobileNum"));
		mvc.perform(post("/platform/register/register-user/x").param("way", "phone").param("mobileNum", mobile)
				.param("userPassword", password).param("validateCode", RedisManage.get(mobile)))
				.andExpect(jsonPath("$.validateFlag").value(true));
		// The id is looked up by mobile number, so that number must be unique in user_info.
		return jdbc.queryForObject("SELECT user_id FROM user_info WHERE mobile_num = ?", String.class, mobile);
	}

	/** Registers a user and moves it into the company as job B (a plain member); returns the user id. */
	protected String registerJobB(String companyId) throws Exception {
		String userId = registerByMobile(newMobile(), "abc123");
		jdbc.update("UPDATE user_info SET company_id = ? WHERE user_id = ?", companyId, userId);
		// Changes an existing user_job row; if registration made none, the user's job is left
		// unchanged.
		jdbc.update("UPDATE user_job SET job_id = 'B' WHERE user_id = ?", userId);
		return userId;
	}

	/** Logs in through validate-login with Base64 user id and password; returns the session. */
	protected MockHttpSession login(String userId, String password) throws Exception {
		MockHttpSession session = new MockHttpSession();
		// validate-login takes both the user id and the password Base64-encoded.
		mvc.perform(post("/platform/login/validate-login/x").session(session).param("userID", base64(userId))
				.param("userPassword", base64(password))).andExpect(jsonPath("$.validateFlag").value(true));
		return session;
	}
}
