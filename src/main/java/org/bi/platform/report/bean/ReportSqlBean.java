/*
 * Bundles what ReportCacheSql needs to build one report query: chart or table parameters, the
 * company's database info, a where list, the filter cache map, a connection, display attributes
 * and the staging table name. ReportDataCache fills only the chart parameter for chart requests
 * and only the table parameter for table requests, leaving the other one null. The where list and
 * filter map are stored by reference, so the SQL builder and the caller share the same objects.
 * The bean never opens or closes the connection it holds.
 */
package org.bi.platform.report.bean;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.bi.bace.DBInfoBean;
import org.bi.bace.WhereTextBean;
import org.bi.platform.service.dataview.bean.ChartParamBean;
import org.bi.platform.service.dataview.bean.LevelRuleBean;
import org.bi.platform.service.dataview.bean.TableParamBean;

public class ReportSqlBean {

    /**
     * 表格参数
     */
    private TableParamBean tableParamBean = null;

    /**
     * 图形参数
     */
    private ChartParamBean chartParamBean = null;

    /**
     * 数据源JavaBean
     */
    private DBInfoBean dbInfoBean = null;

    /**
     * 图形过滤器
     */
    private List<WhereTextBean> whereList = null;

    /**
     * 过滤器
     */
    private Map<String, List<LevelRuleBean>> fdCacheMap = null;

    /**
     * 数据源连接
     */
    private Connection dbConn = null;

    /**
     * 表格展现属性
     */
    private List<String> attrList = null;

    /**
     * Staging table name that the SQL builder reads; ReportDataCache copies it from
     * ReportDataBean.
     */
    private String reportTableName = null;


    public String getReportTableName() {
        return reportTableName;
    }

    public void setReportTableName(String reportTableName) {
        this.reportTableName = reportTableName;
    }

    /**
     * All fields start null; callers set only the ones their path needs.
     */
    public ReportSqlBean() {
    }

    public TableParamBean getTableParamBean() {
        return tableParamBean;
    }

    public void setTableParamBean(TableParamBean tableParamBean) {
        this.tableParamBean = tableParamBean;
    }

    public ChartParamBean getChartParamBean() {
        return chartParamBean;
    }

    public void setChartParamBean(ChartParamBean chartParamBean) {
        this.chartParamBean = chartParamBean;
    }

    public DBInfoBean getDbInfoBean() {
        return dbInfoBean;
    }

    public void setDbInfoBean(DBInfoBean dbInfoBean) {
        this.dbInfoBean = dbInfoBean;
    }

    /**
     * Returns the same list that was set, so entries the SQL builder adds are seen by whoever
     * passed the list in.
     */
    public List<WhereTextBean> getWhereList() {
        return whereList;
    }

    public void setWhereList(List<WhereTextBean> whereList) {
        this.whereList = whereList;
    }

    /**
     * Filter cache keyed by string, each key mapping to a list of LevelRuleBean; shared by
     * reference with the caller.
     */
    public Map<String, List<LevelRuleBean>> getFdCacheMap() {
        return fdCacheMap;
    }

    public void setFdCacheMap(Map<String, List<LevelRuleBean>> fdCacheMap) {
        this.fdCacheMap = fdCacheMap;
    }

    /**
     * Returns the stored connection; closing it is left to the code that opened it.
     */
    public Connection getDbConn() {
        return dbConn;
    }

    public void setDbConn(Connection dbConn) {
        this.dbConn = dbConn;
    }

    public List<String> getAttrList() {
        return attrList;
    }

    public void setAttrList(List<String> attrList) {
        this.attrList = attrList;
    }

}
