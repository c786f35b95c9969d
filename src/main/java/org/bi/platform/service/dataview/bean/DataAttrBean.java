/*
 * Mutable description of one attribute as the SQL builders read it: identifiers, class and type
 * codes, source field, column size, filter settings, rule expressions and selected dimension
 * codes. Every getter and setter only returns or stores its field, with no checks or copies, so
 * lists and the code array stay shared with whoever set them. Unset String and List fields read as
 * null, int fields as 0 and fanyi as false. toString prints every field and shows the nested beans
 * of parentDimInfo and filterList through their own toString.
 */
package org.bi.platform.service.dataview.bean;

import java.util.Arrays;
import java.util.List;

/**
 *<b>function:指标相关参数</b>
 */
public class DataAttrBean {
	private String dataId;

	private String importType;

	/**
	 * ReportSqlBase uses this as the select alias and the filter column. The exception is common
	 * and custom attributes under dataType "5", where fieldName takes its place. In joined
	 * personal dimensions it is followed by an index to form the alias.
	 */
	private String attrId;

	private String attrName;

	private String modifyName;

	private String groupId;

	// 指标分身
	// 维度：1 客户端：2 字段：3 计算字段：4 筛选标签：5 日期标签：6
	private String attrType;

	// 类别：common：普通指标 report：报表指标 dim：维度 date：日期
	private String attrClass;

	private String isCustom;

	/**
	 * The column name passed to the dialect date-format call, both for format-class attributes
	 * under dataType "5" and for joined personal attributes.
	 */
	private String fieldName;

	private String columnType;

	private int columnLength;

	/**
	 * Precision given as the second argument of ROUND for report-class attributes; left at 0 it
	 * rounds to whole numbers.
	 */
	private int columnScale;

	// 维默认过滤方式：none, 不需要过滤
	// list：列表 tree：树 date：时间日期
	// datetime：时间 linkage：关联多个维度
	private String filterType;

	// 默认过滤方式：none, 不需要过滤
	// list：列表 tree：树 date：时间日期
	// datetime：时间 linkage：关联多个维度
	private String defFilterType;

	/**
	 * A non-empty dimId together with a non-empty dimCodeArray makes ReportSqlBase add an IN
	 * condition on this attribute.
	 */
	private String dimId;

	private String groupName;

	// iconclass：图标 如：icon-meter-fe
	private String iconClass;

	private String fdId;

	// 排序0：降序 1：升序 2：按输入顺序排序
	private String orderBy;

	// 10.乘法比例 20.加法金额 30.乘法 40.加法 50.公式 60.排序
	private String funcId;

	// 过滤取值
	private String filterValue;

	// 是否是过滤标签Filtertag---- 0：默认Filter，标签--1：Conditon，标签--2：Day,标签--3
	private String isUsed;

	// 在画面上输出的排列顺序
	private int orderId;

	// 创建者
	private String adminId;

	// 创建时间
	private String adminTime;

	// 过滤指标值 type 0指标类型 1数值类型
	private String filterValueType;

	// 指标类型 type 0事实表指标 1维度指标
	private String filterAttrType;

	// 上卷区间
	private String superRange;

	// 国际化是否翻译
	private boolean fanyi;

	// 过滤值
	private String attrValue;

	// 上级维度
	private List<DataAttrBean> parentDimInfo;

	// 衍生指标表达式
	private String attrRule;

	// 衍生指标源指标编码
	private String sourceAttrId;

// 维度后缀
	private String attrPostfix;
// 数据格式
	private String attrFormat;
	// 指标编号

	private String attrCode;

	/**
	 * For a common attribute with attrType "2" under dataType "5", this is handed with the column
	 * name to the dialect's getFormatDateFun.
	 */
	private String expression;

	// 指标配置关系
	private String diyRelation;

	// 指标过滤动态加载
	private String[] dimCodeArray;

	// 专家服务 个性化指标条件
	private List<DataAttrBean> filterList;

	// 过滤条件分类 1 筛选器 2 标签 3 日期
	private int filterKind;

	// 数据库模式名称
	private String dataSchema;

	/**
	 * Left at 0 when never set, which is none of the kinds 1 to 3 listed on the field.
	 */
	public int getFilterKind() {
		return filterKind;
	}

