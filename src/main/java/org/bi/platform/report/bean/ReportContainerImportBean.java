/*
 * Describes one entry that moves a report's chart data toward the cache: the report, data,
 * container and cache container ids, the staging table holding the report data, and data and
 * import state values plus a chart type. The bean only stores strings; nothing here checks the
 * states or moves any data.
 */
package org.bi.platform.report.bean;

/**
 * 报表图形导入到缓存表中间表
 */
public class ReportContainerImportBean {

    /**
     * 报表ID
     */
    private String reportId;

    /**
     * DATA/图形ID
     */
    private String dataId;

    /**
     * 报表容器ID
     */
    private String containerId;

    /**
     * 报表缓存容器ID
     */
    private String reportCacheId;

    /**
     * 报表数据暂存表
     */
    private String reportTableName;

    /**
     * 数据状态
     */
    private String dataState;

    /**
     * 导入状态
     */
    private String importState;

    // 图形类型
    private String chartType;

    /**
     * All fields are null until set.
     */
    public ReportContainerImportBean() {
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getReportCacheId() {
        return reportCacheId;
    }

    public void setReportCacheId(String reportCacheId) {
        this.reportCacheId = reportCacheId;
    }

    /**
     * Name of the staging table that holds this report's data, returned as stored.
     */
    public String getReportTableName() {
        return reportTableName;
    }

    public void setReportTableName(String reportTableName) {
        this.reportTableName = reportTableName;
    }

    /**
     * The data state and the import state are separate strings; neither setter checks or changes
     * the other.
     */
    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public String getImportState() {
        return importState;
    }

    public void setImportState(String importState) {
        this.importState = importState;
    }

    /**
     * Writes the ids, table name and both states in order, for example [reportId=r1, dataId=d1,
     * containerId=c1, reportCacheId=null, reportTableName=t1, dataState=..., importState=...],
     * with null for unset values.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ReportContainerBean [reportId=");
        builder.append(reportId);
        builder.append(", dataId=");
        builder.append(dataId);
        builder.append(", containerId=");
        builder.append(containerId);
        builder.append(", reportCacheId=");
        builder.append(reportCacheId);
        builder.append(", reportTableName=");
        builder.append(reportTableName);
        builder.append(", dataState=");
        builder.append(dataState);
        builder.append(", importState=");
        builder.append(importState);
        builder.append("]");
        return builder.toString();
    }

}
