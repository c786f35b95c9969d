/*
 * Tests the open-API pages over MockMvc for a user who, before each test, is subscribed to two API
 * codes by posting a SOAP subscribe envelope to DynamicParam.API_SUBSCRIBE_URL. The api helper
 * fetches one subscribed API's fields as JSON, and save posts those fields back with a table form
 * to keep the API as a company data table, returning its service_api_id. The tests cover listing,
 * dimension values, business types, creating the stored table, setting an API invalid and deleting
 * it from the data list. Each test ends by dropping the company's storage database.
 */
package org.bi.platform.service.openapi.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.bi.platform.PlatformTestBase;
import org.bi.platform.param.DynamicParam;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Open API jobs against the open-API stand-in (stubs/openapi-server.sh), the user subscribed through its SOAP subscribe.
 */
public class OpenApiControllerTest extends PlatformTestBase {

	private static final String URL = "/platform/openapi/";
	/**
	 * Set fresh for every test by subscribe.
	 */
	private String userId, companyId;
	private MockHttpSession session;

	@Before
	public void subscribe() throws Exception {
		userId = registerByMobile(newMobile(), "abc123");
		companyId = jdbc.queryForObject("SELECT company_id FROM user_info WHERE user_id = ?", String.class, userId);
		session = login(userId, "abc123");
		for (String apiCode : new String[] { "bi.api.city.user", "bi.api.product.sales" }) {
			// One HTTP POST per API code; the client id is the user id and the password is "pw"
			// plus the user id, which the list later echoes back.
			HttpURLConnection conn = (HttpURLConnection) new URL(DynamicParam.API_SUBSCRIBE_URL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(("<e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body><a:subscribe xmlns:a="
						+ "\"http://api.ws.esb.asiainfo.com\"><requestMessage><clientID>" + userId + "</clientID><apiCode>" + apiCode
						+ "</apiCode><passWord>pw" + userId + "</passWord></requestMessage></a:subscribe></e:Body></e:Envelope>").getBytes("UTF-8"));
			}
			// Reading the response code completes the exchange; anything but 200 fails the setup.
			assertEquals(200, conn.getResponseCode());
		}
	}

	@After
	public void dropStorage() {
		// IF EXISTS because only the tests that save a table create this database.
		jdbc.execute("DROP DATABASE IF EXISTS bi_storage_" + companyId.toLowerCase());
	}

	private JSONObject api(String apiCode) throws Exception {
		// Filters the list by ApiCode and returns the first element of the JSON array.
		return JSON.parseArray(mvc.perform(post(URL + "query-openapi-list/x").session(session).param("ApiCode", apiCode))
				.andReturn().getResponse().getContentAsString()).getJSONObject(0);
	}

	private String save(String apiCode) throws Exception {
		MockHttpServletRequestBuilder req = post(URL + "save-openapi-table/x").session(session).param("tableName", "城市用户")
				.param("updateType", "month").param("updateTime", "2026-02-01").param("storageType", "1").param("description", "d");
		// Every field of the listed API, including its param and result info strings, is passed on
		// as a string parameter, so save sends back what the list returned.
		for (Map.Entry<String, Object> e : api(apiCode).entrySet()) {
			req.param(e.getKey(), String.valueOf(e.getValue()));
		}
		mvc.perform(req).andExpect(jsonPath("$.resFlag").value("success"));
		// The kept API is looked up by its admin and API code.
		return jdbc.queryForObject("SELECT b.service_api_id FROM api_base_info b WHERE b.admin_id = ? AND b.api_code = ?",
				String.class, userId, apiCode);
	}

