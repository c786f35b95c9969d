/*
 * Exercises the data-set endpoints under /platform/resmanage/data/, plus a few dim, classify,
 * group, caliber and format endpoints, with MockMvc, then checks the JSON replies and the storage
 * tables in the company's bi_storage_ schema. Each import follows two steps. A preview call (an
 * upload followed by data-file-create, or a creat-from-table variant) returns a config bean with
 * attrDatas and columnDatas, and a save call sends those back to build or extend the stored table.
 * Table sources are tables in a sibling "_src" database registered as the admin's data sources, so
 * copy, direct-link and DACP imports read real rows. The tests cover file kinds and rejected
 * files, append and regenerate, column edits, paging, viewing by kind, deletion guards, sharing
 * and the picker lists.
 */
package org.bi.platform.service.resmanage.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.bi.platform.service.resmanage.util.UploadUtil;
import org.junit.Test;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class DataControllerTest extends CatalogueTestBase {

	private static final String DATA = "/platform/resmanage/data/";
	/**
	 * Three data rows under a title line, so an import with firstLineTitle 1 stores 3 rows. amount
	 * mixes 10.5 with whole numbers, and the type change and formula tests below rely on those
	 * values.
	 */
	private static final String CSV = "city,amount,day\nBeijing,10.5,2024-01-05\nShanghai,20,2024-01-06\nTianjin,7,2024-01-07\n";

	/**
	 * Calls a data endpoint as the given session and parses the reply body as a fastjson object.
	 */
	private JSONObject json(MockHttpSession session, String url, String... params) throws Exception {
		return JSON.parseObject(call(session, DATA + url, params).andReturn().getResponse().getContentAsString());
	}

	/**
	 * Posts the bytes as the multipart part "file" with firstLineTitle 1, as the admin. The reply
	 * holds fileConfigBean when the file is accepted, or msg and resFlag when it is rejected. With
	 * opType append and a dataId, the file is checked against an existing data set.
	 */
	private JSONObject upload(String opType, String dataId, String name, byte[] content) throws Exception {
		return JSON.parseObject(mvc.perform(multipart(DATA + "data-file-upload/x").file(new MockMultipartFile("file", name, null, content))
				.param("opType", opType).param("dataId", dataId).param("firstLineTitle", "1").session(admin))
				.andReturn().getResponse().getContentAsString());
	}

	/** Uploads, previews and saves a file; returns the data id. */
	private String importFile(String name, byte[] content) throws Exception {
		// The fileConfigBean string from the upload goes back as fileConfig. data-file-create
		// answers with the bean (dataId, fileSuffix, filePath) and the column attributes in
		// attrDatas.
		JSONObject created = json(admin, "data-file-create/x", "opType", "add", "fileConfig",
				upload("add", "", name, content).getString("fileConfigBean"));
		JSONObject bean = created.getJSONObject("fileConfigBean");
		// save-file-info receives the preview's values unchanged. The rows() checks that follow
		// show that this step fills the storage table.
		json(admin, "save-file-info/x", "dataId", bean.getString("dataId"), "dataName", name, "fileSuffix", bean.getString("fileSuffix"),
				"filePath", bean.getString("filePath"), "firstLineTitle", "1", "attrData", created.getString("attrDatas"));
		return bean.getString("dataId");
	}

	private int rows(String dataId) {
		// The storage table is schema bi_storage_ plus the lowercased company id, and table name
		// the lowercased data id; e.g. company ABC and data D42 give bi_storage_abc.d42.
		return jdbc.queryForObject("SELECT COUNT(1) FROM bi_storage_" + companyId.toLowerCase() + "." + dataId.toLowerCase(), Integer.class);
	}

	private static byte[] excel(Workbook workbook) throws Exception {
		// A title row and two data rows, so an Excel import stores 2 rows, one fewer than the CSV.
		String[][] cells = { { "city", "amount" }, { "Beijing", "1" }, { "Shanghai", "2" } };
		Sheet sheet = workbook.createSheet();
		for (int i = 0; i < cells.length; i++) {
			Row row = sheet.createRow(i);
			row.createCell(0).setCellValue(cells[i][0]);
			row.createCell(1).setCellValue(cells[i][1]);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The same code serves both HSSF (.xls) and XSSF (.xlsx) workbooks, since only the
		// Workbook interface is used.
		workbook.write(out);
		return out.toByteArray();
	}

	/** A table of the second local database (the test's own), registered as the administrator's data source. */
	private String sourceDb(String table) throws Exception {
		String url = jdbc.execute((ConnectionCallback<String>) conn -> conn.getMetaData().getURL());
		String db = jdbc.queryForObject("SELECT DATABASE()", String.class) + "_src";
		jdbc.execute("CREATE DATABASE IF NOT EXISTS " + db);
		// CREATE OR REPLACE starts each call from an empty table holding just rows 1 and 2. The
		// COMMENT on city is expected back as the attribute name in the DACP test.
		jdbc.execute("CREATE OR REPLACE TABLE " + db + "." + table + " (id INT, city VARCHAR(20) COMMENT '城市名', amount DECIMAL(10,2))");
		jdbc.execute("INSERT INTO " + db + "." + table + " VALUES (1, 'Beijing', 10.5), (2, 'Shanghai', 20)");
		// A unique name keeps the single-row db_name lookup below from matching an earlier source.
		String name = unique("src");
		// The add reply is not checked; queryForObject throws if no matching row was stored.
		call(admin, "/platform/resmanage/db/data-db-edit/x", "type", "add", "dbName", name, "dbType", "mysql", "dbDriver",
				"org.mariadb.jdbc.Driver", "dbUrl", url.replaceFirst("(jdbc:\\w+://[^/]+/)[^?]*.*", "$1" + db), "dbUser", "root", "dbPassword", "");
		return jdbc.queryForObject("SELECT db_id FROM db_config WHERE db_name = ?", String.class, name);
	}

	/**
	 * Copy import: creat-from-table previews the table, and save-table-info copies its rows into
	 * storage.
	 */
	private String copyTable(String dbId, String table) throws Exception {
		JSONObject created = json(admin, "creat-from-table/x", "dbId", dbId, "dataTable", table, "opType", "add");
		String dataId = created.getJSONObject("tableConfigBean").getString("dataId");
		json(admin, "save-table-info/x", "dataId", dataId, "dataName", table, "dbId", dbId, "dataTable", table,
				"attrData", created.getString("attrDatas"));
		return dataId;
	}

	/**
	 * Direct import: the -direct pair registers the table without creating a storage table named
	 * after the data id, as the direct test asserts.
	 */
	private String connectTable(String dbId, String table) throws Exception {
		JSONObject created = json(admin, "creat-from-table-direct/x", "dbId", dbId, "dataTable", table, "opType", "add");
		String dataId = created.getJSONObject("tableConfigBean").getString("dataId");
		json(admin, "save-table-info-direct/x", "dataId", dataId, "dataName", table, "dbId", dbId, "dataTable", table,
				"opType", "add", "attrData", created.getString("attrDatas"));
		return dataId;
	}

	@Test
	public void filesOfEachKindAreCheckedPreviewedAndSavedWithTheSourceInTheFileStore() throws Exception {
		Object[][] files = { { "a.csv", CSV.getBytes() }, { "a.txt", CSV.getBytes() }, { "a.xls", excel(new HSSFWorkbook()) },
				{ "a.xlsx", excel(new XSSFWorkbook()) } };
		for (Object[] file : files) {
			String dataId = importFile((String) file[0], (byte[]) file[1]);
			// Text files store 3 rows and Excel files 2, following the cells each kind holds.
			assertEquals(file[0].equals("a.csv") || file[0].equals("a.txt") ? 3 : 2, rows(dataId));
			// substring(2) drops the "a." prefix to give the suffix, e.g. "a.xlsx" becomes "xlsx".
			// The source file must remain in the file store under that suffix.
			assertTrue(UploadUtil.isFileExists(1, companyId, dataId, ((String) file[0]).substring(2)));
		}
		assertEquals("第3行:格式有误!实际存在1列数据！按格式应该有2列数据！\r\n", upload("add", "", "r.csv", "a,b\n1,2\n3\n".getBytes()).getString("msg"));
		// firstLineTitle 0 with trailing commas: the file still previews, and the raw reply serves
		// as the assertion message.
		String untitled = mvc.perform(multipart(DATA + "data-file-upload/x").file(new MockMultipartFile("file", "n.txt", null,
				"x,1,\ny,2,\n".getBytes())).param("opType", "add").param("dataId", "").param("firstLineTitle", "0").session(admin))
				.andReturn().getResponse().getContentAsString();
		assertNotNull(untitled, JSON.parseObject(untitled).getString("fileConfigBean"));
		assertEquals("上传的文件为空文件！", upload("add", "", "e.csv", new byte[0]).getString("msg"));
		// A .jsp file is refused by its suffix.
		assertEquals("只能上传txt、csv、xls及xlsx文件！", upload("add", "", "p.jsp", "<%= 1 %>".getBytes()).getString("msg"));
		String tempPath = upload("add", "", "q.csv", CSV.getBytes()).getJSONObject("fileConfigBean").getString("filePath");
		// filePath names a directory. No .jsp file may be found in it after the refused upload.
		assertEquals(0, new File(tempPath).list((dir, name) -> name.endsWith(".jsp")).length);
		// A title line with no data rows is refused.
		assertEquals("上传的文件除字段标题行外，无数据信息！\r\n", upload("add", "", "t.txt", "a,b\n".getBytes()).getString("msg"));
		String dataId = importFile("b.csv", CSV.getBytes());
		// A two-column file cannot be appended to the three-column set.
		assertEquals("fail", upload("append", dataId, "c.csv", "a,b\n1,2\n".getBytes()).getString("resFlag"));
		// An append preview of the same CSV, saved through the temp table tmp_<dataId>, adds its 3
		// rows to the 3 stored: 6 in all.
		JSONObject created = json(admin, "data-file-create/x", "opType", "append", "fileConfig",
				upload("append", dataId, "c.csv", CSV.getBytes()).getString("fileConfigBean"));
		json(admin, "save-file-data/x", "dataId", dataId, "fileSuffix", "csv", "filePath", created.getJSONObject("fileConfigBean")
				.getString("filePath"), "tableName", "tmp_" + dataId.toLowerCase(), "modType", "append", "attrData", created.getString("attrDatas"));
		assertEquals(6, rows(dataId));
		call(admin, DATA + "get-file-data/x", "dataId", dataId).andExpect(jsonPath("$.fileConfigBean.dataNum").value(6));
	}

	@Test
	public void tablesAreCopiedEditedAppendedAndRegenerated() throws Exception {
		String dbId = sourceDb("data7_orders");
		// A table missing from the source database is refused with a message that starts by naming
		// it.
		call(admin, DATA + "creat-from-table/x", "dbId", dbId, "dataTable", "data7_none", "opType", "add")
				.andExpect(jsonPath("$.resFlag").value("fail"))
				.andExpect(jsonPath("$.msg").value(org.hamcrest.CoreMatchers.startsWith("数据库表[data7_none]不存在或无法读取")));
		JSONObject created = json(admin, "creat-from-table/x", "dbId", dbId, "dataTable", "data7_orders", "opType", "add");
		String dataId = created.getJSONObject("tableConfigBean").getString("dataId");
		JSONArray attrs = created.getJSONArray("attrDatas");
		// process-func builds a formula column, #*2 on column index 2 (amount); its attrData is
		// added to the attributes before saving.
		attrs.add(json(admin, "process-func/x", "dataId", dataId, "columnIndex", "2", "funcTxt", "#*2", "attrData", attrs.toJSONString(),
				"columnData", created.getString("columnDatas")).getJSONObject("attrData"));
		json(admin, "save-table-info/x", "dataId", dataId, "dataName", "data7_orders", "dbId", dbId, "dataTable", "data7_orders",
				"attrData", attrs.toJSONString());
		assertEquals(2, rows(dataId));
		// Adds a third source row. Edit and append each reload the table; 6 rows afterwards fits
		// edit rewriting the 3 source rows and append adding 3 more.
		jdbc.execute("INSERT INTO " + jdbc.queryForObject("SELECT DATABASE()", String.class) + "_src.data7_orders VALUES (3, 'Tianjin', 7)");
		for (String mode : new String[] { "edit", "append" }) {
			JSONObject read = json(admin, "creat-from-table/x", "dbId", dbId, "dataTable", "data7_orders", "opType", mode, "dataId", dataId);
			// The new dataName sent with save-table-data is the one get-table-data reads back.
			json(admin, "save-table-data/x", "dataId", dataId, "dataName", "订单", "tableName", "tmp_" + dataId.toLowerCase(),
					"modifyFlag", mode, "attrData", read.getString("attrDatas"));
		}
		assertEquals(6, rows(dataId));
		call(admin, DATA + "get-table-data/x", "dataId", dataId).andExpect(jsonPath("$.tableConfigBean.dataName").value("订单"));
		// Regenerating rebuilds from the source, leaving its 3 rows.
		call(admin, DATA + "regen-table-data/x", "dataId", dataId).andExpect(jsonPath("$.resFlag").value("success"));
		assertEquals(3, rows(dataId));
	}

	@Test
	public void directTablesKeepTheirColumnsOnlyAndAreReadBack() throws Exception {
		String dataId = connectTable(sourceDb("data7_direct"), "data7_direct");
		// columnNum 3 matches id, city and amount, with city at index 1.
		call(admin, DATA + "get-table-data-direct/x", "dataId", dataId).andExpect(jsonPath("$.columnNum").value(3))
				.andExpect(jsonPath("$.columnData[1].fieldName").value("city"))
				.andExpect(jsonPath("$.tableConfigBean.dataTable").value("data7_direct"));
		// No table named after the data id exists in any schema, so the direct link copied
		// nothing.
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(1) FROM information_schema.tables WHERE table_name = ?", Integer.class,
				dataId.toLowerCase()));
	}

	@Test
	public void dacpTablesAreListedImportedAndLinkedWithOneSourceRow() throws Exception {
		sourceDb("data7_dacp");
		String db = jdbc.queryForObject("SELECT DATABASE()", String.class) + "_src";
		// An existing database name gives success; an unknown one gives fail.
		call(admin, DATA + "get-dacp-table/x", "dbName", db).andExpect(jsonPath("$.resFlag").value("success"));
		call(admin, DATA + "get-dacp-table/x", "dbName", "data7_nodb").andExpect(jsonPath("$.resFlag").value("fail"));
		// data-dacp runs twice. The single-row lookup below throws if the second call stored
		// another db_config row for the same creator and database.
		for (int i = 0; i < 2; i++) {
			call(admin, DATA + "data-dacp/x", "userName", adminId, "dbName", db, "dataName", "data7_dacp");
		}
		String dbId = jdbc.queryForObject("SELECT db_id FROM db_config WHERE create_id = ? AND db_name = ?", String.class, adminId, db);
		JSONObject created = json(admin, "creat-dacp-table/x", "dbId", dbId, "dbName", db, "dataTable", "data7_dacp", "opType", "add");
		// The city column's COMMENT becomes the name of attribute 1.
		assertEquals("城市名", created.getJSONArray("attrDatas").getJSONObject(1).getString("attrName"));
		String dataId = created.getJSONObject("tableConfigBean").getString("dataId");
		json(admin, "save-dacp-table-info/x", "dataId", dataId, "dataName", "dacp", "dbId", dbId, "dataTable", "data7_dacp",
				"attrData", created.getString("attrDatas"));
		assertEquals(2, rows(dataId));
	}

	@Test
	public void dataIsListedSearchedPagedAndCounted() throws Exception {
		String first = importFile("list1.csv", CSV.getBytes());
		importFile("list2.csv", CSV.getBytes());
		// One item per page: page 2 holds the second import, and page 3 lies past the end and
		// replies fail.
		call(admin, DATA + "query-data-list/x", "pageNum", "2", "pageSize", "1").andExpect(jsonPath("$.dataList.length()").value(1));
		call(admin, DATA + "query-data-list/x", "pageNum", "3", "pageSize", "1").andExpect(jsonPath("$.resFlag").value("fail"));
		// sourceCondition is a JSON array of source codes. Code "1" with the name list1 gives one
		// hit, while "5" matches nothing and replies fail.
		call(admin, DATA + "query-data-list/x", "dataName", "list1", "sourceCondition", "[\"1\"]")
				.andExpect(jsonPath("$.dataList.length()").value(1));
		call(admin, DATA + "query-data-list/x", "sourceCondition", "[\"5\"]").andExpect(jsonPath("$.resFlag").value("fail"));
		call(admin, DATA + "file-data-list/x", "pageFileNum", "1").andExpect(jsonPath("$.fileJson.pageList.length()").value(2));
		call(admin, DATA + "query-all-data/x", "dataName", "list1", "pageFileNum", "1", "pageTableNum", "1", "pageLinkNum", "1")
				.andExpect(jsonPath("$.fileJson.pageList[0].dataId").value(first)).andExpect(jsonPath("$.linkJson").exists());
		call(admin, DATA + "query-data-state/x", "dataId", first, "dataType", "1").andExpect(jsonPath("$.dataType").value("1"));
		// One hit, then sorting by hit count puts that data set first with hitCount 1.
		call(admin, DATA + "set-hit-count/x", "type", "1", "dataId", first);
		call(admin, DATA + "query-data-list/x", "orderType", "hit").andExpect(jsonPath("$.dataList[0].hitCount").value(1));
		call(admin, DATA + "query-used-space/x").andExpect(jsonPath("$.isSpaceFull").value(false));
		// used_space is 1 after the two small imports.
		assertEquals(1, (int) jdbc.queryForObject("SELECT used_space FROM company_service WHERE company_id = ?", Integer.class, companyId));
	}

	@Test
	public void theDataOfEachKindIsViewedByPage() throws Exception {
		String dbId = sourceDb("data7_view");
		String fileId = importFile("v.csv", CSV.getBytes()), tableId = copyTable(dbId, "data7_view");
		String directId = connectTable(dbId, "data7_view"), otherId = connectTable(dbId, "data7_view");
		String viewId = unique("V");
		// The view is written straight into the table_view_* tables: two direct links of the same
		// table, joined on id, exposing field _2 of the first link and _3 of the second.
		jdbc.update("INSERT INTO table_view_config (view_id, view_name, db_id, create_id, del_flag) VALUES (?, 'v', ?, ?, '0')", viewId, dbId, adminId);
		jdbc.update("INSERT INTO table_view_table VALUES (?, ?), (?, ?)", viewId, directId, viewId, otherId);
		jdbc.update("INSERT INTO table_view_join VALUES (?, ?, NULL, 'id'), (?, ?, NULL, 'id')", viewId, directId, viewId, otherId);
		jdbc.update("INSERT INTO table_view_field VALUES (?, ?, ?, 1), (?, ?, ?, 2)", viewId, directId, directId + "_2", viewId, otherId, otherId + "_3");
		// Each row holds a type code, a data id and the expected row count: file 3, copied table
		// 2, direct link 2, view 2.
		String[][] kinds = { { "1", fileId, "3" }, { "2", tableId, "2" }, { "5", directId, "2" }, { "7", viewId, "2" } };
		for (String[] kind : kinds) {
			// zsCount is compared as a string, while Total below is numeric, hence parseInt.
			call(admin, DATA + "query-data-common/x", "type", kind[0], "dataId", kind[1]).andExpect(jsonPath("$.zsCount").value(kind[2]));
			// Page 2 with one row per page must return exactly one row.
			call(admin, DATA + "query-column-data/x", "type", kind[0], "dataId", kind[1], "page", "2", "rows", "1")
					.andExpect(jsonPath("$.Total").value(Integer.parseInt(kind[2]))).andExpect(jsonPath("$.Rows.length()").value(1));
		}
		// Unpaged, the view's rows carry the second link's field under its own attribute id.
		call(admin, DATA + "query-column-data/x", "type", "7", "dataId", viewId).andExpect(jsonPath("$.Rows[0]." + otherId + "_3").exists());
	}

	@Test
	public void columnsChangeTypeDimensionAndGainFormulaColumns() throws Exception {
		JSONObject created = json(admin, "data-file-create/x", "opType", "add", "fileConfig",
				upload("add", "", "col.csv", CSV.getBytes()).getString("fileConfigBean"));
		String dataId = created.getJSONObject("fileConfigBean").getString("dataId");
		String attrs = created.getString("attrDatas"), rows = created.getString("columnDatas");
		// changeData template: %d is the column number and %1$d reuses it, so 2 gives attrId
		// <dataId>_C2 and fieldName C2, with attrType 1 and scale 2.
		String change = "{\"dataId\":\"" + dataId + "\",\"attrId\":\"" + dataId + "_C%d\",\"fieldName\":\"C%1$d\",\"attrType\":\"1\",\"colScale\":2}";
		// City text (C1) cannot be converted to the numeric type, so all 3 rows are reported.
		call(admin, DATA + "change-column-type/x", "type", "1", "changeData", String.format(change, 1), "columnData", rows)
				.andExpect(jsonPath("$.resFlag").value("fail")).andExpect(jsonPath("$.msg").value("有3行数据不能转换为新的类型或长度！"));
		// amount (C2) converts, and 10.5 becomes 10.50 under scale 2.
		call(admin, DATA + "change-column-type/x", "type", "1", "changeData", String.format(change, 2), "columnData", rows)
				.andExpect(jsonPath("$.columnData[0]." + dataId + "_C2").value("10.50"));
		// A dimension maps the value Beijing to a display name; dim-change then swaps that name
		// into C1.
		call(admin, "/platform/resmanage/dim/save-dim-info/x", "createType", "1", "dimName", "城市", "tableData", "[[\"Beijing\",\"北京\",\"\"]]");
		String dimId = jdbc.queryForObject("SELECT dim_id FROM dim_info WHERE company_id = ?", String.class, companyId);
		call(admin, DATA + "dim-change/x", "changeData", "{\"attrId\":\"" + dataId + "_C1\",\"dimId\":\"" + dimId + "\"}", "columnData", rows)
				.andExpect(jsonPath("$.columnData[0]." + dataId + "_C1").value("北京"));
		// columnIndex is zero-based: 1 picks amount. The new column is C4, after C1 to C3, and row
		// 1 (Shanghai, 20) gives 40.
		call(admin, DATA + "process-func/x", "dataId", dataId, "columnIndex", "1", "funcTxt", "#*2", "attrData", attrs, "columnData", rows)
				.andExpect(jsonPath("$.attrData.fieldName").value("C4")).andExpect(jsonPath("$.columnData[1]." + dataId + "_C4").value("40"));
		// An unbalanced formula replies fail.
		call(admin, DATA + "process-func/x", "dataId", dataId, "columnIndex", "1", "funcTxt", "#*(", "attrData", attrs, "columnData", rows)
				.andExpect(jsonPath("$.resFlag").value("fail"));
		call(admin, DATA + "query-last-column/x", "dataId", dataId, "attrData", attrs, "columnData", rows)
				.andExpect(jsonPath("$.attrData.attrId").value(dataId + "_C4"));
		call(admin, DATA + "data-common-field/x", "attrData", attrs).andExpect(jsonPath("$.columnData[2].attrClass").value("1"));
	}

	@Test
	public void aCustomAttributeIsNotAColumnOfTheDataSetsTable() throws Exception {
		String dataId = importFile("attr.csv", CSV.getBytes());
		// A date format on C3 adds a data_attr row with attr_class 4.
		call(admin, "/platform/dataview/format/save-date-format-attr/x", "dataId", dataId, "dataType", "1", "attrId", dataId + "_C3",
				"dateFormatName", "月份", "formatRule", "YYYY-MM").andExpect(jsonPath("$.retFlag").value("success"));
		// The row count stays 3, and get-file-data lists only the 3 real columns.
		call(admin, DATA + "query-data-common/x", "type", "1", "dataId", dataId).andExpect(jsonPath("$.zsCount").value("3"));
		JSONObject read = json(admin, "get-file-data/x", "dataId", dataId);
		assertEquals("success", read.getString("resFlag"));
		assertEquals(3, read.getJSONArray("attrDatas").size());
		// Saving those attributes back leaves exactly one class 4 row.
		json(admin, "save-file-data/x", "dataId", dataId, "fileSuffix", "csv", "attrData", read.getString("attrDatas"));
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(1) FROM data_attr WHERE data_id = ? AND attr_class = '4'", Integer.class, dataId));
	}

	@Test
	public void anAppendedFileGetsTheFormulaColumnComputed() throws Exception {
		JSONObject created = json(admin, "data-file-create/x", "opType", "add", "fileConfig",
				upload("add", "", "func.csv", CSV.getBytes()).getString("fileConfigBean"));
		JSONObject bean = created.getJSONObject("fileConfigBean");
		String dataId = bean.getString("dataId");
		JSONArray attrs = created.getJSONArray("attrDatas");
		// C4 = amount * 2 is saved with the file.
		attrs.add(json(admin, "process-func/x", "dataId", dataId, "columnIndex", "1", "funcTxt", "#*2", "attrData", attrs.toJSONString(),
				"columnData", created.getString("columnDatas")).getJSONObject("attrData"));
		json(admin, "save-file-info/x", "dataId", dataId, "dataName", "func.csv", "fileSuffix", "csv", "filePath", bean.getString("filePath"),
				"firstLineTitle", "1", "attrData", attrs.toJSONString());
		JSONObject appended = json(admin, "data-file-create/x", "opType", "append", "fileConfig",
				upload("append", dataId, "func.csv", CSV.getBytes()).getString("fileConfigBean"));
		// The append preview already computes C4: row 1 gives 40.
		assertEquals("40", appended.getJSONArray("columnDatas").getJSONObject(1).getString(dataId + "_C4"));
		json(admin, "save-file-data/x", "dataId", dataId, "fileSuffix", "csv", "tableName", "tmp_" + dataId.toLowerCase(), "modType", "append",
				"attrData", appended.getString("attrDatas"));
		assertEquals(6, rows(dataId));
		// Row 6 is Tianjin from the appended copy, so C4 holds 7 * 2 = 14.
		assertEquals("14", jdbc.queryForObject("SELECT " + dataId + "_C4 FROM bi_storage_" + companyId.toLowerCase() + "." + dataId.toLowerCase()
				+ " WHERE row_num = 6", String.class));
	}

	@Test
	public void eachKindIsDeletedButNotWhileGenerating() throws Exception {
		String dbId = sourceDb("data7_del");
		String fileId = importFile("d.csv", CSV.getBytes()), tableId = copyTable(dbId, "data7_del"), directId = connectTable(dbId, "data7_del");
		// import_state 2 makes both deletes refuse; setting it back to 1 lets them through.
		jdbc.update("UPDATE data_info SET import_state = '2' WHERE data_id IN (?, ?)", fileId, tableId);
		call(admin, DATA + "delete-data-file/x", "dataId", fileId, "dataType", "1").andExpect(jsonPath("$.resFlag").value("fail"));
		call(admin, DATA + "delete-data-table/x", "dataId", tableId).andExpect(jsonPath("$.msg").value("数据正在生成，请稍候再试！"));
		jdbc.update("UPDATE data_info SET import_state = '1' WHERE data_id IN (?, ?)", fileId, tableId);
		call(admin, DATA + "delete-data-file/x", "dataId", fileId, "dataType", "1").andExpect(jsonPath("$.resFlag").value("success"));
		call(admin, DATA + "delete-data-table/x", "dataId", tableId).andExpect(jsonPath("$.resFlag").value("success"));
		// A user of another company cannot delete the admin's direct link.
		call(login(registerByMobile(newMobile(), "abc123"), "abc123"), DATA + "delete-data-connect-table/x", "dataId", directId)
				.andExpect(jsonPath("$.resFlag").value("fail"));
		call(admin, DATA + "delete-data-connect-table/x", "dataId", directId).andExpect(jsonPath("$.resFlag").value("success"));
		String viewId = unique("V");
		// Deleting the view only sets del_flag to 1, which the query below checks.
		jdbc.update("INSERT INTO table_view_config (view_id, db_id, create_id, del_flag) VALUES (?, ?, ?, '0')", viewId, dbId, adminId);
		call(admin, DATA + "delete-table-view/x", "dataId", viewId).andExpect(jsonPath("$.resFlag").value("success"));
		assertEquals("1", jdbc.queryForObject("SELECT del_flag FROM table_view_config WHERE view_id = ?", String.class, viewId));
		// With every data set deleted, the list replies fail.
		call(admin, DATA + "query-data-list/x").andExpect(jsonPath("$.resFlag").value("fail"));
		// The file and copied-table storage tables are dropped with their data sets.
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(1) FROM information_schema.tables WHERE table_schema = ? AND table_name IN (?, ?)",
				Integer.class, "bi_storage_" + companyId.toLowerCase(), fileId.toLowerCase(), tableId.toLowerCase()));
	}

	@Test
	public void sharedDataReachesTheUsersItIsSharedWith() throws Exception {
		String dataId = importFile("s.csv", CSV.getBytes());
		MockHttpSession user = jobBUser();
		String userId = userOf(user);
		// Before sharing, the user has no data and is listed among the users without rights.
		call(user, DATA + "query-data-list/x").andExpect(jsonPath("$.resFlag").value("fail"));
		call(admin, DATA + "query-unright-user/x", "dataId", dataId).andExpect(jsonPath("$[0].userID").value(userId));
		call(admin, DATA + "save-user-right/x", "dataId", dataId, "dataType", "1", "userIds", userId).andExpect(jsonPath("$.resFlag").value("success"));
		call(admin, DATA + "query-right-user/x", "dataId", dataId).andExpect(jsonPath("$[0].userID").value(userId));
		call(admin, DATA + "query-unright-user/x", "dataId", dataId).andExpect(jsonPath("$.length()").value(0));
		// After the grant, the shared set is first in the user's list and marked isShare 1.
		call(user, DATA + "query-data-list/x").andExpect(jsonPath("$.dataList[0].dataId").value(dataId))
				.andExpect(jsonPath("$.dataList[0].isShare").value("1"));
	}

	@Test
	public void pickersListTheCompanysCatalogueSourcesDatesAndAreas() throws Exception {
		call(admin, "/platform/resmanage/classify/save-classify/x", "classifyName", "销售");
		String group = unique("华北");
		call(admin, "/platform/resmanage/group/add-group/x", "groupName", group);
		call(admin, "/platform/resmanage/caliber/add-edit-caliber-date/x", "caliberName", "收入", "caliberDesc", "含税");
		call(admin, "/platform/resmanage/dim/save-dim-info/x", "createType", "1", "dimName", "城市", "tableData", "[[\"1\",\"北京\",\"\"]]");
		String dbId = sourceDb("data7_pick");
		call(admin, DATA + "query-classify-list/x").andExpect(jsonPath("$.classifyList[0].classifyName").value("销售"));
		call(admin, DATA + "data-query-group/x", "groupName", "华").andExpect(jsonPath("$[0].name").value(group));
		call(admin, DATA + "query-attr-caliber/x", "caliberName", "收").andExpect(jsonPath("$.caliberList[0].caliberName").value("收入"));
		call(admin, DATA + "query-dim-list/x", "dimName", "城").andExpect(jsonPath("$.dimList[0].dimName").value("城市"));
		call(admin, DATA + "data-search-dim/x").andExpect(jsonPath("$.dimList[0].name").value("城市"));
		call(admin, DATA + "get-user-db/x").andExpect(jsonPath("$.dbList[0].dbId").value(dbId));
		// query-table-time runs the SQL on the source: a select returns its value, and a syntax
		// error returns "error".
		call(admin, DATA + "query-table-time/x", "etlDbId", dbId, "tableTimeSql", "select '2024-01-05'")
				.andExpect(jsonPath("$.tableTime").value("2024-01-05"));
		call(admin, DATA + "query-table-time/x", "etlDbId", dbId, "tableTimeSql", "select nothing from")
				.andExpect(jsonPath("$.tableTime").value("error"));
		// A delete statement is also answered with "error", and the count below shows both rows
		// are still there.
		call(admin, DATA + "query-table-time/x", "etlDbId", dbId, "tableTimeSql", "delete from data7_pick")
				.andExpect(jsonPath("$.tableTime").value("error"));
		assertEquals(2, (int) jdbc.queryForObject("SELECT COUNT(1) FROM " + jdbc.queryForObject("SELECT DATABASE()", String.class)
				+ "_src.data7_pick", Integer.class));
		MockHttpSession other = login(registerByMobile(newMobile(), "abc123"), "abc123");
		// A user of another company who names this source gets an exception from the call.
		assertThrows(Exception.class, () -> call(other, DATA + "query-table-time/x", "etlDbId", dbId, "tableTimeSql", "select 1"));
		// The city picker filters by the parent code in upperValue; the province list is expected
		// to start with code 110000.
		List<Map<String, String>> cities = JSON.parseObject(call(admin, DATA + "data-query-city/x", "upperValue", "440000")
				.andReturn().getResponse().getContentAsString(), List.class);
		assertEquals("广州市", cities.get(0).get("name"));
		call(admin, DATA + "data-query-province/x").andExpect(jsonPath("$[0].code").value("110000"));
	}

	@Test
	public void dimensionValuesComeFromImportedData() throws Exception {
		String dataId = importFile("dim.csv", CSV.getBytes());
		// import-data-tree is expected to list the imported set at index 1.
		call(admin, "/platform/resmanage/dim/import-data-tree/x", "dataName", "dim.csv").andExpect(jsonPath("$[1].id").value(dataId));
		call(admin, "/platform/resmanage/dim/dim-import-data/x", "dataId", dataId).andExpect(jsonPath("$.dataList.length()").value(3));
		// C1 is the dimension's id column and C2 its name column; the first value is Beijing.
		call(admin, "/platform/resmanage/dim/get-import-result/x", "dataId", dataId, "dimId", dataId + "_C1", "dimName", dataId + "_C2")
				.andExpect(jsonPath("$.dataList[0][0]").value("Beijing"));
		call(admin, "/platform/resmanage/dim/check-dim-data/x", "createType", "2", "dataId", dataId, "dimId", dataId + "_C1", "dimName",
				dataId + "_C2").andExpect(jsonPath("$.result").value("valid"));
		call(admin, "/platform/resmanage/dim/save-dim-info/x", "createType", "2", "dimName", unique("城市"), "dataId", dataId, "importType", "1",
				"tableData", "[[\"Beijing\",\"10.5\",\"\"]]").andExpect(jsonPath("$.result").value("succeed"));
		// The newest dimension of the admin records the source data id.
		assertEquals(dataId, jdbc.queryForObject("SELECT data_id FROM dim_info WHERE create_id = ? ORDER BY create_time DESC LIMIT 1",
				String.class, adminId));
	}
}
