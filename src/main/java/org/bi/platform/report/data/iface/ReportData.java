package org.bi.platform.report.data.iface;

import com.alibaba.fastjson.JSONObject;

import org.bi.platform.report.bean.ReportDataBean;

/**
 *<b>function:</b>数据查询接口
 */
public interface ReportData {

	/**
	 *<b>function:</b>根据指标加载图表数据
	 * @param params 指标相关信息
	 * @return 图表信息
	 */
	public String viewChartData(ReportDataBean params);

	/**
	 *<b>function:</b>根据报表信息加载报表数据
	 * @param reportDataBean 报表相关信息
	 * @return 数据
	 */
	public JSONObject viewTableData(ReportDataBean reportDataBean);
}
