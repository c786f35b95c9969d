package org.bi.platform.service.sysmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Map;

import org.bi.platform.bean.UserBean;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;

public class UserControllerTest extends SysmanageTestBase {

	private static final String URL = "/platform/sysmanage/user/";

	@Test
	public void profileAvatarAndTheSafetyOverview() throws Exception {
		String mobile = newMobile(), userId = registerByMobile(mobile, "abc123");
		jdbc.update("UPDATE user_info SET company_flag = '1' WHERE user_id = ?", userId);
		MockHttpSession session = login(userId, "abc123");
		UserBean user = (UserBean) mvc.perform(get(URL + "info/x").session(session)).andReturn().getModelAndView().getModel().get("userBean");
		assertEquals(mobile, user.getMobileNum());
		mvc.perform(multipart(URL + "upload-file/x").file(new MockMultipartFile("file", "a.png", "image/png", png(200, 100)))
				.session(session)).andExpect(jsonPath("$.width").value(200));
		send(session, URL + "save-user-info/x", "userName", "王五", "sex", "1", "operType", "1", "tcx", "10", "tcy", "10",
				"tcw", "80", "tch", "80").andExpect(jsonPath("$.flag").value("succeed"));
		assertEquals("王五", jdbc.queryForObject("SELECT user_name FROM user_info WHERE user_id = ?", String.class, userId));
		mvc.perform(get("/platform/readUserImg/x").session(session)).andExpect(content().contentTypeCompatibleWith("image/png"));

		Map<String, Object> model = mvc.perform(get(URL + "safety/x").session(session)).andReturn().getModelAndView().getModel();
		assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), model.get("mobileNum"));
		assertEquals(false, model.get("emailFlag"));
		assertEquals(true, model.get("transAuthFlag"));
		assertEquals(true, model.get("ipFlag"));
		assertTrue(model.get("ipAddress").toString(), model.get("ipAddress").toString().contains("本机"));
	}
}
