/*
 * Hands out a new ReportDataCache or ReportDataNormal on every call, never reusing an instance.
 */
package org.bi.platform.report.data;

import org.bi.platform.report.data.iface.ReportData;

public class ReportDataFactory {

    public static ReportData openReportDataCache() {
        return new ReportDataCache();
    }
    
    public static ReportData openReportDataNormal() {
        return new ReportDataNormal();
    }
}
