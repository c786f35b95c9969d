/*
 * Checks dimension-value rights for two users. A three-value city dimension is created, and the
 * test then lists its values, grants values to both users, reads back and narrows the grants, and
 * deletes them all.
 */
package org.bi.platform.service.resmanage.controller;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;

public class AuthorityControllerTest extends CatalogueTestBase {

	private static final String AUTH = "/platform/resmanage/authority/";

	@Test
	public void dimensionValuesOfTwoUsersAreListedWithLabelsEditedAndDeleted() throws Exception {
		call(admin, "/platform/resmanage/dim/save-dim-info/x", "createType", "1", "dimName", "城市",
				"tableData", "[[\"01\",\"北京\",\"\"],[\"02\",\"上海\",\"\"],[\"03\",\"广州\",\"\"]]");
		String dimId = jdbc.queryForObject("SELECT dim_id FROM dim_info WHERE company_id = ?", String.class, companyId);
		String userId = userOf(jobBUser());
		// The user ids are joined with commas, the form the save and delete endpoints take.
		String users = adminId + "," + userId;

		call(admin, AUTH + "dim-value-list/x", "dimId", dimId).andExpect(jsonPath("$.total").value(3))
				.andExpect(jsonPath("$.rows[0].dimCodeAttr").value("01")).andExpect(jsonPath("$.rows[2].dimCodeName").value("广州"));
		call(admin, AUTH + "save-user-dim/x", "userIds", users, "dimId", dimId, "dimValueCodes", "01,02");
		// Two users with grants give two rows, and the second row joins its value names with a
		// full-width comma.
		call(admin, AUTH + "authority-list/x").andExpect(jsonPath("$.length()").value(2))
				.andExpect(jsonPath("$[1].dimValueNames").value("北京，上海"));
		call(admin, AUTH + "selected-dim-value-list/x", "userId", userId, "dimId", dimId, "modifyFlag", "1")
				.andExpect(jsonPath("$[1].dimCodeName").value("上海"));
		// Passing the already chosen codes 01 and 02 leaves code 03 as the first entry of dimList.
		call(admin, AUTH + "dim-value-list/x", "dimId", dimId, "dimValueCodes", "01,02").andExpect(jsonPath("$.dimList[0].dimCodeName").value("广州"));

		// Saving 03 for one user replaces that user's earlier 01 and 02, as the filtered list that
		// follows shows.
		call(admin, AUTH + "save-user-dim/x", "userIds", userId, "dimId", dimId, "dimValueCodes", "03");
		call(admin, AUTH + "authority-list/x", "userName", userId).andExpect(jsonPath("$[0].dimValueNames").value("广州"));
		call(admin, AUTH + "user-dim-delete/x", "userIds", users, "dimId", dimId).andExpect(jsonPath("$.resFlag").value(3));
		call(admin, AUTH + "authority-list/x").andExpect(jsonPath("$.length()").value(0));
	}
}
