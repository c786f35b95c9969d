/*
 * Carries the settings of one connector table as a mutable bean: naming and storage text, audit
 * fields, per-column details in parallel arrays and lists, and result fields such as checkFlag and
 * errInfo. There is no constructor, so the default one leaves every object field null, hitCount
 * and columnNum at 0 and checkFlag false. Every accessor reads or writes its field directly, so
 * arrays and lists are shared by reference with whoever set or fetched them. A bean can hold
 * further beans of its own type in insertList, and toString walks into them.
 */
package org.bi.platform.service.resmanage.bean;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("serial")
public class ConnectConfigBean{
	private String 	dataId;			//连接器id
	private String	dataTable;		//连接器表名称
	private String  dataName;
	private String  dbId;
	private String  dbName;
	private String  tableAlias;
	private String  dateFieldId;
	private String  tableType;
	private String  tablesStorage;
	private String  storageField;
	/**
	 * SQL text that is only stored and returned; this class neither checks nor runs it.
	 */
	private String  storageSql;
	private String  etlDbId;
	/**
	 * Like storageSql, SQL text that is only held here; tableTime beside it is a separate String
	 * that this class never derives from it.
	 */
	private String  tableTimeSql;
	private String  tableTime;
	private String  tableDesc;		//连接器表描述
	private String  classifyId;
	private String  classifyName;
	/**
	 * A primitive int, so it reads 0 until set and can never be null; the setter accepts any
	 * value, negative ones included.
	 */
	private int  	hitCount;
	/**
	 * modifyFlag and delFlag are free-form Strings, so no set of allowed values is enforced here.
	 */
	private String  modifyFlag;
	private String  delFlag;//删除标识
	private String  createId;
	private String  createName;
	/**
	 * createTime and adminTime are Strings, so their format is whatever the caller supplies and no
	 * date parsing happens in this class.
	 */
	private String  createTime;
	private String  adminId;
	private String  adminTime;
	private String  dataType;
	private String  isShare;
	/**
	 * Stored on its own; nothing in this class keeps it equal to the lengths of the column arrays
	 * and lists below.
	 */
	private int  columnNum;
	/**
	 * Per-column arrays; the bean does not check that they share one length or line up with
	 * columnNum, so index agreement depends on whoever fills them.
	 */
	private String[] typeArr;
	private String[] titleArr;
	private String[] columnTypeArr;
	private String[] fieldArr;
	private String[] filterArr;
	/**
	 * Primitive int arrays, unlike the String arrays above, so each entry holds a number (0 when
	 * created with new int[n]) while the array reference itself can still be null.
	 */
	private int[] lengthArr;
	private int[] scaleArr;
	private String 	  companyId;
	/**
	 * A number held as a String; this class never parses or range-checks it.
	 */
	private String 	  pageTableNum;
	/**
	 * Column details as lists of String, even for lengths and scales; these lists are independent
	 * of the int arrays above, and nothing here converts between them or reconciles them.
	 */
	private List<String> commentsList;
	private List<String> dataTypeList;
	private List<String> dataLengthList;
	private List<String> columnScaleList;
	private List<String> columnNameList;
	
	/**
	 * A primitive boolean that reads false until set; its getter uses the is-prefix form
	 * isCheckFlag.
	 */
	private boolean checkFlag;
	/**
	 * errInfo and tableName are plain text with no tie to checkFlag, so setting any one of them
	 * leaves the others unchanged.
	 */
	private String errInfo;
	private String tableName;
	
	private String importStateType;
	/**
	 * Holds child beans of this same class; getInsertList hands back the list itself, so adding to
	 * it changes this bean's contents.
	 */
	private List<ConnectConfigBean> insertList;
	
