/*
 * Calls DataViewModule directly, as the logged-in user from the base class, against a CSV data set
 * loaded into the company storage database. It covers previews, chart and table data, saved
 * reports, levels, labels, templates, logs and image upload. The helpers build the JSON the report
 * page sends: attr() describes one column, params() wraps attributes into named lists, and
 * report() fills a ReportInfoBean with one bar widget bound to the data set. Rows inserted into
 * user_dim_authority narrow what the preview and chart return.
 */
package org.bi.platform.service.dataview.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import org.bi.platform.report.sql.SqlStatementPlatFormUtils;
import org.bi.platform.service.dataview.DataViewTestBase;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.platform.service.dataview.bean.AttrLevelBean;
import org.bi.platform.service.dataview.bean.DownLoadLogBean;
import org.bi.platform.service.dataview.bean.ReportInfoBean;
import org.bi.platform.service.dataview.bean.TplInfoBean;
import org.bi.platform.service.myreport.bean.ReportLabelBean;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class DataViewModuleTest extends DataViewTestBase {

	@Autowired
	private DataViewModule module;

	/** An attribute of the CSV set as the report page sends it: a dimension when dimId is given, else a number. */
	private static JSONObject attr(String dataId, String col, String dimId, String funcName) {
		JSONObject attr = new JSONObject();
		attr.put("attrId", dataId + "_" + col);
		attr.put("attrClass", "1");
		attr.put("attrType", dimId == null ? "1" : "3");
		attr.put("fieldName", col);
		attr.put("modifyName", col);
		attr.put("dimId", dimId);
		attr.put("fanyi", dimId != null);
		attr.put("funcName", funcName);
		return attr;
	}

	/**
	 * Takes alternating keys and values. A single JSONObject value is wrapped in a one-element
	 * array, so a caller can pass one attribute where the module reads a list; arrays and other
	 * values pass through unchanged. An odd number of arguments fails with an index error on the
	 * last key.
	 */
	private static String params(Object... keyValues) {
		JSONObject json = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			json.put((String) keyValues[i], keyValues[i + 1] instanceof JSONObject ? new JSONArray().fluentAdd(keyValues[i + 1])
					: keyValues[i + 1]);
		}
		return json.toJSONString();
	}

	/**
	 * The company's storage database name, used to reach the imported table and the container
	 * cache table by schema.
	 */
	private String storage() {
		return jdbc.queryForObject("SELECT db_name FROM company_storage WHERE company_id = ?", String.class, user.getCompanyId());
	}

	/**
	 * Bar chart with C1 as the dimension and the sum of C2 as the value, passing containerId in
	 * both of the last two positions. With null the values come from the imported rows; the cache
	 * test below passes a container whose own table supplies them.
	 */
	private String chart(String dataId, String dimId, String filter, String containerId) {
		return module.viewChartData(dataId, "bar", "1", params("dimData", attr(dataId, "C1", dimId, null), "attrData",
				attr(dataId, "C2", null, "sum")), filter, null, user.getCompanyId(), user.getUserID(), containerId, containerId);
	}

	/**
	 * With config null, the report holds one widget whose el is c<dataId> and whose dataParams
	 * name the data set. The label id is L1<dataId>, and urlMenuInfo carries a link menu plus a
	 * position entry.
	 */
	private ReportInfoBean report(String dataId, String config) {
		ReportInfoBean report = new ReportInfoBean();
		report.setReportName("销售分析");
		report.setAdminId(user.getUserID());
		report.setNaviLevel1("NAV001");
		report.setNaviLevel2("NAV002");
		report.setLabelId("L1" + dataId);
		report.setUrlMenuInfo("[{\"menuName\":\"链接\",\"reportUrlInfo\":[{\"url\":\"http://x\"}]},{\"position\":\"top\"}]");
		report.setResportConfig(config != null ? config : "{\"widgets\":[{\"option\":{\"el\":\"c" + dataId + "\",\"chartType\":\"bar\","
				+ "\"chartChild\":\"1\",\"config\":{\"build\":{\"dataParams\":{\"dataId\":\"" + dataId + "\"}},\"dataPanel\":{}}}}]}");
		return report;
	}

	@Test
	public void previewGivesRowsWithDimensionLabelsTotalAndPages() throws Exception {
		String dimId = cityDim();
		String dataId = importCsv(dimId);
		// Adds a YYYY-MM date-format attribute, so the preview also carries a month column; the
		// value 2024-02 checked below comes from it.
		call("/platform/dataview/format/save-date-format-attr/x", "dataId", dataId, "dataType", "1", "attrId", dataId + "_C3",
				"dateFormatName", "月份", "formatRule", "YYYY-MM");
		// Page 1 of size 2 over three rows gives Total 3 and totalPages 2 (3 divided by 2, rounded
		// up). Row index 1 is the second row, labelled 上海 through the dimension.
		JSONObject res = module.preViewDataSrc(dataId, "1", "1", "2", user.getCompanyId(), user.getUserID());
		assertEquals(3, res.getIntValue("Total"));
		assertEquals(2, res.getIntValue("totalPages"));
		JSONObject row = res.getJSONArray("Rows").getJSONObject(1);
		assertEquals("上海", row.getString(dataId + "_C1"));
		assertTrue(row.containsValue("2024-02"));

		// A single authority row for code 01 cuts the preview from three rows to two.
		jdbc.update("INSERT INTO user_dim_authority (user_id, dim_id, dim_value_code) VALUES (?, ?, '01')", user.getUserID(), dimId);
		assertEquals(2, module.preViewDataSrc(dataId, "1", "1", "2", user.getCompanyId(), user.getUserID()).getIntValue("Total"));

		// A direct table (dataType 5) is previewed by its own column names, and amount comes back
		// with two decimals, as in 2.50.
		res = module.preViewDataSrc(directTable(), "5", "1", "10", user.getCompanyId(), user.getUserID());
		assertEquals(2, res.getIntValue("Total"));
		assertEquals("2.50", res.getJSONArray("Rows").getJSONObject(1).getString("amount"));

		// For a date-format attribute, the SQL builder formats field d with each dialect's own
		// function. Oracle and db2 use TO_CHAR with the rule as given; spark and hive use
		// date_format with the pattern rewritten to yyyy-MM.
		DataAttrBean month = new DataAttrBean();
		month.setAttrId("F1");
		month.setAttrClass("4");
		month.setAttrRule("YYYY-MM,C3");
		month.setFieldName("d");
		String[][] dialects = { { "oracle", "TO_CHAR(d,'YYYY-MM')" }, { "db2", "TO_CHAR(d,'YYYY-MM')" }, { "spark", "date_format(d,'yyyy-MM')" },
				{ "hive", "date_format(d,'yyyy-MM')" } };
		for (String[] dialect : dialects) {
			assertEquals("select " + dialect[1] + " as F1 from t where 1=1 ", SqlStatementPlatFormUtils.getPreDataSrcViewSql(
					Arrays.asList(month), null, "D1", "5", "t", dialect[0], null, null));
		}
	}

	@Test
	public void chartDataHasNameGroupAndValueWithFiltersAndDimensionAuthority() throws Exception {
		String dimId = cityDim();
		String dataId = importCsv(dimId);
		// Filter type 1 on the dimension with codes 01,02 keeps both cities; narrowing it to 01
		// leaves one group.
		String filter = "[{\"attrId\":\"" + dataId + "_C1\",\"attrType\":\"3\",\"filterType\":\"1\",\"filterValue\":\"01,02\"}]";
		JSONArray data = JSON.parseArray(chart(dataId, dimId, filter, null));
		assertEquals(2, data.size());
		// Each point has the dimension label as name, the measure field as group and the summed
		// value; index 1 is 上海 with 20.
		assertEquals("上海", data.getJSONObject(1).getString("name"));
		assertEquals("C2", data.getJSONObject(1).getString("group"));
		assertEquals("20", data.getJSONObject(1).getString("value"));
		assertEquals(1, JSON.parseArray(chart(dataId, dimId, filter.replace("01,02", "01"), null)).size());

		// With an authority row for code 02, only 上海 remains, even though the filter still names
		// both codes.
		jdbc.update("INSERT INTO user_dim_authority (user_id, dim_id, dim_value_code) VALUES (?, ?, '02')", user.getUserID(), dimId);
		data = JSON.parseArray(chart(dataId, dimId, filter, null));
		assertEquals(1, data.size());
		assertEquals("上海", data.getJSONObject(0).getString("name"));
	}

	@Test
	public void tableDataGivesDetailPagesPivotTitlesAndOverflowAnswers() throws Exception {
		String dimId = cityDim();
		String dataId = importCsv(dimId);
		// A detail table of C1 and C2 with no measures. Its total is the full row count of 3
		// whatever paging arguments are passed, and C1 is shown as a label.
		JSONArray rows = new JSONArray().fluentAdd(attr(dataId, "C1", dimId, null)).fluentAdd(attr(dataId, "C2", null, null));
		String det = params("rowsData", rows, "attrData", new JSONArray());
		JSONObject res = module.viewTableData(dataId, "tableDet", "1", det, null, null, null, user.getCompanyId(), null, "2", "2", null,
				null, user.getUserID(), null, null);
		assertEquals(3, res.getIntValue("total"));
		assertEquals("北京", res.getJSONArray("rows").getJSONObject(0).getString(dataId + "_C1"));

		// C3 is marked attrType 3, so each distinct day becomes a pivot column title such as
		// 2024-02-11. Row labels appear under keys such as A0.
		JSONObject day = attr(dataId, "C3", null, null);
		day.put("attrType", "3");
		String pivot = params("rowsData", attr(dataId, "C1", dimId, null), "colsData", day, "attrData", attr(dataId, "C2", null, "sum"));
		res = module.viewTableData(dataId, "table", "1", pivot, null, null, null, user.getCompanyId(), null, null, null, null, null,
				user.getUserID(), null, null);
		assertEquals("OK", res.getString("RES_TYPE"));
		assertEquals(3, res.getJSONArray("columns").getJSONArray(0).size());
		assertTrue(res.getJSONArray("columns").toJSONString().contains("\"title\":\"2024-02-11\""));
		assertTrue(res.getJSONObject("data").toJSONString().contains("\"A0\":\"上海\""));

		// seq_1_to_1000 is the database's generated sequence table, so 1000 extra rows arrive,
		// each with code 01 and a distinct day text d1 to d1000. This pushes the detail table past
		// its row limit and the pivot past its column limit.
		jdbc.update("INSERT INTO " + storage() + "." + dataId.toLowerCase() + " SELECT seq, '01', 1, CONCAT('d', seq) FROM seq_1_to_1000");
		res = module.viewTableData(dataId, "tableDet", "1", det, null, null, null, user.getCompanyId(), null, null, null, null, null,
				user.getUserID(), null, null);
		assertEquals("ROWS_OVERFLOW$1000", res.getString("RES_TYPE"));
		res = module.viewTableData(dataId, "table", "1", pivot, null, null, null, user.getCompanyId(), null, null, null, null, null,
				user.getUserID(), null, null);
		assertEquals("COLUMNS_OVERFLOW$100", res.getString("RES_TYPE"));
	}

	@Test
	public void aContainerWithACacheTableIsReadByViewChartData() throws Exception {
		String dimId = cityDim();
		String dataId = importCsv(dimId);
		// With is_durable set, saving the report leaves a container row whose report_table_name is
		// empty.
		jdbc.update("UPDATE data_info SET is_durable = '1' WHERE data_id = ?", dataId);
		String reportId = module.saveViewInfo(report(dataId, null)).getString("reportId");
		Map<String, Object> container = jdbc.queryForMap("SELECT * FROM report_container_import WHERE report_id = ?", reportId);
		assertEquals("", container.get("report_table_name"));

		String table = "rc_" + dataId.toLowerCase();
		// The cache table names its columns <dataId>_C1_DIM and <dataId>_C2_sum. Once the
		// container points at it, viewChartData returns 150 for code 01, labelled 北京, instead of
		// summing the imported rows.
		jdbc.execute("CREATE TABLE " + storage() + "." + table + " (" + dataId + "_C1_DIM VARCHAR(10), " + dataId + "_C2_sum INT)");
		jdbc.update("INSERT INTO " + storage() + "." + table + " VALUES ('01', 150), ('02', 200)");
		jdbc.update("UPDATE report_container_import SET report_table_name = ? WHERE report_id = ?", table, reportId);
		JSONArray data = JSON.parseArray(chart(dataId, dimId, null, (String) container.get("container_id")));
		assertEquals("北京", data.getJSONObject(0).getString("name"));
		assertEquals("150", data.getJSONObject(0).getString("value"));
	}

	@Test
	public void savedAnalysisReopensWithRightsAndNavigation() throws Exception {
		String dataId = importCsv(null);
		// Makes sure navigation NAV001 exists for this company; ON DUPLICATE KEY UPDATE reassigns
		// it when an earlier test already inserted it.
		jdbc.update("INSERT INTO navi_info (navi_id, navi_name, navi_code, navi_level, company_id) VALUES ('NAV001', '一级', "
				+ "'NAV001000000000000', 1, ?) ON DUPLICATE KEY UPDATE company_id = ?", user.getCompanyId(), user.getCompanyId());
		// The label the report points to, so the reopened report's labelId can contain the label
		// name.
		jdbc.update("INSERT INTO label_info (label_id, label_name, admin_id) VALUES (?, '月报', ?)", "L1" + dataId, user.getUserID());
		JSONObject res = module.saveViewInfo(report(dataId, null));
		assertEquals("OK", res.getString("result"));
		String reportId = res.getString("reportId");
		assertEquals(dataId, jdbc.queryForObject("SELECT data_id FROM report_data WHERE report_id = ?", String.class, reportId));

		// Reopened by its owner, the widget config is marked hasRight true, and the label and link
		// menu are filled in.
		ReportInfoBean reopened = module.queryViewInfo(reportId, "0", user);
		assertTrue(reopened.getResportConfig().contains("\"hasRight\":true"));
		assertTrue(reopened.getLabelId().contains("月报"));
		assertTrue(reopened.getUrlMenuInfo().contains("http://x"));
		Map<String, Object> navi = module.getNaviInfo(reportId, user);
		assertEquals("NAV001", navi.get("level1"));
		assertEquals("NAV002", navi.get("level2"));

		// A second user of the same company, registered through registerJobB and logged in, sees
		// hasRight false on the same report.
		String userB = registerJobB(user.getCompanyId());
		UserSessionBean sessionB = SessionInfoUtil.getUserSessBean(login(userB, "abc123"));
		assertTrue(module.queryViewInfo(reportId, "0", sessionB).getResportConfig().contains("\"hasRight\":false"));

		// An empty widget list saves. A widget with no option answers ERROR and leaves no
		// report_info row under the returned reportId.
		assertEquals("OK", module.saveViewInfo(report(dataId, "{\"widgets\":[]}")).getString("result"));
		res = module.saveViewInfo(report(dataId, "{\"widgets\":[{}]}"));
		assertEquals("ERROR", res.getString("result"));
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(1) FROM report_info WHERE report_id = ?", Integer.class,
				res.getString("reportId")));
	}

	@Test
	public void labelsLevelsTemplatesCountsAndImages() throws Exception {
		ReportLabelBean label = new ReportLabelBean();
		label.setLabelName("季报");
		String labelId = module.addNewLabel(user, label).getString("labelId");
		// Adding a label with the same name again returns the existing labelId instead of creating
		// a second label.
		assertEquals(labelId, module.addNewLabel(user, label).getString("labelId"));
		assertEquals("季报", module.queryLabelList(user.getUserID(), user.getCompanyId()).get(0).getLabelName());
		module.deleteLabelById(labelId);
		assertTrue(module.queryLabelList(user.getUserID(), user.getCompanyId()).isEmpty());

		String dataId = importCsv(null);
		AttrLevelBean level = new AttrLevelBean();
		level.setAttrId(dataId + "_C2");
		level.setLevelName("金额分档");
		level.setLevelRule("{\"rule\":[{\"intervalId\":1,\"intervalName\":\"低\",\"beginType\":\">=\",\"beginValue\":\"0\"}]}");
		level.setAdminId(user.getUserID());
		// Once a saved report's dataPanel refers to the level, saving the level again answers IS
		// USERD, yet delLevelInfo still removes it.
		String levelId = module.saveLevelInfo(level).getString("levelId");
		assertEquals(1, module.findLevelListByAttrId(dataId + "_C2").size());
		ReportInfoBean report = report(dataId, null);
		report.setResportConfig(report.getResportConfig().replace("\"dataPanel\":{}", "\"dataPanel\":{\"levelId\":\"" + levelId + "\"}"));
		module.saveViewInfo(report);
		assertEquals("IS USERD", module.saveLevelInfo(level).getString("result"));
		assertEquals("OK", module.delLevelInfo(levelId).getString("result"));
		assertTrue(module.findLevelListByAttrId(dataId + "_C2").isEmpty());

		for (String name : new String[] { "模板一", "模板二" }) {
			TplInfoBean tpl = new TplInfoBean();
			tpl.setTplName(name);
			tpl.setTplConfig("{\"name\":\"" + name + "\"}");
			module.saveTpl(tpl, user);
		}
		TplInfoBean query = new TplInfoBean();
		query.setCreateId(user.getUserID());
		query.setCompanyId(user.getCompanyId());
		// queryTpl takes a page, then a size: page 2 of size 1 holds one of the two templates,
		// while queryTplSuper with size 10 returns both.
		assertEquals(1, module.queryTpl(query, 2, 1).size());
		assertEquals(2, module.queryTplSuper(query, 1, 10).size());
		query.setTplId(module.queryTpl(query, 1, 1).get(0).getTplId());
		assertTrue(module.queryTplConfigById(query).startsWith("{\"name\""));

		// Email and download logs are counted per report id.
		module.addEmailLog("E" + dataId, "R" + dataId, "a@b.c", user.getUserID(), "2024-01-01 00:00:00");
		assertEquals(1, module.countEmail("R" + dataId));
		DownLoadLogBean log = new DownLoadLogBean();
		log.setLogId("D" + dataId);
		log.setReportId("R" + dataId);
		module.insertDownLoadLog(log);
		assertEquals(1, module.countDownLoad("R" + dataId));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", png);
		// A real 60 by 60 PNG comes back as a base64 data URI, while bytes that are not an image
		// answer fail.
		assertTrue(module.imageHandle(upload(png.toByteArray())).getString("retMessage").startsWith("data:image/png;base64,"));
		assertEquals("fail", module.imageHandle(upload("text".getBytes())).getString("retMessage"));
	}

	/**
	 * Builds a multipart request with one part named file, whose servlet context has a fresh
	 * temporary directory as its resource base.
	 */
	private MockMultipartHttpServletRequest upload(byte[] bytes) throws Exception {
		MockServletContext context = new MockServletContext("file:" + Files.createTempDirectory("img").toString());
		MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest(context);
		request.addFile(new MockMultipartFile("file", "icon.png", "image/png", bytes));
		return request;
	}
}
