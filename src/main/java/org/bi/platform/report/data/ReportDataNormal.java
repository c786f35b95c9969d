/*
 * Builds the data behind one report chart or table and returns it as JSON. Each public method
 * first opens a connection to the company's storage database and turns the incoming JSON strings
 * into a parameter bean, filling two caches along the way. For data types "5" and "7" it then
 * opens a second connection described by the data source, and that connection replaces the storage
 * one for the query. Next it generates SQL, runs it through DBQueryCacheUtil and hands the rows to
 * a chart or table builder. Each public method assigns the inherited sqlSession field before
 * anything else, because the private helpers read it.
 */
package org.bi.platform.report.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.bi.bace.DBInfoBean;
import org.bi.bace.MapBean;
import org.bi.bace.PagerCacheBean;
import org.bi.bace.ResultBean;
import org.bi.bace.WhereTextBean;
import org.bi.db.StorageDBUtil;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.report.bean.ReportDataBean;
import org.bi.platform.report.data.iface.ReportData;
import org.bi.platform.report.sql.SqlStatementPlatFormUtils;
import org.bi.platform.service.dataview.bean.ChartParamBean;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.platform.service.dataview.bean.LevelRuleBean;
import org.bi.platform.service.dataview.bean.TableParamBean;
import org.bi.platform.service.dataview.charts.ChartsUitlsFactory;
import org.bi.platform.service.dataview.charts.TableUtils;
import org.bi.platform.service.resmanage.bean.AttrConfigBean;
import org.bi.platform.service.resmanage.bean.TableViewConfigBean;
import org.bi.platform.service.resmanage.module.DataModule;
import org.bi.util.Constant;
import org.bi.util.DBQueryCacheUtil;
import org.bi.util.StringTools;

/**
 * @Description: 报表数据-普通
 */
public class ReportDataNormal extends ReportDataBase implements ReportData {

	/**
	 * Walks the query items and collects the distinct data IDs they draw on, adding them to
	 * dataSchemaList and returning that same list. Common and custom attributes add their own
	 * dataSchema. Any other attribute class instead adds the dataId of every view attribute whose
	 * attrId occurs inside its diyRelation text. For example, a relation "A1+A2" where both A1 and
	 * A2 belong to d1 adds d1 only once.
	 */
	private List<String> getDataSchemaList(List<DataAttrBean> viewAttrList, List<DataAttrBean> allArray, List<String> dataSchemaList) {
		DataAttrBean bean = null;
		String dataSchema = null;
		String attrClass = null;
		String diyRelation = null;
		List<DataAttrBean> parList = null;
		List<DataAttrBean> filterList = null;
		DataAttrBean viewBean = null;
		String attrId = null;
		String dataId = null;
		for (int i = 0; i < allArray.size(); i++) {
			bean = allArray.get(i);
			attrClass = bean.getAttrClass();
			// Only these two classes carry a usable dataSchema of their own. Every other class is
			// resolved through its custom relation text.
			if (Constant.DATA_ATTR_CLASS_COMMON.equals(attrClass) || Constant.DATA_ATTR_CLASS_CUSTOM.equals(attrClass)) {
				dataSchema = bean.getDataSchema();
				if (StringTools.isNotEmpty(dataSchema)) {
					// The contains checks keep the list free of duplicates and in first-seen
					// order, which is the order later joined into joinTableIds.
					if (!dataSchemaList.contains(dataSchema)) {
						dataSchemaList.add(dataSchema);
					}
				}
			} else {
				// 自定义关系
				diyRelation = bean.getDiyRelation();
				if (StringTools.isNotEmpty(diyRelation)) {
					for (int j = 0; j < viewAttrList.size(); j++) {
						viewBean = viewAttrList.get(j);
						attrId = viewBean.getAttrId();
						// This is a plain substring test on the relation text, not a parse of it.
						if (diyRelation.indexOf(attrId) > -1) {
							dataId = viewBean.getDataId();
							if (StringTools.isNotEmpty(dataId) && !dataSchemaList.contains(dataId)) {
								dataSchemaList.add(dataId);
							}
						}

					}
				}
			}
			// Parent dimensions and nested filters are walked recursively with the same list, so
			// IDs they share with the top level are not added twice.
			parList = bean.getParentDimInfo();
			if (parList != null && parList.size() > 0) {
				dataSchemaList = getDataSchemaList(viewAttrList, parList, dataSchemaList);
			}
			filterList = bean.getFilterList();
			if (filterList != null && filterList.size() > 0) {
				dataSchemaList = getDataSchemaList(viewAttrList, filterList, dataSchemaList);
			}
		}
		return dataSchemaList;
	}

