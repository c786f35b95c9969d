package org.bi.platform.service.dataview;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.bi.platform.PlatformTestBase;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.junit.Before;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A logged-in company administrator whose data sets are imported through DataController: a CSV file with a city
 * dimension, an amount and a date, and a direct table of a second local MariaDB database.
 */
public abstract class DataViewTestBase extends PlatformTestBase {

	/**
	 * Header plus three rows; tests address the columns as dataId_C1 (city), _C2 (amount) and _C3
	 * (day). City 01 sums to 15, 02 to 20.
	 */
	protected static final String CSV = "city,amount,day\n01,10,2024-01-05\n02,20,2024-02-10\n01,5,2024-02-11\n";

	protected MockHttpSession admin;
	protected UserSessionBean user;

	@Before
	public void logInAdmin() throws Exception {
		// Every test registers a fresh administrator, so companies and their data do not collide
		// between tests.
		admin = login(registerByMobile(newMobile(), "abc123"), "abc123");
		user = SessionInfoUtil.getUserSessBean(admin);
	}

	/** Posts name, value pairs in the session and answers the body. */
	protected String call(String url, String... params) throws Exception {
		MockHttpServletRequestBuilder req = post(url).session(admin);
		// Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			req.param(params[i], params[i + 1]);
		}
		return mvc.perform(req).andReturn().getResponse().getContentAsString();
	}

	/** A typed-in dimension 01 北京, 02 上海; answers its id. */
	protected String cityDim() throws Exception {
		call("/platform/resmanage/dim/save-dim-info/x", "createType", "1", "dimName", "城市", "tableData",
				"[[\"01\",\"北京\",\"\"],[\"02\",\"上海\",\"\"]]");
		// Takes the largest dim_id of the company as the one just created.
		return jdbc.queryForObject("SELECT MAX(dim_id) FROM dim_info WHERE company_id = ?", String.class, user.getCompanyId());
	}

	/** Imports the CSV through upload, create and save, the first column bound to the dimension; answers the data id. */
	protected String importCsv(String dimId) throws Exception {
		String upload = mvc.perform(multipart("/platform/resmanage/data/data-file-upload/x")
				.file(new MockMultipartFile("file", "sales.csv", "text/csv", CSV.getBytes("UTF-8")))
				.param("opType", "add").param("firstLineTitle", "1").session(admin)).andReturn().getResponse().getContentAsString();
		JSONObject file = JSON.parseObject(upload).getJSONObject("fileConfigBean");
		// The first line is a header, so firstLineTitle is set for upload, create and save alike.
		file.put("firstLineTitle", "1");
		JSONArray attrs = JSON.parseObject(call("/platform/resmanage/data/data-file-create/x", "opType", "add",
				"fileConfig", file.toJSONString())).getJSONArray("attrDatas");
		// Only the first column is bound to the dimension; a null dimId leaves C1 a plain field.
		attrs.getJSONObject(0).put("dimId", dimId);
		call("/platform/resmanage/data/save-file-info/x", "dataId", file.getString("dataId"), "dataName", "销售",
				"fileSuffix", "csv", "filePath", file.getString("filePath"), "firstLineTitle", "1", "attrData", attrs.toJSONString());
		return file.getString("dataId");
	}

	/** A table of a second local database registered as a data source and connected directly; answers the data id. */
	protected String directTable() throws Exception {
		// Reuses the test database's JDBC URL so the second database sits on the same server.
		String url = jdbc.execute((ConnectionCallback<String>) conn -> conn.getMetaData().getURL());
		String db = jdbc.queryForObject("SELECT DATABASE()", String.class) + "_dv";
		jdbc.execute("CREATE DATABASE IF NOT EXISTS " + db);
		// CREATE OR REPLACE resets the table, so it holds exactly the two rows below on every run.
		jdbc.execute("CREATE OR REPLACE TABLE " + db + ".orders (city VARCHAR(10), amount DECIMAL(10,2))");
		jdbc.execute("INSERT INTO " + db + ".orders VALUES ('01', 1.5), ('02', 2.5)");
		call("/platform/resmanage/db/data-db-edit/x", "type", "add", "dbName", "dv", "dbType", "mysql", "dbDriver",
				"org.mariadb.jdbc.Driver", "dbUrl", url.replaceFirst("(jdbc:\\w+://[^/]+/)[^?]*.*", "$1" + db), "dbUser", "root",
				"dbPassword", "", "interfaceFlag", "2");
		String dbId = jdbc.queryForObject("SELECT MAX(db_id) FROM db_config WHERE company_id = ?", String.class, user.getCompanyId());
		JSONObject res = JSON.parseObject(call("/platform/resmanage/data/creat-from-table-direct/x", "dbId", dbId,
				"dataTable", "orders", "opType", "add"));
		String dataId = res.getJSONObject("tableConfigBean").getString("dataId");
		call("/platform/resmanage/data/save-table-info-direct/x", "dataId", dataId, "dbId", dbId, "dataTable", "orders",
				"dataName", "订单", "tablesStorage", "0", "opType", "add", "attrData", res.getJSONArray("attrDatas").toJSONString());
		return dataId;
	}
}
