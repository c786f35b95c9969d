/*
 * Carries one chart or table data request into ReportDataCache: the data id and chart type, the
 * dimension, filter, link and click parameters as raw JSON strings, company and user ids, table
 * sort, order, title and paging strings, and the caller's MyBatis SqlSession. ReportDataCache
 * reads these values, copies the session into its own field, and uses companyId to look up the
 * company database. Page and rows stay strings here; ReportDataCache turns paging on only when
 * page is non-null and lifts its 1000-row table cap only when rows equals infinite. The bean only
 * stores references and never opens or closes the session.
 */
package org.bi.platform.report.bean;

import org.apache.ibatis.session.SqlSession;
import org.bi.platform.service.resmanage.module.DataModule;

/**
 * 报表数据JavaBean
 */
public class ReportDataBean {

    /**
     * 数据类型
     */
    private String dataType;

    /**
     * 数据/图形ID
     */
    private String dataId = null;

    /**
     * 图形类型
     */
    private String chartType = null;

    /**
     * 维度属性参数
     */
    private String dimAttrJsonStr = null;

    /**
     * 过滤条件参数
     */
    private String filterJsonStr = null;

    /**
     * 联动参数
     */
    private String chartLinkJsonStr = null;

    /**
     * 点击参数
     */
    private String clickJsonStr = null;
    /**
     * 公司ID
     */
    private String companyId = null;

    /**
     * 用户ID
     */
    private String userId = null;

    /**
     * 数据库会话
     */
    private SqlSession sqlSession = null;

    /**
     * 报表暂存表名
     */
    private String reportTableName = null;

    /**
     * 表格排序
     */
    private String sortStr = null;

    /**
     * 表格排序
     */
    private String orderStr = null;

    /**
     * 表格title
     */
    private String tabTitle = null;

    /**
     * tab page
     */
    private String page = null;

    /**
     * tab rows
     */
    private String rows = null;

    /**
     * 容器ID
     */
    private String containerid = null;

    /**
     * pc 发布页面
     */
    private String isViewPage = null;

    // 数据模块
    private DataModule dataModule;

    /**
     * Returns the stored data module reference; nothing in this bean sets it on its own.
     */
    public DataModule getDataModule() {
        return dataModule;
    }

    public void setDataModule(DataModule dataModule) {
        this.dataModule = dataModule;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getContainerid() {
        return containerid;
    }

    public void setContainerid(String containerid) {
        this.containerid = containerid;
    }

    public String getIsViewPage() {
        return isViewPage;
    }

    public void setIsViewPage(String isViewPage) {
        this.isViewPage = isViewPage;
    }

    public String getClickJsonStr() {
        return clickJsonStr;
    }

    public void setClickJsonStr(String clickJsonStr) {
        this.clickJsonStr = clickJsonStr;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    /**
     * Raw page string; a non-null value is what switches ReportDataCache.viewTableData to paged
     * queries.
     */
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Raw rows string; besides paging it is compared with infinite, which removes the 1000-row
     * limit on unpaged detail tables.
     */
    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    /**
     * Sort and order strings are passed unchanged to the table parser in ReportDataCache.
     */
    public String getSortStr() {
        return sortStr;
    }

    public void setSortStr(String sortStr) {
        this.sortStr = sortStr;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    /**
     * Staging table name, copied by ReportDataCache into the ReportSqlBean used to build the
     * query.
     */
    public String getReportTableName() {
        return reportTableName;
    }

    public void setReportTableName(String reportTableName) {
        this.reportTableName = reportTableName;
    }

    /**
     * Returns the session the caller supplied; the caller keeps ownership and must close it.
     */
    public SqlSession getSqlSession() {
        return sqlSession;
    }

    public void setSqlSession(SqlSession sqlSession) {
        this.sqlSession = sqlSession;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    /**
     * The dimension, filter and link strings are unparsed JSON; ReportDataCache hands them to its
     * parsers as is.
     */
    public String getDimAttrJsonStr() {
        return dimAttrJsonStr;
    }

    public void setDimAttrJsonStr(String dimAttrJsonStr) {
        this.dimAttrJsonStr = dimAttrJsonStr;
    }

    public String getFilterJsonStr() {
        return filterJsonStr;
    }

    public void setFilterJsonStr(String filterJsonStr) {
        this.filterJsonStr = filterJsonStr;
    }

    public String getChartLinkJsonStr() {
        return chartLinkJsonStr;
    }

    public void setChartLinkJsonStr(String chartLinkJsonStr) {
        this.chartLinkJsonStr = chartLinkJsonStr;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints data id, chart type, the three JSON parameter strings, company id and user id, for
     * example ReportDataBean [dataId=d1, chartType=bar, ...], with null for unset values.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ReportDataBean [dataId=");
        builder.append(dataId);
        builder.append(", chartType=");
        builder.append(chartType);
        builder.append(", dimAttrJsonStr=");
        builder.append(dimAttrJsonStr);
        builder.append(", filterJsonStr=");
        builder.append(filterJsonStr);
        builder.append(", chartLinkJsonStr=");
        builder.append(chartLinkJsonStr);
        builder.append(", companyId=");
        builder.append(companyId);
        builder.append(", userId=");
        builder.append(userId);
        builder.append("]");
        return builder.toString();
    }

}
