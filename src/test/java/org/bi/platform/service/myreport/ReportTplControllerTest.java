/*
 * Seeds two templates in tpl_info, one created by each of two users in the same company (job A and
 * job B). It checks how query-tpl-list depends on job and granted rights. The job-A user sees both
 * templates. The job-B user sees only its own until save-user-right grants it tplA, and saving an
 * empty userIds removes that grant again. del-tpl removes b's template at the end.
 */
package org.bi.platform.service.myreport;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.bi.platform.PlatformTestBase;
import org.bi.webbace.util.SessionInfoUtil;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ReportTplControllerTest extends PlatformTestBase {

	private static final String URL = "/platform/myreport/tpl/";

	@Test
	public void listByJobGrantRightsAndDelete() throws Exception {
		String a = registerByMobile(newMobile(), "abc123");
		MockHttpSession sa = login(a, "abc123");
		String b = registerJobB(SessionInfoUtil.getUserSessBean(sa).getCompanyId());
		MockHttpSession sb = login(b, "abc123");
		// tplB is tplA plus "b", so both ids are unique per run and ordered next to each other.
		String tplA = "T" + System.nanoTime(), tplB = tplA + "b";
		String sql = "INSERT INTO tpl_info (tpl_id, tpl_name, tpl_type, create_id, create_time) VALUES (?, ?, '1', ?, NOW())";
		jdbc.update(sql, tplA, "tpl of a", a);
		jdbc.update(sql, tplB, "tpl of b", b);
		mvc.perform(get(URL + "report-tpl/x").session(sa)).andExpect(view().name("view/platform/myreport/report-tpl"));
		// The template view needs no session and copies thumbImg into the model.
		mvc.perform(get(URL + "report-tpl-view/x").param("thumbImg", "t.png")).andExpect(model().attribute("thumbImg", "t.png"));

		// With queryType 1, job A is reported and both templates are listed.
		mvc.perform(post(URL + "query-tpl-list/x").session(sa).param("queryType", "1")).andExpect(jsonPath("$.jobId").value("A"))
				.andExpect(jsonPath("$.tplList.length()").value(2));
		// The text "tpl" matches both names, yet job B gets only the template it created.
		mvc.perform(post(URL + "query-tpl-list/x").session(sb).param("queryText", "tpl")).andExpect(jsonPath("$.jobId").value("B"))
				.andExpect(jsonPath("$.tplList[0].tplId").value(tplB)).andExpect(jsonPath("$.tplList.length()").value(1));

		mvc.perform(post(URL + "query-unright-user/x").session(sa)).andExpect(jsonPath("$[0].userID").value(b));
		// When b is listed in userIds, no user is left without a right.
		mvc.perform(post(URL + "query-unright-user/x").session(sa).param("userIds", b)).andExpect(jsonPath("$.length()").value(0));
		mvc.perform(post(URL + "save-user-right/x").session(sa).param("tplId", tplA).param("userIds", b))
				.andExpect(jsonPath("$.resFlag").value("success"));
		mvc.perform(post(URL + "query-right-user/x").session(sa).param("tplId", tplA)).andExpect(jsonPath("$[0].userID").value(b));
		// Once tplA has been granted, b's list grows to two templates.
		mvc.perform(post(URL + "query-tpl-list/x").session(sb)).andExpect(jsonPath("$.tplList.length()").value(2));
		// An empty userIds clears the grants; only the query below checks the result.
		mvc.perform(post(URL + "save-user-right/x").session(sa).param("tplId", tplA).param("userIds", ""));
		mvc.perform(post(URL + "query-right-user/x").session(sa).param("tplId", tplA)).andExpect(jsonPath("$.length()").value(0));

		mvc.perform(post(URL + "del-tpl/x").session(sb).param("tplId", tplB)).andExpect(jsonPath("$.resFlag").value("success"));
		// With tplB deleted and the grant on tplA removed, b's list is empty.
		mvc.perform(post(URL + "query-tpl-list/x").session(sb)).andExpect(jsonPath("$.tplList.length()").value(0));
	}
}
