/*
 * Serves one report chart or table request at a time by turning a ReportDataBean into JSON for the
 * front end. Both entry points follow the same path: look up the company's database info through
 * the caller's SqlSession, open a connection, build the dimension SQL, parse the JSON parameters
 * into a parameter bean, add the date attribute if one is configured, let ReportCacheSql build the
 * query from a ReportSqlBean, run it through DBQueryCacheUtil and pass the rows to a JSON builder.
 * The dimension and filter maps made per call are shared by every step of that call. Failures are
 * logged rather than thrown, and the connection is closed in finally.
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

import org.bi.bace.DBInfoBean;
import org.bi.bace.MapBean;
import org.bi.bace.PagerCacheBean;
import org.bi.bace.ResultBean;
import org.bi.bace.WhereTextBean;
import org.bi.db.StorageDBUtil;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.report.bean.ReportDataBean;
import org.bi.platform.report.bean.ReportSqlBean;
import org.bi.platform.report.data.iface.ReportData;
import org.bi.platform.report.sql.ReportCacheSql;
import org.bi.platform.service.dataview.bean.ChartParamBean;
import org.bi.platform.service.dataview.bean.LevelRuleBean;
import org.bi.platform.service.dataview.bean.TableParamBean;
import org.bi.platform.service.dataview.charts.ChartsUitlsFactory;
import org.bi.platform.service.dataview.charts.TableUtils;
import org.bi.platform.service.resmanage.bean.AttrConfigBean;
import org.bi.util.DBQueryCacheUtil;
import org.bi.util.StringTools;

/**
 * 报表
 */
public class ReportDataCache extends ReportDataBase implements ReportData {

    /**
     * 查看图形数据(原始表/报表暂存表)
     */
    @Override
    public String viewChartData(ReportDataBean reportDataBean) {

        // Stays null unless the whole pipeline succeeds, so any exception makes this method return
        // null.
        String dataJson = null;

        String dataId = reportDataBean.getDataId();
        String chartType = reportDataBean.getChartType();
        String dimAttrJsonStr = reportDataBean.getDimAttrJsonStr();
        String filterJsonStr = reportDataBean.getFilterJsonStr();
        String chartLinkJsonStr = reportDataBean.getChartLinkJsonStr();
        String companyId = reportDataBean.getCompanyId();
        String userId = reportDataBean.getUserId();
        // Kept on the instance; the date attribute lookup below reads the session from this field.
        this.sqlSession = reportDataBean.getSqlSession();

        logger.info("dimAttrJsonStr:" + dimAttrJsonStr);
        logger.info("filterJsonStr:" + filterJsonStr);
        logger.info("chartLinkJsonStr:" + chartLinkJsonStr);

        // 维度缓存
        Map<String, Map<String, String>> dimCacheMap = new HashMap<String, Map<String, String>>();
        // 过滤器缓存
        Map<String, List<LevelRuleBean>> fdCacheMap = new HashMap<String, List<LevelRuleBean>>();

        // Closed in finally once the JSON has been built or an error has been logged.
        Connection conn = null;
        Connection dbConn = null;

        ReportCacheSql reportCacheSql = null;

        try {
            StorageDBUtil storageDBUtil = StorageDBUtil.getIntance();

            // 查询公司数据库连接信息
            DBInfoBean dbInfoBean = storageDBUtil.queryCompanyDbInfo(sqlSession, companyId);

            // 获取当前数据连接池(common)
            conn = storageDBUtil.getConnection(dbInfoBean);

            // The company id is set before getDimSql and the ReportSqlBean receive this same info
            // bean.
            dbInfoBean.setCompanyId(companyId);
            reportCacheSql = new ReportCacheSql();

            String dimSql = reportCacheSql.getDimSql(dbInfoBean, companyId);

            // Needs the open connection and the dimension SQL, so it must come after both;
            // dimCacheMap and fdCacheMap passed here are the same maps later given to the SQL bean
            // and the JSON builder.
            ChartParamBean paramBean = parseJSONStr(dataId, dimAttrJsonStr, filterJsonStr, chartLinkJsonStr, conn, dimSql, dimCacheMap, fdCacheMap, userId, chartType);
            paramBean.setDataId(dataId);
            paramBean.setChartType(chartType);
            paramBean.setDataType(dbInfoBean.getDbType());

            // 获取日期code
            AttrConfigBean dateAttrBean = sqlSession.selectOne("DataViewMapper.selectDateAttrCode", dataId);
            // When no date attribute row exists for the data id, the three date fields stay as the
            // parser left them.
            if (dateAttrBean != null) {
                paramBean.setDateAttrCode(dateAttrBean.getFieldName());
                paramBean.setDateExpression(dateAttrBean.getExpression());
                paramBean.setDateFilterType(dateAttrBean.getFilterType());
            }

            // Starts empty; the same list object goes into the SQL bean and then to dataCache, so
            // anything getDataViewSQL adds to it reaches the query.
            List<WhereTextBean> whereList = new ArrayList<WhereTextBean>();

            ReportSqlBean reportSqlBean = new ReportSqlBean();
            reportSqlBean.setChartParamBean(paramBean);
            reportSqlBean.setDbInfoBean(dbInfoBean);
            reportSqlBean.setWhereList(whereList);
            reportSqlBean.setFdCacheMap(fdCacheMap);
            reportSqlBean.setDbConn(dbConn);
            // The staging table name reaches the SQL builder only through this field.
            reportSqlBean.setReportTableName(reportDataBean.getReportTableName());

            String sql = reportCacheSql.getDataViewSQL(reportSqlBean);
            logger.info("sql:" + sql);

            // Chart queries pass DynamicParam.MAX_CHART_DATA_NUM to dataCache where the table
            // paths pass 0, and the JSON builder is picked by the chart type set on the parameter
            // bean.
            List<List<ResultBean>> dataList = null;

            // 查询数据
            dataList = DBQueryCacheUtil.dataCache(sql, whereList, conn, DynamicParam.MAX_CHART_DATA_NUM, 1);

            // 生成JSON
            dataJson = ChartsUitlsFactory.build(paramBean.getChartType()).buildDataJson(dataList, paramBean, dimCacheMap);

        } catch (Exception e) {
            // Because the error is only logged, callers receive null and have to check for it.
            logger.error("error:", e);
        } finally {

            // Close failures are ignored so they cannot replace the result already computed.
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }

            if (dbConn != null) {
                try {
                    dbConn.close();
                } catch (SQLException e) {
                }
            }
        }

