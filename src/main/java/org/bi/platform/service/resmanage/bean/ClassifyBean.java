/*
 * Carries a data classify record together with query inputs and joined display values, with plain
 * getters and setters only. DataModule.queryClassifyList fills just companyId and proIdList and
 * hands the bean to ClassifyModule as the search condition.
 */
package org.bi.platform.service.resmanage.bean;

/**
 * 数据分类Bean
 */
public class ClassifyBean {

	private String classifyId;
	private String classifyName;
	private String classifyDesc;
	private String orderId;
	/**
	 * Set from the session's company in DataModule, so classify lookups are scoped per company.
	 */
	private String companyId;
	/**
	 * A single project id, distinct from proIdList, which holds the quoted list used for
	 * filtering.
	 */
	private String proId;
	/**
	 * A ready-made list of quoted project ids such as 'P1','P2', or an empty string. DataModule
	 * either builds it from a data source's one project or passes the caller's string through
	 * unchanged.
	 */
	private String proIdList;
	private String proName;
	private String userName;
	private String createId;
	private String createTime;
	private String adminId;
	private String adminTime;

	public String getClassifyId() {
		return classifyId;
	}
	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}
	public String getClassifyName() {
		return classifyName;
	}
	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}
	public String getClassifyDesc() {
		return classifyDesc;
	}
	public void setClassifyDesc(String classifyDesc) {
		this.classifyDesc = classifyDesc;
	}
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
	public String getProId() {
		return proId;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}
	public String getProIdList() {
		return proIdList;
	}
	public void setProIdList(String proIdList) {
		this.proIdList = proIdList;
	}
	public String getProName() {
		return proName;
	}
	public void setProName(String proName) {
		this.proName = proName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getCreateId() {
		return createId;
	}
	public void setCreateId(String createId) {
		this.createId = createId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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