	private String interfaceFlag;			//接口标识
	
	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}

	public String getDateFieldId() {
		return dateFieldId;
	}

	public void setDateFieldId(String dateFieldId) {
		this.dateFieldId = dateFieldId;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getTablesStorage() {
		return tablesStorage;
	}

	public void setTablesStorage(String tablesStorage) {
		this.tablesStorage = tablesStorage;
	}

	public String getStorageField() {
		return storageField;
	}

	public void setStorageField(String storageField) {
		this.storageField = storageField;
	}

	public String getTableTimeSql() {
		return tableTimeSql;
	}

	public void setTableTimeSql(String tableTimeSql) {
		this.tableTimeSql = tableTimeSql;
	}

	public String getTableTime() {
		return tableTime;
	}

	public void setTableTime(String tableTime) {
		this.tableTime = tableTime;
	}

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

	public String getDbId() {
		return dbId;
	}

	public void setDbId(String dbId) {
		this.dbId = dbId;
	}
	public String getTableDesc() {
		return tableDesc;
	}

	public void setTableDesc(String tableDesc) {
		this.tableDesc = tableDesc;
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

	public int getColumnNum() {
		return columnNum;
	}

	public void setColumnNum(int columnNum) {
		this.columnNum = columnNum;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing into it changes this bean; the other
	 * array and list getters work the same way.
	 */
	public String[] getTypeArr() {
		return typeArr;
	}

	/**
	 * Keeps the caller's array reference, so later changes the caller makes to that array show
	 * through this bean.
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
	 * Named isCheckFlag rather than getCheckFlag because the field is a primitive boolean, which
	 * the JavaBeans convention allows; bean-based tools still see the property as checkFlag.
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

	public List<ConnectConfigBean> getInsertList() {
		return insertList;
	}

	/**
	 * Stores the list reference as given, null included, and toString then prints it as null.
	 */
	public void setInsertList(List<ConnectConfigBean> insertList) {
		this.insertList = insertList;
	}
	
	public String getInterfaceFlag() {
		return interfaceFlag;
	}

	public void setInterfaceFlag(String interfaceFlag) {
		this.interfaceFlag = interfaceFlag;
	}

	
	public String getStorageSql() {
		return storageSql;
	}

	public void setStorageSql(String storageSql) {
		this.storageSql = storageSql;
	}

	public String getEtlDbId() {
		return etlDbId;
	}

	public void setEtlDbId(String etlDbId) {
		this.etlDbId = etlDbId;
	}
	
	public int getHitCount() {
		return hitCount;
	}

	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}
	
	/**
	 * Declared among the methods rather than with the other fields, but it behaves like them and
	 * stays null until setProId is called; it is the one field that toString leaves out.
	 */
	private String proId;

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	@Override
	public String toString() {
		// Builds a single line naming the fields: arrays are expanded element by element through
		// Arrays.toString, lists through their own toString, and each bean in insertList through
		// this same method, so the text grows with nesting depth; classifyId and classifyName each
		// appear twice.
		return "ConnectConfigBean [dataId=" + dataId + ", dataTable=" + dataTable + ", dataName=" + dataName
				+ ", dbId=" + dbId + ", tableAlias=" + tableAlias + ", dateFieldId=" + dateFieldId + ", tableType="
				+ tableType + ", tablesStorage=" + tablesStorage + ", storageField=" + storageField + ", storageSql="
				+ storageSql + ", etlDbId=" + etlDbId + ", tableTimeSql=" + tableTimeSql + ", tableTime=" + tableTime
				+ ", tableDesc=" + tableDesc + ", classifyId=" + classifyId + ", classifyName=" + classifyName
				+ ", hitCount=" + hitCount + ", delFlag=" + delFlag + ", modifyFlag=" + modifyFlag + ", createId="
				+ createId + ", createName=" + createName + ", createTime=" + createTime + ", adminId=" + adminId
				+ ", adminTime=" + adminTime + ", dataType=" + dataType + ", isShare=" + isShare + ", columnNum="
				+ columnNum + ", typeArr=" + Arrays.toString(typeArr) + ", titleArr=" + Arrays.toString(titleArr)
				+ ", columnTypeArr=" + Arrays.toString(columnTypeArr) + ", fieldArr=" + Arrays.toString(fieldArr)
				+ ", filterArr=" + Arrays.toString(filterArr) + ", lengthArr=" + Arrays.toString(lengthArr)
				+ ", scaleArr=" + Arrays.toString(scaleArr) + ", companyId=" + companyId + ", pageTableNum="
				+ pageTableNum + ", commentsList=" + commentsList + ", dataTypeList=" + dataTypeList
				+ ", dataLengthList=" + dataLengthList + ", columnScaleList=" + columnScaleList + ", columnNameList="
				+ columnNameList + ", checkFlag=" + checkFlag + ", errInfo=" + errInfo + ", tableName=" + tableName
				+ ", dbName=" + dbName + ", importStateType=" + importStateType + ", classifyId=" + classifyId
				+ ", classifyName=" + classifyName + ", insertList=" + insertList + ", interfaceFlag=" + interfaceFlag
				+ "]";
	}

	
	
}