	public void setFilterKind(int filterKind) {
		this.filterKind = filterKind;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getImportType() {
		return importType;
	}

	public void setImportType(String importType) {
		this.importType = importType;
	}

	public String getAttrId() {
		return attrId;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getModifyName() {
		return modifyName;
	}

	public void setModifyName(String modifyName) {
		this.modifyName = modifyName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * ReportSqlBase tests "1" to trim Spark dimension codes and "2" to date-format common
	 * attributes; other values take neither path.
	 */
	public String getAttrType() {
		return attrType;
	}

	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}

	/**
	 * Compared against the Constant values for the common, report, format and custom classes; an
	 * unmatched or null class falls into the branch that selects attrRule as written.
	 */
	public String getAttrClass() {
		return attrClass;
	}

	public void setAttrClass(String attrClass) {
		this.attrClass = attrClass;
	}

	public String getIsCustom() {
		return isCustom;
	}

	public void setIsCustom(String isCustom) {
		this.isCustom = isCustom;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public int getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(int columnLength) {
		this.columnLength = columnLength;
	}

	public int getColumnScale() {
		return columnScale;
	}

	public void setColumnScale(int columnScale) {
		this.columnScale = columnScale;
	}

	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public String getDefFilterType() {
		return defFilterType;
	}

	public void setDefFilterType(String defFilterType) {
		this.defFilterType = defFilterType;
	}

	public String getDimId() {
		return dimId;
	}

	public void setDimId(String dimId) {
		this.dimId = dimId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getIconClass() {
		return iconClass;
	}

	public void setIconClass(String iconClass) {
		this.iconClass = iconClass;
	}

	public String getFdId() {
		return fdId;
	}

	public void setFdId(String fdId) {
		this.fdId = fdId;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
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

	public String getFilterValueType() {
		return filterValueType;
	}

	public void setFilterValueType(String filterValueType) {
		this.filterValueType = filterValueType;
	}

	public String getFilterAttrType() {
		return filterAttrType;
	}

	public void setFilterAttrType(String filterAttrType) {
		this.filterAttrType = filterAttrType;
	}

	public String getSuperRange() {
		return superRange;
	}

	public void setSuperRange(String superRange) {
		this.superRange = superRange;
	}

	/**
	 * Primitive flag, false when never set.
	 */
	public boolean isFanyi() {
		return fanyi;
	}

	public void setFanyi(boolean fanyi) {
		this.fanyi = fanyi;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}

	public List<DataAttrBean> getParentDimInfo() {
		return parentDimInfo;
	}

	public void setParentDimInfo(List<DataAttrBean> parentDimInfo) {
		this.parentDimInfo = parentDimInfo;
	}

	/**
	 * Its meaning depends on attrClass. For the report class it is an expression whose text after
	 * the first slash is guarded against zero. For the format class it is "format,column", and for
	 * other classes it is a select expression. A null rule makes the split in the report and
	 * format branches throw NullPointerException.
	 */
	public String getAttrRule() {
		return attrRule;
	}

	public void setAttrRule(String attrRule) {
		this.attrRule = attrRule;
	}

	/**
	 * Written unchanged into the select list for unjoined personal measures.
	 */
	public String getSourceAttrId() {
		return sourceAttrId;
	}

	public void setSourceAttrId(String sourceAttrId) {
		this.sourceAttrId = sourceAttrId;
	}

	public String getAttrCode() {
		return attrCode;
	}

	public void setAttrCode(String attrCode) {
		this.attrCode = attrCode;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getDiyRelation() {
		return diyRelation;
	}

	public void setDiyRelation(String diyRelation) {
		this.diyRelation = diyRelation;
	}

	/**
	 * Returns the array held by the bean, so changes to its elements show up in later SQL built
	 * from this bean.
	 */
	public String[] getDimCodeArray() {
		return dimCodeArray;
	}

	public void setDimCodeArray(String[] dimCodeArray) {
		this.dimCodeArray = dimCodeArray;
	}

	public String getAttrPostfix() {
		return attrPostfix;
	}

	public void setAttrPostfix(String attrPostfix) {
		this.attrPostfix = attrPostfix;
	}

	public String getAttrFormat() {
		return attrFormat;
	}

	public void setAttrFormat(String attrFormat) {
		this.attrFormat = attrFormat;
	}

	public List<DataAttrBean> getFilterList() {
		return filterList;
	}

	public void setFilterList(List<DataAttrBean> filterList) {
		this.filterList = filterList;
	}

	public String getDataSchema() {
		return dataSchema;
	}

	public void setDataSchema(String dataSchema) {
		this.dataSchema = dataSchema;
	}

	/**
	 * parentDimInfo and filterList print through their elements' toString, so neither list may
	 * lead back to this bean, or printing recurses until the stack overflows.
	 */
	@Override
	public String toString() {
		return "DataAttrBean [dataId=" + dataId + ", importType=" + importType
				+ ", attrId=" + attrId + ", attrName=" + attrName
				+ ", modifyName=" + modifyName + ", groupId=" + groupId
				+ ", attrType=" + attrType + ", attrClass=" + attrClass
				+ ", isCustom=" + isCustom + ", fieldName=" + fieldName
				+ ", columnType=" + columnType + ", columnLength="
				+ columnLength + ", columnScale=" + columnScale
				+ ", filterType=" + filterType + ", defFilterType="
				+ defFilterType + ", dimId=" + dimId + ", groupName="
				+ groupName + ", iconClass=" + iconClass + ", fdId=" + fdId
				+ ", orderBy=" + orderBy + ", funcId=" + funcId
				+ ", filterValue=" + filterValue + ", isUsed=" + isUsed
				+ ", orderId=" + orderId + ", adminId=" + adminId
				+ ", adminTime=" + adminTime + ", filterValueType="
				+ filterValueType + ", filterAttrType=" + filterAttrType
				+ ", superRange=" + superRange + ", fanyi=" + fanyi
				+ ", attrValue=" + attrValue + ", parentDimInfo="
				+ parentDimInfo + ", attrRule=" + attrRule
				+ ", sourceAttrId=" + sourceAttrId + ", attrPostfix="
				+ attrPostfix + ", attrFormat=" + attrFormat + ", attrCode="
				+ attrCode + ", expression=" + expression + ", diyRelation="
				+ diyRelation + ", dimCodeArray=" + Arrays.toString(dimCodeArray)
				+ ", filterList=" + filterList + ", dataSchema=" + dataSchema
				+ "]";
	}
}