        return dataJson;
    }

    @Override
    public JSONObject viewTableData(ReportDataBean reportDataBean) {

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
        // Stored on the instance before the date attribute lookup, which reads it from this field.
        this.sqlSession = reportDataBean.getSqlSession();
        String page = reportDataBean.getPage();
        String rows = reportDataBean.getRows();
        String tabTitle = reportDataBean.getTabTitle();

        logger.info("dimAttrJsonStr:" + dimAttrJsonStr);
        logger.info("filterJsonStr:" + filterJsonStr);
        logger.info("chartLinkJsonStr:" + chartLinkJsonStr);
        logger.info("clickJsonStr:" + clickJsonStr);
        logger.info("sortStr:" + sortStr);
        logger.info("orderStr:" + orderStr);

        // 维度缓存
        Map<String, Map<String, String>> dimCacheMap = new HashMap<String, Map<String, String>>();
        // 过滤器缓存
        Map<String, List<LevelRuleBean>> fdCacheMap = new HashMap<String, List<LevelRuleBean>>();

        // rs and st are only checked and closed in finally; every query below runs on conn.
        Connection conn = null;
        Connection dbConn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        ReportCacheSql reportCacheSql = null;

        // Response body; after an exception it is returned as it stood, which is an empty object
        // if the failure happened before the title step.
        JSONObject resObject = new JSONObject();
        try {
            StorageDBUtil storageDBUtil = StorageDBUtil.getIntance();

            // 查询公司数据库连接信息
            DBInfoBean dbInfoBean = storageDBUtil.queryCompanyDbInfo(sqlSession, companyId);

            // 获取当前数据连接池(common)
            conn = storageDBUtil.getConnection(dbInfoBean);

            dbInfoBean.setCompanyId(companyId);
            reportCacheSql = new ReportCacheSql();

            String dimSql = reportCacheSql.getDimSql(dbInfoBean, companyId);

            // Unlike the chart parser this one also takes the click, sort and order strings; it
            // needs conn and dimSql, so it runs after both exist.
            TableParamBean paramBean = parseTabJSONStr(dataId, dimAttrJsonStr, filterJsonStr, chartLinkJsonStr, clickJsonStr, conn, dimSql, dimCacheMap, fdCacheMap, chartType, sortStr,
                    orderStr, userId);

            paramBean.setDataId(dataId);
            paramBean.setChartType(chartType);
            paramBean.setDataType(dbInfoBean.getDbType());

            // 获取日期code
            AttrConfigBean dateAttrBean = sqlSession.selectOne("DataViewMapper.selectDateAttrCode", dataId);
            if (dateAttrBean != null) {
                paramBean.setDateAttrCode(dateAttrBean.getFieldName());
                paramBean.setDateExpression(dateAttrBean.getExpression());
                paramBean.setDateFilterType(dateAttrBean.getFilterType());
            }

            // 分页查询
            if (page != null) {
                // Paging is switched on only when a page value is sent; rows and page go through
                // StringTools.convertIntoInt with 10 and 1 as its second arguments.
                paramBean.setPager(true);
                paramBean.setRows(StringTools.convertIntoInt(rows, 10));
                paramBean.setPage(StringTools.convertIntoInt(page, 1));
            }

            // Shared with the SQL bean, so whatever getTabDataSql adds to it is used by the query
            // calls below.
            List<WhereTextBean> whereList = new ArrayList<WhereTextBean>();

            ReportSqlBean reportSqlBean = new ReportSqlBean();
            reportSqlBean.setTableParamBean(paramBean);
            reportSqlBean.setDbInfoBean(dbInfoBean);
            reportSqlBean.setWhereList(whereList);
            reportSqlBean.setFdCacheMap(fdCacheMap);
            reportSqlBean.setDbConn(dbConn);
            reportSqlBean.setReportTableName(reportDataBean.getReportTableName());

            String sql = reportCacheSql.getTabDataSql(reportSqlBean);
            logger.info("sql:" + sql);
            logger.info(paramBean.getChartType());

            // 表格
            if ("tableDet".equalsIgnoreCase(paramBean.getChartType())) {
                // 分页查询
                if (paramBean.isPager()) {

                    PagerCacheBean pageBean = new PagerCacheBean();
                    // Only reached when page was non-null; the count from PagerCacheBean is added
                    // as total beside the rows built for this page.
                    pageBean = DBQueryCacheUtil.pagerCache(sql, paramBean.getPage(), paramBean.getRows(), dbInfoBean.getDbType(), conn, whereList);

                    List<List<MapBean>> mapList = pageBean.getDataList();
                    JSONObject resobj = TableUtils.buildTabDetPageDataJson(mapList, paramBean.getRowsData(), dimCacheMap);
                    resobj.put("total", pageBean.getCntNum());

                    // Returning inside try still runs finally, so conn is closed.
                    return resobj;
                }
                // 视图查询
                else {
                    List<List<ResultBean>> dataList = new ArrayList<List<ResultBean>>();
                    // Without paging every row is fetched before the size check below.
                    dataList = DBQueryCacheUtil.dataCache(sql, whereList, conn, 0, 1);

                    // 非"infinite"时最多 1000 行
                    if (!"infinite".equals(rows) && dataList.size() > 1000) {
                        // Example: 1001 rows with rows null or 20 return only RES_TYPE
                        // ROWS_OVERFLOW$1000, while the same 1001 rows with rows equal to infinite
                        // are all built; 1000 rows always pass.
                        JSONObject resobj = new JSONObject();
                        resobj.put("RES_TYPE", "ROWS_OVERFLOW$1000");
                        return resobj;
                    }
                    
                    JSONObject resobj = TableUtils.buildTabDetDataJson(dataList, paramBean.getRowsData(), dimCacheMap);
                    return resobj;
                }
            }
            // 透视表,分组表
            String messageId = "";
            // Pivot and grouped tables fetch all rows, with no paging and no row cap.
            List<List<ResultBean>> dataList = DBQueryCacheUtil.dataCache(sql, whereList, conn, 0, 1);
            // The match ignores case, so TableCnt also selects the count mode that both builders
            // receive.
            boolean cntFlag = "tableCnt".equalsIgnoreCase(paramBean.getChartType());
            boolean dimFlag = false;
            // 获取title
            if (StringTools.isEmpty(tabTitle)) {
                // A title is built only when the request sent none; the title object then becomes
                // the response, and dimFlag makes the data nest under data.
                int colsNum = paramBean.getColsData().size();
                JSONObject titObj = createTabTitle(paramBean.getRowsData(), colsNum, dataList, paramBean.getAttrArray(), paramBean.getColsData(), dimCacheMap, cntFlag);
                messageId = titObj.getString("MESSAGE_ID");
                // Any MESSAGE_ID other than OK ends the call with a body holding only RES_TYPE set
                // to that id.
                if (!"OK".equals(messageId)) {
                    resObject.clear();
                    resObject.put("RES_TYPE", messageId);
                    return resObject;
                }
                // title
                JSONArray titArray = titObj.getJSONArray("columns");

                resObject = titObj;
                // The built columns are turned back into a JSON string so the data builder gets
                // the same form as a title sent with the request.
                tabTitle = titArray.toJSONString();
                dimFlag = true;
            }

            // 生成JSON
            JSONObject dataJson = TableUtils.buildDataJson(dataList, paramBean, tabTitle, dimCacheMap, dimFlag, cntFlag);
            // Same rule as the title step; clear also drops title columns already placed in
            // resObject.
            messageId = dataJson.getString("MESSAGE_ID");
            if (!"OK".equals(messageId)) {
                resObject.clear();
                resObject.put("RES_TYPE", messageId);
                return resObject;
            }

            // Example: with no title sent the body is the title object plus data and RES_TYPE OK;
            // with a title sent, the data object itself becomes the body, tagged RES_TYPE OK.
            if (dimFlag) {
                resObject.put("data", dataJson);
            } else {
                resObject = dataJson;
            }
            resObject.put("RES_TYPE", messageId);

        } catch (Exception e) {
            logger.error("error:", e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }

            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                }
            }

            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    // Unlike the chart path, a failed close is printed rather than silently
                    // dropped.
                    e.printStackTrace();
                }
            }
        }

        return resObject;
    }

}
