/*
 * Plain data holder for one recharge record of a renting company: a validity period, recharge
 * time, type and state codes, paid amount, credited points, and the admin who handled it. There is
 * no logic beyond storing values through getters and setters and printing them in toString.
 */
package org.bi.platform.service.sysmanage.bean;

/**
 * 描述:租用信息表对象
 *
 */
public class RechargeBean {
	/**
	 * All String fields start null and the int fields start at 0, so an unset amount or point
	 * count reads as 0, not as absent.
	 */
	private String rechargeId = null;				//充值编号
	private String companyId = null;		//租用单位编号
	private String rechargeStartTime = null;		//有效期开始时间
	private String rechargeEndTime = null;			//有效期截至时间
	private String rechargeTime = null;				//充值时间
	/**
	 * Stored as given; the setter does not check that the value is one of the listed codes.
	 */
	private String rechargeType = null;				//充值类型，0免费试用 1签合同 2先付费
	/**
	 * Note that 0 means paid here, unlike rechargeType, where 0 means free trial.
	 */
	private String rechargeState = null;			//充值状态，0已付款  1未付款
	private int payMoney;			//实际付款金额
	/**
	 * Kept independently of payMoney; neither setter updates the other.
	 */
	private String payMoneyStr;
	/**
	 * Points credited by this recharge, separate from the money amount.
	 */
	private int rechargeIntegral;   //充值的积分
	private String adminId = null;					//管理人编号
	private String adminTime = null;				//管理时间
	
	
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
	public String getRechargeId() {
		return rechargeId;
	}
	public void setRechargeId(String rechargeId) {
		this.rechargeId = rechargeId;
	}
	
	public String getRechargeStartTime() {
		return rechargeStartTime;
	}
	public void setRechargeStartTime(String rechargeStartTime) {
		this.rechargeStartTime = rechargeStartTime;
	}
	public String getRechargeEndTime() {
		return rechargeEndTime;
	}
	public void setRechargeEndTime(String rechargeEndTime) {
		this.rechargeEndTime = rechargeEndTime;
	}
	public String getRechargeTime() {
		return rechargeTime;
	}
	public void setRechargeTime(String rechargeTime) {
		this.rechargeTime = rechargeTime;
	}
	public String getRechargeType() {
		return rechargeType;
	}
	public void setRechargeType(String rechargeType) {
		this.rechargeType = rechargeType;
	}
	public String getRechargeState() {
		return rechargeState;
	}
	public void setRechargeState(String rechargeState) {
		this.rechargeState = rechargeState;
	}
	public int getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}
	public String getPayMoneyStr() {
		return payMoneyStr;
	}
	public void setPayMoneyStr(String payMoneyStr) {
		this.payMoneyStr = payMoneyStr;
	}
	public int getRechargeIntegral() {
		return rechargeIntegral;
	}
	public void setRechargeIntegral(int rechargeIntegral) {
		this.rechargeIntegral = rechargeIntegral;
	}
	
	
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	
	
	/**
	 * Prints every field, including both payMoney and payMoneyStr.
	 */
	@Override
	public String toString() {
		return "RechargeBean [rechargeId=" + rechargeId + ", companyId=" + companyId + ", rechargeStartTime="
				+ rechargeStartTime + ", rechargeEndTime=" + rechargeEndTime + ", rechargeTime=" + rechargeTime
				+ ", rechargeType=" + rechargeType + ", rechargeState=" + rechargeState + ", payMoney=" + payMoney
				+ ", payMoneyStr=" + payMoneyStr + ", rechargeIntegral=" + rechargeIntegral + ", adminId=" + adminId
				+ ", adminTime=" + adminTime + "]";
	}
	
	
}
