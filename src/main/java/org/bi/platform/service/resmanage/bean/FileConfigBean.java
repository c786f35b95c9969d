/*
 * Describes one imported data file as a mutable property bag. It holds stored file metadata and
 * audit fields, per-column structure in arrays, table-creation details, list filters and sort
 * options, source and link settings, and dashboard counters. Each accessor reads or writes one
 * field directly, with no validation, no derived values and no defaults beyond Java's own, so
 * which fields are filled depends entirely on the caller. The arrays are stored and returned by
 * reference, and toString is the only code that reads the fields together, expanding arrays
 * through Arrays.toString.
 */
package org.bi.platform.service.resmanage.bean;

import java.util.Arrays;

/**
 * Has only the implicit no-argument constructor. Every int field starts at 0, checkFlag at false,
 * and every String and array field at null until a setter runs.
 */
public class FileConfigBean {
    private String dataId;			//文件标识
    private String dataName;		//文件名称
    /**
     * An int, so a record count above 2,147,483,647 cannot be held, and 0 is also what an unset
     * count reads as.
     */
    private int dataNum;			//记录数
    private String fileSuffix;		//文件后缀名
    private String dataDesc;		//文件描述
    private String importState;		//导入状态
    /**
     * Being an int measured in bytes, the largest size it can hold is 2,147,483,647 bytes, just
     * under 2 GiB.
     */
    private int storageSpace;		//存储空间， 以byte为单位
    private String storageDBId;		//存储库
    private String lastUpdateTime;	//最后更新时间
    private String delFlag;			//文件是否删除
    private String createId;		//创建人
    private String createName;      //创建人名称
    private String createTime;		//创建时间
    private String adminId;			//更新人
    private String adminTime;		//更新时间
    private String modType;
    /**
     * A primitive boolean, so an instance nobody has checked reads as false. Its getter is
     * isCheckFlag, which gives the bean property the name checkFlag.
     */
    private boolean checkFlag;
    private String errInfo;
    /**
     * titleArr through fieldArr are independent arrays with their own setters, alongside a
     * separate columnNum. Nothing in this class keeps their lengths equal to each other or to
     * columnNum, so code that indexes them together must ensure that itself.
     */
    private String[] titleArr;
    private int columnNum;
    private String[] typeArr;
    private int[] lengthArr;
    private int[] scaleArr;
    private String[] filterArr;
    private String[] columnTypeArr;
    private String[] fieldArr;
    private String dataType;
    private String tableName; //表名称
    /**
     * Kept as one String; the class never splits it or escapes commas inside values.
     */
    private String valuesStr; //records里面字段对应字符串，以","为分隔符
    private String isShare;
    private String filePath;
    private String companyId;
    /**
     * Held as a String flag rather than a boolean, so the class places no limit on its values.
     */
    private String firstLineTitle; //是否需要将首行作为表头
    /**
     * Held as a String even though it carries a count, so callers must parse it before using it as
     * a number.
     */
    private String pageFileNum;    //分页文件条数
    private String createSql;      //创建表表单
    private String columnNames;    //列的别名
    private String changeTitleType;	//修改别名类型，修改字段属性/修改排布块属性
    private String importStateType;  //导入状态信息
    private String starTime;
    private String endTime;
    /**
     * succNum, failNum, fileNum and fileReportNum are plain int fields that start at 0. No method
     * here computes one from another or checks them against each other.
     */
    private int succNum;             // 管理驾驶舱中 文件模块统计 成功数量
    private int failNum;             // 管理驾驶舱中 文件模块统计 失败数据统计
    private int fileNum;             // 管理驾驶舱中 文件模块统计 已上线文件数
    private int fileReportNum;       // 管理驾驶舱中 文件模块统计 已上线文件引用的报表数量
    
    /**
     * Like the counters above, linkNum and linkReportNum start at 0 and change only through their
     * own setters.
     */
    private int linkNum;
    private int linkReportNum;
    
    /**
     * classifyIds, updataIds and orderType, like querySortType further down, are each held as a
     * single String; the class never splits or validates them.
     */
    private String classifyIds;			//数据类型筛选
    private String updataIds;			//更新频率筛选
    private String orderType;			//排序类型
    private String fileSource;          //文件来源
    private String dbSource;            //文件来源数据库
    private String apiSource;           //文件来源api
    private String linkSource;          //数据源来源链接
    private String updatePeriod;		//文件更新周期
    private String querySortType;		//根据查询条件的排序类型
    private String dbUnion;           //外连接数据库
    private String apiUnion;           //外连接api
    private String linkUnion;           //外链链接
    /**
     * Starts at 0 and changes only through setHitCount; no method here increments it.
     */
    private int hitCount;
	/**
	 * Separate from classifyIds and set independently, so the two can disagree.
	 */
	private String classifyId;			//数据类型(导入报表的预览用)
	private String classifyName;		//数据类型名称(导入报表的预览用)
	private String interfaceFlag;       //接口标识
	/**
	 * toString does not print this field.
	 */
	private String proIdList;

