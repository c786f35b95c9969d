/*
 * Carries the settings of one field in a data set. These cover its ids, grouping, kind, column
 * type with length and scale, filter type, dimension and caliber links, usage flag and audit data,
 * plus a second set of origin values holding the field's original column settings. It can also
 * carry batches: insertList nests further beans of the same type, while attrIds, dataIds and
 * dimCodeArray hold several ids in one property. Every property is a plain getter and setter with
 * no checks, so int fields read 0 and the rest read null until set. toString prints all fields,
 * expanding dimCodeArray with Arrays.toString.
 */
package org.bi.platform.service.resmanage.bean;

import java.util.Arrays;
import java.util.List;

/**
 * 字段配置Bean
 */
public class AttrConfigBean {

    private String dataId;      //对应主表的字段
    private String importType;  //对应主表的字段
    private String attrId;      //字段id
    private String attrName;    //字段名
    private String groupId;     //分组id
    /**
     * The codes are stored as strings, so compare against "0", "1" or "2" rather than ints.
     */
    private String attrType;    //字段类型 0：维度，1：衍生，2：度量
    private String attrClass;     //1:系统生成 2:手动添加
    /**
     * Has no comment of its own and is printed by toString next to attrClass and columnType.
     */
    private String fieldName;
    /**
     * columnType, colLength and colScale give the field's current column. They pair with
     * originColumnType, originColLength and originColScale below, which keep the original
     * settings.
     */
    private String columnType;
    /**
     * Being an int, the length reads 0 on a bean that never set it, which looks the same as an
     * explicit zero.
     */
    private int colLength;
    /**
     * Same rule as colLength: an unset scale reads 0.
     */
    private int colScale;
    private String filterType;    //'Filter','UserFilter','AuthorityFilter'
    private String dimId;         //维度代码
    /**
     * dimName, and caliberName below, are separate fields from their ids and are not kept in step
     * with them here.
     */
    private String dimName;
    private String caliberId;    //口径id
    private String caliberName;
    private String isUsed;        //是否使用
    /**
     * An int, so a bean never given an order reads 0.
     */
    private int orderId;           //维度排序ID
    private String adminId;       //管理员ID
    private String adminTime;     //管理时间
    /**
     * Stored as given, with no parsing or checking.
     */
    private String expression;
    private String superRange;//权限识别标志
    private String columnLabel;//字段内容
    private String columnFilterTypeName;
    private String groupName;
    /**
     * Uses the codes of attrType plus 3 and 4, so the two fields do not share a value range.
     */
    private String originAttrType;  //维度类型 0 维度,1 衍生,2 度量 3：映射字段 4：数据集rank的时候
    private String funcLabel; //公式标签，页面中显示的标签例如：汉语，数字等
    /**
     * Nested beans of the same type, so one instance can carry a batch. toString prints each
     * nested bean in full through the list's own toString.
     */
    private List<AttrConfigBean> insertList; // 强制更新字段
    private String originColumnType;  // 字段原类型varchar，number
    private int originColLength;     // 字段原长度
    private int originColScale;     // 字段原精度
    private String originId;          //新字段的源字段id
    /**
     * Uses its own values, as its comment shows, and is separate from the filterType vocabulary
     * above.
     */
    private String originFilterType;//rank 是2
    /**
     * Kept as one string, unlike dimCodeArray, which holds its codes as an array.
     */
    private String attrIds;        //字段ID串
    private String attrFieldId;      //字段长ID
    private String dataIds;        //数据集ID串
    /**
     * An int, so it reads 0 until a count is set.
     */
    private int tableCount;         //表的条数
    private String dataName;        //表名
    /**
     * The setter stores the array reference and the getter returns it, so changes made through
     * either end are seen by both.
     */
    private String[] dimCodeArray;        //dim code 数组，用于判断引用该dim的字段是否存在，无重复添加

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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAttrType() {
        return attrType;
    }

