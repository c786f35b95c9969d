/*
 * Mutable holder for an organization type: its code, display name and a parentType string; all
 * three default to null and are not checked.
 */
package org.bi.platform.service.sysmanage.bean;

/**
 * 机构类型Bean
 */
public class CompanyTypeBean {

	private String companyType = null;
	private String companyTypeName = null;
	private String parentType = null;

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
	public String getParentType() {
		return parentType;
	}
	public void setParentType(String parentType) {
		this.parentType = parentType;
	}
}
