/*
 * Carries one row describing an API-backed data table: which service API feeds it, how and when it
 * is refreshed, where it is stored, its bookkeeping fields and the service call details used to
 * fetch it. Every field is plain read-write state with no validation, so callers decide formats
 * and meaning.
 */
package org.bi.platform.service.openapi.bean;

/**
 * No equals or hashCode is defined, so two instances holding the same values still compare unequal
 * and act as distinct keys in sets or maps.
 */
public class ApiTableBean {

	private String serviceApiId; // 服务API ID
	
	private String dataId; // 数据ID
	
	/**
	 * Held as free text; nothing in this bean checks it against the next update time or parses it.
	 */
	private String updatePeriod; // 更新周期
	
	/**
	 * Times are kept as strings, so their format and ordering depend entirely on whoever writes
	 * them; compare them only after parsing.
	 */
	private String nextUpdateTime; // 下次更新时间
	
	/**
	 * Counts and sequence numbers such as this one and recordNum are strings, so arithmetic or
	 * numeric sorting needs a parse first, and a blank or non-numeric value will fail there.
	 */
	private String dataNum; // 数据序号
	
	private String tableDesc; // 数据表描述
	
	private String importState; // 数据导入状态
	
	private String storageDbId; // 存储库ID
	
	private String recordNum; // 记录条数
	
	private String storageType; // 存储类型
	
	private String classifyId; // 分类ID
	
	private String lastUpdateTime; // 最后更新时间
	
	/**
	 * Flags are strings rather than booleans, and this bean attaches no fixed set of values to
	 * them.
	 */
	private String delFlag; // 删除标识
	
	private String createId; // 创建人标识
	
	private String createTime; // 创建时间
	
	private String adminId; // 管理人标识
	
	private String adminTime; // 管理时间
	
	private String dataTable; // 数据表名称
	
	/**
	 * The only primitive field: an unset instance reports 0 rather than null, so a zero here
	 * cannot tell a missing count from a real one.
	 */
	private int hitCount; // 点击量
	
	private String serviceName; // service名称
	
	private String serviceUrl; // service服务URL
	
	private String methodName; // 方法名称
	
	/**
	 * Parameters for the service call travel as a single string; this bean does not split or parse
	 * it.
	 */
	private String paramStr; // 入参串
	
	private String createName; // 创建人名称

	public String getServiceApiId() {
		return serviceApiId;
	}

	public void setServiceApiId(String serviceApiId) {
		this.serviceApiId = serviceApiId;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getUpdatePeriod() {
		return updatePeriod;
	}

	public void setUpdatePeriod(String updatePeriod) {
		this.updatePeriod = updatePeriod;
	}

	public String getNextUpdateTime() {
		return nextUpdateTime;
	}

	public void setNextUpdateTime(String nextUpdateTime) {
		this.nextUpdateTime = nextUpdateTime;
	}

	public String getDataNum() {
		return dataNum;
	}

	public void setDataNum(String dataNum) {
		this.dataNum = dataNum;
	}

	public String getTableDesc() {
		return tableDesc;
	}

	public void setTableDesc(String tableDesc) {
		this.tableDesc = tableDesc;
	}

	public String getImportState() {
		return importState;
	}

	public void setImportState(String importState) {
		this.importState = importState;
	}

	public String getStorageDbId() {
		return storageDbId;
	}

	public void setStorageDbId(String storageDbId) {
		this.storageDbId = storageDbId;
	}

	public String getRecordNum() {
		return recordNum;
	}

	public void setRecordNum(String recordNum) {
		this.recordNum = recordNum;
	}

	public String getStorageType() {
		return storageType;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	public String getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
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

	public String getDataTable() {
		return dataTable;
	}

	public void setDataTable(String dataTable) {
		this.dataTable = dataTable;
	}

	public int getHitCount() {
		return hitCount;
	}

	/**
	 * Accepts any int, negative values included; no bound is enforced.
	 */
	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getParamStr() {
		return paramStr;
	}

	public void setParamStr(String paramStr) {
		this.paramStr = paramStr;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}
	
	@Override
	public String toString() {
		// Prints every field in declaration order with unset strings shown as null, which suits
		// logging; paramStr and serviceUrl are included as they stand.
		return new StringBuilder("ApiTableBean [serviceApiId=").append(serviceApiId).append(", dataId=").append(dataId)
				.append(", updatePeriod=").append(updatePeriod).append(", nextUpdateTime=").append(nextUpdateTime)
				.append(", dataNum=").append(dataNum).append(", tableDesc=").append(tableDesc).append(", importState=")
				.append(importState).append(", storageDbId=").append(storageDbId).append(", recordNum=")
				.append(recordNum).append(", storageType=").append(storageType).append(", classifyId=")
				.append(classifyId).append(", lastUpdateTime=").append(lastUpdateTime).append(", delFlag=")
				.append(delFlag).append(", createId=").append(createId).append(", createTime=").append(createTime)
				.append(", adminId=").append(adminId).append(", adminTime=").append(adminTime).append(", dataTable=")
				.append(dataTable).append(", hitCount=").append(hitCount).append(", serviceName=").append(serviceName)
				.append(", serviceUrl=").append(serviceUrl).append(", methodName=").append(methodName)
				.append(", paramStr=").append(paramStr).append(", createName=").append(createName).append("]")
				.toString();
	}
	
}
