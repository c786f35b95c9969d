/*
 * Carries only the company code that ViewDataUitl.getTreeData uses to filter the classification
 * tree.
 */
package org.bi.webbace.bean;

/**
 * 树形数据的查询参数Bean
 */
public class TreeParmaBean {

	private String companyId = null;

	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
