/*
 * For one newly registered and logged-in user, checks that the frame entry redirects to the
 * my-home index and which views the my-home pages render. It then records report visits.
 * record-visit answers "1" with or without a reportId. Visit rows are counted in the monthly table
 * named report_visit_ plus DateUtil.getCurMonth(), so the query uses the same month suffix as the
 * write.
 */
package org.bi.platform.service.myhome;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.bi.platform.PlatformTestBase;
import org.bi.util.DateUtil;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class MyHomeControllerTest extends PlatformTestBase {

	@Test
	public void loginLandsOnMyHomeItsSettingsAndRecordVisit() throws Exception {
		String userId = registerByMobile(newMobile(), "abc123");
		MockHttpSession s = login(userId, "abc123");
		mvc.perform(get("/platform/frame/x").session(s)).andExpect(redirectedUrl("/platform/myhome/home/myhome_index"));
		mvc.perform(get("/platform/myhome/home/myhome_index").session(s)).andExpect(view().name("view/platform/myhome/home"));
		// The home-setting page puts appType "1" into the model along with its view.
		mvc.perform(get("/platform/myhome/home-setting/x").session(s)).andExpect(model().attribute("appType", "1"))
				.andExpect(view().name("view/platform/myhome/home-setting"));
		mvc.perform(get("/platform/myhome/my-home-setting/x").session(s)).andExpect(view().name("view/platform/myhome/my-home-setting"));
		mvc.perform(get("/platform/myhome/my-home-setting1/x").session(s)).andExpect(view().name("view/platform/myhome/home-setting1"));
		mvc.perform(get("/platform/myhome/add-user/x").session(s)).andExpect(view().name("view/platform/myhome/add-user"));
		// With type=email, add-user renders the email variant of the page.
		mvc.perform(get("/platform/myhome/add-user/x").session(s).param("type", "email"))
				.andExpect(view().name("view/platform/myhome/email-add-user"));

		// A visit without a reportId still answers "1"; only the R1 visit below is counted by
		// report id.
		mvc.perform(post("/platform/myhome/record-visit/x").session(s)).andExpect(content().string("1"));
		mvc.perform(post("/platform/myhome/record-visit/x").session(s).param("reportId", "R1")).andExpect(content().string("1"));
		// Exactly one row for R1 and this user, and it has an IP address recorded.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT COUNT(*) FROM report_visit_" + DateUtil.getCurMonth()
				+ " WHERE report_id = 'R1' AND user_id = ? AND ip_address IS NOT NULL", Integer.class, userId));
	}
}
