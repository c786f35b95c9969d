/*
 * Exercises the data-link endpoints under LINK, which join data sets on shared attributes. Before
 * each test, importTwoFiles creates a region dim and writes two data sets straight into the config
 * tables and the company storage schema. It then builds linkJson with the @S and @M placeholders
 * replaced by their ids. saveLink posts that JSON and reads back the company's single link id. The
 * second test also builds the link's result table itself from the SQL that dataLinkModule returns,
 * then sets run_state 0 before calling the show endpoints.
 */
package org.bi.platform.service.resmanage.controller;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.sql.Connection;
import java.sql.Statement;

import org.bi.db.StorageDBUtil;
import org.bi.platform.service.resmanage.module.DataLinkModule;
import org.bi.webbace.util.SessionInfoUtil;
import org.bi.webbace.util.mybatis.MybatisDao;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

import com.alibaba.fastjson.JSONObject;

public class DataLinkControllerTest extends CatalogueTestBase {

	private static final String LINK = "/platform/resmanage/datalink/";

	@Autowired
	private DataLinkModule dataLinkModule;

	private String schema;
	private String sales;
	private String manager;
	private String linkJson;

	/** An imported file as the data-import area leaves it: attributes C1 (region, with the dim) and C2, rows in the storage table. */
	private String dataSet(String name, String dimId, String c2Type, String values) {
		// Ids are DA followed by the next seq_data_id value.
		String dataId = jdbc.queryForObject("SELECT CONCAT('DA', NEXTVAL(seq_data_id))", String.class);
		jdbc.update("INSERT INTO data_file_config (data_id, data_name, company_id, create_id, admin_time) VALUES (?, ?, ?, ?, NOW())",
				dataId, name, companyId, adminId);
		// C1 is a type 3 region attribute tied to the dim. C2 is named after the data set and uses
		// the given type.
		jdbc.update("INSERT INTO data_attr (data_id, attr_id, attr_name, attr_type, dim_id, order_id) VALUES (?, ?, 'region', '3', ?, 1),"
				+ " (?, ?, ?, ?, NULL, 2)", dataId, dataId + "_C1", dimId, dataId, dataId + "_C2", name, c2Type);
		// C2 is DECIMAL when the type is "1" and VARCHAR otherwise.
		jdbc.execute("CREATE TABLE " + schema + "." + dataId.toLowerCase() + " (" + dataId + "_C1 VARCHAR(10), " + dataId + "_C2 "
				+ ("1".equals(c2Type) ? "DECIMAL(10)" : "VARCHAR(20)") + ")");
		jdbc.execute("INSERT INTO " + schema + "." + dataId.toLowerCase() + " VALUES " + values);
		return dataId;
	}

	/** The dim (it creates the company storage database) and two imported files. */
	@Before
	public void importTwoFiles() throws Exception {
		call(admin, "/platform/resmanage/dim/save-dim-info/x", "createType", "1", "dimName", "地区", "tableData", "[[\"01\",\"北京\",\"\"],[\"02\",\"上海\",\"\"]]");
		String dimId = jdbc.queryForObject("SELECT dim_id FROM dim_info WHERE company_id = ?", String.class, companyId);
		// The storage schema only exists once the dim save above has run, so this lookup must
		// follow it.
		schema = jdbc.queryForObject("SELECT db_name FROM company_storage WHERE company_id = ?", String.class, companyId);
		// Region 01 appears twice. The >=6 condition in linkJson drops ('01', '5'), leaving 2
		// result rows.
		sales = dataSet("sales", dimId, "1", "('01', '10'), ('02', '20'), ('01', '5')");
		manager = dataSet("manager", dimId, "3", "('01', '张三'), ('02', '李四')");
		// Single quotes keep the JSON readable and are turned into double quotes afterwards. C1 is
		// selected with the dim (filterType 1), so results show 北京 and 上海 instead of 01 and 02.
		linkJson = ("{'dataName':'销售经理','saveFlag':'add','nodeDataArray':[{'nodeDataId':'@S','isMaster':'1'},{'nodeDataId':'@M','isMaster':'0'}],"
				+ "'nodeDataLinkArray':[{'leftDataId':'@S','leftAttrId':'@S_C1','leftAttrType':'3','rightDataId':'@M','rightAttrId':'@M_C1','rightAttrType':'3'}],"
				+ "'linkWhereObjArray':[{'nodeDataId':'@S','attrId':'@S_C2','whereValue':'>=6'}],"
				+ "'checkedArr':[{'dataId':'@S','attrId':'@S_C1','dimId':'" + dimId + "','filterType':'1'},{'dataId':'@S','attrId':'@S_C2','filterType':'0'},"
				+ "{'dataId':'@M','attrId':'@M_C2','filterType':'0'}]}").replace('\'', '"').replace("@S", sales).replace("@M", manager);
	}

