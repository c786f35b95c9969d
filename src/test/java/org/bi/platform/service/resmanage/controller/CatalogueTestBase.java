package org.bi.platform.service.resmanage.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.UUID;

import org.bi.platform.PlatformTestBase;
import org.bi.webbace.util.SessionInfoUtil;
import org.junit.Before;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;

/**
 * A company administrator logged in for the resource-management tests, and a job B user of the same company.
 */
public abstract class CatalogueTestBase extends PlatformTestBase {

	protected String adminId;
	protected String companyId;
	protected MockHttpSession admin;

	@Before
	public void logInAdmin() throws Exception {
		// Every test registers a new administrator with its own company, so rows read by company
		// id belong to that test alone.
		adminId = registerByMobile(newMobile(), "abc123");
		admin = login(adminId, "abc123");
		companyId = SessionInfoUtil.getUserSessBean(admin).getCompanyId();
	}

	/** Registers a user, moves it into the administrator's company as job B and logs it in. */
	protected MockHttpSession jobBUser() throws Exception {
		return login(registerJobB(companyId), "abc123");
	}

	protected static String userOf(MockHttpSession session) {
		return SessionInfoUtil.getUserSessBean(session).getUserID();
	}

	/** Posts the parameters (name, value, name, value...) in the session. */
	protected ResultActions call(MockHttpSession session, String url, String... params) throws Exception {
		// Parameters must come in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
		// last name.
		org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder req = post(url).session(session);
		for (int i = 0; i < params.length; i += 2) {
			req.param(params[i], params[i + 1]);
		}
		return mvc.perform(req);
	}

	protected static String unique(String name) {
		// Eight characters of a UUID keep names apart when the same test runs again on the same
		// database.
		return name + UUID.randomUUID().toString().substring(0, 8);
	}
}
