/*
 * Carries one service order of a company: which service was opened, how much of it (space or
 * number of users), the points spent, and when the order was placed and how long it lasts. Two
 * pairs of fields split the stored value from the value a list shows: serviceName with
 * serviceShowName, and orderNum with orderCount. Every property is a plain getter/setter pair. The
 * three int fields start at 0 and the String fields start null.
 */
package org.bi.bace;

/**
 * 企业服务开通(订单)Bean
 */
public class CompanyOrderServiceBean {

	private String orderId = null;			// 订单号
	private String companyId = null;
	private String serviceId = null;		// 服务编码
	private String serviceName = null;		// 服务名称
	private String serviceShowName = null;	// 列表显示的服务名称
	/**
	 * The unit depends on the service, so orderNum values from different services cannot be
	 * compared as raw numbers.
	 */
	private int orderNum;					// 开通数量：空间(M)或用户数
	private int orderCount;					// 列表显示的开通数量
	/**
	 * This counts the points for this order only. It reads 0 when it was never set.
	 */
	private int sumConstIntegral;			// 本次开通花费的积分
	private String orderTime = null;		// 下单时间
	private String orderStartDate = null;	// 服务开始日期
	/**
	 * Code that checks for expiry must read null or empty as never ending, not as a date already
	 * in the past.
	 */
	private String orderEndDate = null;		// 服务截至日期，为空时一直有效
	private String adminId = null;
	private String adminTime = null;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getServiceShowName() {
		return serviceShowName;
	}
	public void setServiceShowName(String serviceShowName) {
		this.serviceShowName = serviceShowName;
	}
	public int getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	public int getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}
	public int getSumConstIntegral() {
		return sumConstIntegral;
	}
	public void setSumConstIntegral(int sumConstIntegral) {
		this.sumConstIntegral = sumConstIntegral;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getOrderStartDate() {
		return orderStartDate;
	}
	public void setOrderStartDate(String orderStartDate) {
		this.orderStartDate = orderStartDate;
	}
	public String getOrderEndDate() {
		return orderEndDate;
	}
	public void setOrderEndDate(String orderEndDate) {
		this.orderEndDate = orderEndDate;
	}
	public String getAdminId() {
		return adminId;
	}
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	public String getAdminTime() {
		return adminTime;
	}
	public void setAdminTime(String adminTime) {
		this.adminTime = adminTime;
	}
}
