package org.bi.platform.service.sysmanage;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import org.bi.util.DateUtil;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class FinanceControllerTest extends SysmanageTestBase {

	private static final String URL = "/platform/sysmanage/finance/";

	@Test
	public void rechargeAddsPointsAndListsByDatesWithTheConsumption() throws Exception {
		String adminId = registerByMobile(newMobile(), "abc123"), companyId = companyOf(adminId);
		MockHttpSession session = login(adminId, "abc123");
		// The starting balance is read first so the check does not rely on a fixed value.
		int vantages = jdbc.queryForObject("SELECT vantages FROM company_service WHERE company_id = ?", Integer.class, companyId);
		send(session, URL + "save-company-recharge/x", "payMoneyStr", "99.90", "rechargeIntegral", "500", "rechargeType", "2",
				"rechargeState", "0", "rechargeStartTime", "2026-01-01", "rechargeEndTime", "2026-12-31")
				.andExpect(jsonPath("$.flag").value("success"));
		// The balance grows by rechargeIntegral: vantages + 500.
		mvc.perform(get(URL + "detail/x").session(session)).andExpect(model().attribute("companyVantages", vantages + 500));
		String today = DateUtil.getToday("yyyy-MM-dd");
		send(session, URL + "recharge-list/x", "rechargeStartTime", today, "rechargeEndTime", today)
				.andExpect(jsonPath("$[0].payMoney").value(9990)).andExpect(jsonPath("$[0].rechargeIntegral").value(500));
		// A date range with no recharge gives an empty list.
		send(session, URL + "recharge-list/x", "rechargeStartTime", "2000-01-01", "rechargeEndTime", "2000-01-31")
				.andExpect(jsonPath("$.length()").value(0));

		// Storage of 2048 is listed as 2.00GB, 2048 / 1024.
		send(session, "/platform/serviceopen/save-order/x", "serviceId", "FW10001", "orderNum", "2048", "sumConstIntegral", "200");
		send(session, "/platform/serviceopen/save-order/x", "serviceId", "FW10002", "orderNum", "5", "sumConstIntegral", "100");
		// Both orders show up as consumption.
		send(session, URL + "consume-list/x").andExpect(jsonPath("$.length()").value(2));
		send(session, URL + "consume-list/x", "serviceName", "存储").andExpect(jsonPath("$[0].serviceName").value("2.00GB存储空间扩容服务"));
	}
}
