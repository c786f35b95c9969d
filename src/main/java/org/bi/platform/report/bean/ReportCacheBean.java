/*
 * Carries the cached display JSON for one chart or data item, keyed by report id, container id,
 * data id and cache container id, with a chart type beside them. Every field is a plain stored
 * value with no checks or defaults, so all start null.
 */
package org.bi.platform.report.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 报表缓存图形JSON信息
 */
public class ReportCacheBean {

    /**
     * 报表ID
     */
    private String reportId;

    /**
     * 报表容器ID
     */
    private String containerId;

    /**
     * 数据/图形ID
     */
    private String dataId;

    /**
     * 报表缓存容器ID
     */
    private String reportCacheId;

    /**
     * 数据/图形展现JSON数据
     */
    private JSONObject jsonObjectAttr;

    // 图形类型
    private String chartType;

    /**
     * The no-argument constructor leaves every field null; callers fill the bean through the
     * setters.
     */
    public ReportCacheBean() {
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

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getReportCacheId() {
        return reportCacheId;
    }

    public void setReportCacheId(String reportCacheId) {
        this.reportCacheId = reportCacheId;
    }

    /**
     * Returns the stored JSONObject reference itself, so changes made through it show up in this
     * bean.
     */
    public JSONObject getJsonObjectAttr() {
        return jsonObjectAttr;
    }

    /**
     * Stores the caller's JSONObject as is; later edits by the caller are visible here too.
     */
    public void setJsonObjectAttr(JSONObject jsonObjectAttr) {
        this.jsonObjectAttr = jsonObjectAttr;
    }

    /**
     * Produces text such as ReportCacheBean [reportId=r1, containerId=c1, dataId=d1,
     * reportCacheId=null, jsonObjectAttr={...}]; the JSON prints through its own toString, and
     * unset fields print as null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ReportCacheBean [reportId=");
        builder.append(reportId);
        builder.append(", containerId=");
        builder.append(containerId);
        builder.append(", dataId=");
        builder.append(dataId);
        builder.append(", reportCacheId=");
        builder.append(reportCacheId);
        builder.append(", jsonObjectAttr=");
        builder.append(jsonObjectAttr);
        builder.append("]");
        return builder.toString();
    }
}
