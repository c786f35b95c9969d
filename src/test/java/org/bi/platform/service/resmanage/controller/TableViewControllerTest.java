/*
 * Tests table views built over connect tables of one data source. connectTable writes tables and
 * attributes straight into data_connect_config and data_attr, so no real connection is used and
 * dbId is just a unique string. A view is saved with its tables, join fields and chosen fields,
 * then edited down to one table, read back and deleted through the data endpoint. rows counts a
 * view's rows in one child table, so the three counts can be compared as a single string.
 */
package org.bi.platform.service.resmanage.controller;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import org.junit.Test;

public class TableViewControllerTest extends CatalogueTestBase {

	private static final String VIEW = "/platform/resmanage/tableview/";

	/** A connect table of the data source as the data-import area saves it, its attributes named by the fields. */
	private String connectTable(String dbId, String name, String... fields) {
		// Each field becomes attribute dataId_1, dataId_2, … in the order given, with attr_type
		// '3'; the tests refer to the second field as dataId + "_2".
		String dataId = unique("T");
		jdbc.update("INSERT INTO data_connect_config (data_id, data_name, data_table, db_id, company_id, create_id) VALUES (?, ?, ?, ?, ?, ?)",
				dataId, name, name, dbId, companyId, adminId);
		for (int i = 0; i < fields.length; i++) {
			jdbc.update("INSERT INTO data_attr (data_id, attr_id, attr_name, attr_type, field_name, order_id) VALUES (?, ?, ?, '3', ?, ?)",
					dataId, dataId + "_" + (i + 1), fields[i], fields[i], i + 1);
		}
		return dataId;
	}

	/**
	 * The table name is concatenated into the SQL and only the view id is bound.
	 */
	private int rows(String table, String viewId) {
		return jdbc.queryForObject("SELECT COUNT(1) FROM " + table + " WHERE view_id = ?", Integer.class, viewId);
	}

	@Test
	public void aViewJoinsConnectTablesOnSameNamedFieldsIsEditedToOneTableAndRead() throws Exception {
		// No db_config row is created for this id.
		String dbId = unique("DB");
		String orders = connectTable(dbId, "orders", "cust_id", "amount");
		String customer = connectTable(dbId, "customer", "cust_id", "cust_name");
		String both = "[{\"dataId\":\"" + orders + "\"},{\"dataId\":\"" + customer + "\"}]";
		call(admin, VIEW + "get-connect-table/x", "dbId", dbId).andExpect(jsonPath("$.tableList.length()").value(2));
		// jobBUser() sees none of the tables the admin's company owns.
		call(jobBUser(), VIEW + "get-connect-table/x", "dbId", dbId).andExpect(jsonPath("$.tableList.length()").value(0));
		// Only fields with the same name in both tables are offered as links: cust_id.
		call(admin, VIEW + "get-link-field/x", "dataArrJson", both, "opType", "add", "joinArrJson", "[]")
				.andExpect(jsonPath("$.attrList.length()").value(1)).andExpect(jsonPath("$.attrList[0].fieldName").value("cust_id"));
		// All four attributes are listed, two per table.
		call(admin, VIEW + "get-view-field/x", "dataArrJson", both, "opType", "add", "viewArrJson", "[]")
				.andExpect(jsonPath("$.attrList.length()").value(4));

		call(admin, VIEW + "save-view-info/x", "opType", "add", "viewName", "v1", "dbId", dbId, "dataArrJson", both,
				"joinArrJson", "[{\"fieldName\":\"cust_id\"}]", "viewArrJson", "[{\"dataId\":\"" + customer + "\",\"attrId\":\"" + customer + "_2\"}]")
				.andExpect(jsonPath("$.resFlag").value("success"));
		String viewId = jdbc.queryForObject("SELECT view_id FROM table_view_config WHERE db_id = ?", String.class, dbId);
		// One join on cust_id is stored as two table_view_join rows, next to two tables and one
		// chosen field (customer's cust_name).
		assertEquals("2 2 1", rows("table_view_table", viewId) + " " + rows("table_view_join", viewId) + " " + rows("table_view_field", viewId));

		call(admin, VIEW + "save-view-info/x", "opType", "edit", "viewId", viewId, "viewName", "v2", "dbId", dbId,
				"dataArrJson", "[{\"dataId\":\"" + orders + "\"}]", "joinArrJson", "[]",
				"viewArrJson", "[{\"dataId\":\"" + orders + "\",\"attrId\":\"" + orders + "_2\"}]").andExpect(jsonPath("$.resFlag").value("success"));
		// Editing replaces the child rows: one table, no joins, and orders' amount as the one
		// field.
		assertEquals("1 0 1", rows("table_view_table", viewId) + " " + rows("table_view_join", viewId) + " " + rows("table_view_field", viewId));
		// tableList still holds both connect tables of the source, and the chosen amount, orders'
		// second attribute, is marked isUsed "1".
		call(admin, VIEW + "get-table-view/x", "viewId", viewId).andExpect(jsonPath("$.tableViewConfigInfo.viewName").value("v2"))
				.andExpect(jsonPath("$.allTableArr[0].dataName").value("orders")).andExpect(jsonPath("$.tableList.length()").value(2))
				.andExpect(jsonPath("$.joinAttrArr.length()").value(2)).andExpect(jsonPath("$.viewAttrArr[1].isUsed").value("1"));
		// table-view renders a page with the view id in its model.
		call(admin, VIEW + "table-view/x", "viewId", viewId).andExpect(model().attribute("viewId", viewId));

		// A view is deleted through the data endpoint with its id as dataId; reading it again
		// yields the not-found message.
		call(admin, "/platform/resmanage/data/delete-table-view/x", "dataId", viewId);
		call(admin, VIEW + "get-table-view/x", "viewId", viewId).andExpect(jsonPath("$.msg").value("该视图信息可能已被删除,无法查询该视图信息！"));
	}
}
