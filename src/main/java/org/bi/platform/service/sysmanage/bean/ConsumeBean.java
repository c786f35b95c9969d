/*
 * Mutable record of one company consumption: which service, how many units, the points spent and
 * when. orderNum and consumeIntegral are ints that default to 0, while the string fields default
 * to null and consumeTime stays unparsed.
 */
package org.bi.platform.service.sysmanage.bean;

/**
 * 企业消费记录Bean
 */
public class ConsumeBean {

	private String companyId = null;
	private String serviceId = null;		//服务编码，FW10001为存储空间(MB)，其他按人数
	private String serviceName = null;
	/**
	 * Neither count has a range check, so zero or negative values are stored as given.
	 */
	private int orderNum;					//订购数量
	private int consumeIntegral;			//消费的积分
	private String consumeTime = null;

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
	public int getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	public int getConsumeIntegral() {
		return consumeIntegral;
	}
	public void setConsumeIntegral(int consumeIntegral) {
		this.consumeIntegral = consumeIntegral;
	}
	public String getConsumeTime() {
		return consumeTime;
	}
	public void setConsumeTime(String consumeTime) {
		this.consumeTime = consumeTime;
	}
}
