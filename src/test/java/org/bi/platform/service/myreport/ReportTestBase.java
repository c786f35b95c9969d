package org.bi.platform.service.myreport;

import org.bi.platform.PlatformTestBase;
import org.bi.platform.service.dataview.bean.ReportInfoBean;
import org.bi.platform.service.dataview.module.DataViewModule;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Reports for the my-reports tests, written as the analysis page saves them (DataViewModule.saveViewInfo).
 */
public abstract class ReportTestBase extends PlatformTestBase {

	@Autowired
	private DataViewModule dataViewModule;

	/** Saves a report of the user with its thumbnail, label and navigation; returns the report id. */
	protected String save(String adminId, String name, String thumb, String labelId, String navi1, String navi2) {
		ReportInfoBean bean = new ReportInfoBean();
		bean.setAdminId(adminId);
		bean.setReportName(name);
		// App type is always "1", which the appType filter in the manage test matches.
		bean.setAppType("1");
		bean.setThumbURL(thumb);
		bean.setLabelId(labelId);
		bean.setNaviLevel1(navi1);
		bean.setNaviLevel2(navi2);
		// The id is taken from the "reportId" key of the result saveViewInfo returns. Null
		// arguments are set as they are.
		return dataViewModule.saveViewInfo(bean).getString("reportId");
	}
}
