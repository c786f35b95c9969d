/*
 * Links a report and its cache container to one container attribute id and attribute type, all as
 * strings set through plain setters with no checks or defaults.
 */
package org.bi.platform.report.bean;

public class ReportContainerAttrBean {

    /**
     * 报表ID
     */
    private String reportId;

    /**
     * 报表缓存容器ID
     */
    private String reportCacheId;

    /**
     * 容器属性ID
     */
    private String attrId;

    /**
     * 容器属性类型
     */
    private String attrType;

    /**
     * Every field starts null until a setter runs.
     */
    public ReportContainerAttrBean() {
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportCacheId() {
        return reportCacheId;
    }

    public void setReportCacheId(String reportCacheId) {
        this.reportCacheId = reportCacheId;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getAttrType() {
        return attrType;
    }

    public void setAttrType(String attrType) {
        this.attrType = attrType;
    }

    /**
     * Gives text such as ReportContainerAttrBean [reportId=r1, reportCacheId=k1, attrId=a1,
     * attrType=null], in field order, with null written for any unset field.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ReportContainerAttrBean [reportId=");
        builder.append(reportId);
        builder.append(", reportCacheId=");
        builder.append(reportCacheId);
        builder.append(", attrId=");
        builder.append(attrId);
        builder.append(", attrType=");
        builder.append(attrType);
        builder.append("]");
        return builder.toString();
    }
}