	/**
	 * Gathers the dimension, graph, attribute and filter items into one list, then resolves which
	 * data tables the chart touches. All four getters must return non-null lists, because addAll
	 * throws NullPointerException on null.
	 */
	private List<String> getJoinTableListByChart(SqlSession sqlSession, String dataId, ChartParamBean paramBean) {
		List<String> joinTableList = new ArrayList<String>();
		List<DataAttrBean> allArray = new ArrayList<DataAttrBean>(); // 所有查询项
		List<DataAttrBean> dimArray = paramBean.getDimArray();
		allArray.addAll(dimArray);

		List<DataAttrBean> graphArray = paramBean.getGraphArray();
		allArray.addAll(graphArray);

		List<DataAttrBean> attrArray = paramBean.getAttrArray();
		allArray.addAll(attrArray);

		List<DataAttrBean> filterArray = paramBean.getFilterArray();
		allArray.addAll(filterArray);

		List<String> dataSchemaList = new ArrayList<String>();
		// View attributes are loaded once here so that the recursive walk can map relation text to
		// data IDs without querying again.
		List<DataAttrBean> viewAttrList = sqlSession.selectList("DataViewMapper.getAllViewAttr", dataId); // 视图下的指标

		joinTableList = getDataSchemaList(viewAttrList, allArray, dataSchemaList);
		return joinTableList;
	}

	/**
	 * Type "5" and type "7" read from different mapper statements. An empty dataId or any other
	 * type gives null, and callers take null to mean the query stays on the company storage
	 * connection.
	 */
	private DBInfoBean getConnectDBInfo(SqlSession sqlSession, String dataId, String type) {
		// 获取链接数据表的数据库信息
		DBInfoBean dbInfo = null;
		if (StringTools.isNotEmpty(dataId)) {
			if ("5".equals(type)) {
				dbInfo = (DBInfoBean) sqlSession.selectOne("DataViewMapper.getConnectDBInfo", dataId);
			} else if ("7".equals(type)) {
				dbInfo = (DBInfoBean) sqlSession.selectOne("DataViewMapper.getViewConnectDBInfo", dataId);
			}
		}
		return dbInfo;
	}

