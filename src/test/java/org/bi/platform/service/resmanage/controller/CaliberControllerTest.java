/*
 * Checks that a caliber name is accepted once per company, refused when repeated, kept when the
 * same row is edited by id, and gone from the list after deletion.
 */
package org.bi.platform.service.resmanage.controller;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;

public class CaliberControllerTest extends CatalogueTestBase {

	private static final String CALIBER = "/platform/resmanage/caliber/";

	@Test
	public void calibersAreAddedOnceEditedAndDeleted() throws Exception {
		call(admin, CALIBER + "add-edit-caliber-date/x", "caliberName", "收入", "caliberDesc", "含税")
				.andExpect(jsonPath("$.nameExist").value("0")).andExpect(jsonPath("$.result").value("1"));
		// The same name without an id counts as a duplicate: nameExist is 1 and nothing is saved.
		call(admin, CALIBER + "add-edit-caliber-date/x", "caliberName", "收入", "caliberDesc", "x")
				.andExpect(jsonPath("$.nameExist").value("1")).andExpect(jsonPath("$.result").value("0"));
		String caliberId = jdbc.queryForObject("SELECT caliber_id FROM caliber_info WHERE company_id = ?", String.class, companyId);
		// Passing the existing id edits that row, so its own name does not count as a clash.
		call(admin, CALIBER + "add-edit-caliber-date/x", "caliberId", caliberId, "caliberName", "收入", "caliberDesc", "不含税")
				.andExpect(jsonPath("$.result").value("1"));
		call(admin, CALIBER + "query-caliber-date/x").andExpect(jsonPath("$[0].caliberDesc").value("不含税"));
		call(admin, CALIBER + "del-caliber-date/x", "caliberId", caliberId).andExpect(jsonPath("$.result").value("1"));
		call(admin, CALIBER + "query-caliber-date/x").andExpect(jsonPath("$.length()").value(0));
	}
}