	private String saveLink() throws Exception {
		call(admin, LINK + "save-data-link/x", "dataStr", linkJson);
		// queryForObject requires exactly one link row for the company.
		return jdbc.queryForObject("SELECT data_id FROM data_link_config WHERE company_id = ?", String.class, companyId);
	}

	private int rows(String table, String linkId) {
		return jdbc.queryForObject("SELECT COUNT(1) FROM " + table + " WHERE data_id = ?", Integer.class, linkId);
	}

	@Test
	public void aLinkIsBuiltFromDataNodesPreviewedWithDimLabelsSavedAndCounted() throws Exception {
		call(admin, LINK + "query-data-node/x").andExpect(jsonPath("$.length()").value(2));
		// Filtering by name and passing sales as dataId returns only manager.
		call(admin, LINK + "query-data-node/x", "dataId", sales, "nodeDataName", "man").andExpect(jsonPath("$[0].dataId").value(manager))
				.andExpect(jsonPath("$.length()").value(1));
		// A user without shares sees no nodes; one data_share row makes sales visible.
		call(jobBUser(), LINK + "query-data-node/x").andExpect(jsonPath("$.length()").value(0));
		MockHttpSession userB = jobBUser();
		jdbc.update("INSERT INTO data_share (data_id, user_id, data_type) VALUES (?, ?, '1')", sales, userOf(userB));
		call(userB, LINK + "query-data-node/x").andExpect(jsonPath("$[0].dataId").value(sales)).andExpect(jsonPath("$.length()").value(1));
		call(admin, LINK + "main-data-node/x", "nodeDataId", manager).andExpect(jsonPath("$.delFlag").value("0"))
				.andExpect(jsonPath("$.linkNodeBean.linkSelectBeanList[0].filterType").value("1"));
		call(admin, "/platform/resmanage/classify/save-classify/x", "classifyName", "销售");
		call(admin, LINK + "query-tree-data/x").andExpect(jsonPath("$.treeData[1].name").value("销售"));

		// Two rows remain after the condition, with region labels taken from the dim and 张三 joined
		// from manager.
		call(admin, LINK + "preview-link-result/x", "dataId", linkJson).andExpect(jsonPath("$.total").value("2"))
				.andExpect(jsonPath("$.rows[0]." + sales + "_C1").value("北京")).andExpect(jsonPath("$.rows[0]." + manager + "_C2").value("张三"));
		call(admin, LINK + "query-link-data/x").andExpect(jsonPath("$.dataLinkNum").value("2"));
		String linkId = saveLink();
		assertEquals("1", jdbc.queryForObject("SELECT run_state FROM data_link_config WHERE data_id = ?", String.class, linkId));
		// One string covers all four counts: 2 nodes, 1 relation, 3 selects, 1 condition.
		assertEquals("2 1 3 1", rows("data_link_node", linkId) + " " + rows("data_link_relation", linkId) + " "
				+ rows("data_link_select", linkId) + " " + rows("data_link_where", linkId));
		call(admin, LINK + "query-link-data/x").andExpect(jsonPath("$.dataLinkNum").value("1"));

		// Edit mode needs the link's dataId. The select count staying 3 shows the rows were
		// replaced, not added.
		call(admin, LINK + "save-data-link/x", "dataStr", linkJson.replace("\"add\"", "\"edit\",\"dataId\":\"" + linkId + "\"").replace("销售经理", "改名"));
		assertEquals("改名 3", jdbc.queryForObject("SELECT data_name FROM data_link_config WHERE data_id = ?", String.class, linkId) + " "
				+ rows("data_link_select", linkId));
	}

