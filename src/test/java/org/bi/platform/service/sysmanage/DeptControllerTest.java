/*
 * One test builds a department tree under the root department created at registration, checks name
 * uniqueness, and adds a second user to test per-department counts and the delete guard.
 * Department ids are read back from dep_info because save-dept replies only with flags.
 */
package org.bi.platform.service.sysmanage;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class DeptControllerTest extends SysmanageTestBase {

	private static final String URL = "/platform/sysmanage/dept/";

	@Test
	public void treeAddRenameAndDeleteDepartments() throws Exception {
		String adminId = registerByMobile(newMobile(), "abc123");
		String companyId = companyOf(adminId);
		// The registered admin's dep_id is the company's root department.
		String root = jdbc.queryForObject("SELECT dep_id FROM user_info WHERE user_id = ?", String.class, adminId);
		MockHttpSession session = login(adminId, "abc123");
		// type "1" checks a new name: flag 0 while free, 1 once 销售部 exists; type "2" with the
		// department's own id gives 0.
		send(session, URL + "check-dept-name/x", "depName", "销售部", "type", "1").andExpect(jsonPath("$.flag").value("0"));
		// An unknown parent id is refused.
		send(session, URL + "save-dept/x", "parentDepId", "D1", "depName", "x")
				.andExpect(jsonPath("$.retMsg").value("company.dept.msg.supper.error"));
		send(session, URL + "save-dept/x", "parentDepId", root, "depName", "销售部").andExpect(jsonPath("$.saveFlag").value("true"));
		send(session, URL + "check-dept-name/x", "depName", "销售部", "type", "1").andExpect(jsonPath("$.flag").value("1"));
		String sales = jdbc.queryForObject("SELECT dep_id FROM dep_info WHERE company_id = ? AND dep_name = '销售部'", String.class, companyId);
		send(session, URL + "check-dept-name/x", "depName", "销售部", "type", "2", "depId", sales).andExpect(jsonPath("$.flag").value("0"));
		send(session, URL + "save-dept/x", "parentDepId", sales, "depName", "华东组");
		// 华东组 is the only child of 销售部, so exactly one row matches.
		String east = jdbc.queryForObject("SELECT dep_id FROM dep_info WHERE parent_dep_id = ?", String.class, sales);
		// With depId, save-dept renames instead of adding.
		send(session, URL + "save-dept/x", "depId", east, "parentDepId", sales, "depName", "华东一组");
		send(session, URL + "dept-info-depId/x", "depId", east).andExpect(jsonPath("$.depInfo.depName").value("华东一组"));

		String userId = registerByMobile(newMobile(), "abc123");
		// A user outside the company gets no depInfo for it.
		send(login(userId, "abc123"), URL + "dept-info-depId/x", "depId", east).andExpect(jsonPath("$.depInfo.depName").doesNotExist());
		jdbc.update("UPDATE user_info SET company_id = ?, dep_id = ? WHERE user_id = ?", companyId, east, userId);
		// allUserCount counts a subtree: root 2 (admin plus the new user), 销售部 1; userCount counts
		// only 华东一组 itself.
		send(session, URL + "dept-list/x").andExpect(jsonPath("$[0].allUserCount").value(2))
				.andExpect(jsonPath("$[1].allUserCount").value(1)).andExpect(jsonPath("$[2].parentName").value("销售部"))
				.andExpect(jsonPath("$[2].userCount").value(1));
		send(session, URL + "company-dept/x").andExpect(jsonPath("$[2].pId").value(sales));
		// The user sits in child 华东一组, yet deleting 销售部 is refused and the reply names 销售部.
		send(session, URL + "delete-dep-list/x", "depIdArray[]", sales).andExpect(jsonPath("$.retMsg").value("company.dept.msg.del.hasUser"))
				.andExpect(jsonPath("$.depName").value("销售部"));
		// With the user back in root, deleting 销售部 also removes its child, leaving only the root
		// department.
		jdbc.update("UPDATE user_info SET dep_id = ? WHERE user_id = ?", root, userId);
		send(session, URL + "delete-dep-list/x", "depIdArray[]", sales).andExpect(jsonPath("$.delFlag").value("true"));
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(1) FROM dep_info WHERE company_id = ?", Integer.class, companyId).intValue());
	}
}