	@Override
	public String viewChartData(ReportDataBean reportDataBean) {
		// Stays null if any step throws, because the catch below only logs.
		String dataJson = null;
		DataModule dataModule = reportDataBean.getDataModule();
		String dataId = reportDataBean.getDataId();
		String chartType = reportDataBean.getChartType();
		String dimAttrJsonStr = reportDataBean.getDimAttrJsonStr();
		String filterJsonStr = reportDataBean.getFilterJsonStr();
		String chartLinkJsonStr = reportDataBean.getChartLinkJsonStr();
		String companyId = reportDataBean.getCompanyId();
		String userId = reportDataBean.getUserId();
		String dataType = reportDataBean.getDataType();
		// Must be assigned before the helpers run, since getJoinTableListByChart is handed this
		// session and other code may read the field.
		sqlSession = reportDataBean.getSqlSession();

		logger.info("dimAttrJsonStr:" + dimAttrJsonStr);
		logger.info("filterJsonStr:" + filterJsonStr);
		logger.info("chartLinkJsonStr:" + chartLinkJsonStr);

		Map<String, Map<String, String>> dimCacheMap = new HashMap<String, Map<String, String>>();
		Map<String, List<LevelRuleBean>> fdCacheMap = new HashMap<String, List<LevelRuleBean>>();

		Connection conn = null;
		Connection dbConn = null;

		try {
			// 数据库
			StorageDBUtil storageDBUtil = StorageDBUtil.getIntance();
			DBInfoBean dbInfoBean = storageDBUtil.queryCompanyDbInfo(sqlSession, companyId);
			// This connection is needed even when an external source is used later, because
			// parsing uses it together with dimSql to fill dimCacheMap and fdCacheMap.
			conn = storageDBUtil.getConnection(dbInfoBean);

			dbInfoBean.setCompanyId(companyId);
			String dimSql = SqlStatementPlatFormUtils.getDimSql(dbInfoBean, companyId);

			ChartParamBean paramBean = parseJSONStr(dataId, dimAttrJsonStr, filterJsonStr, chartLinkJsonStr, conn, dimSql, dimCacheMap,
					fdCacheMap, userId, chartType);
			paramBean.setDataId(dataId);
			paramBean.setChartType(chartType);
			// Starts as the storage database type and is replaced below when an external
			// connection is found.
			paramBean.setDataType(dbInfoBean.getDbType());

			// 设置日期属性
			AttrConfigBean dateAttrBean = (AttrConfigBean) sqlSession.selectOne("DataViewMapper.selectDateAttrCode", dataId);
			if (dateAttrBean != null) {
				paramBean.setDateAttrCode(dateAttrBean.getFieldName());
				paramBean.setDateExpression(dateAttrBean.getExpression());
				paramBean.setDateFilterType(dateAttrBean.getFilterType());
			}

			DBInfoBean connectDBInfo = null;
			List<String> attrList = sqlSession.selectList("DataViewMapper.selectAttrByDataId", dataId);
			String tableSql = "";
			String joinSql = "";
			// Type "5" queries a single connected table. Type "7" builds table and join SQL from
			// several tables.
			if ("5".equals(dataType) || "7".equals(dataType)) {
				connectDBInfo = getConnectDBInfo(sqlSession, dataId, dataType);
				if (connectDBInfo != null) {
					paramBean.setDataType(connectDBInfo.getDbType());
					// The bean returned by changeAttrIdByChart replaces the current one, so the
					// steps after this see its attributes.
					paramBean = changeAttrIdByChart(paramBean, dataType);
					paramBean.setConnectDBInfo(connectDBInfo);
					dbConn = storageDBUtil.getConnection(connectDBInfo);

					if ("5".equals(dataType)) {
						paramBean.setConnectTable(connectDBInfo.getDataTable());
					} else if ("7".equals(dataType)) {
						// Runs after changeAttrIdByChart, so the data-ID walk sees the attributes
						// as that call left them.
						List<String> joinTableList = getJoinTableListByChart(sqlSession, dataId, paramBean);
						String joinTableIds = StringTools.listToStr(joinTableList, ",");

						TableViewConfigBean tableView = new TableViewConfigBean();
						tableView.setJoinTableIds(joinTableIds);
						List<TableViewConfigBean> dataIdList = sqlSession.selectList("DataViewMapper.getJoinTableListForView", tableView);

						tableSql = dataModule.getTableSql(dataIdList);
						// When exactly one table is involved no join is built, and joinSql stays
						// the empty string.
						if (dataIdList.size() != 1) {
							joinSql = dataModule.getJoinSql(dataIdList, dataId);
						}
						paramBean.setTableSql(tableSql);
						paramBean.setJoinSql(joinSql);
					}
				}
			}

			List<WhereTextBean> whereList = new ArrayList<WhereTextBean>();
			// whereList starts empty and the same list is handed to the query below, so whatever
			// the SQL builder puts into it reaches the cached query.
			String sql = SqlStatementPlatFormUtils.getDataViewSQL(dataType, paramBean, dbInfoBean, whereList, fdCacheMap, dbConn, attrList);
			logger.info("sql:" + sql);

			int muTabNum = paramBean.getMuTabNum();

			List<List<ResultBean>> dataList = null;
			// The query uses the external connection whenever one was resolved, and otherwise the
			// storage connection. Chart rows are capped by MAX_CHART_DATA_NUM.
			if (connectDBInfo != null) {
				dataList = DBQueryCacheUtil.dataCache(sql, whereList, dbConn, DynamicParam.MAX_CHART_DATA_NUM, muTabNum);
			} else {
				dataList = DBQueryCacheUtil.dataCache(sql, whereList, conn, DynamicParam.MAX_CHART_DATA_NUM, muTabNum);
			}

			// The chart type chooses the builder that shapes the rows, and dimCacheMap is passed
			// so it can be used when rendering.
			dataJson = ChartsUitlsFactory.build(paramBean.getChartType()).buildDataJson(dataList, paramBean, dimCacheMap);

		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			// Each close has its own try, so a failure closing one connection does not skip
			// closing the other.
			if (conn != null)
				try {
					conn.close();
				} catch (SQLException e) {
				}
			if (dbConn != null)
				try {
					dbConn.close();
				} catch (SQLException e) {
				}
		}

		return dataJson;
	}

