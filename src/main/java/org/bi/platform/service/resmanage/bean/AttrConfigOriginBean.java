/*
 * Holds one field's column type, length and scale for a data set, together with change and display
 * flags, audit data and an optional nested list so a batch of such records can travel in one
 * object. All members are plain getters and setters with no checks. The int fields read 0 until
 * set, and toString prints every field, including the nested list.
 */
package org.bi.platform.service.resmanage.bean;

import java.util.List;

/**
 * 字段类型,字段精度配置Bean
 */
public class AttrConfigOriginBean {

    private String dataId;//数据id
    private String attrId;//字段id
    private String columnType;//字段类型'VARCHAR2', 'number','DATE'
    private int colLength;//长度
    private int colScale;//精度
    /**
     * Both flags are strings, so test them against "0" and "1" as text.
     */
    private String changeFlag;//有无更改flag 0:无更改,1:有更改
    private String formatFlag;//格式化显示flag 0:默认,1:格式化表示
    private String adminId;//管理id
    private String adminTime;//管理时间
    /**
     * Nested beans of the same type, so a whole batch can be passed as one object.
     */
    private List<AttrConfigOriginBean> insertList;//插入集合


    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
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

    public String getChangeFlag() {
        return changeFlag;
    }

    public void setChangeFlag(String changeFlag) {
        this.changeFlag = changeFlag;
    }

    public String getFormatFlag() {
        return formatFlag;
    }

    public void setFormatFlag(String formatFlag) {
        this.formatFlag = formatFlag;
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

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<AttrConfigOriginBean> getInsertList() {
        return insertList;
    }

    public void setInsertList(List<AttrConfigOriginBean> insertList) {
        this.insertList = insertList;
    }

    @Override
    public String toString() {
        return "AttrConfigOriginBean [dataId=" + dataId + ", attrId=" + attrId + ", columnType=" + columnType
                + ", colLength=" + colLength + ", colScale=" + colScale + ", changeFlag=" + changeFlag + ", formatFlag="
                + formatFlag + ", adminId=" + adminId + ", adminTime=" + adminTime + ", insertList=" + insertList + "]";
    }


}
