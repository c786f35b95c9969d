/*
 * Checks classification saving, duplicate-name refusal, filtered listing, reordering and deletion
 * for one company. Deleting a classification that a data file uses clears the file's link and
 * renumbers the remaining order.
 */
package org.bi.platform.service.resmanage.controller;

import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;

public class ClassifyControllerTest extends CatalogueTestBase {

	private static final String CLASSIFY = "/platform/resmanage/classify/";

	/**
	 * Looks up a classification id by name within the test company, so the same names in other
	 * companies do not interfere.
	 */
	private String classifyId(String name) {
		return jdbc.queryForObject("SELECT classify_id FROM classify_info WHERE classify_name = ? AND company_id = ?", String.class,
				name, companyId);
	}

	@Test
	public void classificationsAreAddedListedOrderedAndDeleted() throws Exception {
		for (String name : new String[] { "财务", "人事", "市场" }) {
			call(admin, CLASSIFY + "save-classify/x", "classifyName", name).andExpect(jsonPath("$.saveFlag").value("1"));
		}
		call(admin, CLASSIFY + "save-classify/x", "classifyName", "财务").andExpect(jsonPath("$.nameExist").value("1"));
		String finance = classifyId("财务");
		call(admin, CLASSIFY + "save-classify/x", "classifyId", finance, "classifyName", "财务", "classifyDesc", "d")
				.andExpect(jsonPath("$.saveFlag").value("1"));
		// The name filter matches on a part of the name, so "务" finds the edited classification
		// with its new description.
		call(admin, CLASSIFY + "classify-list/x", "classifyName", "务").andExpect(jsonPath("$[0].classifyDesc").value("d"));

		// The order is given as a comma-separated list of ids, and list position 1 then holds the
		// classification placed second.
		call(admin, CLASSIFY + "save-order-classify/x", "classifyId", classifyId("市场") + "," + finance + "," + classifyId("人事"));
		call(admin, CLASSIFY + "classify-list/x", "pageFlag", "0").andExpect(jsonPath("$[1].classifyName").value("财务"));

		String dataId = unique("F");
		jdbc.update("INSERT INTO data_file_config (data_id, classify_id, company_id) VALUES (?, ?, ?)", dataId, finance, companyId);
		// Deleting the second of three leaves two, and the last one's order id drops from 3 to 2.
		// The data file that used it keeps its row but has its classify_id set to null.
		call(admin, CLASSIFY + "delete-classify/x", "classifyId", finance).andExpect(jsonPath("$.resFlag").value(true));
		call(admin, CLASSIFY + "classify-list/x", "pageFlag", "0").andExpect(jsonPath("$.length()").value(2))
				.andExpect(jsonPath("$[1].orderId").value("2"));
		assertNull(jdbc.queryForObject("SELECT classify_id FROM data_file_config WHERE data_id = ?", String.class, dataId));
	}
}
