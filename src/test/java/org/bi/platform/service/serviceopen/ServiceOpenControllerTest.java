/*
 * Tests ordering paid services with points for a freshly registered mobile user and its login
 * session. New orders go to save-order through order; the same endpoint with an orderId instead
 * sets an existing order's end date. Quotas and orders are read straight from company_service and
 * company_order_service. One test raises storage and user quotas and then renews and closes an
 * order; the other shows orders beyond the remaining points being refused.
 */
package org.bi.platform.service.serviceopen;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import org.bi.platform.PlatformTestBase;
import org.bi.util.StringTools;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ServiceOpenControllerTest extends PlatformTestBase {

	@Test
	public void ordersWithinThePointsRaiseTheQuotasThenRenewAndClose() throws Exception {
		String userId = registerByMobile(newMobile(), "abc123");
		MockHttpSession session = login(userId, "abc123");
		String companyId = jdbc.queryForObject("SELECT company_id FROM user_info WHERE user_id = ?", String.class, userId);
		// A new company starts with storage 200 at price 1 and 5 users at price 10.
		mvc.perform(get("/platform/serviceopen/extend-storage/x").session(session))
				.andExpect(model().attribute("totalNum", "200")).andExpect(model().attribute("servicePrice", "1"));
		mvc.perform(get("/platform/serviceopen/order-usernum/x").session(session))
				.andExpect(model().attribute("totalNum", "5")).andExpect(model().attribute("servicePrice", "10"));

		// Storage 200 + 60 = 260 and users 5 + 4 = 9; the two orders cost 60 + 40 = 100 points,
		// the whole starting balance the second test implies (90 spent leaves 10).
		order(session, "FW10001", "60", "60").andExpect(jsonPath("$.saveFlag").value("true"));
		order(session, "FW10002", "4", "40").andExpect(jsonPath("$.saveFlag").value("true"));
		assertEquals("260 9", jdbc.queryForObject("SELECT CONCAT(all_space, ' ', max_user_num) FROM company_service"
				+ " WHERE company_id = ?", String.class, companyId));

		// queryForObject needs the company to have exactly one FW10001 order.
		String orderId = jdbc.queryForObject("SELECT order_id FROM company_order_service WHERE company_id = ?"
				+ " AND service_id = 'FW10001'", String.class, companyId);
		mvc.perform(get("/platform/serviceopen/order-list/x").session(session).param("serviceId", "FW10001"))
				.andExpect(jsonPath("$[0].orderId").value(orderId)).andExpect(jsonPath("$[0].orderCount").value(60))
				.andExpect(jsonPath("$[0].serviceShowName").value("存储空间扩容服务"));
		// Passing orderId makes save-order change that order's end date instead of creating an
		// order.
		mvc.perform(post("/platform/serviceopen/save-order/x").session(session).param("orderId", orderId)
				.param("orderEndDate", "2099-12-31")).andExpect(jsonPath("$.saveFlag").value("true"));
		assertEquals("2099-12-31", endDate(orderId));
		mvc.perform(post("/platform/serviceopen/close-order/x").session(session).param("orderId", orderId))
				.andExpect(jsonPath("$.saveFlag").value("true"));
		// Closing sets the end date to what StringTools.getLastDay("yyyy-MM-dd") returns when the
		// assertion runs.
		assertEquals(StringTools.getLastDay("yyyy-MM-dd"), endDate(orderId));
	}

	@Test
	public void anOrderCostingMoreThanTheRemainingPointsIsRefused() throws Exception {
		String userId = registerByMobile(newMobile(), "abc123");
		MockHttpSession session = login(userId, "abc123");
		order(session, "FW10001", "90", "90").andExpect(jsonPath("$.saveFlag").value("true"));
		// 20 exceeds the 10 points left, so the order is refused and integralNum reports the 10.
		order(session, "FW10002", "2", "20").andExpect(jsonPath("$.saveFlag").value("false"))
				.andExpect(jsonPath("$.integralNum").value(10));
		// a negative cost gives no points back
		order(session, "FW10001", "-1", "-1000").andExpect(jsonPath("$.saveFlag").value("true"));
		// After the accepted negative order the balance is still 10, so 11 points is refused.
		order(session, "FW10001", "11", "11").andExpect(jsonPath("$.saveFlag").value("false"))
				.andExpect(jsonPath("$.integralNum").value(10));
		// Two orders exist, the 90-point one and the negative one; refused orders store nothing.
		assertEquals(Integer.valueOf(2), jdbc.queryForObject("SELECT COUNT(1) FROM company_order_service o JOIN user_info u"
				+ " ON u.company_id = o.company_id WHERE u.user_id = ?", Integer.class, userId));
	}

	/**
	 * sumConstIntegral carries the points the order costs.
	 */
	private org.springframework.test.web.servlet.ResultActions order(MockHttpSession session, String serviceId,
			String orderNum, String cost) throws Exception {
		return mvc.perform(post("/platform/serviceopen/save-order/x").session(session).param("serviceId", serviceId)
				.param("orderNum", orderNum).param("sumConstIntegral", cost));
	}

	/**
	 * CAST to CHAR returns the date as yyyy-MM-dd text so it compares with plain strings.
	 */
	private String endDate(String orderId) {
		return jdbc.queryForObject("SELECT CAST(order_end_date AS CHAR) FROM company_order_service WHERE order_id = ?",
				String.class, orderId);
	}
}
