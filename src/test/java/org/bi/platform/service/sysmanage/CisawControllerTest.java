/*
 * Covers a user asking to join a certified company and the admin handling that request: approving
 * within or beyond the user quota, rejecting, deleting, blacklisting and lifting the blacklist.
 * Each test first calls certifiedCompany, which fills the adminId, companyId and admin fields the
 * rest of the test reads. request finds the applicant's open request, the one whose handle_state
 * is '1', and the remaining state is checked straight in the tables.
 */
package org.bi.platform.service.sysmanage;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;

import org.bi.platform.service.sysmanage.bean.UserInfoBean;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class CisawControllerTest extends SysmanageTestBase {

	private static final String URL = "/platform/sysmanage/cisaw/", JOIN = "/platform/sysmanage/company/";

	private String adminId, companyId;
	private MockHttpSession admin;

	/**
	 * Registers a new admin, marks the company certified with company_flag '1' and logs in; it
	 * must run before any use of the three fields.
	 */
	private void certifiedCompany() throws Exception {
		adminId = registerByMobile(newMobile(), "abc123");
		companyId = companyOf(adminId);
		jdbc.update("UPDATE company_info SET company_flag = '1' WHERE company_id = ?", companyId);
		admin = login(adminId, "abc123");
	}

	private String request(String userId) {
		// queryForObject throws unless exactly one open request exists for the user.
		return jdbc.queryForObject("SELECT msg_id FROM company_auth_msg WHERE user_id = ? AND handle_state = '1'", String.class, userId);
	}

	@Test
	public void approvedApplicantIsInAfterTheNextLoginUnlessTheQuotaIsFull() throws Exception {
		certifiedCompany();
		String userId = registerByMobile(newMobile(), "abc123");
		MockHttpSession user = login(userId, "abc123");
		send(user, JOIN + "company-exist/x", "companyId", companyId).andExpect(jsonPath("$.existFlag").value("true"));
		send(user, JOIN + "join-company/x", "companyId", companyId, "authMsg", "同事").andExpect(jsonPath("$.joinFlag").value("9"));
		// The second join attempt answers 3 instead of 9, and the admin receives only one message
		// for both.
		send(user, JOIN + "join-company/x", "companyId", companyId, "authMsg", "同事").andExpect(jsonPath("$.joinFlag").value("3"));
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(1) FROM msg_info WHERE accept_user_id = ? AND send_user_id = ?",
				Integer.class, adminId, userId).intValue());
		String msgId = request(userId);
		send(admin, URL + "cisaw-list/x").andExpect(jsonPath("$.companyAuthList[0].msgId").value(msgId));

		// With the quota at one user, approval fails with flag 0 and the request stays open, so
		// the same request can be approved after the quota is raised to 5.
		jdbc.update("UPDATE company_service SET max_user_num = 1 WHERE company_id = ?", companyId);
		String[] approve = { "msgId", msgId, "userId", userId, "companyId", companyId, "handleState", "2" };
		send(admin, URL + "cisaw-operate/x", approve).andExpect(jsonPath("$.flag").value("0"));
		jdbc.update("UPDATE company_service SET max_user_num = 5 WHERE company_id = ?", companyId);
		// An approve sent by an unrelated user leaves handle_state at '1'.
		send(login(registerByMobile(newMobile(), "abc123"), "abc123"), URL + "cisaw-operate/x", approve);
		assertEquals("1", jdbc.queryForObject("SELECT handle_state FROM company_auth_msg WHERE msg_id = ?", String.class, msgId));
		send(admin, URL + "cisaw-operate/x", approve).andExpect(jsonPath("$.flag").value("1"));

		// Credentials are sent base64-encoded; the applicant's company is checked only after this
		// login with updateFlag 1.
		mvc.perform(post("/platform/login/validate-login/x").param("userID", base64(userId)).param("userPassword", base64("abc123"))
				.param("updateFlag", "1")).andExpect(jsonPath("$.retMsg").value("login.msg.user.updateOver"));
		assertEquals(companyId, companyOf(userId));
	}

	@Test
	public void rejectDeleteAndBlacklistARequest() throws Exception {
		certifiedCompany();
		String userId = registerByMobile(newMobile(), "abc123");
		MockHttpSession user = login(userId, "abc123");
		send(user, JOIN + "join-company/x", "companyId", companyId, "authMsg", "hi");
		String msgId = request(userId);
		send(admin, URL + "cisaw-operate/x", "msgId", msgId, "userId", userId, "companyId", companyId, "handleState", "0")
				.andExpect(jsonPath("$.flag").value("1"));
		// Rejecting with handleState 0 sends the applicant one message whose content contains 拒绝.
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(1) FROM msg_info WHERE accept_user_id = ? AND msg_content LIKE '%拒绝%'",
				Integer.class, userId).intValue());
		MockHttpSession other = login(registerByMobile(newMobile(), "abc123"), "abc123");
		// The details page hides the applicant's bean from a user outside the company but shows it
		// to the admin.
		assertEquals(null, mvc.perform(get(URL + "details-list/x").param("userId", userId).session(other)).andReturn()
				.getModelAndView().getModel().get("userInfoBean"));
		assertEquals(userId, ((UserInfoBean) mvc.perform(get(URL + "details-list/x").param("userId", userId).session(admin))
				.andReturn().getModelAndView().getModel().get("userInfoBean")).getUserId());
		send(other, URL + "ciws-del/x", "msgId", msgId).andExpect(jsonPath("$.flag").value(0));
		send(admin, URL + "ciws-del/x", "msgId", msgId).andExpect(jsonPath("$.flag").value(1));

		// After the request is deleted the user can apply again and gets 9, as on a first request.
		send(user, JOIN + "join-company/x", "companyId", companyId, "authMsg", "again").andExpect(jsonPath("$.joinFlag").value("9"));
		// After handleState 3 the company reports as not existing to the user and a new join
		// answers 4.
		send(admin, URL + "cisaw-operate/x", "msgId", request(userId), "userId", userId, "companyId", companyId, "handleState", "3");
		send(user, JOIN + "company-exist/x", "companyId", companyId).andExpect(jsonPath("$.existFlag").value("false"));
		send(user, JOIN + "join-company/x", "companyId", companyId, "authMsg", "again").andExpect(jsonPath("$.joinFlag").value("4"));
		assertEquals(1, ((List<?>) mvc.perform(get(URL + "black-list/x").session(admin)).andReturn().getModelAndView().getModel()
				.get("ciswBlackList")).size());
		send(admin, URL + "black-search-list/x", "searchName", userId).andExpect(jsonPath("$.ciswBlackList[0].userId").value(userId));
		// Only the admin can lift the blacklist, after which the company is visible to the user
		// again.
		send(other, URL + "black-del/x", "companyId", companyId, "userId", userId).andExpect(jsonPath("$.flag").value(0));
		send(admin, URL + "black-del/x", "companyId", companyId, "userId", userId).andExpect(jsonPath("$.flag").value(1));
		send(user, JOIN + "company-exist/x", "companyId", companyId).andExpect(jsonPath("$.existFlag").value("true"));
	}
}
