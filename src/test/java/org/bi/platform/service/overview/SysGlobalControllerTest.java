/*
 * Tests the system overview controller for a company with an administrator and a job B member,
 * both logged in before each test. Rows for reports, data sources, data states, tasks, templates,
 * bills and service flags are inserted through jdbc, and the tests compare the overview,
 * dashboard, pie, source, update-time, template-rank, bill and service endpoints against them.
 * Several dashboard queries answer with resFlag "fail" while they have no rows to show, so the
 * tests check each empty case before adding the row that fills it. The report and task helpers
 * write the smallest rows these queries read.
 */
package org.bi.platform.service.overview;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

import org.bi.platform.PlatformTestBase;
import org.bi.platform.service.overview.bean.SysGlobalBean;
import org.bi.webbace.util.InitParamUtil;
import org.bi.webbace.util.SessionInfoUtil;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class SysGlobalControllerTest extends PlatformTestBase {

	private static final String URL = "/platform/overview/sysGlobal/";

	private String admin, member, company;
	private MockHttpSession sa, sb;

	/** A company administrator and a member of the same company, both logged in. */
	@Before
	public void twoUsers() throws Exception {
		// The first registered user is the administrator. Its company id, taken from the session,
		// is where the member is placed.
		admin = registerByMobile(newMobile(), "abc123");
		sa = login(admin, "abc123");
		company = SessionInfoUtil.getUserSessBean(sa).getCompanyId();
		member = registerJobB(company);
		sb = login(member, "abc123");
	}

	@Test
	public void overviewShowsCompanyFiguresOwnReportsForMembersVisitsAndOnlineUsers() throws Exception {
		// Three reports are created: two of app type 0 and one of type 1 by the administrator, and
		// one of type 0 by the member. The visit below is recorded against the administrator's
		// first report.
		String report = report(admin, "0", null);
		report(admin, "1", null);
		report(member, "0", null);
		mvc.perform(post("/platform/myhome/record-visit/x").session(sb).param("reportId", report));
		SysGlobalBean bean = (SysGlobalBean) mvc.perform(get(URL + "system-global/x").session(sa))
				.andExpect(view().name("view/platform/overview/system-global")).andExpect(model().attribute("job", "A"))
				.andReturn().getModelAndView().getModel().get("sysGlobalBean");
		// For the administrator, three reports, two table reports, one share report, one visit and
		// two online sessions are counted, followed by the space figures 200 and 100.
		assertEquals("3 2 1 1 2 200 100", String.join(" ", bean.getReportCount(), bean.getTableReportNum(),
				bean.getShareReportNum(), bean.getVisitCount(), bean.getOnlineCount(), bean.getAllSpace(), bean.getVantages()));
		bean = (SysGlobalBean) mvc.perform(get(URL + "system-global/x").session(sb)).andExpect(model().attribute("job", "B"))
				.andReturn().getModelAndView().getModel().get("sysGlobalBean");
		// The member sees only its own report, and the one visit was to someone else's report, so
		// it counts 1 report and 0 visits.
		assertEquals("1 0", bean.getReportCount() + " " + bean.getVisitCount());
		// COMPANY is a static switch. Setting it to 1 makes the same request render the company
		// overview view, and the finally block sets it back to 0 so other tests keep the default
		// view.
		InitParamUtil.COMPANY = 1;
		try {
			mvc.perform(get(URL + "system-global/x").session(sa)).andExpect(view().name("view/platform/overview/system-global-company"));
		} finally {
			InitParamUtil.COMPANY = 0;
		}
	}

	@Test
	public void dashboardPieSourcesUpdateTimesTemplateRankAndThisMonthsReports() throws Exception {
		// Random suffixes keep the database and file ids apart between runs. The table-backed data
		// id is the file id plus "d".
		String db = "DB" + UUID.randomUUID().toString().substring(0, 8), file = "DA" + UUID.randomUUID().toString().substring(0, 8);
		jdbc.update("INSERT INTO db_config (db_id, db_name, db_type, company_id, create_time) VALUES (?, 'sales', 'mysql', ?, NOW())", db, company);
		jdbc.update("INSERT INTO data_table_config (data_id, db_id, company_id, create_time) VALUES (?, ?, ?, NOW())", file + "d", db, company);
		jdbc.update("INSERT INTO data_file_config (data_id, company_id, create_time) VALUES (?, ?, NOW())", file, company);
		// One data row in import state 1 and one in state 3 make the pie report one success and
		// one failure.
		jdbc.update("INSERT INTO data_info (data_id, company_id, import_state) VALUES (?, ?, '1'), (?, ?, '3')", file + "d", company, file, company);
		String report = report(admin, "0", file + "d");
		report(admin, "0", file);
		// With no visits recorded, the default dashboard type fails. After the member's visit it
		// lists that report with a count of 1.
		mvc.perform(get(URL + "get-dashboard/x").session(sa)).andExpect(jsonPath("$.resFlag").value("fail"));
		mvc.perform(post("/platform/myhome/record-visit/x").session(sb).param("reportId", report));
		mvc.perform(get(URL + "get-dashboard/x").session(sa)).andExpect(jsonPath("$.visitList[0].reportId").value(report))
				.andExpect(jsonPath("$.visitList[0].countNum").value(1));
		mvc.perform(post("/platform/myreport/manage/share/x").session(sa).param("reportId", report).param("wayArry", "1")
				.param("userArry", member));
		mvc.perform(get(URL + "get-dashboard/x").session(sa).param("type", "share")).andExpect(jsonPath("$.shareList[0].countNum").value(1));
		// The email dashboard fails until a report_email_log row exists, and an unknown type such
		// as "other" always fails.
		mvc.perform(get(URL + "get-dashboard/x").session(sa).param("type", "email")).andExpect(jsonPath("$.resFlag").value("fail"));
		jdbc.update("INSERT INTO report_email_log (log_id, report_id, push_email) VALUES (?, ?, 'a@b.c')", UUID.randomUUID().toString(), report);
		mvc.perform(get(URL + "get-dashboard/x").session(sa).param("type", "email")).andExpect(jsonPath("$.emailList[0].countNum").value(1));
		mvc.perform(get(URL + "get-dashboard/x").session(sa).param("type", "other")).andExpect(jsonPath("$.resFlag").value("fail"));

		mvc.perform(get(URL + "get-data-pie/x").session(sa)).andExpect(jsonPath("$.dataBean.succNum").value(1))
				.andExpect(jsonPath("$.dataBean.failNum").value(1)).andExpect(jsonPath("$.dataBean.dbSource").value("1"));
		mvc.perform(get(URL + "get-data-source/x").session(sa)).andExpect(jsonPath("$.numList[0].dbName").value("sales"))
				.andExpect(jsonPath("$.reportNumList.length()").value(1)).andExpect(jsonPath("$.numBean.fileNum").value(0))
				.andExpect(jsonPath("$.reportNumBean.fileReportNum").value(1));
		// Update times fail until a task exists for the company. The day period then comes from
		// the task helper.
		mvc.perform(get(URL + "get-data-time/x").session(sa)).andExpect(jsonPath("$.resFlag").value("fail"));
		task(company, "1");
		mvc.perform(get(URL + "get-data-time/x").session(sa)).andExpect(jsonPath("$.timeList[0].updatePeriod").value("day"));
		jdbc.update("INSERT INTO tpl_info (tpl_id, tpl_name, used_num, create_id) VALUES (?, 'tpl', 7, ?)", UUID.randomUUID().toString(), member);
		mvc.perform(get(URL + "get-tpl-rank/x").session(sa)).andExpect(jsonPath("$.tplList[0].usedNum").value(7));
		// The two reports created in this test are this month's reports, so the list holds two
		// entries.
		mvc.perform(get(URL + "get-report/x").session(sa)).andExpect(jsonPath("$.length()").value(2));
	}

	@Test
	public void billsOfTheLastSixMonthsInYuanWithoutThisMonth() throws Exception {
		Calendar month = Calendar.getInstance();
		// Eight bills are inserted, for the current month and the seven before it. Each step of
		// the loop moves the calendar back one month, ending eight months back.
		for (int i = 0; i < 8; i++, month.add(Calendar.MONTH, -1)) {
			jdbc.update("INSERT INTO company_bill (company_id, acyc_id, service_fee) VALUES (?, ?, 12345)", company,
					new SimpleDateFormat("yyyy-MM").format(month.getTime()));
		}
		// Moving forward two months points at six months ago, which is expected as the first of
		// the six rows. The current month is left out, and a fee of 12345 is shown as 123.5.
		month.add(Calendar.MONTH, 2);
		mvc.perform(get(URL + "get-bill/x").session(sa)).andExpect(jsonPath("$.length()").value(6))
				.andExpect(jsonPath("$[0].acycId").value(new SimpleDateFormat("yyyy年MM月").format(month.getTime())))
				.andExpect(jsonPath("$[0].serviceFee").value("123.5"));
	}

	@Test
	public void serviceFlagsAndTheServiceList() throws Exception {
		for (String type : new String[] { "sms", "wechat", "email", "logo" }) {
			// Each of the four service types accepts the open state 1 and answers "1". The CONCAT
			// below reads the four flags back in the same order.
			mvc.perform(post(URL + "set-open-state/x").session(sa).param("type", type).param("state", "1")).andExpect(content().string("1"));
		}
		assertEquals("1111", jdbc.queryForObject("SELECT CONCAT(open_sms_flag, open_wechat_flag, open_email_flag, open_logo_flag)"
				+ " FROM company_service WHERE company_id = ?", String.class, company));
		// Service code logo selects the logo details view, and the open flag is passed through to
		// the model.
		mvc.perform(get(URL + "email-details/x").session(sa).param("serviceCode", "logo").param("openFlag", "1"))
				.andExpect(view().name("view/platform/overview/logo-details")).andExpect(model().attribute("openFlag", "1"));
		task(company, "1");
		task(company, "2");
		// Filtering by state 2 leaves only the second of the two tasks.
		mvc.perform(get(URL + "query-serviceInfo-list/x").session(sa).param("state", "2")).andExpect(jsonPath("$.length()").value(1))
				.andExpect(jsonPath("$[0].state").value("2"));
	}

	/**
	 * Inserts a report row for the user with the given app type. When dataId is not null it also
	 * links the report to that data id, which is what the source and pie queries follow.
	 */
	private String report(String userId, String appType, String dataId) {
		String reportId = UUID.randomUUID().toString();
		jdbc.update("INSERT INTO report_info (report_id, report_name, app_type, create_id, create_time) VALUES (?, 'r', ?, ?, NOW())",
				reportId, appType, userId);
		if (dataId != null) {
			jdbc.update("INSERT INTO report_data (report_id, data_id) VALUES (?, ?)", reportId, dataId);
		}
		return reportId;
	}

	private void task(String companyId, String state) {
		// The task id is the first 32 characters of a 36-character UUID string, and update_period
		// is always "day".
		jdbc.update("INSERT INTO app_manage_task_track (task_id, company_id, data_name, state, update_period, next_update_time, admin_time)"
				+ " VALUES (?, ?, 'd', ?, 'day', NOW(), NOW())", UUID.randomUUID().toString().substring(0, 32), companyId, state);
	}
}