	@Test
	public void listsSubscribedApisWithParamsAndResults() throws Exception {
		mvc.perform(post(URL + "query-openapi-list/x").session(session)).andExpect(jsonPath("$.length()").value(2));
		JSONObject api = api("bi.api.city.user");
		assertEquals("各地市用户数", api.getString("apiName"));
		assertEquals("pw" + userId, api.getString("passWord"));
		// Two parameters and four result fields; the four results become the four columns checked
		// in keepsAnApiAsACompanyDataTable.
		assertEquals(2, JSON.parseArray(api.getString("paramInfoStr")).size());
		assertEquals(4, JSON.parseArray(api.getString("resultInfoStr")).size());
		mvc.perform(post(URL + "query-openapi-list/x").session(session).param("ApiCode", "no.such.api")).andExpect(content().string("[]"));
		MockHttpSession other = login(registerByMobile(newMobile(), "abc123"), "abc123");
		// A user with no subscriptions gets an empty array.
		mvc.perform(post(URL + "query-openapi-list/x").session(other)).andExpect(content().string("[]"));
		String address = DynamicParam.API_SUBSCRIBE_URL;
		// Port 9 on the loopback address makes the subscribe service unreachable, and the list
		// comes back empty rather than failing; the static URL is restored in finally.
		DynamicParam.API_SUBSCRIBE_URL = "http://127.0.0.1:9/esbService/ws/SubInfoService";
		try {
			mvc.perform(post(URL + "query-openapi-list/x").session(session)).andExpect(content().string("[]"));
		} finally {
			DynamicParam.API_SUBSCRIBE_URL = address;
		}
	}

	@Test
	public void dimensionValuesAreDecryptedFromTheGateway() throws Exception {
		JSONObject api = api("bi.api.city.user");
		// The dimension values for city_code come back as code/value pairs; with a wrong password
		// the same call returns an empty array.
		mvc.perform(post(URL + "query-dim-info/x").session(session).param("paramInfoStr", api.getString("paramInfoStr"))
				.param("paramCode", "city_code").param("apiBaseInfoStr", api.toJSONString()))
				.andExpect(jsonPath("$.length()").value(2)).andExpect(jsonPath("$[0].code").value("0571"))
				.andExpect(jsonPath("$[0].value").value("杭州"));
		api.put("passWord", "wrong");
		mvc.perform(post(URL + "query-dim-info/x").session(session).param("paramInfoStr", api.getString("paramInfoStr"))
				.param("paramCode", "city_code").param("apiBaseInfoStr", api.toJSONString())).andExpect(content().string("[]"));
	}

	@Test
	public void businessTypesAreTheCompanyClassifications() throws Exception {
		// The classification id is prefixed to the company id, so it differs for every test
		// company.
		jdbc.update("INSERT INTO classify_info (classify_id, classify_name, company_id, order_id) VALUES (?, '经营分析', ?, 1)",
				"CLT" + companyId, companyId);
		mvc.perform(post(URL + "query-business-type-info/x").session(session)).andExpect(jsonPath("$.length()").value(1))
				.andExpect(jsonPath("$[0].classifyId").value("CLT" + companyId)).andExpect(jsonPath("$[0].classifyName").value("经营分析"));
	}

	@Test
	public void keepsAnApiAsACompanyDataTable() throws Exception {
		String apiId = save("bi.api.city.user");
		// A newly kept table starts with import_state "0" and lives in the company's storage
		// database.
		Map<String, Object> table = jdbc.queryForMap("SELECT data_id, import_state, storage_db_id FROM api_table_info WHERE service_api_id = ?", apiId);
		assertEquals("0", table.get("import_state"));
		assertEquals("bi_storage_" + companyId.toLowerCase(), table.get("storage_db_id"));
		assertEquals(2, jdbc.queryForObject("SELECT COUNT(1) FROM api_param_info WHERE api_id = ?", Integer.class, apiId).intValue());
		assertEquals("VARCHAR(16),VARCHAR(64),INTEGER,VARCHAR(32)", jdbc.queryForObject(
				"SELECT GROUP_CONCAT(result_type) FROM api_result_info WHERE api_id = ?", String.class, apiId));
		// The created table is named after data_id in lower case, and its columns follow the
		// result fields in order.
		assertEquals("city_code varchar(16),city_name varchar(64),user_num int(11),stat_month varchar(32)", jdbc.queryForObject(
				"SELECT GROUP_CONCAT(column_name, ' ', column_type ORDER BY ordinal_position) FROM information_schema.columns "
						+ "WHERE table_schema = ? AND table_name = ?", String.class, "bi_storage_" + companyId.toLowerCase(),
				String.valueOf(table.get("data_id")).toLowerCase()));
	}

