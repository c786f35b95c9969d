/*
 * Holds one monthly bill as two raw strings; the conversion to yyyy年MM月 and to yuan for display
 * happens outside this class.
 */
package org.bi.platform.service.overview.bean;

/**
 * 企业的月账单
 */
public class BillBean {

	private String acycId; // 账期：yyyy-MM，显示为yyyy年MM月
	private String serviceFee; // 费用：分，显示为元

	public String getAcycId() {
		return acycId;
	}

	public void setAcycId(String acycId) {
		this.acycId = acycId;
	}

	public String getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}

}
