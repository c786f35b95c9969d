/*
 * Builds SQL text that reads attribute columns from a data table. getPreDataSrcViewSql walks the
 * attribute list once and appends a select expression for each attribute according to its
 * attrClass. For attributes that carry dimension codes it also adds an IN condition, collected in
 * a separate where clause. After the loop it drops the trailing comma and adds the FROM and WHERE
 * parts. getDimSql returns a code and label query on a per-company dim table.
 */
package org.bi.platform.report.sql;

import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.db.util.DBFactory;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.util.Constant;
import org.bi.util.StringTools;

public class ReportSqlBase {

	/**
	 * Instance logger named after the runtime class; the static builder method cannot reach it.
	 */
	protected Logger logger = LogManager.getLogger(getClass());

	/**
	 *<b>function:</b>前置数据库拼装
	 * @param attrList
	 * @param dbInfoBean
	 * @param dataId
	 * @return
	 */
	public static String getPreDataSrcViewSql(List<DataAttrBean> attrList,
			DBInfoBean dbInfoBean, String dataId, String dataType,
			String dataTable, String dbType) {
		// sbf holds the select list while dimCondition gathers filters apart; starting it with
		// "where 1=1" lets every filter begin with " and ", including the first.
		StringBuilder sbf = new StringBuilder();
		StringBuilder dimCondition = new StringBuilder(" where 1=1");
		sbf.append("select ");

		for (int i = 0; i < attrList.size(); i++) {
			DataAttrBean attrBean = attrList.get(i);
			String attrId = null;
			String attrClass = attrBean.getAttrClass();
			// For dataType "5", common and custom attributes are addressed by fieldName instead of
			// attrId; the chosen name then serves as alias and as filter column.
			if (StringTools.isNotEmpty(dataType)
					&& "5".equals(dataType)
					&& (Constant.DATA_ATTR_CLASS_COMMON.equals(attrClass) || Constant.DATA_ATTR_CLASS_CUSTOM
							.equals(attrClass))) {
				attrId = attrBean.getFieldName();
			} else {
				attrId = attrBean.getAttrId();
			}
			String attrRule = attrBean.getAttrRule();
			int columnScale = attrBean.getColumnScale(); // 精度
			String attrType = attrBean.getAttrType();
			if (Constant.DATA_ATTR_CLASS_COMMON.equals(attrClass)) {
				// Common attributes with attrType "2" under dataType "5" are wrapped in the
				// dialect's getFormatDateFun over their expression and aliased back to the same
				// name; all other common attributes are selected bare.
				if ("2".equals(attrType) && "5".equals(dataType)) {
					String expression = attrBean.getExpression();
					String formatFunSql = DBFactory.getInstance(dbType)
							.getFormatDateFun(expression, attrId);
					sbf.append(formatFunSql);
					sbf.append(" as ");
					sbf.append(attrId);
				} else {
					sbf.append(attrId);
				}
				sbf.append(",");
			} else if (Constant.DATA_ATTR_CLASS_REPORT.equals(attrClass)) {
				sbf.append("ROUND(");
				// 进行分母不能为零的判断
				String[] division = attrRule.split("/");
				if (division.length > 1) {
					String denominator = division[1];
					// Outer parentheses are stripped only when the sole "(" is the first
					// character, so "(b+c)" becomes "b+c" but "(f(x))" stays as is.
					if (denominator.lastIndexOf("(") == 0
							&& denominator.endsWith(")")) {
						denominator = denominator.substring(1,
								denominator.length() - 1);
					}
					sbf.append(" CASE WHEN ");
					sbf.append(denominator);
					sbf.append(" =0 THEN 0 ELSE ");
					sbf.append(attrRule);
					sbf.append(" END ");
				} else {
					sbf.append(attrRule);
				}
				sbf.append(",");
				// 精度在这里解决
				sbf.append(columnScale);
				sbf.append(")");
				sbf.append(" as ");
				sbf.append(attrId);
				sbf.append(",");
			} else if (Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)) {
				// The format-class rule is "format,column"; under dataType "5" only the format
				// part is used, with the column taken from fieldName. Otherwise "YYYY-MM,col"
				// gives to_char(to_date(col,'YYYY-MM-DD'),'YYYY-MM'), and a rule without a comma
				// throws ArrayIndexOutOfBoundsException on index 1.
				String[] dataRule = attrRule.split(",");
				String dataFormat = dataRule[0]; // 日期格式
				if (StringTools.isNotEmpty(dataType) && "5".equals(dataType)) {
					String dataColumn = attrBean.getFieldName(); // 字段
					sbf.append(DBFactory.getInstance(dbType).getDateFormat(
							dataColumn, dataFormat));
				} else {
					String dataColumn = dataRule[1]; // 字段名称
					sbf.append("to_char(to_date(");
					sbf.append(dataColumn);
					sbf.append(",'YYYY-MM-DD'),'");
					sbf.append(dataFormat);
					sbf.append("')");
				}
				sbf.append(" as ");
				sbf.append(attrId);
				sbf.append(",");
			} else {
				// Any other class selects its rule expression as written, aliased by the attribute
				// name.
				sbf.append(attrRule);
				sbf.append(" as ");
				sbf.append(attrId);
				sbf.append(",");
			}

			String dimId = attrBean.getDimId();
			String[] dimCodeArray = attrBean.getDimCodeArray();
			// The IN condition is added only when dimId is non-empty and at least one code is
			// present.
			if (StringTools.isNotEmpty(dimId) && dimCodeArray != null
					&& dimCodeArray.length > 0) {
				dimCondition.append(" and ").append(attrId).append(" in(");
				// dbType is dereferenced here, so it must be non-null whenever an attribute
				// carries dimension codes.
				if (dbType.equalsIgnoreCase("spark")
						&& "1".equals(attrType)) {
					for (String dimCode : dimCodeArray) {
						// Each code loses one trailing A, B or C and is written unquoted, e.g.
						// {"10A","20"} gives "in(10,20)".
						dimCondition.append(dimCode.replaceAll("[ABC]{1}$",
								""));
						dimCondition.append(",");
					}
					// Drops the comma after the last code; the length check above guarantees there
					// is one.
					dimCondition.setLength(dimCondition.length() - 1);
				} else {
					// Other databases and attribute types take the list text from
					// StringTools.arryToStr unchanged.
					String dimCodeStr = StringTools.arryToStr(dimCodeArray);
					dimCondition.append(dimCodeStr);
				}
				dimCondition.append(")");
			}
		}
		// Removes the comma left by the last attribute; with an empty attrList it removes the
		// space after "select" instead, yielding "select from ...".
		sbf.setLength(sbf.length() - 1);
		sbf.append(" from ");
		// A non-empty dataTable is used verbatim; otherwise the table is the schema from
		// dbInfoBean joined to dataId with a dot.
		if (StringTools.isNotEmpty(dataTable)) {
			sbf.append(dataTable);
		} else {
			sbf.append(dbInfoBean.getDbSchema()).append(".").append(dataId);
		}
		sbf.append(dimCondition);
		return sbf.toString();
	}

	/**
	 * E.g. schema "s" and companyId "c1" give "select code_value,label_value from s.dim_c1 ",
	 * whose trailing space separates any clause the caller appends.
	 */
	public String getDimSql(DBInfoBean dbInfoBean, String companyId) {
		StringBuffer dimSql = new StringBuffer("select code_value,label_value");
		dimSql.append(" from ");
		dimSql.append(dbInfoBean.getDbSchema());
		dimSql.append(".dim_").append(companyId);
		dimSql.append(" ");
		return dimSql.toString();
	}

}
