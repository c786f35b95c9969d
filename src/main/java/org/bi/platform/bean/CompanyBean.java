/*
 * Holds one company's profile, account figures (balance, vantages, total and used space), admin
 * data, image bytes and skin, plus a department name, parent department id and description; every
 * field is set and read through plain getters and setters, and toString prints all fields except
 * the three department ones.
 */
package org.bi.platform.bean;

import java.util.Arrays;

/**
 * 企业信息Bean
 */
public class CompanyBean {

	/**
	 * All these strings start as null until a setter runs; balance and vantages are kept as text
	 * rather than numbers, so a caller must parse them before doing arithmetic.
	 */
	private String companyId = null,companyName = null,companyType = null,companyTypeName = null;
	private String companyFlag = null,companyRemark = null,balance = null,vantages = null;
	/**
	 * Both counters default to 0, and nothing here checks that usedSpace stays at or below
	 * allSpace or that either value is non-negative.
	 */
	private int allSpace = 0,usedSpace = 0;
	private String adminId = null,adminTime = null;
	/**
	 * The setter stores the caller's array and the getter returns that same array, so a caller who
	 * changes its bytes also changes this bean.
	 */
	private byte[] imageByte = null;
	private String skin = null;
	
	/**
	 * These three have no initializer, so they default to null, and toString leaves them out.
	 */
	private String depName;
	private String parentDepId;
	private String depDesc;
	
	
	public String getDepName() {
		return depName;
	}
	public void setDepName(String depName) {
		this.depName = depName;
	}
	public String getParentDepId() {
		return parentDepId;
	}
	public void setParentDepId(String parentDepId) {
		this.parentDepId = parentDepId;
	}
	public String getDepDesc() {
		return depDesc;
	}
	public void setDepDesc(String depDesc) {
		this.depDesc = depDesc;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyType() {
		return companyType;
	}
	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}
	public String getCompanyTypeName() {
		return companyTypeName;
	}
	public void setCompanyTypeName(String companyTypeName) {
		this.companyTypeName = companyTypeName;
	}
	public String getCompanyFlag() {
		return companyFlag;
	}
	public void setCompanyFlag(String companyFlag) {
		this.companyFlag = companyFlag;
	}
	public String getCompanyRemark() {
		return companyRemark;
	}
	public void setCompanyRemark(String companyRemark) {
		this.companyRemark = companyRemark;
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
	public byte[] getImageByte() {
		return imageByte;
	}
	public void setImageByte(byte[] imageByte) {
		this.imageByte = imageByte;
	}
	public String getSkin() {
		return skin;
	}
	public void setSkin(String skin) {
		this.skin = skin;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getVantages() {
		return vantages;
	}
	public void setVantages(String vantages) {
		this.vantages = vantages;
	}
	public int getAllSpace() {
		return allSpace;
	}
	public void setAllSpace(int allSpace) {
		this.allSpace = allSpace;
	}
	public int getUsedSpace() {
		return usedSpace;
	}
	public void setUsedSpace(int usedSpace) {
		this.usedSpace = usedSpace;
	}
	/**
	 * Builds a bracketed name=value list in declaration order, and null strings print as "null".
	 * The image goes through Arrays.toString, which lists every byte, for example [1, 2], or
	 * prints "null" when no array is set.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CompanyBean [companyId=");
		builder.append(companyId);
		builder.append(", companyName=");
		builder.append(companyName);
		builder.append(", companyType=");
		builder.append(companyType);
		builder.append(", companyTypeName=");
		builder.append(companyTypeName);
		builder.append(", companyFlag=");
		builder.append(companyFlag);
		builder.append(", companyRemark=");
		builder.append(companyRemark);
		builder.append(", balance=");
		builder.append(balance);
		builder.append(", vantages=");
		builder.append(vantages);
		builder.append(", allSpace=");
		builder.append(allSpace);
		builder.append(", usedSpace=");
		builder.append(usedSpace);
		builder.append(", adminId=");
		builder.append(adminId);
		builder.append(", adminTime=");
		builder.append(adminTime);
		builder.append(", imageByte=");
		builder.append(Arrays.toString(imageByte));
		builder.append(", skin=");
		builder.append(skin);
		builder.append("]");
		return builder.toString();
	}
}
