/*
 * Carries one user's configuration of a resource table as a flat mutable object. It covers stored
 * metadata such as names, split and update settings, storage and audit fields. It also holds
 * working data for adding or modifying a table: per-column arrays and lists, a validation flag,
 * generated SQL text and error info. No method computes anything; every accessor stores or returns
 * the given reference unchanged. insertList lets one instance carry a batch of further instances,
 * and toString expands the arrays with Arrays.toString so their contents, not their identities,
 * show up in logs.
 */
package org.bi.platform.service.resmanage.bean;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 用户针对资源表的配置类,主要用于记录用户操作资源表的配置信息
 */
public class TableConfigBean {
	private String dataId;
	private String dataTable;
	private String dataName;
	private String splitType;
	/**
	 * splitType and splitPostfix are kept side by side as plain strings, and the bean never
	 * derives one from the other.
	 */
	private String splitPostfix;
	private String updatePeriod;
	private String nextUpdateTime;
	private String dbId;
	/**
	 * The counters and sizes dataNum, storageSpace and recordNum are primitive ints and read as 0
	 * until set, so a stored 0 cannot be told apart from a field that was never assigned.
	 */
	private int dataNum;
	private String tableDesc;
	private String importState;
	private int storageSpace;
	private String storageDBId;
	private int recordNum;
	private String storageType;
	private String lastUpdateTime;
	/**
	 * delFlag and modifyFlag are strings with no fixed set of values, and this class neither
	 * checks nor normalizes them.
	 */
	private String delFlag;
	private String modifyFlag; //修改标识
	private String createId;
	private String createName;
	/**
	 * The time values createTime, adminTime, nextUpdateTime and lastUpdateTime are strings. Their
	 * format is whatever the setter received, and no parsing or ordering is done here.
	 */
	private String createTime;
	private String adminId;
	private String adminTime;
	private String dataType; //表类型
	private String isShare; //分享标记
	
	/**
	 * columnNum is stored separately from the column arrays below. Nothing here keeps it equal to
	 * their lengths or keeps the arrays the same length, so code that walks them by a shared index
	 * must set them all together.
	 */
	private int columnNum; //添加表列的数量
	private String[] typeArr; //添加表列的描述
	private String[] titleArr; //添加列的标题
	private String[] columnTypeArr; //添加表列的类型
	private String[] fieldArr; //添加表的列字段
	private String[] filterArr; //添加表的过滤字段
	/**
	 * Length and scale are int arrays here, whereas dataLengthList and columnScaleList hold their
	 * page-input counterparts as strings. Moving values between the two forms needs an explicit
	 * parse or format.
	 */
	private int[] lengthArr; //添加表的列长度
	private int[] scaleArr; //小数位
	
	private String companyId; //公司id
	private String pageTableNum; //分页刷新时表的标识
	/**
	 * These five lists are independent references, and as with the arrays, nothing in this class
	 * ties entry i of one list to entry i of another.
	 */
	private List<String> commentsList; //表字段注释列表(页面输入)
	private List<String> dataTypeList; //表字段数据类型列表(页面输入)
	private List<String> dataLengthList; //表字段数据长度列表(页面输入)
	private List<String> columnScaleList; //表字段小数点列表(页面输入)
	private List<String> columnNameList; //表字段英文名列表(页面输入)
	
	/**
	 * checkFlag is a primitive boolean, so it reads false on a new instance until a check sets it.
	 */
	private boolean checkFlag; //校验的标志
	private String errInfo; //添加表和修改表公用的变量
	private String createSql; //添加表和修改表公用的变量
	private String valuesStr; //添加表和修改表公用的变量
	/**
	 * tableName and dataTable are separate fields, so reading one never falls back to the other
	 * when it is null.
	 */
	private String tableName; //oracle使用的变量,临时表实际的生成的表名
	private String dbName; //指定 或者 获取到数据源名称(非共享情况下)
	private String importStateType; //按条件筛选的导入状态
	private String classifyId; //按条件筛选的数据分类Id
	private String classifyName; //按条件筛选的数据分类名称
	/**
	 * insertList holds further TableConfigBean objects, and toString prints each element in full,
	 * so a large batch produces a long log line.
	 */
	private List<TableConfigBean> insertList;//新增列表
	private String interfaceFlag; //数据接口统计标识
	
