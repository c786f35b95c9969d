/*
 * Holds a data id together with its persistence flag, both as plain strings with no checks, so the
 * flag carries whatever value a caller stores.
 */
package org.bi.platform.report.bean;

/**
 * 数据持久化类
 */
public class DataDurableBean {

    /**
     * 数据ID
     */
    private String dataId;

    /**
     * 是否持久化
     */
    private String isDurable;

    public DataDurableBean() {
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getIsDurable() {
        return isDurable;
    }

    public void setIsDurable(String isDurable) {
        this.isDurable = isDurable;
    }

    /**
     * Builds text such as DataDurableBean [dataId=d1, isDurable=null]; StringBuilder.append writes
     * null for an unset field.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DataDurableBean [dataId=");
        builder.append(dataId);
        builder.append(", isDurable=");
        builder.append(isDurable);
        builder.append("]");
        return builder.toString();
    }
}
