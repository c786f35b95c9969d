/*
 * Drives the attribute endpoints under /platform/dataview/format/ through MockMvc and checks the
 * rows they leave in data_attr and data_attr_rule. Each test imports a fresh CSV data set through
 * the base class and saves one kind of derived attribute: a date format, a calculated value or a
 * conditional case. It reads the attribute back with attr(), keyed by attr_class: 4 for date
 * formats, 3 for calculated and 5 for conditional attributes. It then repeats the request with a
 * dataId prefixed by NO to see the failure flag.
 */
package org.bi.platform.service.dataview.controller;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.List;
import java.util.Map;

import org.bi.platform.service.dataview.DataViewTestBase;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AttrCustomControllerTest extends DataViewTestBase {

	private static final String URL = "/platform/dataview/format/";

	/**
	 * Joins each attribute to its rule, so one map carries both the data_attr columns and
	 * attr_rule. Spring's queryForMap throws unless exactly one row matches, so a test may leave
	 * only one attribute of each class on a data set.
	 */
	private Map<String, Object> attr(String dataId, String attrClass) {
		return jdbc.queryForMap("SELECT a.*, r.attr_rule FROM data_attr a JOIN data_attr_rule r ON r.attr_id = a.attr_id"
				+ " WHERE a.data_id = ? AND a.attr_class = ?", dataId, attrClass);
	}

	/**
	 * Renders the date-format page as admin and returns the size of the dataAttrBeanList in its
	 * model, which is the number of attributes the page lists for that id and dataType.
	 */
	private int datesOnPage(String dataId, String dataType) throws Exception {
		return ((List<?>) mvc.perform(get(URL + "new-date-format/x").session(admin).param("dataId", dataId).param("dataType", dataType))
				.andReturn().getModelAndView().getModel().get("dataAttrBeanList")).size();
	}

	@Test
	public void dateFormatAttributeAddsAFormatClassAttributeAndItsRule() throws Exception {
		String dataId = importCsv(null);
		String viewId = "V" + dataId;
		// Wraps the data set in a view, so the same page can be reached by the view id with
		// dataType 7; both ways must list the single date attribute.
		jdbc.update("INSERT INTO table_view_config (view_id, view_name, del_flag) VALUES (?, '视图', '0')", viewId);
		jdbc.update("INSERT INTO table_view_table (view_id, data_id) VALUES (?, ?)", viewId, dataId);
		assertEquals(1, datesOnPage(dataId, "1"));
		assertEquals(1, datesOnPage(viewId, "7"));
		assertEquals("{\"dateAttrNum\":1}", call(URL + "has-date-attr/x", "dataId", dataId, "dataType", "1"));

		// The stored rule is the format followed by the source attribute id, for example
		// YYYY-MM,<dataId>_C3, and the new attribute gets filter_type 4.
		assertEquals("{\"retFlag\":\"success\"}", call(URL + "save-date-format-attr/x", "dataId", dataId, "dataType", "1",
				"attrId", dataId + "_C3", "dateFormatName", "月份", "formatRule", "YYYY-MM"));
		Map<String, Object> attr = attr(dataId, "4");
		assertEquals("月份", attr.get("attr_name"));
		assertEquals("4", attr.get("filter_type"));
		assertEquals("YYYY-MM," + dataId + "_C3", attr.get("attr_rule"));
		// An unknown dataId answers retFlag false rather than raising an error.
		assertEquals("{\"retFlag\":\"false\"}", call(URL + "save-date-format-attr/x", "dataId", "NO" + dataId, "dataType", "1",
				"attrId", dataId + "_C3", "dateFormatName", "月份", "formatRule", "YYYY"));
	}

	@Test
	public void calculatedAttributeIsDecimalWithTheRuleOfItsSourceType() throws Exception {
		String dataId = importCsv(null);
		// calc_panel.jsp (encode-fields.jspf) sends these four fields encoded once, so a "+" arrives as %2B
		String[] rules = { "attrRule", dataId + "_C2%2B1", "dbConnectAttrRule", "amount%2B1", "viewAttrRule", "t.amount%2B1",
			"calcName", "%E5%8A%A0%E4%B8%80", "columnScale", "2", "attrClass", "3", "attrType", "1" };
		// The rule fields stay encoded while dataId and dataType are appended in plain text. The
		// assertions show that columnScale 2 yields decimal(20,2) and that the stored rule reads
		// <dataId>_C2+1.
		assertEquals("{\"resFlag\":\"success\"}", call(URL + "save-calc-info/x", concat(rules, "dataId", dataId, "dataType", "1")));
		Map<String, Object> attr = attr(dataId, "3");
		assertEquals("decimal(20,2)", attr.get("column_type"));
		assertEquals("加一", attr.get("attr_name"));
		assertEquals(dataId + "_C2+1", attr.get("attr_rule"));
		// Reads the first row back through the resource query endpoint. The calculated column must
		// equal C2 plus one, compared with zero tolerance.
		JSONObject row = JSON.parseObject(call("/platform/resmanage/data/query-column-data/x", "type", "1", "dataId", dataId))
				.getJSONArray("Rows").getJSONObject(0);
		assertEquals(row.getDoubleValue(dataId + "_C2") + 1, row.getDoubleValue((String) attr.get("attr_id")), 0);

		// A directly connected table (dataType 5) takes its rule from dbConnectAttrRule, so
		// amount%2B1 is stored as amount+1 instead of the attrRule value.
		String direct = directTable();
		call(URL + "save-calc-info/x", concat(rules, "dataId", direct, "dataType", "5"));
		assertEquals("amount+1", attr(direct, "3").get("attr_rule"));
		assertEquals("{\"resFlag\":\"fail\"}", call(URL + "save-calc-info/x", concat(rules, "dataId", "NO" + dataId, "dataType", "1")));
	}

	@Test
	public void conditionalAttributeBecomesCaseWhenAndIsReplacedUnderItsId() throws Exception {
		String dataId = importCsv(null);
		String field = dataId + "_C2";
		String rule = rule(field, "8");
		assertEquals("{\"resFlag\":\"Success\"}", call(URL + "save-personal-attr/x", "dataId", dataId, "dataType", "1",
				"attrName", "大小", "rule", rule));
		Map<String, Object> attr = attr(dataId, "5");
		// The two conditions become one case-when expression, with the second condition wrapped in
		// parentheses. A conditional attribute is stored with attr_type 3.
		assertEquals("case when " + field + " > 8 then '大' when (" + field + " <= 8) then '小' end", attr.get("attr_rule"));
		assertEquals("3", attr.get("attr_type"));

		// Sending the stored attrId replaces that attribute instead of adding one, so exactly one
		// class-5 row remains and its rule now uses 12.
		call(URL + "save-personal-attr/x", "dataId", dataId, "dataType", "1", "attrId", (String) attr.get("attr_id"),
				"attrName", "大小", "rule", rule(field, "12"));
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(1) FROM data_attr WHERE data_id = ? AND attr_class = '5'", Integer.class, dataId));
		assertEquals("case when " + field + " > 12 then '大' when (" + field + " <= 12) then '小' end", attr(dataId, "5").get("attr_rule"));
		assertEquals("{\"resFlag\":\"Fail\"}", call(URL + "save-personal-attr/x", "dataId", "NO" + dataId, "dataType", "1",
				"attrName", "大小", "rule", rule));
	}

	/** Two rules on the field: more than n gives 大, at most n gives 小. */
	private static String rule(String field, String n) {
		JSONArray rules = new JSONArray();
		// Each row holds the option, the value and the result label. The at-most option and its
		// value both start with a comma, and they come out as (field <= n) in the stored rule.
		String[][] conds = { { "more_2", n, "大" }, { ",lessEq", "," + n, "小" } };
		for (String[] c : conds) {
			JSONObject val = new JSONObject();
			val.put("attrType", "1");
			val.put("conditionOptionValue", c[0]);
			val.put("conditionLabelValue", c[1]);
			JSONObject rule = new JSONObject();
			rule.put("conditionSql", field);
			// conditionVal is itself a JSON array serialized to text, so each rule carries JSON
			// nested inside a string.
			rule.put("conditionVal", "[" + val.toJSONString() + "]");
			rule.put("resultType", "constant");
			rule.put("resultAttrId", c[2]);
			rules.add(rule);
		}
		return rules.toJSONString();
	}

	/**
	 * Returns a new array with b after a. The tests use it to append dataId and dataType to the
	 * shared calculated-rule parameters.
	 */
	private static String[] concat(String[] a, String... b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
