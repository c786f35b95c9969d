/*
 * Carries one dimension record as mutable properties: its identity and parent link, the source
 * database and SQL, the code, label, parent-code and order attribute pairs, plus audit, company,
 * job and project fields. Every setter stores its argument as given and every getter returns the
 * stored value. There is no check, conversion or default beyond Java's own: null for the String
 * fields, 0 for dimRecordNum and false for isSuperAdmin. toString is the only method that reads
 * several fields at once.
 */
package org.bi.platform.service.resmanage.bean;

/**
 * Has no explicit constructor, so the implicit no-argument one creates an instance with every
 * field unset. Callers fill it through the setters in any order, since no setter reads or changes
 * another field.
 */
public class DimBean {
	
	private String dimId;
	private String dimName;
	private String parentDimId;
	private String parentDimName;
	/**
	 * A plain int, so an unset count reads as 0 and cannot be told apart from a dimension that
	 * really has zero records.
	 */
	private int dimRecordNum;
	/**
	 * Held as a String, so the codes are compared as text, and no setter limits it to the two
	 * listed values.
	 */
	private String createType;		//创建类型 0 手动创建 1 导入
	
	private String dbId;
	private String dbName;
	private String dimSql;
	private String dataId;
	private String dataName;
	private String importType;
	private String lastUpdateTime;
	/**
	 * dimCodeAttr through dimOrderName come in Attr/Name pairs for the code, label, parent code
	 * and order. Each half has its own setter, so nothing in the class keeps a pair consistent.
	 */
	private String dimCodeAttr;
	private String dimCodeName;
	private String dimLabelAttr;
	private String dimLabelName;
	private String parentCodeAttr;
	private String parentCodeName;
	private String dimOrderAttr;
	private String dimOrderName;
	private String dimDesc;
	private String createId;
	private String createTime;
	private String adminId;
	private String adminTime;
	private String companyId;
	private String jobId;
	private String operFlag;
	/**
	 * The field name starts with is, while the accessors are isSuperAdmin and setSuperAdmin, so
	 * JavaBeans introspection sees a boolean property named superAdmin.
	 */
	private boolean isSuperAdmin;
	private String proId;
	/**
	 * Kept as one String next to proId; the class never splits or parses it.
	 */
	private String proIdList;

	public String getProIdList() {
		return proIdList;
	}

	public void setProIdList(String proIdList) {
		this.proIdList = proIdList;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getDimId() {
		return dimId;
	}
	public void setDimId(String dimId) {
		this.dimId = dimId;
	}
	public String getDimName() {
		return dimName;
	}
	public void setDimName(String dimName) {
		this.dimName = dimName;
	}
	public String getParentDimId() {
		return parentDimId;
	}
	public void setParentDimId(String parentDimId) {
		this.parentDimId = parentDimId;
	}
	public String getParentDimName() {
		return parentDimName;
	}
	public void setParentDimName(String parentDimName) {
		this.parentDimName = parentDimName;
	}
	public int getDimRecordNum() {
		return dimRecordNum;
	}
	public void setDimRecordNum(int dimRecordNum) {
		this.dimRecordNum = dimRecordNum;
	}
	public String getCreateType() {
		return createType;
	}
	public void setCreateType(String createType) {
		this.createType = createType;
	}
	public String getDbId() {
		return dbId;
	}
	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	public String getDbName() {
		return dbName;
	}
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	public String getDimSql() {
		return dimSql;
	}
	public void setDimSql(String dimSql) {
		this.dimSql = dimSql;
	}
	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getDataName() {
		return dataName;
	}
	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
	public String getImportType() {
		return importType;
	}
	public void setImportType(String importType) {
		this.importType = importType;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public String getDimCodeAttr() {
		return dimCodeAttr;
	}
	public void setDimCodeAttr(String dimCodeAttr) {
		this.dimCodeAttr = dimCodeAttr;
	}
	public String getDimCodeName() {
		return dimCodeName;
	}
	public void setDimCodeName(String dimCodeName) {
		this.dimCodeName = dimCodeName;
	}
	public String getDimLabelAttr() {
		return dimLabelAttr;
	}
	public void setDimLabelAttr(String dimLabelAttr) {
		this.dimLabelAttr = dimLabelAttr;
	}
	public String getDimLabelName() {
		return dimLabelName;
	}
	public void setDimLabelName(String dimLabelName) {
		this.dimLabelName = dimLabelName;
	}
	public String getParentCodeAttr() {
		return parentCodeAttr;
	}
	public void setParentCodeAttr(String parentCodeAttr) {
		this.parentCodeAttr = parentCodeAttr;
	}
	public String getParentCodeName() {
		return parentCodeName;
	}
	public void setParentCodeName(String parentCodeName) {
		this.parentCodeName = parentCodeName;
	}
	public String getDimOrderAttr() {
		return dimOrderAttr;
	}
	public void setDimOrderAttr(String dimOrderAttr) {
		this.dimOrderAttr = dimOrderAttr;
	}
	public String getDimOrderName() {
		return dimOrderName;
	}
	public void setDimOrderName(String dimOrderName) {
		this.dimOrderName = dimOrderName;
	}
	public String getDimDesc() {
		return dimDesc;
	}
	public void setDimDesc(String dimDesc) {
		this.dimDesc = dimDesc;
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
	
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getJobId() {
		return jobId;
	}
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
		
	public String getOperFlag() {
		return operFlag;
	}
	public void setOperFlag(String operFlag) {
		this.operFlag = operFlag;
	}
	
	public boolean isSuperAdmin() {
		return isSuperAdmin;
	}
	/**
	 * The parameter shadows the field, so the this qualifier is what makes the assignment reach
	 * the field rather than the parameter.
	 */
	public void setSuperAdmin(boolean isSuperAdmin) {
		this.isSuperAdmin = isSuperAdmin;
	}
	@Override
	public String toString() {
		// Builds the text by string concatenation, so a null field appears as the word null, and
		// dimRecordNum and isSuperAdmin print as their number and true or false. proId and
		// proIdList are not part of the output.
		return "DimBean [dimId=" + dimId + ", dimName=" + dimName
				+ ", parentDimId=" + parentDimId + ", parentDimName="
				+ parentDimName + ", dimRecordNum=" + dimRecordNum
				+ ", createType=" + createType + ", dbId=" + dbId + ", dbName="
				+ dbName + ", dimSql=" + dimSql + ", dataId=" + dataId
				+ ", dataName=" + dataName + ", importType=" + importType
				+ ", lastUpdateTime=" + lastUpdateTime + ", dimCodeAttr="
				+ dimCodeAttr + ", dimCodeName=" + dimCodeName
				+ ", dimLabelAttr=" + dimLabelAttr + ", dimLabelName="
				+ dimLabelName + ", parentCodeAttr=" + parentCodeAttr
				+ ", parentCodeName=" + parentCodeName + ", dimOrderAttr="
				+ dimOrderAttr + ", dimOrderName=" + dimOrderName
				+ ", dimDesc=" + dimDesc + ", createId=" + createId
				+ ", createTime=" + createTime + ", adminId=" + adminId
				+ ", adminTime=" + adminTime + ", companyId=" + companyId
				+ ", jobId=" + jobId + ", operFlag=" + operFlag + ", isSuperAdmin=" + isSuperAdmin
				+ "]";
	}
	
	
}
