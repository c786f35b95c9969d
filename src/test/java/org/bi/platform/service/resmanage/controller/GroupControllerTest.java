/*
 * Walks a three-level group tree through add, search, edit and delete calls, checking the flag
 * each endpoint returns and finally that the company has no groups left.
 */
package org.bi.platform.service.resmanage.controller;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;

public class GroupControllerTest extends CatalogueTestBase {

	private static final String GROUP = "/platform/resmanage/group/";

	/**
	 * The lookup has no company filter, so the name must match exactly one group_info row in the
	 * whole table.
	 */
	private String groupId(String name) {
		return jdbc.queryForObject("SELECT group_id FROM group_info WHERE group_name = ?", String.class, name);
	}

	@Test
	public void groupsAreAddedOnceEditedAndDeletedWithTheirSubgroups() throws Exception {
		String name = unique("销售");
		call(admin, GROUP + "add-group/x", "groupName", name).andExpect(jsonPath("$.flag").value(true));
		// Adding the same name again is refused.
		call(admin, GROUP + "add-group/x", "groupName", name).andExpect(jsonPath("$.flag").value(false));
		String top = groupId(name);
		call(admin, GROUP + "add-group/x", "groupName", name + "一组", "parentGroupId", top).andExpect(jsonPath("$.flag").value(true));
		String sub = groupId(name + "一组");
		call(admin, GROUP + "add-group/x", "groupName", name + "一队", "parentGroupId", sub);
		// The first entry is not a leaf and the third sits at level 3, the depth of the
		// grandchild.
		call(admin, GROUP + "search/x", "groupName", "", "description", "", "creater", "")
				.andExpect(jsonPath("$[0].isLeaf").value("false")).andExpect(jsonPath("$[2].level").value(3));

		call(admin, GROUP + "edit-group/x", "groupId", sub, "groupName", name + "二组", "parentGroupId", top, "groupDesc", "d")
				.andExpect(jsonPath("$.flag").value("success"));
		// Saving the same name a second time still succeeds, so a group's own name does not count
		// as a duplicate.
		call(admin, GROUP + "edit-group/x", "groupId", sub, "groupName", name + "二组", "parentGroupId", top, "groupDesc", "e")
				.andExpect(jsonPath("$.flag").value("success"));
		// A user with job B is refused; the admin's delete of the top group leaves none for the
		// company, so its subgroups go with it.
		call(jobBUser(), GROUP + "delete-group/x", "groupId", top).andExpect(jsonPath("$.flag").value(false));
		call(admin, GROUP + "delete-group/x", "groupId", top).andExpect(jsonPath("$.flag").value(true));
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(1) FROM group_info WHERE company_id = ?", Integer.class, companyId));
	}
}