	@Override
	public JSONObject viewTableData(ReportDataBean reportDataBean) {
		// Returns the table JSON. RES_TYPE is "OK" on success; a non-OK message replaces the whole
		// response. After an exception the method returns whatever resObject holds at that point,
		// which is empty unless the title step had already finished.
		String dataType = reportDataBean.getDataType();
		String dimAttrJsonStr = reportDataBean.getDimAttrJsonStr();
		String filterJsonStr = reportDataBean.getFilterJsonStr();
		String chartLinkJsonStr = reportDataBean.getChartLinkJsonStr();
		String clickJsonStr = reportDataBean.getClickJsonStr();
		String sortStr = reportDataBean.getSortStr();
		String orderStr = reportDataBean.getOrderStr();
		String dataId = reportDataBean.getDataId();
		String userId = reportDataBean.getUserId();
		String companyId = reportDataBean.getCompanyId();
		String chartType = reportDataBean.getChartType();
		// Assigned first because getJoinTableListByTable reads this field.
		sqlSession = reportDataBean.getSqlSession();
		String page = reportDataBean.getPage();
		String rows = reportDataBean.getRows();
		String tabTitle = reportDataBean.getTabTitle();
		DataModule dataMoulde = reportDataBean.getDataModule();

		logger.info("dimAttrJsonStr:" + dimAttrJsonStr);
		logger.info("filterJsonStr:" + filterJsonStr);
		logger.info("chartLinkJsonStr:" + chartLinkJsonStr);
		logger.info("clickJsonStr:" + clickJsonStr);
		logger.info("sortStr:" + sortStr);
		logger.info("orderStr:" + orderStr);

		Map<String, Map<String, String>> dimCacheMap = new HashMap<String, Map<String, String>>();
		Map<String, List<LevelRuleBean>> fdCacheMap = new HashMap<String, List<LevelRuleBean>>();

		Connection conn = null;
		Connection dbConn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		JSONObject resObject = new JSONObject();
		try {
			// 数据库
			StorageDBUtil storageDBUtil = StorageDBUtil.getIntance();
			DBInfoBean dbInfoBean = storageDBUtil.queryCompanyDbInfo(sqlSession, companyId);
			conn = storageDBUtil.getConnection(dbInfoBean);

			dbInfoBean.setCompanyId(companyId);
			String dimSql = SqlStatementPlatFormUtils.getDimSql(dbInfoBean, companyId);

			TableParamBean paramBean = parseTabJSONStr(dataId, dimAttrJsonStr, filterJsonStr, chartLinkJsonStr, clickJsonStr, conn, dimSql, dimCacheMap, fdCacheMap, chartType, sortStr, orderStr, userId);
			paramBean.setDataId(dataId);
			paramBean.setChartType(chartType);
			paramBean.setDataType(dbInfoBean.getDbType());

			AttrConfigBean dateAttrBean = (AttrConfigBean) sqlSession.selectOne("DataViewMapper.selectDateAttrCode", dataId);
			if (dateAttrBean != null) {
				paramBean.setDateAttrCode(dateAttrBean.getFieldName());
				paramBean.setDateExpression(dateAttrBean.getExpression());
				paramBean.setDateFilterType(dateAttrBean.getFilterType());
			}

			DBInfoBean connectDBInfo = null;
			List<String> attrList = sqlSession.selectList("DataViewMapper.selectAttrByDataId", dataId);
			String tableSql = "";
			String joinSql = "";
			if ("5".equals(dataType) || "7".equals(dataType)) {
				connectDBInfo = getConnectDBInfo(dataId, dataType);
				if (connectDBInfo != null) {
					// Unlike the chart path, the connect table is set for both types, while the
					// connect DB info is stored only for type "5".
					paramBean.setConnectTable(connectDBInfo.getDataTable());
					paramBean.setDataType(connectDBInfo.getDbType());
					paramBean = changeAttrIdByTable(paramBean, dataType);
					dbConn = storageDBUtil.getConnection(connectDBInfo);

					if ("5".equals(dataType)) {
						paramBean.setConnectDBInfo(connectDBInfo);
					} else if ("7".equals(dataType)) {
						List<String> joinTableList = getJoinTableListByTable(dataId, paramBean);
						String joinTableIds = StringTools.listToStr(joinTableList, ",");

						TableViewConfigBean tableView = new TableViewConfigBean();
						tableView.setJoinTableIds(joinTableIds);
						List<TableViewConfigBean> dataIdList = sqlSession.selectList("DataViewMapper.getJoinTableListForView", tableView);

						tableSql = dataMoulde.getTableSql(dataIdList);
						if (dataIdList.size() != 1) {
							joinSql = dataMoulde.getJoinSql(dataIdList, dataId);
						}
						paramBean.setTableSql(tableSql);
						paramBean.setJoinSql(joinSql);
					}
				}
			}

			// Paging is switched on only when a page value is present. 10 and 1 are the fallbacks
			// passed for rows and page.
			if (page != null) {
				paramBean.setPager(true);
				paramBean.setRows(StringTools.convertIntoInt(rows, 10));
				paramBean.setPage(StringTools.convertIntoInt(page, 1));
			}
			List<WhereTextBean> whereList = new ArrayList<WhereTextBean>();
			// As with charts, whereList is shared between the SQL builder and the query that runs
			// it.
			String sql = SqlStatementPlatFormUtils.getTabData(dataType, paramBean, dbInfoBean, whereList, fdCacheMap, dbConn, attrList);

			int muTabNum = paramBean.getMuTabNum();

			logger.info("sql:" + sql);
			logger.info(paramBean.getChartType());

			// Detail tables always return from inside this branch, so the title and pivot logic
			// below applies only to other table types.
			if ("tableDet".equalsIgnoreCase(paramBean.getChartType())) { // 明细表
				if (paramBean.isPager()) { // 分页,出来维度的字典表代码已替换成名称
					PagerCacheBean pageBean = new PagerCacheBean();
					if (connectDBInfo != null) {
						// The database type passed matches the connection that is actually
						// queried, so it comes from connectDBInfo when an external source is used.
						pageBean = DBQueryCacheUtil.pagerCache(sql, paramBean.getPage(), paramBean.getRows(), connectDBInfo.getDbType(), dbConn, whereList);
					} else {
						pageBean = DBQueryCacheUtil.pagerCache(sql, paramBean.getPage(), paramBean.getRows(), dbInfoBean.getDbType(), conn, whereList);
					}

					List<List<MapBean>> mapList = pageBean.getDataList();
					JSONObject resobj = TableUtils.buildTabDetPageDataJson(mapList, paramBean.getRowsData(), dimCacheMap);
					// total carries pageBean's count next to the page rows.
					resobj.put("total", pageBean.getCntNum());
					return resobj;
				} else {
					List<List<ResultBean>> dataList = new ArrayList<List<ResultBean>>();

					if (connectDBInfo != null) {
						// Detail tables pass 0 as the row limit, whereas the chart path passes
						// MAX_CHART_DATA_NUM.
						dataList = DBQueryCacheUtil.dataCache(sql, whereList, dbConn, 0, muTabNum);
					} else {
						dataList = DBQueryCacheUtil.dataCache(sql, whereList, conn, 0, muTabNum);
					}

					// Unless rows is "infinite", more than 1000 rows yields only RES_TYPE
					// "ROWS_OVERFLOW$1000". For example, 1500 rows gives the overflow marker,
					// while the same 1500 rows with rows set to "infinite" are all built.
					if (!"infinite".equals(rows) && dataList.size() > 1000) {
						JSONObject resobj = new JSONObject();
						resobj.put("RES_TYPE", "ROWS_OVERFLOW$" + 1000);
						return resobj;
					} else {
						JSONObject resobj = TableUtils.buildTabDetDataJson(dataList, paramBean.getRowsData(), dimCacheMap);
						return resobj;
					}
				}
			}

			String messageId = "";
			List<List<ResultBean>> dataList = new ArrayList<List<ResultBean>>();

			if (connectDBInfo != null) {
				dataList = DBQueryCacheUtil.dataCache(sql, whereList, dbConn, 0, muTabNum);
			} else {
				dataList = DBQueryCacheUtil.dataCache(sql, whereList, conn, 0, muTabNum);
			}

			JSONArray titArray = null;
			// Passed to both the title builder and the data builder for the "tableCnt" chart type.
			boolean cntFlag = ("tableCnt".equalsIgnoreCase(paramBean.getChartType()));
			boolean dimFlag = false;

			// When the client sends no title, one is built from the row and column items and the
			// fetched data. dimFlag then makes the data nest under "data" beside that title
			// object.
			if (StringTools.isEmpty(tabTitle)) {
				int colsNum = paramBean.getColsData().size();

				JSONObject titObj = createTabTitle(paramBean.getRowsData(), colsNum, dataList, paramBean.getAttrArray(), paramBean.getColsData(), dimCacheMap, cntFlag);
				messageId = titObj.getString("MESSAGE_ID");
				// A failed title check returns only RES_TYPE with the message ID, dropping any
				// partial content.
				if (!"OK".equals(messageId)) {
					resObject.clear();
					resObject.put("RES_TYPE", messageId);
					return resObject;
				}
				titArray = titObj.getJSONArray("columns");
				resObject = titObj;
				// The generated columns are turned into the same string form a client-supplied
				// title arrives in, so buildDataJson takes one format either way.
				tabTitle = titArray.toJSONString();

				dimFlag = true;
			}

			JSONObject dataJson = TableUtils.buildDataJson(dataList, paramBean, tabTitle, dimCacheMap, dimFlag, cntFlag);

			messageId = dataJson.getString("MESSAGE_ID");
			if (!"OK".equals(messageId)) {
				resObject.clear();
				resObject.put("RES_TYPE", messageId);
				return resObject;
			}

			// With a generated title the data sits under "data" next to it. Otherwise the data
			// object is returned as it is.
			if (dimFlag) {
				resObject.put("data", dataJson);
			} else {
				resObject = dataJson;
			}
			resObject.put("RES_TYPE", messageId);

			return resObject;
		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			if (rs != null) // 先统一检查一下是否是 NULL
				try {
					rs.close();
				} // 必须逐条捕捉异常
				catch (SQLException e) {
				}
			if (st != null)
				try {
					st.close();
				} catch (SQLException e) {
				}
			if (conn != null) {
				try {
					// Each close is separate, so failing to close the storage connection does not
					// stop the external connection from closing.
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (dbConn != null) {
				try {
					dbConn.close();
				} catch (SQLException e) {
				}
			}
		}
		// Reached only after an exception, since every path through the try returns earlier.
		return resObject;
	}

	/**
	 * Table counterpart of getJoinTableListByChart. It uses rows and columns in place of
	 * dimensions and graphs, and it reads the sqlSession field rather than taking a session
	 * argument.
	 */
	private List<String> getJoinTableListByTable(String dataId, TableParamBean paramBean) {
		List<String> joinTableList = new ArrayList<String>();
		List<DataAttrBean> allArray = new ArrayList<DataAttrBean>(); // 所有查询项
		List<DataAttrBean> rowsData = paramBean.getRowsData(); // 行
		allArray.addAll(rowsData);

		List<DataAttrBean> colsData = paramBean.getColsData(); // 列
		allArray.addAll(colsData);

		List<DataAttrBean> attrArray = paramBean.getAttrArray(); // 指标
		allArray.addAll(attrArray);

		List<DataAttrBean> filterArray = paramBean.getFilterArray(); // 过滤
		allArray.addAll(filterArray);

		List<String> dataSchemaList = new ArrayList<String>();
		// Loads the view's attributes once so the recursive walk can resolve relation text into
		// data IDs.
		List<DataAttrBean> viewAttrList = sqlSession.selectList("DataViewMapper.getAllViewAttr", dataId); // 视图下的指标

		joinTableList = getDataSchemaList(viewAttrList, allArray, dataSchemaList);
		return joinTableList;
	}
}
