/*
 * Drives the dimension endpoints through call() as the company admin and checks both the JSON
 * replies and the rows they leave behind. A dimension is built either from rows sent in the
 * request (createType 1) or from a SQL query on a data source registered in the same test
 * (createType 3). Each saved dimension is then found by name through dimId. The last test shows
 * that delete depends on data_attr: it is refused while a row there points at the dimension and
 * goes through once that row is gone.
 */
package org.bi.platform.service.resmanage.controller;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;
import org.springframework.jdbc.core.ConnectionCallback;

public class DimControllerTest extends CatalogueTestBase {

	private static final String DIM = "/platform/resmanage/dim/";

	/**
	 * Looks up the id saved for a dimension name within this company; queryForObject throws if no
	 * row or more than one row matches, so names must be unique per company within a test.
	 */
	private String dimId(String name) {
		return jdbc.queryForObject("SELECT dim_id FROM dim_info WHERE dim_name = ? AND company_id = ?", String.class, name, companyId);
	}

	@Test
	public void typedInValuesAreCheckedAndSavedToTheCompanyDimTable() throws Exception {
		call(admin, DIM + "check-dim-data/x", "createType", "1", "dataList", "[[\"01\",\"北京\",\"\"],[\"0101\",\"海淀\",\"01\"]]")
				.andExpect(jsonPath("$.result").value("valid"));
		// 101 characters of 'x', one past the 100-character limit in the expected message, so the
		// first row is rejected.
		String tooLong = new String(new char[101]).replace('\0', 'x');
		call(admin, DIM + "check-dim-data/x", "createType", "1", "dataList", "[[\"" + tooLong + "\",\"n\",\"\"]]")
				.andExpect(jsonPath("$.result").value("invalid")).andExpect(jsonPath("$.msg").value("第1行，【维度值】字段超过长度100"));

		call(admin, DIM + "save-dim-info/x", "createType", "1", "dimName", "城市", "tableData",
				"[[\"01\",\"北京\",\"\"],[\"0101\",\"海淀\",\"01\"]]").andExpect(jsonPath("$.result").value("succeed"));
		String dimId = dimId("城市");
		// Dimension values live in a per-company schema read from company_storage, in a table
		// named dim_ plus the company id; both saved rows, 01 and its child 0101, must be there.
		String schema = jdbc.queryForObject("SELECT db_name FROM company_storage WHERE company_id = ?", String.class, companyId);
		assertEquals(2, (int) jdbc.queryForObject("SELECT COUNT(1) FROM " + schema + ".dim_" + companyId + " WHERE dim_id = ?",
				Integer.class, dimId));
		// The second row's third column is its parent code, so the edit data keeps the hierarchy
		// that was sent.
		call(admin, DIM + "dim-edit-data/x", "dimId", dimId).andExpect(jsonPath("$.dataList[1][2]").value("01"));
		// A fragment of the name is enough for the list query to find the dimension.
		call(admin, DIM + "query-dim-list/x", "dimName", "城").andExpect(jsonPath("$[0].dimId").value(dimId));
	}

	@Test
	public void valuesComeFromSqlOnADataSource() throws Exception {
		// The source database sits beside the test database, named after it with _src, and is
		// reached through the same connection URL.
		String url = jdbc.execute((ConnectionCallback<String>) conn -> conn.getMetaData().getURL());
		String db = jdbc.queryForObject("SELECT DATABASE()", String.class) + "_src";
		jdbc.execute("CREATE DATABASE IF NOT EXISTS " + db);
		jdbc.execute("CREATE OR REPLACE TABLE " + db + ".area (code VARCHAR(10), name VARCHAR(50))");
		jdbc.execute("INSERT INTO " + db + ".area VALUES ('A1', '华北'), ('A2', '华东')");
		call(admin, "/platform/resmanage/db/data-db-edit/x", "type", "add", "dbName", "dimsrc", "dbType", "mysql",
				"dbDriver", "org.mariadb.jdbc.Driver", "dbUrl", url.replaceFirst("(jdbc:\\w+://[^/]+/)[^?]*.*", "$1" + db),
				"dbUser", "root", "dbPassword", "", "interfaceFlag", "2");
		// Assumes the add above created the company's only db_config row.
		String dbId = jdbc.queryForObject("SELECT db_id FROM db_config WHERE company_id = ?", String.class, companyId);

		call(admin, DIM + "get-sql-result/x", "dbId", dbId, "dimId", "code", "dimName", "name", "dimSql", "select code, name from area")
				.andExpect(jsonPath("$.dataList[1][1]").value("华东"));
		call(admin, DIM + "check-dim-data/x", "createType", "3", "dbId", dbId, "dimId", "code", "dimName", "name",
				"dimSql", "select code, name from area").andExpect(jsonPath("$.result").value("valid"));
		call(admin, DIM + "save-dim-info/x", "createType", "3", "dimName", "大区", "dbId", dbId, "dimSql", "select code, name from area",
				"tableData", "[[\"A1\",\"华北\",\"\"],[\"A2\",\"华东\",\"\"]]").andExpect(jsonPath("$.result").value("succeed"));
		call(admin, DIM + "query-dim-info/x", "dimId", dimId("大区")).andExpect(jsonPath("$.dbName").value("dimsrc"));
		// A user from a fresh registration, outside this company, gets an empty body for the same
		// dimension.
		call(login(registerByMobile(newMobile(), "abc123"), "abc123"), DIM + "query-dim-info/x", "dimId", dimId("大区"))
				.andExpect(content().string(""));
	}

	@Test
	public void deleteIsRefusedWhileAnAttributeUsesTheDim() throws Exception {
		call(admin, DIM + "save-dim-info/x", "createType", "1", "dimName", "性别", "tableData", "[[\"1\",\"男\",\"\"]]");
		String dimId = dimId("性别");
		String dataId = unique("F");
		jdbc.update("INSERT INTO data_file_config (data_id, data_name, company_id, create_id) VALUES (?, '客户', ?, ?)", dataId, companyId, adminId);
		jdbc.update("INSERT INTO data_attr (data_id, attr_id, attr_name, dim_id) VALUES (?, 'SEX', '性别', ?)", dataId, dimId);
		// While data_attr points at the dimension, delete answers disable and lists the data file
		// that uses it.
		call(admin, DIM + "del-dim-info/x", "dimId", dimId).andExpect(jsonPath("$.result").value("disable"))
				.andExpect(jsonPath("$.dataList[0].dataName").value("客户"));

		jdbc.update("DELETE FROM data_attr WHERE data_id = ?", dataId);
		call(admin, DIM + "del-dim-info/x", "dimId", dimId).andExpect(jsonPath("$.result").value("succeed"));
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(1) FROM dim_info WHERE dim_id = ?", Integer.class, dimId));
	}
}