	public String getPageTableNum() {
		return pageTableNum;
	}

	public void setPageTableNum(String pageTableNum) {
		this.pageTableNum = pageTableNum;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public String getDataId() {
		return dataId;
	}
	
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	
	public String getDataTable() {
		return dataTable;
	}
	
	public void setDataTable(String dataTable) {
		this.dataTable = dataTable;
	}
	
	public String getDataName() {
		return dataName;
	}
	
	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
	
	
	public String getSplitType() {
		return splitType;
	}

	public void setSplitType(String splitType) {
		this.splitType = splitType;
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

	public String getDbId() {
		return dbId;
	}

	public void setDbId(String dbId) {
		this.dbId = dbId;
	}

	public int getRecordNum() {
		return recordNum;
	}

	/**
	 * recordNum accepts any int, including negative values, because the setter has no range check.
	 */
	public void setRecordNum(int recordNum) {
		this.recordNum = recordNum;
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
	
	public int getStorageSpace() {
		return storageSpace;
	}
	
	public void setStorageSpace(int storageSpace) {
		this.storageSpace = storageSpace;
	}
	
	public String getStorageDBId() {
		return storageDBId;
	}
	
	public void setStorageDBId(String storageDBId) {
		this.storageDBId = storageDBId;
	}
	
	public String getStorageType() {
		return storageType;
	}
	
	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}
	
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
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
	
	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public String getDelFlag() {
		return delFlag;
	}
	
	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}

	public String getSplitPostfix() {
		return splitPostfix;
	}
	
	public void setSplitPostfix(String splitPostfix) {
		this.splitPostfix = splitPostfix;
	}

	public String getModifyFlag() {
		return modifyFlag;
	}

	public void setModifyFlag(String modifyFlag) {
		this.modifyFlag = modifyFlag;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public int getDataNum() {
		return dataNum;
	}

	public void setDataNum(int dataNum) {
		this.dataNum = dataNum;
	}

	public int getColumnNum() {
		return columnNum;
	}

	public void setColumnNum(int columnNum) {
		this.columnNum = columnNum;
	}

	/**
	 * The array getters return the stored array itself, not a copy, so writing into a returned
	 * array changes this bean's state and anything else sharing that array.
	 */
	public String[] getTypeArr() {
		return typeArr;
	}

	/**
	 * The setter keeps the caller's array reference, so later changes the caller makes to that
	 * array show through this bean.
	 */
	public void setTypeArr(String[] typeArr) {
		this.typeArr = typeArr;
	}

	public String[] getTitleArr() {
		return titleArr;
	}

	public void setTitleArr(String[] titleArr) {
		this.titleArr = titleArr;
	}

	public String[] getColumnTypeArr() {
		return columnTypeArr;
	}

	public void setColumnTypeArr(String[] columnTypeArr) {
		this.columnTypeArr = columnTypeArr;
	}

	public String[] getFieldArr() {
		return fieldArr;
	}

	public void setFieldArr(String[] fieldArr) {
		this.fieldArr = fieldArr;
	}

	public String[] getFilterArr() {
		return filterArr;
	}

	public void setFilterArr(String[] filterArr) {
		this.filterArr = filterArr;
	}

	public int[] getLengthArr() {
		return lengthArr;
	}

	public void setLengthArr(int[] lengthArr) {
		this.lengthArr = lengthArr;
	}

	/**
	 * The list accessors share the list reference in both directions, the same way the array
	 * accessors do.
	 */
	public List<String> getCommentsList() {
		return commentsList;
	}

	public void setCommentsList(List<String> commentsList) {
		this.commentsList = commentsList;
	}

	public List<String> getDataTypeList() {
		return dataTypeList;
	}

	public void setDataTypeList(List<String> dataTypeList) {
		this.dataTypeList = dataTypeList;
	}

	public List<String> getDataLengthList() {
		return dataLengthList;
	}

	public void setDataLengthList(List<String> dataLengthList) {
		this.dataLengthList = dataLengthList;
	}

	public List<String> getColumnScaleList() {
		return columnScaleList;
	}

	public void setColumnScaleList(List<String> columnScaleList) {
		this.columnScaleList = columnScaleList;
	}

	public List<String> getColumnNameList() {
		return columnNameList;
	}

	public void setColumnNameList(List<String> columnNameList) {
		this.columnNameList = columnNameList;
	}

	/**
	 * The boolean property uses the is prefix, so JavaBeans-style tools expose it as checkFlag.
	 */
	public boolean isCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(boolean checkFlag) {
		this.checkFlag = checkFlag;
	}

	public String getErrInfo() {
		return errInfo;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

	public String getCreateSql() {
		return createSql;
	}

	public void setCreateSql(String createSql) {
		this.createSql = createSql;
	}

	public String getValuesStr() {
		return valuesStr;
	}

	public void setValuesStr(String valuesStr) {
		this.valuesStr = valuesStr;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int[] getScaleArr() {
		return scaleArr;
	}

	public void setScaleArr(int[] scaleArr) {
		this.scaleArr = scaleArr;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getImportStateType() {
		return importStateType;
	}

	public void setImportStateType(String importStateType) {
		this.importStateType = importStateType;
	}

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

	/**
	 * The batch is shared by reference, and both an empty list and null are accepted and kept as
	 * given.
	 */
	public List<TableConfigBean> getInsertList() {
		return insertList;
	}

	public void setInsertList(List<TableConfigBean> insertList) {
		this.insertList = insertList;
	}

	public String getInterfaceFlag() {
		return interfaceFlag;
	}

	public void setInterfaceFlag(String interfaceFlag) {
		this.interfaceFlag = interfaceFlag;
	}

	@Override
	public String toString() {
		// Unset references print as null, and Arrays.toString also yields null for a null array.
		// Int arrays print their numbers, so an unset lengthArr shows null, not an empty bracket
		// pair.
		return "TableConfigBean [dataId=" + dataId + ", dataTable=" + dataTable
				+ ", dataName=" + dataName + ", splitType=" + splitType
				+ ", splitPostfix=" + splitPostfix + ", updatePeriod="
				+ updatePeriod + ", nextUpdateTime=" + nextUpdateTime
				+ ", dbId=" + dbId + ", dataNum=" + dataNum + ", tableDesc="
				+ tableDesc + ", importState=" + importState
				+ ", storageSpace=" + storageSpace + ", storageDBId="
				+ storageDBId + ", recordNum=" + recordNum + ", storageType="
				+ storageType + ", lastUpdateTime=" + lastUpdateTime
				+ ", delFlag=" + delFlag + ", modifyFlag=" + modifyFlag
				+ ", createId=" + createId + ", createName=" + createName
				+ ", createTime=" + createTime + ", adminId=" + adminId
				+ ", adminTime=" + adminTime + ", dataType=" + dataType
				+ ", isShare=" + isShare + ", columnNum=" + columnNum
				+ ", typeArr=" + Arrays.toString(typeArr) + ", titleArr="
				+ Arrays.toString(titleArr) + ", columnTypeArr="
				+ Arrays.toString(columnTypeArr) + ", fieldArr="
				+ Arrays.toString(fieldArr) + ", filterArr="
				+ Arrays.toString(filterArr) + ", lengthArr="
				+ Arrays.toString(lengthArr) + ", scaleArr="
				+ Arrays.toString(scaleArr) + ", companyId=" + companyId
				+ ", pageTableNum=" + pageTableNum + ", commentsList="
				+ commentsList + ", dataTypeList=" + dataTypeList
				+ ", dataLengthList=" + dataLengthList + ", columnScaleList="
				+ columnScaleList + ", columnNameList=" + columnNameList
				+ ", checkFlag=" + checkFlag + ", errInfo=" + errInfo
				+ ", createSql=" + createSql + ", valuesStr=" + valuesStr
				+ ", tableName=" + tableName + ", dbName=" + dbName
				+ ", importStateType=" + importStateType + ", classifyId="
				+ classifyId + ", classifyName=" + classifyName
				+ ", insertList=" + insertList + ", interfaceFlag="
				+ interfaceFlag + "]";
	}
}
