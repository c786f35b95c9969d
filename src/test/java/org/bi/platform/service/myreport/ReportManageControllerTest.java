/*
 * Builds a company fixture and checks the report-manage endpoints against it. User a is registered
 * first, and a second user b is added to the same company. The fixture also has a two-level
 * navigation and a label. Reports are saved through ReportTestBase.save. query-reps is then
 * filtered by session, labels, search text and navigation. del-rep and share both answer "1", and
 * user-list and share-user-list return colleague candidates and recipients.
 */
package org.bi.platform.service.myreport;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.bi.webbace.util.SessionInfoUtil;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ReportManageControllerTest extends ReportTestBase {

	private static final String URL = "/platform/myreport/manage/";

	@Test
	public void listFilterDeleteAndShare() throws Exception {
		String a = registerByMobile(newMobile(), "abc123");
		MockHttpSession sa = login(a, "abc123");
		// registerJobB places user b in a's company, so the two users appear in each other's user
		// lists below.
		String b = registerJobB(SessionInfoUtil.getUserSessBean(sa).getCompanyId());
		jdbc.update("UPDATE user_info SET email = 'b@test.local' WHERE user_id = ?", b);
		MockHttpSession sb = login(b, "abc123");
		// n1 is nanoTime modulo 1000000, zero-padded to six digits, and n2 swaps its first digit
		// for "b": a remainder of 4321 gives "004321", "b04321" and label "L004321b04321".
		String n1 = String.format("%06d", System.nanoTime() % 1000000), n2 = "b" + n1.substring(1), label = "L" + n1 + n2;
		String company = SessionInfoUtil.getUserSessBean(sa).getCompanyId();
		String sql = "INSERT INTO navi_info (navi_id, navi_name, navi_code, navi_level, parent_navi_id, company_id) VALUES (?, ?, ?, ?, ?, ?)";
		// The level-1 code is n1 plus twelve zeros, and the level-2 code is n1, n2 and six zeros,
		// so the child code starts with its parent's code; n2's parent_navi_id is n1.
		jdbc.update(sql, n1, "n1", n1 + "000000000000", 1, null, company);
		jdbc.update(sql, n2, "n2", n1 + n2 + "000000", 2, n1, company);
		jdbc.update("INSERT INTO label_info (label_id, label_name, admin_id, admin_time) VALUES (?, 'year', ?, NOW())", label, a);
		// Report ra carries the label and both navigation levels, while rb carries neither.
		String ra = save(a, "sales of a", null, label, n1, n2), rb = save(b, "costs of b", null, null, null, null);
		mvc.perform(get(URL + "report-list/x").session(sa)).andExpect(view().name("view/platform/myreport/report-manage"));
		mvc.perform(get(URL + "theme-panel/x").session(sa)).andExpect(view().name("view/platform/myreport/theme-panel"));

		// User b's label query returns the label that a created.
		mvc.perform(post(URL + "query-label/x").session(sb)).andExpect(jsonPath("$[0].labelId").value(label));
		// From a's session both reports are listed, while b's session lists only rb.
		mvc.perform(post(URL + "query-reps/x").session(sa)).andExpect(jsonPath("$.rows.length()").value(2));
		mvc.perform(post(URL + "query-reps/x").session(sb)).andExpect(jsonPath("$.rows[0].reportId").value(rb))
				.andExpect(jsonPath("$.rows.length()").value(1));
		// The unknown id "x" in the comma-separated labelIds is ignored; only the labelled report
		// ra matches.
		mvc.perform(post(URL + "query-reps/x").session(sa).param("labelIds", label + ",x").param("appType", "1"))
				.andExpect(jsonPath("$.rows[0].reportId").value(ra)).andExpect(jsonPath("$.rows.length()").value(1));
		// With type 1, searching for "costs" returns nothing for a, even though b's report is
		// named "costs of b".
		mvc.perform(post(URL + "query-reps/x").session(sa).param("searchText", "costs").param("type", "1"))
				.andExpect(jsonPath("$.rows.length()").value(0));
		// Filtering by the level-1 navigation id finds ra, which was saved under n1.
		mvc.perform(post(URL + "query-reps/x").session(sa).param("navi", n1)).andExpect(jsonPath("$.rows[0].reportId").value(ra))
				.andExpect(jsonPath("$.rows.length()").value(1));
		// The navigation tree for a's company returns five nodes, and the fourth (index 3) is not
		// a parent.
		mvc.perform(post(URL + "navi-tree/x").session(sa)).andExpect(jsonPath("$.length()").value(5))
				.andExpect(jsonPath("$[3].isParent").value(false));
		// After b deletes rb, b's list is empty.
		mvc.perform(post(URL + "del-rep/x").session(sb).param("reportId", rb)).andExpect(content().string("1"));
		mvc.perform(post(URL + "query-reps/x").session(sb)).andExpect(jsonPath("$.rows.length()").value(0));

		// The share page exposes the label by its name "year", not by its id.
		mvc.perform(get(URL + "share-rep/x").session(sa).param("reportId", ra)).andExpect(model().attribute("labelIds", "year"))
				.andExpect(view().name("view/platform/myreport/share"));
		mvc.perform(post(URL + "user-list/x").session(sa)).andExpect(jsonPath("$[0].userID").value(b))
				.andExpect(jsonPath("$.length()").value(1));
		// From b's session, with type 1 and createId b, user a is listed.
		mvc.perform(post(URL + "user-list/x").session(sb).param("type", "1").param("createId", b))
				.andExpect(jsonPath("$[0].userID").value(a));
		// Type 2 lists colleagues with their email, which is why b's email was set above.
		mvc.perform(post(URL + "user-list/x").session(sa).param("type", "2")).andExpect(jsonPath("$[0].email").value("b@test.local"))
				.andExpect(jsonPath("$.length()").value(1));
		// Sharing ra with b through way 1 makes b appear in ra's share-user list.
		mvc.perform(post(URL + "share/x").session(sa).param("reportId", ra).param("wayArry", "1").param("userArry", b))
				.andExpect(content().string("1"));
		mvc.perform(post(URL + "share-user-list/x").session(sa).param("reportId", ra)).andExpect(jsonPath("$[0].userID").value(b));
	}
}
