/*
 * One test takes a newly registered admin's company from uncertified to certified and edited. It
 * reads the info page model and the company type tree, certifies with create-company, and checks
 * that the session's UserSessionBean changed without a new login, menus included. It then edits
 * with save-company and confirms the stored company, department and user rows.
 */
package org.bi.platform.service.sysmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Map;

import org.bi.platform.bean.CompanyBean;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class CompanyControllerTest extends SysmanageTestBase {

	private static final String URL = "/platform/sysmanage/company/";

	@Test
	public void viewEditAndCertifyTheCompanyWithTheMenusReloaded() throws Exception {
		String adminId = registerByMobile(newMobile(), "abc123");
		String companyId = companyOf(adminId);
		MockHttpSession session = login(adminId, "abc123");
		CompanyBean info = (CompanyBean) mvc.perform(get(URL + "info/x").session(session)).andReturn().getModelAndView()
				.getModel().get("companyInfo");
		// A new company starts with flag "0".
		assertEquals("0", info.getCompanyFlag());
		// With no name the type tree comes back flat, its second node under T01; the "企业" filter
		// leaves three nodes.
		send(session, URL + "company-type/x").andExpect(jsonPath("$[1].pId").value("T01"));
		send(session, URL + "company-type/x", "companyTypeName", "企业").andExpect(jsonPath("$.length()").value(3));

		send(session, URL + "create-company/x", "companyName", "甲公司", "companyType", "T0101", "companyDesc", "测试")
				.andExpect(jsonPath("$.createFlag").value("true"));
		// The bean in the same session now has company flag "1" and the join-request management
		// menu.
		UserSessionBean bean = SessionInfoUtil.getUserSessBean(session);
		assertEquals("1", bean.getCompanyFlag());
		assertTrue(String.join("", bean.getSysMenuList()).contains("/platform/sysmanage/company/cisaw/manage_cisaw"));
		// A second create-company is refused as the user already has a company.
		send(session, URL + "create-company/x", "companyName", "乙公司", "companyType", "T0101")
				.andExpect(jsonPath("$.errorMsg").value("company.msg.saveCompany.alreadyCompany"));

		// An id other than the session's company is rejected with infoError.
		send(session, URL + "save-company/x", "companyId", "C1", "companyName", "x", "companyType", "T02")
				.andExpect(jsonPath("$.errorMsg").value("company.msg.saveCompany.infoError"));
		send(session, URL + "save-company/x", "companyId", companyId, "companyName", "甲有限公司", "companyType", "T0102",
				"companyRemark", "改").andExpect(jsonPath("$.saveFlag").value("true"));
		// The subquery needs exactly one dep_info row for the company; its root department carries
		// the company name, so renaming the company renames it too.
		Map<String, Object> row = jdbc.queryForMap("SELECT company_name, company_type, company_flag, "
				+ "(SELECT dep_name FROM dep_info WHERE company_id = c.company_id) AS dep_name FROM company_info c WHERE company_id = ?", companyId);
		assertEquals("甲有限公司", row.get("company_name"));
		assertEquals("T0102", row.get("company_type"));
		assertEquals("1", row.get("company_flag"));
		assertEquals("甲有限公司", row.get("dep_name"));
		// The admin's own company_flag in user_info also becomes "1".
		assertEquals("1", jdbc.queryForObject("SELECT company_flag FROM user_info WHERE user_id = ?", String.class, adminId));
	}
}
