package org.bi.platform.service.sysmanage;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class UserListControllerTest extends SysmanageTestBase {

	private static final String URL = "/platform/sysmanage/userlist/";

	@Test
	public void listAddEditAndDeleteMembers() throws Exception {
		String mobile = newMobile(), adminId = registerByMobile(mobile, "abc123"), companyId = companyOf(adminId);
		MockHttpSession session = login(adminId, "abc123");
		mvc.perform(get(URL + "list-page/x").session(session)).andExpect(view().name("view/platform/sysmanage/user/user-list"));
		send(session, URL + "user-list-add/x", "userName", "张三", "mobileNum", mobile).andExpect(jsonPath("$.flag").value("phone"));
		String newMobile = newMobile(), email = "m" + newMobile + "@example.com";
		send(session, URL + "user-list-add/x", "userName", "张三", "mobileNum", newMobile, "email", email, "sex", "1", "jobIds", "B")
				.andExpect(jsonPath("$.flag").value("success"));
		send(session, URL + "user-list-add/x", "userName", "李四", "email", email).andExpect(jsonPath("$.flag").value("email"));
		Map<String, Object> user = jdbc.queryForMap("SELECT u.user_id, company_id, dep_id, job_id FROM user_info u "
				+ "JOIN user_job j ON j.user_id = u.user_id WHERE mobile_num = ?", newMobile);
		String userId = (String) user.get("user_id");
		assertEquals(companyId, user.get("company_id"));
		assertEquals("B", user.get("job_id"));
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(1) FROM sms_info WHERE mobile_num = ?", Integer.class, newMobile).intValue());
		login(userId, "888888");
		send(session, URL + "user-list/x", "depId", (String) user.get("dep_id"), "page", "1", "rows", "10")
				.andExpect(jsonPath("$.length()").value(2)).andExpect(jsonPath("$[1].userName").value("张三"));

		jdbc.update("UPDATE company_service SET max_user_num = 2 WHERE company_id = ?", companyId);
		send(session, URL + "is-full-user/x").andExpect(jsonPath("$.fullFlag").value("0"));
		send(session, URL + "user-list-add/x", "userName", "王五").andExpect(jsonPath("$.count").value("0"));

		send(session, URL + "user-info-by-id/x", "userId", userId).andExpect(jsonPath("$.userInfoBean.jobIds").value("B"));
		send(session, URL + "user-edit-init/x", "userId", userId).andExpect(model().attribute("isSuper", -1));
		send(session, URL + "user-edit-init/x").andExpect(model().attributeDoesNotExist("isSuper"));
		send(session, URL + "user-list-edit/x", "userId", userId, "userName", "张三丰", "mobileNum", mobile)
				.andExpect(jsonPath("$.flag").value("phone"));
		send(session, URL + "user-list-edit/x", "userId", userId, "userName", "张三丰", "sex", "0", "jobIds", "A")
				.andExpect(jsonPath("$.flag").value("success"));
		assertEquals("张三丰", jdbc.queryForObject("SELECT user_name FROM user_info WHERE user_id = ?", String.class, userId));
		assertEquals("A", jdbc.queryForObject("SELECT job_id FROM user_job WHERE user_id = ?", String.class, userId));

		send(session, URL + "user-list-del/x", "userId", adminId).andExpect(jsonPath("$.resFlag").value("0"));
		send(session, URL + "user-list-del/x", "userId", userId).andExpect(jsonPath("$.resFlag").value("success"));
		assertEquals("1", jdbc.queryForObject("SELECT del_flag FROM user_info WHERE user_id = ?", String.class, userId));
	}
}
