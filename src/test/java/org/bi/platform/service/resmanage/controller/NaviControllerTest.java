/*
 * Builds a three-level navigation tree and checks how codes are derived, that edits leave other
 * nodes' codes alone, and that a node is removed only once its children are gone. navi reads a
 * node's id and code by name, so each level is fetched right after it is added.
 */
package org.bi.platform.service.resmanage.controller;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Map;

import org.junit.Test;

public class NaviControllerTest extends CatalogueTestBase {

	private static final String NAVI = "/platform/resmanage/navi/";

	private Map<String, Object> navi(String name) {
		return jdbc.queryForMap("SELECT navi_id, navi_code FROM navi_info WHERE navi_name = ?", name);
	}

	@Test
	public void threeLevelsAreAddedOnceEditedAndDeletedChildrenFirst() throws Exception {
		String name = unique("经营");
		call(admin, NAVI + "add-navi/x", "naviName", name).andExpect(jsonPath("$.flag").value(true));
		// A repeated name is reported through isSame instead of being added.
		call(admin, NAVI + "add-navi/x", "naviName", name).andExpect(jsonPath("$.isSame").value(true));
		Map<String, Object> l1 = navi(name);
		call(admin, NAVI + "add-navi/x", "naviName", name + "收入", "naviLevel", "2", "parentNaviId", (String) l1.get("navi_id"));
		Map<String, Object> l2 = navi(name + "收入");
		call(admin, NAVI + "add-navi/x", "naviName", name + "月报", "naviLevel", "3", "parentNaviId", (String) l2.get("navi_id"));
		Map<String, Object> l3 = navi(name + "月报");
		// A level-3 code is the first 12 characters of its parent's code followed by its own id.
		assertEquals((String) l2.get("navi_code").toString().substring(0, 12) + l3.get("navi_id"), l3.get("navi_code"));
		call(admin, NAVI + "search/x", "creater", "").andExpect(jsonPath("$[2].isLeaf").value(true));

		call(admin, NAVI + "edit-navi/x", "naviId", (String) l1.get("navi_id"), "naviName", name + "改", "naviLevel", "1",
				"naviCode", (String) l1.get("navi_code")).andExpect(jsonPath("$.flag").value("success"));
		call(admin, NAVI + "edit-navi/x", "naviId", (String) l3.get("navi_id"), "naviName", name + "月报", "naviLevel", "3",
				"parentNaviId", (String) l2.get("navi_id"), "naviCode", (String) l3.get("navi_code"));
		// Renaming the top node and re-saving the leaf must not change the middle node's code.
		assertEquals(l2.get("navi_code"), navi(name + "收入").get("navi_code"));
		// Deleting the top node while it still has children is answered with isHasChild.
		call(admin, NAVI + "delete-navi/x", "naviId", (String) l1.get("navi_id"), "naviLevel", "1", "naviCode", (String) l1.get("navi_code"))
				.andExpect(jsonPath("$.isHasChild").value(true));
		// A job B user cannot delete; the admin then removes leaf, middle and top in that order,
		// after which isHasChild is no longer sent.
		call(jobBUser(), NAVI + "delete-navi/x", "naviId", (String) l3.get("navi_id"), "naviLevel", "3")
				.andExpect(jsonPath("$.flag").value("fail"));
		call(admin, NAVI + "delete-navi/x", "naviId", (String) l3.get("navi_id"), "naviLevel", "3");
		call(admin, NAVI + "delete-navi/x", "naviId", (String) l2.get("navi_id"), "naviLevel", "2", "naviCode", (String) l2.get("navi_code"));
		call(admin, NAVI + "delete-navi/x", "naviId", (String) l1.get("navi_id"), "naviLevel", "1", "naviCode", (String) l1.get("navi_code"))
				.andExpect(jsonPath("$.isHasChild").doesNotExist());
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(1) FROM navi_info WHERE company_id = ?", Integer.class, companyId));
	}
}
