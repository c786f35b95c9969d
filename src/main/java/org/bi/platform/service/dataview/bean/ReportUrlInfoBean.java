/*
 * Holds the link configuration attached to one analysis menu, keyed by analysis ID and menu ID.
 */
package org.bi.platform.service.dataview.bean;

/**
 * 分析菜单下的链接配置Bean
 */
public class ReportUrlInfoBean {

	// 分析编码
	private String reportId;
	// 菜单编码
	private String menuId;
	// 链接配置JSON
	private String urlConfig;
	// 排序
	private int orderId;

	public String getReportId() {
		return reportId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}
	public String getMenuId() {
		return menuId;
	}
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	/**
	 * Raw JSON text, stored and returned without parsing.
	 */
	public String getUrlConfig() {
		return urlConfig;
	}
	public void setUrlConfig(String urlConfig) {
		this.urlConfig = urlConfig;
	}
	/**
	 * Primitive int, so an unset order reads as 0.
	 */
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