	@Test
	public void aBuiltLinkIsShownPagedReportedRebuiltAndDeletedUnlessGenerating() throws Exception {
		String linkId = saveLink();
		String sql = dataLinkModule.getDataResultArray(JSONObject.parseObject(linkJson), SessionInfoUtil.getUserSessBean(admin));
		try (Connection conn = StorageDBUtil.getIntance().getConnection(StorageDBUtil.getIntance().queryCompanyDbInfo(MybatisDao.getDAO(), companyId));
				Statement stmt = conn.createStatement()) {
			// Numbering rows by C1 puts region 02 second, so page 2 with one row shows 上海.
			stmt.execute("CREATE TABLE " + linkId.toLowerCase() + " AS SELECT ROW_NUMBER() OVER (ORDER BY t." + sales + "_C1) AS row_num, t.*"
					+ " FROM (" + sql + ") t");
		}
		// Marks the link as built so the show endpoints read the table.
		jdbc.update("UPDATE data_link_config SET run_state = '0' WHERE data_id = ?", linkId);

		call(admin, LINK + "link-data-list/x", "pageLinkNum", "1", "dataName", "销售").andExpect(jsonPath("$.linkJson.pageList[0].dataId").value(linkId));
		call(admin, LINK + "query-show-param/x", "dataId", linkId).andExpect(jsonPath("$.selectParamArray.length()").value(3));
		call(admin, LINK + "query-show-result/x", "dataId", linkId, "page", "2", "rows", "1").andExpect(jsonPath("$.total").value("2"))
				.andExpect(jsonPath("$.rows[0]." + sales + "_C1").value("上海"));
		// The flag stays false until a report_data row refers to the link.
		call(admin, LINK + "query-datalink-info/x", "dataId", linkId).andExpect(jsonPath("$.reportFlag").value(false));
		jdbc.update("INSERT INTO report_info (report_id, report_name, del_flag) VALUES (?, '销售报表', '0')", linkId + "R");
		jdbc.update("INSERT INTO report_data (report_id, data_id) VALUES (?, ?)", linkId + "R", linkId);
		call(admin, LINK + "query-datalink-info/x", "dataId", linkId).andExpect(jsonPath("$.reportFlag").value(true));
		call(admin, LINK + "data-usedby-report/x", "dataId", linkId, "dataType", "3")
				.andExpect(jsonPath("$.reportUseList[0].dataName").value("销售报表"));

		// Rebuilding the link sets run_state to 1.
		call(admin, LINK + "update-datalink-state/x", "dataId", linkId);
		assertEquals("1", jdbc.queryForObject("SELECT run_state FROM data_link_config WHERE data_id = ?", String.class, linkId));
		// State 2 blocks deletion; after resetting to 0, delete soft-deletes the link and drops
		// its result table.
		jdbc.update("UPDATE data_link_config SET run_state = '2' WHERE data_id = ?", linkId);
		call(admin, LINK + "delete-data-link/x", "dataId", linkId).andExpect(jsonPath("$.resFlag").value("fail"))
				.andExpect(jsonPath("$.msg").value("数据连接正在生成，请稍候再试！"));
		jdbc.update("UPDATE data_link_config SET run_state = '0' WHERE data_id = ?", linkId);
		call(admin, LINK + "delete-data-link/x", "dataId", linkId).andExpect(jsonPath("$.resFlag").value("success"));
		assertEquals("1 0", jdbc.queryForObject("SELECT del_flag FROM data_link_config WHERE data_id = ?", String.class, linkId) + " "
				+ jdbc.queryForObject("SELECT COUNT(1) FROM information_schema.tables WHERE table_schema = ? AND table_name = ?",
						Integer.class, schema, linkId.toLowerCase()));
	}
}
