/*
 * Appends SQL text for personal attributes to StringBuilders owned by the caller.
 * buildPersonalDimAttr writes one dimension expression into both the select list and the group-by
 * list, and buildPersonalAttr writes one measure expression into the select list only. With
 * connectFlag set, the expression comes from the date-format function of the DBFactory dialect for
 * dbType. Without it, dimensions use SqlStatementPlatFormUtils.customAttrSql and measures use the
 * source attribute id unchanged. Neither method writes commas, so callers must separate successive
 * calls themselves.
 */
package org.bi.platform.report.sql;

import org.bi.db.util.DBFactory;
import org.bi.platform.service.dataview.bean.DataAttrBean;

/**
 *<b>function:</b>个性化指标sql拼装
 */
public class PersonalAttrSqlUtil {

    /**
     *<b>function:</b>个性化维度拼装
     * @param connectFlag 是否联表
     * @param dimAttrBean 维度信息
     * @param dbType 数据库类型
     * @param groupBySql 分组信息
     * @param selectSql 查询指标信息
     * @param index 别名后缀序号
     */
    public static void buildPersonalDimAttr(boolean connectFlag, DataAttrBean dimAttrBean,
                                            String dbType, StringBuilder groupBySql,
                                            StringBuilder selectSql, int index) {


        String attrSql = null;
        boolean sparkHiveFlag;
        // The constant is compared first, so a null dbType yields false here rather than throwing.
        sparkHiveFlag = "spark".equalsIgnoreCase(dbType)
                || "hive".equalsIgnoreCase(dbType);
        if (connectFlag) {
            String dataColumn = dimAttrBean.getFieldName(); // 字段
            String dataFormat = dimAttrBean.getAttrRule(); // 日期格式
            attrSql = DBFactory.getInstance(dbType).getDateFormat(dataColumn, dataFormat);
            // For Spark and Hive the group-by gets the alias built below; for other databases it
            // repeats the full date-format expression.
            if (sparkHiveFlag) {
                // The alias is attrId followed by index, e.g. attrId "d" with index 2 gives "d2";
                // the same pair is appended after " as " below, so the two must stay in step.
                groupBySql.append(dimAttrBean.getAttrId()).append(index);
            } else {
                groupBySql.append(attrSql);
            }
            // String.valueOf keeps a null dialect result from throwing and writes the text "null"
            // instead.
            attrSql = new StringBuilder(String.valueOf(attrSql)).append(" as ")
                    .append(dimAttrBean.getAttrId()).append(index).toString();

        } else {
            // Unjoined dimensions pass null as the second argument and put the same unaliased
            // expression in both select and group-by.
            attrSql = SqlStatementPlatFormUtils.customAttrSql(dimAttrBean, null);
            groupBySql.append(attrSql);
        }
        selectSql.append(attrSql);
    }

    /**
     *<b>function:</b>个性化指标拼装
     * @param connectFlag
     * @param attrBean
     * @param dbType
     * @param selectSql
     */
    public static void buildPersonalAttr(boolean connectFlag, DataAttrBean attrBean,
                                         String dbType, StringBuilder selectSql) {

        String attrSql;
        if (connectFlag) {
            String dataColumn = attrBean.getFieldName(); // 字段
            String dataFormat = attrBean.getAttrRule(); // 日期格式
            // Joined measures reuse the date-format call used for dimensions but receive no alias.
            attrSql = DBFactory.getInstance(dbType).getDateFormat(dataColumn, dataFormat);
        } else {
            attrSql = attrBean.getSourceAttrId();
        }
        selectSql.append(attrSql);
    }

}