	public String getProIdList() {
		return proIdList;
	}

	public void setProIdList(String proIdList) {
		this.proIdList = proIdList;
	}

	public String getPageFileNum() {
		return pageFileNum;
	}
	public void setPageFileNum(String pageFileNum) {
		this.pageFileNum = pageFileNum;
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
	public String getDataName() {
		return dataName;
	}
	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
	public String getFileSuffix() {
		return fileSuffix;
	}
	public void setFileSuffix(String fileSuffix) {
		this.fileSuffix = fileSuffix;
	}
	public String getDataDesc() {
		return dataDesc;
	}
	public void setDataDesc(String dataDesc) {
		this.dataDesc = dataDesc;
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
	/**
	 * Takes an int, so a size computed as a long must be narrowed by the caller before it can be
	 * stored here.
	 */
	public void setStorageSpace(int storageSpace) {
		this.storageSpace = storageSpace;
	}
	public String getStorageDBId() {
		return storageDBId;
	}
	public void setStorageDBId(String storageDBId) {
		this.storageDBId = storageDBId;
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
	public String getErrInfo() {
		return errInfo;
	}
	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}
	/**
	 * Returns the stored array itself, so writing into the result changes this bean's titles. The
	 * same holds for every other array getter in the class.
	 */
	public String[] getTitleArr() {
		return titleArr;
	}
	/**
	 * Keeps the caller's array rather than a copy, so later changes the caller makes to it show
	 * through this bean. Passing null is accepted and clears the field.
	 */
	public void setTitleArr(String[] titleArr) {
		this.titleArr = titleArr;
	}
	public int getColumnNum() {
		return columnNum;
	}
	/**
	 * Accepts any int, negative included, and neither resizes nor checks the column arrays.
	 */
	public void setColumnNum(int columnNum) {
		this.columnNum = columnNum;
	}
	public String[] getTypeArr() {
		return typeArr;
	}
	public void setTypeArr(String[] typeArr) {
		this.typeArr = typeArr;
	}
	public int[] getLengthArr() {
		return lengthArr;
	}
	public void setLengthArr(int[] lengthArr) {
		this.lengthArr = lengthArr;
	}
	public boolean isCheckFlag() {
		return checkFlag;
	}
	public void setCheckFlag(boolean checkFlag) {
		this.checkFlag = checkFlag;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String[] getFilterArr() {
		return filterArr;
	}
	public void setFilterArr(String[] filterArr) {
		this.filterArr = filterArr;
	}
	public String getValuesStr() {
		return valuesStr;
	}
	public void setValuesStr(String valuesStr) {
		this.valuesStr = valuesStr;
	}
	public String getDelFlag() {
		return delFlag;
	}
	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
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
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public int getDataNum() {
		return dataNum;
	}
	public void setDataNum(int dataNum) {
		this.dataNum = dataNum;
	}

	public String getCreateName() {
		return createName;
	}
	public void setCreateName(String createName) {
		this.createName = createName;
	}
	public String getFirstLineTitle() {
		return firstLineTitle;
	}
	public void setFirstLineTitle(String firstLineTitle) {
		this.firstLineTitle = firstLineTitle;
	}
	public String getCreateSql() {
		return createSql;
	}
	public void setCreateSql(String createSql) {
		this.createSql = createSql;
	}
	public String getColumnNames() {
		return columnNames;
	}
	public void setColumnNames(String columnNames) {
		this.columnNames = columnNames;
	}
	public int[] getScaleArr() {
		return scaleArr;
	}
	public void setScaleArr(int[] scaleArr) {
		this.scaleArr = scaleArr;
	}
	public String getModType() {
		return modType;
	}
	public void setModType(String modType) {
		this.modType = modType;
	}
	public String getChangeTitleType() {
		return changeTitleType;
	}
	public void setChangeTitleType(String changeTitleType) {
		this.changeTitleType = changeTitleType;
	}
	public String getImportStateType() {
		return importStateType;
	}
	public void setImportStateType(String importStateType) {
		this.importStateType = importStateType;
	}
	public String getStarTime() {
		return starTime;
	}
	public void setStarTime(String starTime) {
		this.starTime = starTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getSuccNum() {
		return succNum;
	}
	public void setSuccNum(int succNum) {
		this.succNum = succNum;
	}
	public int getFailNum() {
		return failNum;
	}
	public void setFailNum(int failNum) {
		this.failNum = failNum;
	}
    public int getFileNum() {
        return fileNum;
    }
    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }
    public int getFileReportNum() {
        return fileReportNum;
    }
    public void setFileReportNum(int fileReportNum) {
        this.fileReportNum = fileReportNum;
    }
    public int getLinkNum() {
        return linkNum;
    }
    public void setLinkNum(int linkNum) {
        this.linkNum = linkNum;
    }
    public int getLinkReportNum() {
        return linkReportNum;
    }
    public void setLinkReportNum(int linkReportNum) {
        this.linkReportNum = linkReportNum;
    }
    public String getClassifyIds() {
    	return classifyIds;
    }
    public void setClassifyIds(String classifyIds) {
    	this.classifyIds = classifyIds;
    }
    public String getUpdataIds() {
    	return updataIds;
    }
    public void setUpdataIds(String updataIds) {
    	this.updataIds = updataIds;
    }
    public String getOrderType() {
    	return orderType;
    }
    public void setOrderType(String orderType) {
    	this.orderType = orderType;
    }  
    public String getFileSource() {
        return fileSource;
    }
    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }
    public String getDbSource() {
        return dbSource;
    }
    public void setDbSource(String dbSource) {
        this.dbSource = dbSource;
    }
    public String getApiSource() {
        return apiSource;
    }
    public void setApiSource(String apiSource) {
        this.apiSource = apiSource;
    }
    public String getLinkSource() {
        return linkSource;
    }
    public void setLinkSource(String linkSource) {
        this.linkSource = linkSource;
    }
	public String getUpdatePeriod() {
		return updatePeriod;
	}
	public void setUpdatePeriod(String updatePeriod) {
		this.updatePeriod = updatePeriod;
	}
	public String getQuerySortType() {
		return querySortType;
	}
	public void setQuerySortType(String querySortType) {
		this.querySortType = querySortType;
	}
	public String getDbUnion() {
		return dbUnion;
	}
	public void setDbUnion(String dbUnion) {
		this.dbUnion = dbUnion;
	}
	public String getApiUnion() {
		return apiUnion;
	}
	public void setApiUnion(String apiUnion) {
		this.apiUnion = apiUnion;
	}
	public String getLinkUnion() {
		return linkUnion;
	}
	public void setLinkUnion(String linkUnion) {
		this.linkUnion = linkUnion;
	}
	
	public int getHitCount() {
		return hitCount;
	}
	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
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
    public String getInterfaceFlag() {
        return interfaceFlag;
    }
    public void setInterfaceFlag(String interfaceFlag) {
        this.interfaceFlag = interfaceFlag;
    }
	@Override
	public String toString() {
		// Concatenates the fields in declaration order, leaving out proIdList. Null Strings print
		// as null, and the seven arrays go through Arrays.toString. That gives null for a null
		// array and bracketed, comma-separated elements otherwise: a two-element titleArr holding
		// a and b prints as [a, b].
		return "FileConfigBean [dataId=" + dataId + ", dataName=" + dataName
				+ ", dataNum=" + dataNum + ", fileSuffix=" + fileSuffix
				+ ", dataDesc=" + dataDesc + ", importState=" + importState
				+ ", storageSpace=" + storageSpace + ", storageDBId="
				+ storageDBId + ", lastUpdateTime=" + lastUpdateTime
				+ ", delFlag=" + delFlag + ", createId=" + createId
				+ ", createName=" + createName + ", createTime=" + createTime
				+ ", adminId=" + adminId + ", adminTime=" + adminTime
				+ ", modType=" + modType + ", checkFlag=" + checkFlag
				+ ", errInfo=" + errInfo + ", titleArr="
				+ Arrays.toString(titleArr) + ", columnNum=" + columnNum
				+ ", typeArr=" + Arrays.toString(typeArr) + ", lengthArr="
				+ Arrays.toString(lengthArr) + ", scaleArr="
				+ Arrays.toString(scaleArr) + ", filterArr="
				+ Arrays.toString(filterArr) + ", columnTypeArr="
				+ Arrays.toString(columnTypeArr) + ", fieldArr="
				+ Arrays.toString(fieldArr) + ", dataType=" + dataType
				+ ", tableName=" + tableName + ", valuesStr=" + valuesStr
				+ ", isShare=" + isShare + ", filePath=" + filePath
				+ ", companyId=" + companyId + ", firstLineTitle="
				+ firstLineTitle + ", pageFileNum=" + pageFileNum
				+ ", createSql=" + createSql + ", columnNames=" + columnNames
				+ ", changeTitleType=" + changeTitleType
				+ ", importStateType=" + importStateType + ", starTime="
				+ starTime + ", endTime=" + endTime + ", succNum=" + succNum
				+ ", failNum=" + failNum + ", fileNum=" + fileNum
				+ ", fileReportNum=" + fileReportNum + ", linkNum=" + linkNum
				+ ", linkReportNum=" + linkReportNum + ", classifyIds="
				+ classifyIds + ", updataIds=" + updataIds + ", orderType="
				+ orderType + ", fileSource=" + fileSource + ", dbSource="
				+ dbSource + ", apiSource=" + apiSource + ", linkSource="
				+ linkSource + ", updatePeriod=" + updatePeriod
				+ ", querySortType=" + querySortType + ", dbUnion=" + dbUnion
				+ ", apiUnion=" + apiUnion + ", linkUnion=" + linkUnion
				+ ", hitCount=" + hitCount + ", classifyId=" + classifyId
				+ ", classifyName=" + classifyName + ", interfaceFlag="
				+ interfaceFlag + "]";
	}
}