	@Test
	public void setInvalidDropsTheTableUnlessImportingOrGone() throws Exception {
		String apiId = save("bi.api.product.sales");
		String dataId = jdbc.queryForObject("SELECT data_id FROM api_table_info WHERE service_api_id = ?", String.class, apiId);
		// While import_state is '2', setting the API invalid is refused with a message.
		jdbc.update("UPDATE api_table_info SET import_state = '2' WHERE service_api_id = ?", apiId);
		mvc.perform(post(URL + "set-openapi-invalid/x").session(session).param("serviceApiId", apiId))
				.andExpect(jsonPath("$.resFlag").value("fail")).andExpect(jsonPath("$.msg").value("当前OpenApi数据正在导入,请稍后再试！"));
		jdbc.update("UPDATE api_table_info SET import_state = '0' WHERE service_api_id = ?", apiId);
		// Another user cannot set this API invalid.
		mvc.perform(post(URL + "set-openapi-invalid/x").session(login(registerByMobile(newMobile(), "abc123"), "abc123"))
				.param("serviceApiId", apiId)).andExpect(jsonPath("$.resFlag").value("fail"));
		// used_space is set to 999 so the check below can see that it was recalculated after the
		// drop.
		jdbc.update("UPDATE company_service SET used_space = 999 WHERE company_id = ?", companyId);
		mvc.perform(post(URL + "set-openapi-invalid/x").session(session).param("serviceApiId", apiId))
				.andExpect(jsonPath("$.resFlag").value("success"));
		// The left join counts the base row and any parameter rows together, so zero means both
		// are gone.
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM api_base_info b LEFT JOIN api_param_info p ON p.api_id = b.service_api_id "
				+ "WHERE b.service_api_id = ?", Integer.class, apiId).intValue());
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM api_result_info WHERE api_id = ?", Integer.class, apiId).intValue());
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM information_schema.tables WHERE table_schema = ? AND table_name = ?",
				Integer.class, "bi_storage_" + companyId.toLowerCase(), dataId.toLowerCase()).intValue());
		assertNotEquals(999, jdbc.queryForObject("SELECT used_space FROM company_service WHERE company_id = ?", Integer.class, companyId).intValue());
		// A second call finds nothing left and fails with a different message.
		mvc.perform(post(URL + "set-openapi-invalid/x").session(session).param("serviceApiId", apiId))
				.andExpect(jsonPath("$.resFlag").value("fail")).andExpect(jsonPath("$.msg").value("该OpenApi信息可能已被删除,无法查询该OpenApi信息！"));
	}

	@Test
	public void theDataListShowsAKeptApiAndDeletesIt() throws Exception {
		String apiId = save("bi.api.product.sales");
		String dataId = jdbc.queryForObject("SELECT data_id FROM api_table_info WHERE service_api_id = ?", String.class, apiId);
		// Source type "4" filters the data list, and the kept table shows up there with dataType
		// "4".
		mvc.perform(post("/platform/resmanage/data/query-data-list/x").session(session).param("sourceCondition", "[\"4\"]"))
				.andExpect(jsonPath("$.dataList[0].dataId").value(dataId)).andExpect(jsonPath("$.dataList[0].dataType").value("4"));
		// Deleting through the data list removes the api_table_info row.
		mvc.perform(post("/platform/resmanage/data/delete-open-api/x").session(session).param("dataId", dataId))
				.andExpect(jsonPath("$.resFlag").value("success"));
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(1) FROM api_table_info WHERE service_api_id = ?", Integer.class, apiId).intValue());
	}
}
