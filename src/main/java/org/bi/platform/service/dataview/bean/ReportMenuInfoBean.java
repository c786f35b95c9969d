/*
 * Configures one menu entry of an analysis: the analysis it belongs to, menu ID, display name,
 * position and sort order. The string fields start as null.
 */
package org.bi.platform.service.dataview.bean;

/**
 * 分析的菜单配置Bean
 */
public class ReportMenuInfoBean {

	// 分析编码
	private String reportId;
	// 菜单编码
	private String menuId;
	// 菜单名称
	private String menuName;
	// 菜单位置
	private String alignment;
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
	public String getMenuName() {
		return menuName;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public String getAlignment() {
		return alignment;
	}
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}
	/**
	 * orderId is a primitive int, so an unset order reads as 0 rather than null and sorts with any
	 * real 0.
	 */
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