    public void setAttrType(String attrType) {
        this.attrType = attrType;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getDimId() {
        return dimId;
    }

    public void setDimId(String dimId) {
        this.dimId = dimId;
    }

    /**
     * Returns 0 for a bean whose order was never set.
     */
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

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public String getAttrClass() {
        return attrClass;
    }

    public void setAttrClass(String attrClass) {
        this.attrClass = attrClass;
    }

    public int getColLength() {
        return colLength;
    }

    public void setColLength(int colLength) {
        this.colLength = colLength;
    }

    public int getColScale() {
        return colScale;
    }

    public void setColScale(int colScale) {
        this.colScale = colScale;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getColumnLabel() {
        return columnLabel;
    }

    public void setColumnLabel(String columnLabel) {
        this.columnLabel = columnLabel;
    }

    public String getColumnFilterTypeName() {
        return columnFilterTypeName;
    }

    public void setColumnFilterTypeName(String columnFilterTypeName) {
        this.columnFilterTypeName = columnFilterTypeName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this bean.
     */
    public List<AttrConfigBean> getInsertList() {
        return insertList;
    }

    public void setInsertList(List<AttrConfigBean> insertList) {
        this.insertList = insertList;
    }

    public String getFuncLabel() {
        return funcLabel;
    }

    public void setFuncLabel(String funcLabel) {
        this.funcLabel = funcLabel;
    }

    public String getOriginAttrType() {
        return originAttrType;
    }

    public void setOriginAttrType(String originAttrType) {
        this.originAttrType = originAttrType;
    }

    public String getOriginColumnType() {
        return originColumnType;
    }

    public void setOriginColumnType(String originColumnType) {
        this.originColumnType = originColumnType;
    }

    public int getOriginColLength() {
        return originColLength;
    }

    public void setOriginColLength(int originColLength) {
        this.originColLength = originColLength;
    }

    public int getOriginColScale() {
        return originColScale;
    }

    public void setOriginColScale(int originColScale) {
        this.originColScale = originColScale;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getOriginFilterType() {
        return originFilterType;
    }

    public void setOriginFilterType(String originFilterType) {
        this.originFilterType = originFilterType;
    }

    public String getAttrIds() {
        return attrIds;
    }

    public void setAttrIds(String attrIds) {
        this.attrIds = attrIds;
    }

    public String getSuperRange() {
        return superRange;
    }

    public void setSuperRange(String superRange) {
        this.superRange = superRange;
    }

    public String getAttrFieldId() {
        return attrFieldId;
    }

    public void setAttrFieldId(String attrFieldId) {
        this.attrFieldId = attrFieldId;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getDimName() {
        return dimName;
    }

    public void setDimName(String dimName) {
        this.dimName = dimName;
    }

    public String getCaliberId() {
        return caliberId;
    }

    public void setCaliberId(String caliberId) {
        this.caliberId = caliberId;
    }

    public String getCaliberName() {
        return caliberName;
    }

    public void setCaliberName(String caliberName) {
        this.caliberName = caliberName;
    }

    public String getDataIds() {
        return dataIds;
    }

    public void setDataIds(String dataIds) {
        this.dataIds = dataIds;
    }

    public int getTableCount() {
        return tableCount;
    }

    /**
     * Returns the stored array itself, so writing into it changes this bean.
     */
    public String[] getDimCodeArray() {
        return dimCodeArray;
    }

    public void setDimCodeArray(String[] dimCodeArray) {
        this.dimCodeArray = dimCodeArray;
    }

    /**
     * The setter sits apart from getTableCount but works the same way, with no range check.
     */
    public void setTableCount(int tableCount) {
        this.tableCount = tableCount;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    @Override
    public String toString() {
        return "AttrConfigBean [dataId=" + dataId + ", importType=" + importType + ", attrId=" + attrId + ", attrName="
                + attrName + ", groupId=" + groupId + ", attrType=" + attrType + ", attrClass=" + attrClass
                + ", fieldName=" + fieldName + ", columnType=" + columnType + ", colLength=" + colLength
                + ", colScale=" + colScale + ", filterType=" + filterType + ", dimId=" + dimId + ", dimName=" + dimName
                + ", caliberId=" + caliberId + ", caliberName=" + caliberName + ", isUsed=" + isUsed + ", orderId=" + orderId
                + ", adminId=" + adminId + ", adminTime=" + adminTime + ", expression=" + expression + ", superRange="
                + superRange + ", columnLabel=" + columnLabel + ", columnFilterTypeName=" + columnFilterTypeName
                + ", groupName=" + groupName + ", originAttrType=" + originAttrType + ", funcLabel=" + funcLabel
                + ", insertList=" + insertList + ", originColumnType=" + originColumnType + ", originColLength="
                + originColLength + ", originColScale=" + originColScale + ", originId=" + originId
                + ", originFilterType=" + originFilterType + ", attrIds=" + attrIds + ", attrFieldId=" + attrFieldId
                + ", dataIds=" + dataIds + ", tableCount=" + tableCount + ", dataName=" + dataName + ", dimCodeArray="
                + Arrays.toString(dimCodeArray) + "]";
    }


}
