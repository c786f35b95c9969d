/*
 * Generates SQL query text for chart data views (getDataViewSQL) and table reports (getTabDataSql)
 * from the parameter beans carried by a ReportSqlBean. Both entry points follow the same path.
 * Dimension helpers append columns to shared select, group-by and order-by builders, and a loop
 * over measures then adds aggregate or plain expressions. getWhereSql and getDimAuthoritySql
 * produce the filter and push bind values onto the bean's whereList in placeholder order. The FROM
 * clause is one of three things: a connect table with $ replaced by suffixes found by
 * getTabSuffixByWhere, a union of those suffixed tables, or schema.dataId. For Spark or Hive over
 * a connect table whose group-by text differs from the select text, the measures are aggregated in
 * an outer query over an inner select named tz1, and values that getIndicatorSQL,
 * getCaseWhenSqlForConnect and the binning code inline as literals never reach whereList.
 */
package org.bi.platform.report.sql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.bi.bace.DBInfoBean;
import org.bi.bace.ResultBean;
import org.bi.bace.WhereTextBean;
import org.bi.db.util.DBFactory;
import org.bi.platform.report.bean.ReportSqlBean;
import org.bi.platform.service.dataview.bean.ChartParamBean;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.platform.service.dataview.bean.LevelRuleBean;
import org.bi.platform.service.dataview.bean.TableParamBean;
import org.bi.util.Constant;
import org.bi.util.DBQueryCacheUtil;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;

/**
 * 功能:通用SQL语句生成类
 */
public class ReportNormalSql extends ReportSqlBase {
	
    /**
     * 功能:封装数据视图SQL语句
     * 参数:ReportSqlBean reportSqlBean(通用报表SQL封装实体bean)
     * 返回:String(生成的SQL语句)
     */
	@SuppressWarnings("unlikely-arg-type")
	public String getDataViewSQL(ReportSqlBean reportSqlBean) throws Exception {
		// Everything the builder needs arrives on reportSqlBean; dbInfoBean is used only for the
		// schema prefix when no connect table is set, and dbConn only to run the table-storage
		// lookup in getTabSuffixByWhere.
		ChartParamBean paramBean = reportSqlBean.getChartParamBean();
		DBInfoBean dbInfoBean = reportSqlBean.getDbInfoBean();
		// whereList is an output: getWhereSql and getDimAuthoritySql append WhereTextBean entries
		// in the order their ? markers are written, so the caller can bind the returned text by
		// walking the list.
		List<WhereTextBean> whereList = reportSqlBean.getWhereList();
		// fdCacheMap maps a binning id (fdId) to its interval rules; a dimension whose fdId has no
		// rules makes getDimAttrSql throw.
		Map<String, List<LevelRuleBean>> fdCacheMap = reportSqlBean.getFdCacheMap();
		Connection dbConn = reportSqlBean.getDbConn();
		// attrList is the candidate column list for the per-table inner selects that getInnerSql
		// builds when several suffix tables are unioned.
		List<String> attrList = reportSqlBean.getAttrList();

		List<DataAttrBean> filterArray = paramBean.getFilterArray();
		DBInfoBean connectDBInfo = paramBean.getConnectDBInfo();
		
		String connectTab = paramBean.getConnectTable();
		boolean connectFlag = false;
		String dbType = paramBean.getDataType();
		// Spark and Hive, matched case-insensitively, sort by column alias instead of repeating
		// the aggregate, and together with a connect table they can turn on the nested outer/inner
		// query form.
		boolean sparkHiveFlag = "spark".equalsIgnoreCase(dbType) || "hive".equalsIgnoreCase(dbType) ? true : false;
		// A non-empty connect table switches the FROM clause away from schema.dataId and makes
		// format-class attributes use the dialect's date-format function.
		if(StringTools.isNotEmpty(connectTab)){
			connectFlag = true;
		}
		
		String chartType = paramBean.getChartType();

		DBInfoBean conDBBean = paramBean.getConnectDBInfo();
		
		List<String> tabSuffixList = null;
		// Suffix tables are looked up only when connect info exists and its storage flag is not
		// "0"; otherwise tabSuffixList stays null, muTabNum stays 0 and the connect table text is
		// used verbatim.
		if(conDBBean!=null && !"0".equals(conDBBean.getTablesStorage())){
			tabSuffixList = getTabSuffixByWhere(paramBean.getDateAttrCode(), paramBean.getDateExpression(), paramBean.getDateFilterType(), connectDBInfo, filterArray, dbConn);
		}
		if(conDBBean!=null && "0".equals(conDBBean.getTablesStorage())){
		}

		StringBuilder sql = new StringBuilder();
		List<DataAttrBean> dimArray = paramBean.getDimArray();
		List<DataAttrBean> graphArray = paramBean.getGraphArray();
		List<DataAttrBean> parDimArray = null;
		List<DataAttrBean> attrArray = paramBean.getAttrArray();
		// allAttr gathers dimensions, graph attributes and measures, in that order, purely as
		// input for the authority filter built later.
		List<DataAttrBean> allAttr = new ArrayList<DataAttrBean>();
		if(dimArray != null && dimArray.size()>0){
			allAttr.addAll(dimArray);
		}
		if(graphArray != null && graphArray.size()>0){
			allAttr.addAll(graphArray);
		}
		if(attrArray != null && attrArray.size()>0){
			allAttr.addAll(attrArray);
		}

		//动态组装SQL语句
		StringBuilder selectSql = new StringBuilder();
		StringBuilder groupBySql = new StringBuilder();
		StringBuilder orderBySql = new StringBuilder();
		int muTabNum = 0;
		if(tabSuffixList!=null){
			muTabNum = tabSuffixList.size();
		}
		// The suffix count is written back onto the param bean and also drives the FROM choice
		// below: 0 means verbatim, 1 a single substitution, more a union all.
		paramBean.setMuTabNum(muTabNum);
		// isGroupTag becomes true as soon as one measure carries an aggregate function; without it
		// no group by clause is emitted, even if groupBySql has text.
		boolean isGroupTag = false;
		boolean filterFlag = false;
		//分档时拼接到group by中的属性编码列表
		List<String> dimAttrList = new ArrayList<String>();
		//分档属性组装
		if(dimArray != null){
			// Dimension columns are appended before the measures because the nested-query check
			// and the measure loop compare and extend the same buffers; the return value is the
			// latest non-empty parent-dimension list, later turned into extra where conditions.
			parDimArray = getDimAttrSql(dimArray, paramBean, parDimArray, selectSql, groupBySql, orderBySql, fdCacheMap, dimAttrList);
		}
		if(graphArray != null && graphArray.size()>0){
			// The graph attributes are processed with the dimension result passed in, so a
			// non-empty parent list found here replaces the one found among the dimensions.
			parDimArray = getDimAttrSql(graphArray, paramBean, parDimArray, selectSql, groupBySql, orderBySql, fdCacheMap, dimAttrList);
		}
		
		StringBuilder outSelBuf = new StringBuilder();
		boolean inTabFlag = false;
		List<String> selAttrList = null;
		// Nesting is chosen when the two buffers differ, which happens once a dimension is aliased
		// by binning, rounding or date formatting: e.g. select "case ... end as area0," against
		// group by "area0,". Plain dimensions give identical text such as "area," in both and need
		// no nesting. In nested mode the outer select starts with the group-by aliases, and
		// selAttrList collects the raw columns the inner select must expose.
		if(connectFlag && sparkHiveFlag && !groupBySql.toString().equals(selectSql.toString())){
			outSelBuf.append(groupBySql);
			selAttrList = new ArrayList<String>();
			inTabFlag = true;
		}
		//度量组装
		String asName = "";//列别名
		// Each measure becomes either an aggregate column (funcId set) or a plain column that is
		// also grouped; each appended piece ends with a comma that is trimmed when the final
		// statement is assembled.
		for (DataAttrBean attrBean : attrArray){
			asName = "";
			String funcId = attrBean.getFuncId();
			String attrClass = attrBean.getAttrClass();
			if(StringTools.isNotEmpty(funcId)){
				// filterFlag is reset per measure; it stays true only while the measure has its
				// own filters and, for indicator charts, those filters produce non-empty text.
				filterFlag = false;
				isGroupTag = true;
				List<DataAttrBean> filterList = attrBean.getFilterList();
				if(filterList!=null && filterList.size()>0){
					filterFlag = true;
				}
				if("avg".equalsIgnoreCase(funcId)){
					// avg is wrapped in a two-place rounding whose text comes from the dialect as
					// a prefix/suffix pair: the result reads prefix + avg(...) + "," + suffix,
					// with the suffix added after the closing parenthesis further down.
					String[] funArray =DBFactory.getInstance(paramBean.getDataType()).getRoundFunc(2);
					outSelBuf.append(funArray[0]);
				}
				
				outSelBuf.append(funcId).append("(");
				
				if("avg".equalsIgnoreCase(funcId)){
					// For indicator charts, a measure with its own filters aggregates only the
					// matching rows. The value becomes case when <filter> then value end, and rows
					// failing the filter yield NULL, which SQL aggregates skip. If the filter text
					// turns out empty, the flag is cleared so no stray end is written.
					if(Constant.ECHARTS_TYPE_INDICATOR.equalsIgnoreCase(chartType) && filterFlag){
						// getIndicatorSQL inlines literal values and, in nested mode, adds each
						// filter column to selAttrList so the inner select provides it to the
						// outer case expression.
						String indicatorSQL = getIndicatorSQL(paramBean.getDataType(), paramBean.getConnectTable(), attrBean.getFilterList(), selAttrList);
						if(indicatorSQL.length()>0){
							outSelBuf.append("case when ");
							outSelBuf.append(indicatorSQL);
							outSelBuf.append(" then ");
						}else{
							filterFlag = false;
						}
					}
					// Inside avg the report-class field is not rounded to its own column scale,
					// since the whole average is rounded to two places; format-class measures have
					// no special case here and fall through to the plain attrId.
					if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
						outSelBuf.append(attrBean.getFieldName());
					}else if (Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)) {
						String rule = attrBean.getAttrRule();
						outSelBuf.append(rule);
					}else{
						outSelBuf.append(attrBean.getAttrId());
					}
					if(Constant.ECHARTS_TYPE_INDICATOR.equalsIgnoreCase(chartType) && filterFlag){
						outSelBuf.append(" end");
					}
				}else{
					if(Constant.ECHARTS_TYPE_INDICATOR.equalsIgnoreCase(chartType) && filterFlag){
						String indicatorSQL = getIndicatorSQL(paramBean.getDataType(), paramBean.getConnectTable(), attrBean.getFilterList(), selAttrList);
						if(indicatorSQL.length()>0){
							outSelBuf.append("case when ");
							outSelBuf.append(indicatorSQL);
							outSelBuf.append(" then ");
						}else{
							filterFlag = false;
						}
					}
					if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
						// Other aggregates round report-class fields to their column scale inside
						// the aggregate, giving funcId(prefix + field + "," + suffix).
						String[] roundArray =DBFactory.getInstance(paramBean.getDataType()).getRoundFunc(attrBean.getColumnScale());
						outSelBuf.append(roundArray[0]);
						outSelBuf.append(attrBean.getFieldName());
						outSelBuf.append(",").append(roundArray[1]);
					}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
						// The format-class expression is written entirely by PersonalAttrSqlUtil,
						// which appends to outSelBuf directly.
						PersonalAttrSqlUtil.buildPersonalAttr(connectFlag, attrBean, dbType, outSelBuf);						
					}else if (Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)) {
						String rule = attrBean.getAttrRule();
						outSelBuf.append(rule);
					}else{
						outSelBuf.append(attrBean.getAttrId());
					}
					
					if(Constant.ECHARTS_TYPE_INDICATOR.equalsIgnoreCase(chartType) && filterFlag){
						outSelBuf.append(" end");
					}
				}
				outSelBuf.append(")");
				
				if("avg".equalsIgnoreCase(funcId)){
					String[] funArray =DBFactory.getInstance(paramBean.getDataType()).getRoundFunc(2);
					outSelBuf.append(",").append(funArray[1]);
				}
				// The alias is funcId followed by attrId, e.g. sum and m01 give summ01; Spark/Hive
				// ordering below refers to this alias.
				asName = funcId + attrBean.getAttrId();
				outSelBuf.append(" as ").append(asName);
				outSelBuf.append(",");
				// Registers the measure column so the nested inner select exposes it; this has no
				// effect when not nested, because selAttrList is then null.
				addSelAttrId(attrBean.getAttrId(), selAttrList);
			}else{
				// Non-aggregated measures are grouped too, so an aggregate on another measure
				// still yields a valid grouping.
				if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
					String[] funArray =DBFactory.getInstance(paramBean.getDataType()).getRoundFunc(attrBean.getColumnScale());
					outSelBuf.append(funArray[0]);
					outSelBuf.append(attrBean.getFieldName());
					outSelBuf.append(",").append(funArray[1]);
					asName = attrBean.getAttrId();
					outSelBuf.append(" as ").append(asName);
					//groupBy中也拼上数值属性，用于子查询使用
					groupBySql.append(attrBean.getFieldName());
				}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
					String rule;
					// With a connect table, the date column is formatted by the dialect and the
					// same expression is grouped. Without one, customAttrSql's substring rule is
					// used, with the "where" argument suppressing its alias, and the group by
					// refers to attrId.
					if(connectFlag){
						String dataColumn = attrBean.getFieldName();
						String dataFormat = attrBean.getAttrRule();
						rule = DBFactory.getInstance(dbType).getDateFormat(dataColumn, dataFormat);
						groupBySql.append(rule);
					}else{
						rule = customAttrSql(attrBean, "where");
						groupBySql.append(attrBean.getAttrId());
					}
					outSelBuf.append(rule);
					
					asName = attrBean.getAttrId();
					outSelBuf.append(" as ").append(asName);
				}else if (Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
					// Personal rules are parenthesised so operators inside the rule bind before
					// the alias; the alias is also recorded in dimAttrList.
					String attrRule = attrBean.getAttrRule();
					outSelBuf.append("(");
					outSelBuf.append(attrRule);
					asName = attrBean.getAttrId();
					outSelBuf.append(") as ").append(asName);
					
					dimAttrList.add(attrBean.getAttrId());
					
					groupBySql.append(attrBean.getAttrId());
				}else{
					// Any other class is a physical column, selected and grouped under its own id.
					outSelBuf.append(attrBean.getAttrId());
					groupBySql.append(attrBean.getAttrId());
				}
				outSelBuf.append(",");
				groupBySql.append(",");
			}
			//排序规则
			String attrOrder = attrBean.getOrderBy();
			// Spark/Hive sort by the measure's alias, or by attrId when no alias was set, which
			// works after aggregation; other dialects repeat funcId(expression) with the same
			// class-based expression choice as the select list.
			if (StringTools.isNotEmpty(attrOrder)) {
				if(sparkHiveFlag){
					orderBySql.append(StringTools.isNotEmpty(asName)?asName:attrBean.getAttrId()).append(" ").append(attrOrder);
				}else{
					orderBySql.append(attrBean.getFuncId()).append("(");
					if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
						orderBySql.append(attrBean.getFieldName());
					}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
						String rule;
						if(connectFlag){
							String dataColumn = attrBean.getFieldName();
							String dataFormat = attrBean.getAttrRule();
							rule = DBFactory.getInstance(dbType).getDateFormat(dataColumn, dataFormat);
							orderBySql.append(rule);
						}else{
							rule = customAttrSql(attrBean, funcId);
							orderBySql.append(rule);
						}
						
					}else if (Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
						String rule = attrBean.getAttrRule();
						orderBySql.append(rule);
					}else{
						orderBySql.append(attrBean.getAttrId());
					}
					orderBySql.append(") ");
					orderBySql.append(attrOrder);
				}
				orderBySql.append(",");
			}
		}
		
		//封装where条件
		String whereSql = getWhereSql(paramBean.getDataType(), paramBean.getConnectTable(), filterArray, whereList, parDimArray);
		
		//权限过滤SQL
		String dimAuthoritySql = getDimAuthoritySql(allAttr,whereList,paramBean.getDataType());
		if(StringTools.isNotEmpty(dimAuthoritySql)){
			if(StringTools.isNotEmpty(whereSql)){
				whereSql += " and " + dimAuthoritySql;
			}else {
				whereSql = dimAuthoritySql;
			}
		}
		//封装from语句
		String innerSql = "";
		if(StringTools.isNotEmpty(paramBean.getConnectTable())){
			// With one suffix table, every $ in the connect table text is replaced by that suffix,
			// e.g. t_sale_$ with 202305 gives t_sale_202305.
			if(muTabNum==1){
				innerSql = paramBean.getConnectTable().replaceAll("\\$", tabSuffixList.get(0));
			}else if(muTabNum>1){
				// With several suffix tables, each branch selects the getInnerSql columns from one
				// substituted table and repeats the where text, and the branches are joined with
				// union all into the derived table tt1.
				innerSql = getInnerSql(attrList, selectSql, whereSql, orderBySql);
				StringBuilder insb = new StringBuilder();
				for(String tabSuff : tabSuffixList){
					insb.append(innerSql).append(" from ").append(paramBean.getConnectTable().replaceAll("\\$", tabSuff));
					if(StringTools.isNotEmpty(whereSql)){
						insb.append(" where ").append(whereSql);
					}
					insb.append(" union all ");
				}
				// Drops the trailing " union all ", which is exactly 11 characters.
				insb.setLength(insb.length()-11);
				innerSql = "("+insb+") tt1 ";
			}else{
				// A connect table with no suffix lookup, or with an empty suffix list, is used as
				// written.
				innerSql = paramBean.getConnectTable();
			}
		}else{
			// With no connect table, the data id is read from the configured schema.
			innerSql = dbInfoBean.getDbSchema() + "." + paramBean.getDataId();
		}
		
		//封装最终SQL语句
		if(inTabFlag){
			// In the nested form, an outer select of group-by aliases and aggregates runs over an
			// inner select of dimension expressions plus the raw columns in selAttrList; setLength
			// removes the last comma, whichever list supplied it.
			sql.append("select ").append(outSelBuf.substring(0, outSelBuf.length() - 1)).append(" from (");
			sql.append("select ");
			sql.append(selectSql);
			for(String attr : selAttrList){
				sql.append(attr);
				sql.append(",");
			}
			sql.setLength(sql.length() - 1);
			sql.append(" from ");
		}else{
			// In the flat form, dimension columns come first and then measures, with outSelBuf's
			// trailing comma removed.
			sql.append("select ").append(selectSql).append(outSelBuf.substring(0, outSelBuf.length() - 1)).append(" from ");
		}
		sql.append(innerSql);
		// When tables are unioned each branch already carries the where text, so it is not
		// repeated here.
		if(StringTools.isNotEmpty(whereSql) && muTabNum<2){
			sql.append(" where ").append(whereSql);
		}
		if(inTabFlag){
			// The where sits inside the inner query, so filtering happens before the outer
			// aggregation.
			sql.append(" ) tz1 ");
		}
		if(isGroupTag && groupBySql.length()>0){
			// The trailing commas of the group-by and order-by buffers are cut off as they are
			// appended.
			sql.append(" group by ").append(groupBySql.substring(0, groupBySql.length()-1));
		}
		if(orderBySql.length()>0){
			sql.append(" order by ").append(orderBySql.substring(0, orderBySql.length()-1));
		}

		return sql.toString();
	}
	/**
	 * Builds a filter condition with values written as literals instead of ? markers, for the case
	 * when wrapper of indicator measures. The branches parallel getWhereSql: equality and
	 * in-lists, ranges, month or day prefixes, free patterns and region codes. Conditions of
	 * filters that have a value are joined with and, and an empty string means no usable filter.
	 * Each filter column is registered in selAttrList before the value is checked.
	 */
	private String getIndicatorSQL(String dbType,String dataTable,List<DataAttrBean> filterArray,List<String> selAttrList){
		StringBuilder whereSql = new StringBuilder();
		
		for (DataAttrBean filterBean : filterArray) {
			String attrType = filterBean.getAttrType();				//属性类型
			String attrId = filterBean.getAttrId();					//属性ID
			String defFilterType = filterBean.getDefFilterType();	//默认分档类型
			String filterType = filterBean.getFilterType();			//分档类型
			String filterValue = filterBean.getFilterValue();		//条件值
			String filterAttrType = filterBean.getFilterAttrType();	//对应分析型数据表时间属性类型
			String filterValueType = filterBean.getFilterValueType();
			String expression = filterBean.getExpression();			//转换格式
			
			//添加selectSQL字段
			addSelAttrId(attrId, selAttrList);
			// Filters without a value add nothing, and the and separator is only written when text
			// already exists.
			if(StringTools.isNotEmpty(filterValue)){
				if(whereSql.length()>0){
					whereSql.append(" and ");
				}
				
				if("1".equals(filterType) || "3".equals(filterType)){	//等值
					if("3".equals(filterType) && "2".equals(attrType)){
						//时间属性
						if(filterAttrType!=null && !filterAttrType.equals(filterValueType)){
							whereSql.append(attrId).append(" like ");
							whereSql.append("'" + filterValue + "%'");
						}else{
							if(StringTools.isNotEmpty(dataTable)){
								// Month values become a half-open range from the first day to the
								// first day of the next month, e.g. 2023-12 gives >= 2023-12-01
								// and < 2024-01-01. DB2 gets explicit midnight times, and Oracle,
								// PostgreSQL and Greenplum wrap both bounds in to_date.
								if("4".equals(filterValueType)){
									String nextMonth = DateUtil.convertDate(filterValue+"-01", "yyyy-MM-dd", Calendar.MONTH, 1);
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || 
											"greenplum".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" >= ");
										whereSql.append("to_date("+"'"+filterValue+"-01"+"'"+","+"'yyyy-mm-dd'"+")");
										whereSql.append(" and ");
										whereSql.append(attrId).append(" < ");
										whereSql.append("to_date("+"'"+nextMonth+"'"+", "+"'"+"yyyy-mm-dd"+"'"+")");
									}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" >= ");
										whereSql.append("'"+filterValue+"-01"+"'");
										whereSql.append(" and ");
										whereSql.append(attrId).append(" < ");
										whereSql.append("'" + nextMonth + "'");
									}else if("db2".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" >= ");
										whereSql.append("'"+filterValue+"-01"+" 00:00:00"+"'");
										whereSql.append(" and ");
										whereSql.append(attrId).append(" < ");
										whereSql.append("'" + nextMonth + " 00:00:00"+"'");
									}
								}else if("6".equals(filterValueType)){
									// Day values become [day, next day), e.g. 2024-02-28 gives <
									// 2024-02-29, because convertDate adds one calendar day.
									String tomorrow = DateUtil.convertDate(filterValue, "yyyy-MM-dd", Calendar.DAY_OF_YEAR, 1);
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || 
											"greenplum".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" >= ");
										whereSql.append("to_date("+"'"+filterValue+"'"+", "+"'"+"yyyy-mm-dd"+"'"+")");
										whereSql.append(" and ");
										whereSql.append(attrId).append(" < ");
										whereSql.append("to_date("+"'"+tomorrow+"'"+", "+"'"+"yyyy-mm-dd"+"'"+")");
									}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" >= ");
										whereSql.append("'" + filterValue+ "'");
										whereSql.append(" and ");
										whereSql.append(attrId).append(" < ");
										whereSql.append("'" + tomorrow + "'");
									}else if("db2".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" >= ");
										whereSql.append("'" + filterValue+ " 00:00:00"+"'");
										whereSql.append(" and ");
										whereSql.append(attrId).append(" < ");
										whereSql.append("'" + tomorrow + " 00:00:00" + "'");
									}
								}else if("7".equals(filterValueType)){
									//分析型时间等于分档，meta_data表中的对应的时间格式为DateTime,所以需要增加to_date字段，作为时间校对
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || "greenplum".equalsIgnoreCase(dbType)){
										// Type 7 values are full timestamps compared exactly;
										// Oracle, PostgreSQL and Greenplum parse them with
										// to_date.
										whereSql.append(attrId).append(" = ");
										whereSql.append("to_date("+"'"+filterValue+"'"+", "+"'"+"yyyy-mm-dd hh24:mi:ss"+"'"+")");
									}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" = ");
										whereSql.append("'" + filterValue+ "'");
									}
								}
							}else{
								// Without a connect table the value is compared as a quoted
								// string, with single quotes inside it doubled.
								whereSql.append(attrId).append(" = ");
								whereSql.append("'"+filterValue.replace("'", "''")+"'");
							}
						}
						// continue skips the generic in-list code that follows.
						continue;
					}else if("3".equals(filterType) && "3".equals(attrType)){
						// For attrType 3 with month, day or timestamp value types, the value is
						// reformatted with the filter's expression before comparing; the text
						// null, in any case, becomes is null.
						if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){
							filterValue = DateUtil.formatDateTime(filterValue,expression);
							whereSql.append(attrId).append(" = '").append(filterValue.replace("'", "''")).append("'");
						}else {
							if("null".equalsIgnoreCase(filterValue)){
								whereSql.append(attrId).append(" is null");
							}else{
								whereSql.append(attrId).append(" = '").append(filterValue.replace("'", "''")).append("'");
							}
						}
						continue;
					}
					// Spark numeric equality is written without quotes.
					if("3".equals(filterType) && "1".equals(attrType) && "spark".equalsIgnoreCase(dbType)){
						whereSql.append(attrId).append(" = ");
						whereSql.append(filterValue);
						continue;
					}
					// Generic equality turns comma-separated values into an in list, skipping
					// empty pieces and quoting unless attrType is "1"; e.g. "a,,b" gives
					// in('a','b'). setLength drops the last comma.
					String[] filterValArray = filterValue.split(",");
					whereSql.append(attrId).append(" in(");
					for (String valText : filterValArray) {
						if(StringTools.isNotEmpty(valText)){
							if(!"1".equals(attrType)){
								whereSql.append("'");
							}
							whereSql.append(valText);
							if(!"1".equals(attrType)){
								whereSql.append("'");
							}
							whereSql.append(",");
						}
					}
					whereSql.setLength(whereSql.length()-1);
					whereSql.append(")");
				}else if("2".equals(filterType)){		//范围
					// Each range piece starts with an operator: <= and >= take two characters,
					// anything else one, e.g. ">=10,<20" gives attr>=10 and attr<20, quoting
					// aside.
					String[] filterValArray = filterValue.split(",");
					boolean isAdd = false;
					for (String filterVal : filterValArray) {
						if(StringTools.isNotEmpty(filterVal)){
							if(isAdd){
								whereSql.append(" and ");
							}
							whereSql.append(attrId);
							String valText = "";
							if (filterVal.startsWith("<=") || filterVal.startsWith(">=")) {
								valText = filterVal.substring(2);
								// The ? appended with the operator is removed right after, so in
								// this literal form the value text follows the operator directly.
								whereSql.append(filterVal.substring(0, 2)).append("?");
							} else {
								valText = filterVal.substring(1);
								whereSql.append(filterVal.substring(0, 1)).append("?");
							}
							whereSql.setLength(whereSql.length()-1);
							if(StringTools.isNotEmpty(dataTable)){
								// Time attributes with month, day or timestamp values are widened
								// to full timestamps by formatByMonth or fomatByDate according to
								// the operator, then wrapped in to_date for Oracle, PostgreSQL and
								// Greenplum or quoted for the others.
								if("2".equals(attrType)){
									if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){
										if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || 
												"greenplum".equalsIgnoreCase(dbType)){
											if("4".equals(filterValueType)){
												valText = formatByMonth(filterVal, valText);
											}else if("6".equals(filterValueType)){
												valText = fomatByDate(filterVal, valText);
											}
											whereSql.append("to_date("+"'"+valText+"'"+", "+"'yyyy-mm-dd hh24:mi:ss'"+")");
										}else if("mysql".equalsIgnoreCase(dbType)	|| "db2".equalsIgnoreCase(dbType)){
											if("4".equals(filterValueType)){
												valText = formatByMonth(filterVal, valText);
											}else if("6".equals(filterValueType)){
												valText = fomatByDate(filterVal, valText);
											}
											whereSql.append("'"+valText+"'");
										}else{
											whereSql.append("'"+valText+"'");
										}
									}
								}else if("3".equals(attrType)){
									if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){
										valText = DateUtil.formatDateTime(valText,expression);											
										whereSql.append("'" + valText+"'");
									}else {
										whereSql.append("'").append(valText).append("'");
									}
								}else{
									if(!"1".equals(attrType)){
										whereSql.append("'");
									}
									whereSql.append(valText);
									if(!"1".equals(attrType)){
										whereSql.append("'");
									}
								}
							}else{
								// Without a connect table, a partial time value is padded with the
								// tail of a template timestamp so it covers the intended bound.
								// "<=2023-05" gives '2023-05-31 23:59:59' and "<2023-05" gives
								// '2023-05-01 00:00:00'; for > the two templates swap.
								if("2".equals(attrType) && filterAttrType!=null && !filterAttrType.equals(filterValueType)){
									if(filterVal.indexOf('<')>-1){
										String dataFmt = "2012-01-01 00:00:00";
										if(filterVal.indexOf('=')>-1){
											dataFmt = "2012-01-31 23:59:59";
										}
										whereSql.append("'").append(valText).append(dataFmt.substring(valText.length())).append("'");
									}else if(filterVal.indexOf('>')>-1){
										String dataFmt = "2012-01-31 23:59:59";
										if(filterVal.indexOf('=')>-1){
											dataFmt = "2012-01-01 00:00:00";
										}
										whereSql.append("'").append(valText).append(dataFmt.substring(valText.length())).append("'");
									}
								}else{
									whereSql.append("'").append(valText).append("'");
								}
							}
							isAdd = true;
						}
					}
				}else if("4".equals(filterType) || "6".equals(filterType)){	//年月或日期
					// Year-month or date filters compare exactly when the chosen type equals the
					// default type, otherwise as a prefix with a trailing %.
					if(filterType.equals(defFilterType)){	//等值
						whereSql.append(attrId).append(" = '").append(filterValue).append("'");
					}else{
						//like
						whereSql.append(attrId).append(" like '").append(filterValue).append("%'");
					}
				}else if("9".equals(filterType)){	//多文本模糊查询
					// The value is used as the whole like pattern, so any wildcard must already be
					// in it.
					whereSql.append(attrId).append(" like '").append(filterValue).append("'");
				}else if("A".equals(filterType) || "B".equals(filterType) || "C".equals(filterType)){
					//地市/地区的特殊处理，末尾带‘ABC’的编码移除该后缀
					String[] filterValArray = filterValue.split(",");
					// Region filters compare the attrId_tmp column, and the regex strips one
					// trailing A, B or C from each code, e.g. 4401A gives '4401'.
					whereSql.append(attrId).append("_tmp in(");
					for (String valText : filterValArray) {
						if(StringTools.isNotEmpty(valText)){
							whereSql.append("'").append(valText.replaceAll("[ABC]{1}$", "")).append("'");
							whereSql.append(",");
						}
					}
					whereSql.setLength(whereSql.length()-1);
					whereSql.append(")");
				}
			}
		}
		return whereSql.toString();
	}
	/**
	 * Adds an id at most once and keeps first-seen order; a null list (non-nested mode) or an
	 * empty id is ignored.
	 */
	private void addSelAttrId(String attrId,List<String> selAttrList){
		if(selAttrList!=null && StringTools.isNotEmpty(attrId) && !selAttrList.contains(attrId)){
			selAttrList.add(attrId);
		}
	}
	
	/**
	 * Builds the main filter text with ? markers and appends a WhereTextBean (text plus type) to
	 * whereList as each marker is written, so the list must be bound in sequence. Spark numeric
	 * equality, Spark in-lists and Spark numeric ranges over a connect table are inlined instead.
	 * Conditions from the parent dimensions follow the filter conditions. Returns an empty string
	 * when nothing applies.
	 */
	public String getWhereSql(String dbType, String dataTable, List<DataAttrBean> filterArray, 
			List<WhereTextBean> whereList, List<DataAttrBean> parDimArray){
		StringBuilder whereSql = new StringBuilder();
		
		for (DataAttrBean filterBean : filterArray) {
			String attrType = filterBean.getAttrType();				//属性类型
			String attrId = filterBean.getAttrId();					//属性ID
			String defFilterType = filterBean.getDefFilterType();	//默认分档类型
			String filterType = filterBean.getFilterType();			//分档类型
			String filterValue = filterBean.getFilterValue();		//条件值
			String filterAttrType = filterBean.getFilterAttrType();	//对应分析型数据表时间属性类型
			String filterValueType = filterBean.getFilterValueType();
			String expression = filterBean.getExpression();			//转换时间格式
			
			if(StringTools.isNotEmpty(filterValue)){
				if(whereSql.length()>0){
					whereSql.append(" and ");
				}
				
				if("1".equals(filterType) || "3".equals(filterType)){	//等值
					if("3".equals(filterType) && "2".equals(attrType)){
						//时间属性
						WhereTextBean textBean = new WhereTextBean();
						if(filterAttrType!=null && !filterAttrType.equals(filterValueType)){
							// When the stored and value types differ, the filter becomes a prefix
							// match, bound as the value plus %.
							whereSql.append(attrId).append(" like ? ");
							textBean.setWhereText(filterValue + "%");
							textBean.setWhereType(attrType);
							whereList.add(textBean);
						}else{
							if(StringTools.isNotEmpty(dataTable)){
								WhereTextBean textBean1 = new WhereTextBean();
								WhereTextBean textBean2 = new WhereTextBean(); 
								// Month values bind two texts, the first day and the first day of
								// the next month, e.g. 2023-05 binds 2023-05-01 and 2023-06-01,
								// with 00:00:00 appended for DB2.
								if("4".equals(filterValueType)){
									String nextMonth = DateUtil.convertDate(filterValue+"-01", "yyyy-MM-dd", Calendar.MONTH, 1);
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || 
											"greenplum".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" >= ");
										whereSql.append("to_date(?,'yyyy-mm-dd')");
										whereSql.append(" and ");
										whereSql.append(attrId).append(" < ");
										whereSql.append("to_date(?, 'yyyy-mm-dd')");
										textBean1.setWhereText(filterValue+"-01");
										textBean2.setWhereText(nextMonth);
									}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" >= ? ");
										whereSql.append(" and ");
										whereSql.append(attrId).append(" < ? ");
										textBean1.setWhereText(filterValue+"-01");
										textBean2.setWhereText(nextMonth);
									}else if("db2".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" >= ? ");
										whereSql.append(" and ");
										whereSql.append(attrId).append(" < ? ");
										textBean1.setWhereText(filterValue+"-01"+" 00:00:00");
										textBean2.setWhereText(nextMonth+" 00:00:00");
									}
									textBean1.setWhereType(attrType);
									whereList.add(textBean1);
									textBean2.setWhereType(attrType);
									whereList.add(textBean2);
								}else if("6".equals(filterValueType)){
									// Day values bind the day and the next day, and the upper
									// bound is exclusive.
									String tomorrow = DateUtil.convertDate(filterValue, "yyyy-MM-dd", Calendar.DAY_OF_YEAR, 1);
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || 
											"greenplum".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" >= ");
										whereSql.append("to_date(?, 'yyyy-mm-dd')");
										whereSql.append(" and ");
										whereSql.append(attrId).append(" < ");
										whereSql.append("to_date(?, 'yyyy-mm-dd')");
										textBean1.setWhereText(filterValue);
										textBean2.setWhereText(tomorrow);
									}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" >= ? ");
										whereSql.append(" and ");
										whereSql.append(attrId).append(" < ? ");
										textBean1.setWhereText(filterValue);
										textBean2.setWhereText(tomorrow);
									}else if("db2".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" >= ? ");
										whereSql.append(" and ");
										whereSql.append(attrId).append(" < ? ");
										textBean1.setWhereText(filterValue+" 00:00:00");
										textBean2.setWhereText(tomorrow+" 00:00:00");
									}
									textBean1.setWhereType(attrType);
									whereList.add(textBean1);
									textBean2.setWhereType(attrType);
									whereList.add(textBean2);
								}else if("7".equals(filterValueType)){
									//分析型时间等于分档，meta_data表中的对应的时间格式为DateTime,所以需要增加to_date字段，作为时间校对
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || "greenplum".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" = ");
										whereSql.append("to_date(?, 'yyyy-mm-dd hh24:mi:ss')");
									}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){
										whereSql.append(attrId).append(" = ? ");
									}
									// The timestamp text is bound unchanged; Oracle, PostgreSQL
									// and Greenplum convert it with to_date.
									textBean.setWhereText(filterValue);
									textBean.setWhereType(attrType);
									whereList.add(textBean);
								}
							}else{
								// Without a connect table, this is plain equality on the bound
								// value.
								whereSql.append(attrId).append(" = ? ");
								textBean.setWhereText(filterValue);
								textBean.setWhereType(attrType);
								whereList.add(textBean);
							}
						}
						continue;
					}else if("3".equals(filterType) && "3".equals(attrType)){
						if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){
							WhereTextBean textBean = new WhereTextBean();
							whereSql.append(attrId).append(" = ? ");
							// The value is reformatted with the filter's expression before
							// binding.
							filterValue = DateUtil.formatDateTime(filterValue,expression);											
							textBean.setWhereText(filterValue);
			                textBean.setWhereType(attrType);
		                    whereList.add(textBean);
						}else {
							if("null".equalsIgnoreCase(filterValue)){
								// The text null becomes is null and binds nothing, keeping
								// whereList aligned with the markers.
								whereSql.append(attrId).append(" is null");
							}else{
								whereSql.append(attrId).append(" = ? ");
								WhereTextBean textBean = new WhereTextBean();
							    textBean.setWhereText(filterValue);
							    textBean.setWhereType(attrType);
							    whereList.add(textBean);
							}
						}
						continue;
					}
					if("3".equals(filterType) && "1".equals(attrType) && "spark".equalsIgnoreCase(dbType)){
						whereSql.append(attrId).append(" = ");
						// The Spark numeric value is parsed as a BigDecimal and printed plainly,
						// e.g. " 1e3 " gives 1000; text that is not a number throws
						// NumberFormatException.
						whereSql.append(new BigDecimal(filterValue.trim()).toPlainString());
						continue;
					}
					// In-lists get inlined literals for Spark, quoted unless attrType is "1";
					// other dialects get one ? and one bound value per non-empty piece.
					String[] filterValArray = filterValue.split(",");
					whereSql.append(attrId).append(" in(");
					for (String valText : filterValArray) {
						if(StringTools.isNotEmpty(valText)){
							if("spark".equalsIgnoreCase(dbType)){
								if(!"1".equals(attrType)){
									whereSql.append("'");
								}
								whereSql.append(valText);
								if(!"1".equals(attrType)){
									whereSql.append("'");
								}
							}else{
								WhereTextBean textBean = new WhereTextBean();
								textBean.setWhereText(valText);
								textBean.setWhereType(attrType);
								whereList.add(textBean);
								whereSql.append("?");
							}
							whereSql.append(",");
						}
					}
					whereSql.setLength(whereSql.length()-1);
					whereSql.append(")");
				}else if("2".equals(filterType)){		//范围
					String[] filterValArray = filterValue.split(",");
					boolean isAdd = false;
					for (String filterVal : filterValArray) {
						if(StringTools.isNotEmpty(filterVal)){
							if(isAdd){
								whereSql.append(" and ");
							}
							whereSql.append(attrId);
							String valText = "";
							// The operator is split off each range piece as in getIndicatorSQL,
							// and a ? follows it by default.
							if (filterVal.startsWith("<=") || filterVal.startsWith(">=")) {
								valText = filterVal.substring(2);
								whereSql.append(filterVal.substring(0, 2)).append("?");
							} else {
								valText = filterVal.substring(1);
								whereSql.append(filterVal.substring(0, 1)).append("?");
							}
							WhereTextBean textBean = new WhereTextBean();
							if(StringTools.isNotEmpty(dataTable)){
								if("2".equals(attrType)){
									if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){
										
										if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) ||
												"greenplum".equalsIgnoreCase(dbType)){
											// Oracle, PostgreSQL and Greenplum replace the bare ?
											// with to_date(?, 'yyyy-mm-dd hh24:mi:ss'), so the
											// bound month or day value is first widened to a full
											// timestamp.
											whereSql.setLength(whereSql.length()-1);
											whereSql.append("to_date(?, 'yyyy-mm-dd hh24:mi:ss')");
											if("4".equals(filterValueType)){
												valText = formatByMonth(filterVal, valText);
											}else if("6".equals(filterValueType)){
												valText = fomatByDate(filterVal, valText);
											}
										}else if("mysql".equalsIgnoreCase(dbType)	|| "db2".equalsIgnoreCase(dbType)){
											// MySQL and DB2 bind the widened timestamp text
											// directly.
											if("4".equals(filterValueType)){
												valText = formatByMonth(filterVal, valText);
											}else if("6".equals(filterValueType)){
												valText = fomatByDate(filterVal, valText);
											}
										}
										textBean.setWhereText(valText);
									}
								}else if("3".equals(attrType)){
									if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){
										valText = DateUtil.formatDateTime(valText,expression);											
									    textBean.setWhereText(valText);
									}else {
									    textBean.setWhereText(valText);
									}
								}else if("1".equals(attrType) && "spark".equalsIgnoreCase(dbType)){
									// Spark numeric bounds over a connect table replace the ? with
									// the literal value; the check further down then skips adding
									// a bind value.
									whereSql.setLength(whereSql.length()-1);
									whereSql.append(valText);
								}else{
									textBean.setWhereText(valText);
								}
							}else{
								// Without a connect table, partial time values are padded from the
								// template timestamps exactly as in getIndicatorSQL, and the
								// padded text is bound.
								if("2".equals(attrType) && filterAttrType!=null && !filterAttrType.equals(filterValueType)){
									if(filterVal.indexOf('<')>-1){
										String dataFmt = "2012-01-01 00:00:00";
										if(filterVal.indexOf('=')>-1){
											dataFmt = "2012-01-31 23:59:59";
										}
										textBean.setWhereText(valText + dataFmt.substring(valText.length()));
									}else if(filterVal.indexOf('>')>-1){
										String dataFmt = "2012-01-31 23:59:59";
										if(filterVal.indexOf('=')>-1){
											dataFmt = "2012-01-01 00:00:00";
										}
										textBean.setWhereText(valText + dataFmt.substring(valText.length()));
									}
								}else{
									textBean.setWhereText(valText);
								}
							}
							// No bind value is added for the inlined Spark numeric case; every
							// other piece contributes one WhereTextBean to match its ? marker.
							if(StringTools.isNotEmpty(dataTable) && "1".equals(attrType) && "spark".equalsIgnoreCase(dbType)){
		                    }else{
		                        textBean.setWhereType(attrType);
		                        whereList.add(textBean);
		                    }
							
							isAdd = true;
						}
					}
				}else if("4".equals(filterType) || "6".equals(filterType)){	//年月或日期
					// Year-month or date filters bind with type "3" regardless of attrType: exact
					// when the type equals the default, and as a prefix (value plus %) otherwise.
					if(filterType.equals(defFilterType)){	//等值
						whereSql.append(attrId).append(" = ?");
						WhereTextBean textBean = new WhereTextBean();
						textBean.setWhereText(filterValue);
						textBean.setWhereType("3");
						whereList.add(textBean);
					}else{
						//like
						whereSql.append(attrId).append(" like ?");
						WhereTextBean textBean = new WhereTextBean();
						textBean.setWhereText(filterValue+"%");
						textBean.setWhereType("3");
						whereList.add(textBean);
					}
				}else if("9".equals(filterType)){	//多文本模糊查询
					// The pattern is bound as given, wildcards included.
					whereSql.append(attrId).append(" like ?");
					WhereTextBean textBean = new WhereTextBean();
					textBean.setWhereText(filterValue);
					textBean.setWhereType("3");
					whereList.add(textBean);
				}else if("A".equals(filterType) || "B".equals(filterType) || "C".equals(filterType)){
					//地市/地区的特殊处理，末尾带‘ABC’的编码移除该后缀
					String[] filterValArray = filterValue.split(",");
					// Region codes get one marker per non-empty code, each bound after stripping
					// one trailing A, B or C, and are compared to attrId_tmp.
					whereSql.append(attrId).append("_tmp in(");
					for (String valText : filterValArray) {
						if(StringTools.isNotEmpty(valText)){
							WhereTextBean textBean = new WhereTextBean();
							textBean.setWhereText(valText.replaceAll("[ABC]{1}$", ""));
							textBean.setWhereType(attrType);
							whereList.add(textBean);
							whereSql.append("?");
							whereSql.append(",");
						}
					}
					whereSql.setLength(whereSql.length()-1);
					whereSql.append(")");
				}
			}
		}
		// Parent-dimension conditions restrict results to the selected parent values. Format-class
		// parents compare their substring expression and others the attrId. Non-numeric types use
		// like ? with the value bound as given, and numeric types use = ?, or for Spark an inlined
		// value with no bind.
		if(parDimArray != null){
			for (DataAttrBean parDimInfo : parDimArray){
				String parAttrId = parDimInfo.getAttrId();
				String parAttrType = parDimInfo.getAttrType();
				String parAttrValue = parDimInfo.getAttrValue();
				
				if(StringTools.isNotEmpty(parAttrValue)){
					if(whereSql.length()>0){
						whereSql.append(" and ");
					}
					
					if(Constant.DATA_ATTR_CLASS_FORMAT.equals(parDimInfo.getAttrClass())){
						String rule = customAttrSql(parDimInfo, "where");
						whereSql.append(rule);
					}else{
						whereSql.append(parAttrId);
					}
					if(!"1".equals(parAttrType)){
						whereSql.append(" like ? ");
					}else{
						if("spark".equalsIgnoreCase(dbType)){
							whereSql.append(" = ").append(parAttrValue);
							continue;
						}else{
							whereSql.append(" = ? ");
						}
					}

					WhereTextBean textBean = new WhereTextBean();
					textBean.setWhereText(parAttrValue);
					textBean.setWhereType(parAttrType);
					whereList.add(textBean);
				}
			}
		}
		return whereSql.toString();
	}
	
	/**
	 * Widens a yyyy-MM value to a timestamp bound for the given comparison: "<" and ">=" give the
	 * first day at 00:00:00, e.g. 2023-05 gives 2023-05-01 00:00:00. "<=" and ">" give the last
	 * day from DateUtil.lastDayOfByMonth plus 23:59:59. The codes "1" and "2" passed by the
	 * binning code are first mapped to > and >=, and an operator without < or > returns the value
	 * unchanged.
	 */
	private String formatByMonth(String filterVal,String valText){
		//月格式(yyyy-MM)统一转换成日期格式
		if("1".equals(filterVal)){
			filterVal = ">";
		}else if("2".equals(filterVal)){
			filterVal = ">=";
		}else if("1".equals(filterVal)){
			filterVal = "<";
		}else if("2".equals(filterVal)){
			filterVal = "filterVal";
		}
		
		if( filterVal.indexOf('<')>-1){
			valText +="-01 00:00:00";
			//<=说明包含该月的最后一天，取最后一天的23:59:59
			if(filterVal.indexOf('=')>-1){
				valText = DateUtil.lastDayOfByMonth(valText);
				valText += " 23:59:59";
			}
		}else if(filterVal.indexOf('>')>-1){
			//>=说明包含该月的第一天，若不包含时，取该月最后一天的23:59:59
			if( filterVal.indexOf('=')>-1){
				valText +="-01 00:00:00";
			} else{
				valText = DateUtil.lastDayOfByMonth(valText + "-01 00:00:00");
				valText += " 23:59:59";
			}
		}
		return valText;
	}
	
	/**
	 * Widens a yyyy-MM-dd value to a timestamp, e.g. 2023-05-10 gives 2023-05-10 23:59:59 for <=
	 * and >, and 2023-05-10 00:00:00 for < and >=. The codes "1" and "2" map to > and >= first, as
	 * in formatByMonth.
	 */
	private String fomatByDate(String filterVal,String valText){
		if("1".equals(filterVal)){
			filterVal = ">";
		}else if("2".equals(filterVal)){
			filterVal = ">=";
		}else if("1".equals(filterVal)){
			filterVal = "<";
		}else if("2".equals(filterVal)){
			filterVal = "filterVal";
		}
		if(filterVal.indexOf('<')>-1){
			//包含某天的最后一秒
			if(filterVal.indexOf('=')>-1){
				valText += " 23:59:59";
			}else{
			//不包含某天的最后一秒
				valText += " 00:00:00";
			}
		}else if(filterVal.indexOf('>')>-1){
			//包含某天的第一秒
			if(filterVal.indexOf('=')>-1){
				valText += " 00:00:00";
			}else{
			//不包含某天的第一秒
				valText += " 23:59:59";
			}
		}
		return valText;
	}
	
    /**
     * 功能:封装表数据获取SQL语句
     * 参数:ReportSqlBean reportSqlBean(通用报表SQL封装实体bean)
     * 返回:String(生成的SQL语句)
     */
	public String getTabDataSql(ReportSqlBean reportSqlBean) throws Exception {
		// Builds the table-report query in this order: row dimensions, column dimensions numbered
		// after the rows, then measures, post-sort columns, filters and authority conditions. The
		// FROM choice and the Spark/Hive nesting are the same as in getDataViewSQL. Unlike the
		// data-view path, parent dimensions add no where conditions here, and avg is emitted as
		// separate sum_ and count_ columns. Bind values go onto whereList as in getDataViewSQL.
		TableParamBean paramBean = reportSqlBean.getTableParamBean();
		DBInfoBean dbInfoBean = reportSqlBean.getDbInfoBean();
		List<WhereTextBean> whereList = reportSqlBean.getWhereList();
		Map<String, List<LevelRuleBean>> fdCacheMap = reportSqlBean.getFdCacheMap();
		Connection dbConn = reportSqlBean.getDbConn();
		List<String> attrList = reportSqlBean.getAttrList();
		
		StringBuilder sql = new StringBuilder();
		List<DataAttrBean> rowsdimArray = paramBean.getRowsData();
		List<DataAttrBean> colsdimArray = paramBean.getColsData();
		List<DataAttrBean> attrArray = paramBean.getAttrArray();
		List<DataAttrBean> allAttr = new ArrayList<DataAttrBean>();
		List<DataAttrBean> filterArray = paramBean.getFilterArray();

		DBInfoBean connectDBInfo = paramBean.getConnectDBInfo();
		// rowSize is the number of row dimensions; column dimension aliases start numbering at it,
		// so row and column aliases get distinct index suffixes.
		int rowSize = 0;
		if(rowsdimArray != null && rowsdimArray.size()>0){
			rowSize = rowsdimArray.size();
			allAttr.addAll(rowsdimArray);
		}
		if(colsdimArray != null && colsdimArray.size()>0){
			allAttr.addAll(colsdimArray);
		}
		if(attrArray != null && attrArray.size()>0){
			allAttr.addAll(attrArray);
		}
		
		List<String> tabSuffixList = null;
		if(connectDBInfo!=null && !"0".equals(connectDBInfo.getTablesStorage())){
			tabSuffixList = getTabSuffixByWhere(paramBean.getDateAttrCode(), paramBean.getDateExpression(), paramBean.getDateFilterType(), connectDBInfo, filterArray, dbConn);
		}

		// The clicked attribute is the drill-down parent: analyRowsDim then emits the row
		// dimension that follows it.
		String clickAttr = paramBean.getClickAttrId();			//点击的属性ID
		
		//动态组装SQL语句
		StringBuilder selectSql = new StringBuilder();
		StringBuilder groupBySql = new StringBuilder();
		StringBuilder orderBySql = new StringBuilder();
		
		//分档时拼接到group by中的属性编码列表
		List<String> dimAttrList = new ArrayList<String>();
		//行维度分档属性处理
		analyRowsDim(rowsdimArray, selectSql, groupBySql, orderBySql, fdCacheMap, clickAttr, paramBean, dimAttrList);
		//列透视分档属性处理
		analyColsDim(colsdimArray, selectSql, groupBySql, orderBySql, fdCacheMap, paramBean, rowSize, dimAttrList);
		
		int muTabNum = 0;
		if(tabSuffixList!=null){
			muTabNum = tabSuffixList.size();
		}
		
		boolean connectFlag = false;
		String dbType = paramBean.getDataType();
		boolean sparkHiveFlag = "spark".equalsIgnoreCase(dbType) || "hive".equalsIgnoreCase(dbType) ? true : false;
		if(StringTools.isNotEmpty(paramBean.getConnectTable())){
			connectFlag = true;
		}
			
		boolean isGroupTag = false;
		StringBuilder outSelBuf = new StringBuilder();
		boolean inTabFlag = false;
		List<String> selAttrList = null;
		// The same nesting rule applies as in getDataViewSQL, and it must be decided after both
		// dimension helpers have filled the buffers.
		if(connectFlag && sparkHiveFlag && !groupBySql.toString().equals(selectSql.toString())){
			outSelBuf.append(groupBySql);
			selAttrList = new ArrayList<String>();
			inTabFlag = true;
		}
		String asName = "";//列别名
		//度量组装
		if(attrArray != null){
			for (DataAttrBean attrBean : attrArray){
				String funcId = attrBean.getFuncId();
				String attrClass = attrBean.getAttrClass();
				String rule = "";
				asName = "";
				// The substring rule for format-class measures is computed up front and used only
				// when the measure is not aggregated.
				if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
					rule = customAttrSql(attrBean, "where");
				}
				if(StringTools.isNotEmpty(funcId)){
					isGroupTag = true;
					// avg becomes two aggregates of the same expression, sum(...) as sum_<attrId>
					// and count(...) as count_<attrId>, with report-class fields rounded to their
					// column scale first.
					if("avg".equalsIgnoreCase(funcId)){
						if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
							String[] roundArray =DBFactory.getInstance(paramBean.getDataType()).getRoundFunc(attrBean.getColumnScale());
							String calcSql = roundArray[0] + attrBean.getFieldName()+","+roundArray[1];
							outSelBuf.append("sum(");
							outSelBuf.append(calcSql);
							outSelBuf.append(") as sum_").append(attrBean.getAttrId()).append(",count(");
							outSelBuf.append(calcSql);
							outSelBuf.append(") as count_").append(attrBean.getAttrId());
						}else if (Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)) {
							String attrRule = attrBean.getAttrRule();
							outSelBuf.append("sum(");
							outSelBuf.append(attrRule);
							outSelBuf.append(") as sum_").append(attrBean.getAttrId()).append(",count(");
							outSelBuf.append(attrRule);
							outSelBuf.append(") as count_").append(attrBean.getAttrId());
						}else{
							outSelBuf.append("sum(");
							outSelBuf.append(attrBean.getAttrId());
							outSelBuf.append(") as sum_").append(attrBean.getAttrId()).append(",count(");
							outSelBuf.append(attrBean.getAttrId());
							outSelBuf.append(") as count_").append(attrBean.getAttrId());
						}
					}else{
						// Other aggregates wrap the chosen expression in funcId(...), with the
						// same class-based expression choice as the data-view path.
						outSelBuf.append(funcId).append("(");
						if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
							String[] roundArray =DBFactory.getInstance(paramBean.getDataType()).getRoundFunc(attrBean.getColumnScale());
							String calcSql = roundArray[0] + attrBean.getFieldName()+","+roundArray[1];
							outSelBuf.append(calcSql);
						}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
							PersonalAttrSqlUtil.buildPersonalAttr(connectFlag, attrBean, dbType, outSelBuf);
						}else if (Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)) {
							String attrRule = attrBean.getAttrRule();
							outSelBuf.append(attrRule);
						}else{
							outSelBuf.append(attrBean.getAttrId());
						}
						outSelBuf.append(")");
					}
					// The funcId+attrId alias is what Spark/Hive ordering uses below.
					asName = funcId + attrBean.getAttrId();
					outSelBuf.append(" as ").append(asName);
					outSelBuf.append(",");
					addSelAttrId(attrBean.getAttrId(), selAttrList);
				}else{
					// Non-aggregated report-class measures are rounded, aliased by attrId and
					// grouped by that alias.
					if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
						String[] roundArray =DBFactory.getInstance(paramBean.getDataType()).getRoundFunc(attrBean.getColumnScale());
						String calcSql = roundArray[0] + attrBean.getFieldName()+","+roundArray[1];
						outSelBuf.append(calcSql);
						outSelBuf.append(" as " + attrBean.getAttrId() +",");
						addSelAttrId(attrBean.getAttrId(), selAttrList);
						//groupBy中也拼上数值属性，用于子查询使用
						groupBySql.append(attrBean.getAttrId());
						groupBySql.append(",");
					}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
						// The format-class substring rule computed above is aliased by attrId and
						// grouped by the alias.
						outSelBuf.append(rule);
						outSelBuf.append(" as  ").append(attrBean.getAttrId());
						outSelBuf.append(",");
						addSelAttrId(attrBean.getAttrId(), selAttrList);
						groupBySql.append(attrBean.getAttrId());
						groupBySql.append(",");

				}else if (Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
					String attrRule = attrBean.getAttrRule();
					outSelBuf.append("(");
					outSelBuf.append(attrRule);
					outSelBuf.append(") as " + attrBean.getAttrId() + ",");
					addSelAttrId(attrBean.getAttrId(), selAttrList);
					groupBySql.append(attrBean.getAttrId());
					groupBySql.append(",");
				}else{
					// Other classes are selected and grouped by their raw attrId.
					outSelBuf.append(attrBean.getAttrId()).append(",");
					groupBySql.append(attrBean.getAttrId());
					groupBySql.append(",");
				}
				}
				//排序规则
				String attrOrder = attrBean.getOrderBy();
				if (StringTools.isNotEmpty(attrOrder)) {
					// Ordering mirrors getDataViewSQL, but non-Spark dialects only distinguish
					// report-class fields from everything else.
					if(sparkHiveFlag){
						orderBySql.append(StringTools.isNotEmpty(asName)?asName:attrBean.getAttrId()).append(" ").append(attrOrder);
					}else{
						orderBySql.append(attrBean.getFuncId()).append("(");
						if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
							orderBySql.append(attrBean.getFieldName());
						}else{
							orderBySql.append(attrBean.getAttrId());
						}
						orderBySql.append(") ");
						orderBySql.append(attrOrder);
					}
					orderBySql.append(",");
				}
			}
		}
		// Post-sort pairs are appended after any measure ordering; sortArray[i] goes with
		// orderArray[i], so orderArray must be at least as long as sortArray.
		String[] sortArray = paramBean.getSortArray();
		String[] orderArray = paramBean.getOrderArray();
		if (sortArray != null && orderArray != null) {
			//事后排序
			for (int i = 0; i < sortArray.length; i++) {
				orderBySql.append(sortArray[i]);
				orderBySql.append(" ");
				orderBySql.append(orderArray[i]);
				orderBySql.append(",");
			}
		}
		
		//封装where条件
		String whereSql = getWhereSql(paramBean.getDataType(), paramBean.getConnectTable(), filterArray, whereList, null);
		
		//权限过滤SQL
		String dimAuthoritySql = getDimAuthoritySql(allAttr,whereList,paramBean.getDataType());
		// As in getDataViewSQL, authority values are appended to whereList after the filter
		// values, matching the order of their markers in the joined text.
		if(StringTools.isNotEmpty(dimAuthoritySql)){
			if(StringTools.isNotEmpty(whereSql)){
				whereSql += " and " + dimAuthoritySql;
			}else {
				whereSql = dimAuthoritySql;
			}
		}
		//封装from语句
		String innerSql = "";
		if(StringTools.isNotEmpty(paramBean.getConnectTable())){
			// The FROM selection follows getDataViewSQL: one suffix is substituted, several are
			// unioned as tt1, and otherwise the connect table or schema.dataId is used.
			if(muTabNum==1){
				innerSql = paramBean.getConnectTable().replaceAll("\\$", tabSuffixList.get(0));
			}else if(muTabNum>1){
				innerSql = getInnerSql(attrList, selectSql, whereSql, orderBySql);
				StringBuilder insb = new StringBuilder();
				for(String tabSuff : tabSuffixList){
					insb.append(innerSql).append(" from ").append(paramBean.getConnectTable().replaceAll("\\$", tabSuff));
					if(StringTools.isNotEmpty(whereSql)){
						insb.append(" where ").append(whereSql);
					}
					insb.append(" union all ");
				}
				insb.setLength(insb.length()-11);
				innerSql = "("+insb+") tt1 ";
			}else{
				innerSql = paramBean.getConnectTable();
			}
		}else{
			innerSql = dbInfoBean.getDbSchema() + "." + paramBean.getDataId();
		}
		
		//封装最终SQL语句
		if(inTabFlag){
			sql.append("select ").append(outSelBuf.substring(0, outSelBuf.length() - 1))
				.append(" from (");
			sql.append("select ");
			sql.append(selectSql);
			for(String attr : selAttrList){
				sql.append(attr);
				sql.append(",");
			}
			sql.setLength(sql.length() - 1);
			sql.append(" from ");
		}else{
			// When there are no measures, outSelBuf is empty and the select list is the dimension
			// columns alone, with their last comma removed.
			if(StringTools.isNotEmpty(outSelBuf+"")){
				sql.append("select ").append(selectSql).append(outSelBuf.substring(0, outSelBuf.length() - 1)).append(" from ");
			}else{
				sql.append("select ").append(selectSql.substring(0, selectSql.length()-1)).append(" from ");
			}
		}
		sql.append(innerSql);
		// The where is written here only when tables were not unioned, since union branches carry
		// their own copy.
		if(StringTools.isNotEmpty(whereSql) && muTabNum<2){
			sql.append(" where ").append(whereSql);
		}
		if(inTabFlag){
			sql.append(" ) tz1 ");
		}
		//是否包含度量，包含则有group by
		if(isGroupTag && groupBySql.length()>0){
			sql.append(" group by ").append(groupBySql.substring(0, groupBySql.length()-1));
		}
		if(orderBySql.length()>0){
			sql.append(" order by ").append(orderBySql.substring(0, orderBySql.length()-1));
		}

		return sql.toString();
	}
	
	/**
	 * 功能:数据以拼接的最后统计SQL的结构要求，组装内层SQL语句
	 * 参数:@param attrList
	 * 参数:@param selectSql
	 * 参数:@param whereSql
	 * 参数:@param orderBySql
	 * 参数:@return
	 * 返回:String
	 */
	private String getInnerSql(List<String> attrList,StringBuilder selectSql,String whereSql,StringBuilder orderBySql){
		// Picks, in attrList order, each id that occurs as text in the select, where or order-by
		// buffers and is not yet in the list. E.g. attrList [a_id, b_id, c_id], with a_id in the
		// select and c_id in the where, gives select a_id,c_id. Both checks are plain substring
		// searches on the SQL text.
		StringBuilder innersql = new StringBuilder("select ");
		for(String attrId : attrList){
			if(selectSql.indexOf(attrId)>-1 && innersql.indexOf(attrId)<0){
				innersql.append(attrId).append(',');
			}else if(whereSql.indexOf(attrId)>-1 && innersql.indexOf(attrId)<0){
				innersql.append(attrId).append(',');
			}else if(orderBySql.indexOf(attrId)>-1 && innersql.indexOf(attrId)<0){
				innersql.append(attrId).append(',');
			}
		}
		// setLength removes the comma after the last chosen id.
		innersql.setLength(innersql.length()-1);
		return innersql.toString();
	}
	
	/**
	 * 功能:根据有区间范围的属性配置的分库分表，获取查询SQL实际对应的分库分表的范围
	 * 参数:@param dateAttrCode(所定义的过滤条件时间属性)
	 * 参数:@param dateExpression(配置数据类型对应的转换格式)
	 * 参数:@param dateFilterType(配置的时间属性分析型数据表格式)
	 * 参数:@param connectDBInfo(分库分表连接信息)
	 * 参数:@param filterArray(过滤条件)
	 * 参数:@param dbConn(数据库数据连接)
	 * 参数:@return
	 * 参数:@throws SQLException
	 * 返回:List<String>(分库分表范围的名称)
	 */
	private List<String> getTabSuffixByWhere(String dateAttrCode,String dateExpression, String dateFilterType,
			DBInfoBean connectDBInfo, List<DataAttrBean> filterArray,Connection dbConn) throws SQLException {
		// Runs the connect info's storage SQL through the query cache to get one row per suffix
		// table: column one is the suffix, and an optional column two is the value compared with
		// filters. The filter whose attrCode equals dateAttrCode decides the result. With a value,
		// its matching suffixes are returned at once; with an empty value, the first row's suffix
		// is kept unless a later matching filter has a value. Without filters or a date attribute
		// code, the first row's suffix is used, and if no filter matches the result stays null.
		List<String> tabSuffixList = null;
		if(connectDBInfo!=null){
			String storageSql = connectDBInfo.getStorageSql();
			logger.info("分表SQL："+storageSql);
			List<List<ResultBean>> dateList = DBQueryCacheUtil.dataCache(storageSql, null, dbConn, 0, 1);
			if(filterArray!=null && filterArray.size()>0 && dateAttrCode!=null){
				for(DataAttrBean filterBean : filterArray){
					String attrCode = filterBean.getAttrCode();
					if(dateAttrCode.equals(attrCode)){
						if(StringTools.isNotEmpty(filterBean.getFilterValue())){
							tabSuffixList =  getDateList(filterBean, dateList, dateExpression, dateFilterType);
							return tabSuffixList;
						}else{
							tabSuffixList =  getDateList(null, dateList, dateExpression, dateFilterType);
						}
					}
				}
			}else{
				tabSuffixList =  getDateList(null, dateList, dateExpression, dateFilterType);
			}
		}
		return tabSuffixList;
	}

	/**
	 * 功能:通过配置的条件及存储规则，获取需要查询的分库分表
	 * 参数:@param filterBean
	 * 参数:@param tabWhereList(需要进行规则对比的分表SQL)
     * 参数:@param dateExpression(配置数据类型对应的转换格式)
     * 参数:@param dateFilterType(配置的时间属性分析型数据表格式)
     * 返回:List<String>(符合配置条件的分库分表设置)
     */
    private List<String> getDateList(DataAttrBean filterBean, List<List<ResultBean>> tabWhereList, String dateExpression, String dateFilterType) {
    	// Chooses suffixes by comparing filter values with each storage row's comparison value,
    	// which is column two or the suffix itself when the row has one column. When a filter is
    	// given, only date filter types "4" and "6" select anything; other types return an empty
    	// list. A null filter yields just the first row's suffix.
    	List<String> dateList = new ArrayList<String>();
    	if(filterBean!=null){
    		String filterType = filterBean.getFilterType();
        	String filterValue = filterBean.getFilterValue();
    		if("4".equals(dateFilterType) || "6".equals(dateFilterType)){
    			// For a range filter, digits are kept from each bound, strict bounds move one
    			// month or day inward, and rows outside [start, end] are skipped. E.g.
    			// ">2023-05,<=2023-08" with type 4 gives start 202306 and end 202308, keeping rows
    			// whose value is 202306 to 202308.
    			if("2".equals(filterType)){
    				String[] valArrays = filterValue.split(",");
    				String startVal = null;
    				String endVal = null;
    				//处理格式问题，统一在底层的查询参数中转换，减少前端配置查询设置的要求
    				if(StringTools.isNotEmpty(valArrays[0])){
    					// A first piece without > is taken as the end bound, so "<=2023-08" alone
    					// yields an open start.
    					if(valArrays[0].indexOf('>')>-1){//开始日期
    						startVal = valArrays[0].replaceAll("[^0-9]+","");
    						if(valArrays[0].indexOf('=')<0){
    							if("6".equals(dateFilterType)){
    			    				startVal = DateUtil.convertDate(startVal, "yyyyMMdd", Calendar.DAY_OF_MONTH, 1);
    			    			}else{
    			    				startVal = DateUtil.convertDate(startVal, "yyyyMM", Calendar.MONTH, 1);
    			    			}
    						}
    					}else{//结束日期
    						endVal = valArrays[0].replaceAll("[^0-9]+","");
    						if(valArrays[0].indexOf('=')<0){
    							if("6".equals(dateFilterType)){
    			    				endVal = DateUtil.convertDate(endVal, "yyyyMMdd", Calendar.DAY_OF_MONTH, -1);
    			    			}else{
    			    				endVal = DateUtil.convertDate(endVal, "yyyyMM", Calendar.MONTH, -1);
    			    			}
    						}
    					}
    				}
    				
    				// A second piece sets the end, overriding any end taken from the first piece.
    				if(valArrays.length>1 && StringTools.isNotEmpty(valArrays[1])){
    					endVal = valArrays[1].replaceAll("[^0-9]+","");
    					if(valArrays[1].indexOf('=')<0){
			    			if("6".equals(dateFilterType)){
			    				endVal = DateUtil.convertDate(endVal, "yyyyMMdd", Calendar.DAY_OF_MONTH, -1);
			    			}else{
			    				endVal = DateUtil.convertDate(endVal, "yyyyMM", Calendar.MONTH, -1);
			    			}
    					}
    				}
    				for(List<ResultBean> rsList : tabWhereList){
    					String tabSuff = rsList.get(0).getColumnValue();
    					String whereVal = tabSuff;
    					if(rsList.size()>1){
    						whereVal = rsList.get(1).getColumnValue();
    					}
    					whereVal = whereVal.replaceAll("[^0-9]+","");
    					// Bounds and row values are compared as numbers after dropping every
    					// non-digit, e.g. 2023-06 becomes 202306.
    					if((StringTools.isNotEmpty(startVal) && Double.parseDouble(whereVal)<Double.parseDouble(startVal))||
    							(StringTools.isNotEmpty(endVal) && Double.parseDouble(whereVal)>Double.parseDouble(endVal)) ){
    						continue;
    					}
    					// A suffix is added once even if several rows carry it.
    					if(!dateList.contains(tabSuff)){
    						dateList.add(tabSuff);
    					}
    				}
    			}else{
    				// For an equality filter, when dateExpression is set each value has its dashes
    				// removed, is read as yyyyMMdd and is rewritten in that expression. Each value
    				// is then matched exactly against the row values, and the first matching row
    				// per value supplies the suffix.
    				String[] valArrays = filterValue.split(",");
    				//统一格式
    				if(StringTools.isNotEmpty(dateExpression)){
    					for(int i=0;i<valArrays.length;i++){
    						if(StringTools.isNotEmpty(valArrays[i])){
    							valArrays[i] = DateUtil.formatDate(valArrays[i].replaceAll("-", ""), "yyyyMMdd", dateExpression);
    						}
    					}
    				}
    				for(String val : valArrays){
    					for(List<ResultBean> rsList : tabWhereList){
    						String tabSuff = rsList.get(0).getColumnValue();
        					String whereVal = tabSuff;
        					if(rsList.size()>1){
        						whereVal = rsList.get(1).getColumnValue();
        					}
    						if(whereVal.equals(val)){
    							if(!dateList.contains(tabSuff)){
    	    						dateList.add(tabSuff);
    	    					}
    							break;
	    					}
    					}
    				}
    			}
    		}
    	}else{
    		// With no usable filter the loop stops after the first row, so at most one suffix is
    		// returned.
    		for(List<ResultBean> rsList : tabWhereList){
				String tabSuff = rsList.get(0).getColumnValue();
				dateList.add(tabSuff);
				break;
			}
    	}
		return dateList;
	}

    /**
     * 功能:分析SQL语句行维度处理
     * 参数:@param dimArray(属性列表)
     * 参数:@param selectSql(select的列拼接)
     * 参数:@param groupBySql(group by的属性列拼接)
     * 参数:@param orderBySql(排序的列属性拼接)
     * 参数:@param fdCacheMap(分档缓存数据)
     * 参数:@param parentArrtId(上级属性ID)
     * 参数:@param paramBean
     * 参数:@throws Exception
     * 返回:void
     */
    private void analyRowsDim(List<DataAttrBean> dimArray, StringBuilder selectSql, 
    		StringBuilder groupBySql, StringBuilder orderBySql, Map<String, List<LevelRuleBean>> fdCacheMap, 
    		String parentArrtId, TableParamBean paramBean, List<String> dimAttrList) throws Exception {
    	// Emits row dimensions for a drill-down, passing the list index on as the alias suffix.
    	// With no clicked parent, the first dimension is emitted, and only tableDet charts
    	// continue through all of them. With a parent, the dimension right after the one whose
    	// code (or id, when the code is empty) matches it is emitted, e.g. dims [prov, city,
    	// county] with parent city emit county with index 2.
    	StringBuilder fdSqlBld = new StringBuilder();	//分档SQL
    	String pAttrId = "";
    	String tableType = paramBean.getChartType();
    	int index = 0;
    	for (DataAttrBean dimAttrBean : dimArray) {
    		String attrId = dimAttrBean.getAttrId();
    		String attrCode = dimAttrBean.getAttrCode();
    		if(StringTools.isEmpty(parentArrtId) || pAttrId.equalsIgnoreCase(parentArrtId)){
    			analyDimAttr(dimAttrBean, fdSqlBld, selectSql, groupBySql, orderBySql, fdCacheMap, paramBean, index, dimAttrList);
    			// Non-tableDet charts stop after the first emitted dimension.
    			if("tableDet".equalsIgnoreCase(tableType)){
        		}else{
        			return;
        		}
    		}
    		pAttrId = StringTools.isNotEmpty(attrCode) ? attrCode : attrId;
    		index++;
		}
    }

    /**
     * 功能:分析SQL语句列维度处理
     * 参数:@param dimArray(属性列表)
     * 参数:@param selectSql(select的列拼接)
     * 参数:@param groupBySql(group by的属性列拼接)
     * 参数:@param orderBySql(排序的列属性拼接)
     * 参数:@param fdCacheMap(分档缓存数据)
     * 参数:@param paramBean
     * 参数:@throws Exception
     * 返回:void
     */
    private void analyColsDim(List<DataAttrBean> dimArray, StringBuilder selectSql, 
    		StringBuilder groupBySql, StringBuilder orderBySql, Map<String, List<LevelRuleBean>> fdCacheMap, 
    		TableParamBean paramBean, int rowSize, List<String> dimAttrList) throws Exception{
    	if(dimArray != null){
    		StringBuilder fdSqlBld = new StringBuilder();	//分档SQL
        	// The index starts at rowSize, e.g. two row dimensions make the first column
        	// dimension's alias attrId2.
        	int index = rowSize;
    		for (DataAttrBean dimAttrBean : dimArray) {
    			analyDimAttr(dimAttrBean, fdSqlBld, selectSql, groupBySql, orderBySql, fdCacheMap, paramBean, index, dimAttrList);
    			index++;
    		}
    	}
    }
    
    /**
     * Appends one table-report dimension. With a binning id, the column becomes a case expression
     * over the cached interval rules, aliased attrId+index, grouped and ordered by that alias,
     * with unmatched rows labelled '其它'. Otherwise the expression depends on the attribute class
     * and type.
     */
    private void analyDimAttr(DataAttrBean dimAttrBean, StringBuilder fdSqlBld, 
    		StringBuilder selectSql, StringBuilder groupBySql, StringBuilder orderBySql, 
    		Map<String, List<LevelRuleBean>> fdCacheMap, TableParamBean paramBean, int index, List<String> dimAttrList) throws Exception{
    	boolean connectFlag = false;
    	String dbType = paramBean.getDataType();
		if(StringTools.isNotEmpty(paramBean.getConnectTable())){
			connectFlag = true;
		}
    	String attrId = dimAttrBean.getAttrId();
    	String fdId = dimAttrBean.getFdId();
    	String dimOrder = dimAttrBean.getOrderBy();
    	String attrType = dimAttrBean.getAttrType();
    	String filterType = dimAttrBean.getFilterType();
		String expression = dimAttrBean.getExpression();	//转换时间格式
    	if(StringTools.isNotEmpty(fdId)){
    		// The caller reuses one builder for all dimensions, so it is cleared before a new case
    		// expression is written.
    		fdSqlBld.setLength(0);
		    List<LevelRuleBean> ruleList = fdCacheMap.get(fdId);
		    // A missing or empty rule list is fatal: it is logged and an exception aborts SQL
		    // generation.
		    if(ruleList==null || ruleList.size()==0){
		    	logger.error("分档编码:["+fdId+"]对应的分档信息不存在！");
		    	throw new Exception("分档编码:["+fdId+"]对应的分档信息不存在！");
		    }
		    //封装分档sql语句
			fdSqlBld.append("case");
			for (LevelRuleBean ruleBean : ruleList) {
				String fdName = ruleBean.getIntervalName();
				String beginType = ruleBean.getBeginType();
				String beginValue = ruleBean.getBeginValue();
				String endType = ruleBean.getEndType();
				String endValue = ruleBean.getEndValue();
				
				fdSqlBld.append(" when ");
				// Begin type 3 is a set rule. Date filter types compare one date, as a range for
				// connect-table time attributes via getCaseWhenSqlForConnect; other types use an
				// in list of the comma-separated values, quoted only for attrType "3".
				if("3".equals(beginType)){
					if("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType)){
						if(connectFlag && "2".equals(attrType)){
							fdSqlBld.append(getCaseWhenSqlForConnect(filterType,dbType,attrId,beginValue));
						}else{
							fdSqlBld.append(attrId);
							fdSqlBld.append(" = ");
							fdSqlBld.append("'");
							fdSqlBld.append(beginValue);
							fdSqlBld.append("'");
						}
					}else{
						fdSqlBld.append(attrId);
						fdSqlBld.append(" in (");
						String[] valueArray = beginValue.split(",");
						for (int i = 0; i < valueArray.length; i++) {
							if(StringTools.isNotEmpty(valueArray[i])){
								if("3".equals(attrType)){
									fdSqlBld.append("'");
								}
								fdSqlBld.append(valueArray[i]);
								if("3".equals(attrType)){
									fdSqlBld.append("'");
								}
								fdSqlBld.append(",");
							}
						}
						fdSqlBld.setLength(fdSqlBld.length()-1);
						fdSqlBld.append(")");
					}
					fdSqlBld.append(" then '").append(fdName).append("' ");
				}else if("2".equals(beginType) || "1".equals(beginType) || "2".equals(endType) || "1".equals(endType)){
					boolean beginFlag = false;
					if(StringTools.isNotEmpty(beginValue)){
						beginFlag = true;
						fdSqlBld.append(attrId);
						if("1".equals(beginType)){
							fdSqlBld.append(" > ");
						}else if("2".equals(beginType)){
							fdSqlBld.append(" >= ");
						}
						if("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType)){
							if(connectFlag && "2".equals(attrType)){
								if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType)){
									if("4".equals(filterType)){
										// beginType is passed as the code "1" or "2", which
										// formatByMonth and fomatByDate map to > and >=.
										beginValue = formatByMonth(beginType, beginValue);
									}else if("6".equals(filterType)){
										beginValue = fomatByDate(beginType, beginValue);
									}
									fdSqlBld.append("to_date("+"'"+beginValue+"'"+", "+"'yyyy-mm-dd hh24:mi:ss'"+")");
								}else if("mysql".equalsIgnoreCase(dbType)	|| "spark".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){
									if("4".equals(filterType)){
										beginValue = formatByMonth(beginType, beginValue);
									}else if("6".equals(filterType)){
										beginValue = fomatByDate(beginType, beginValue);
									}
									fdSqlBld.append("'"+beginValue+"'");
								}
							}else{
								fdSqlBld.append("'").append(beginValue).append("'");
							}
						}else{
							if("1".equals(attrType)){
								fdSqlBld.append(beginValue);
							}else{
								fdSqlBld.append("'").append(beginValue).append("'");
							}
						}
					}
					if(StringTools.isNotEmpty(endValue)){
						if(beginFlag){
							fdSqlBld.append(" and ");
						}
						fdSqlBld.append(attrId);
						if("1".equals(endType)){
							fdSqlBld.append(" < ");
							// endType is rewritten to the operator symbol so the widening helpers
							// below see < or <=.
							endType = "<";
						}else if("2".equals(endType)){
							fdSqlBld.append(" <= ");
							endType = "<=";
						}
						if("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType)){
							if(connectFlag && "2".equals(attrType)){
								if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType)){
									if("4".equals(filterType)){
										endValue = formatByMonth(endType, endValue);
									}else if("6".equals(filterType)){
										endValue = fomatByDate(endType, endValue);
									}
									fdSqlBld.append("to_date("+"'"+endValue+"'"+", "+"'yyyy-mm-dd hh24:mi:ss'"+")");
								}else if("mysql".equalsIgnoreCase(dbType)	|| "spark".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){
									if("4".equals(filterType)){
										endValue = formatByMonth(endType, endValue);
									}else if("6".equals(filterType)){
										endValue = fomatByDate(endType, endValue);
									}
									fdSqlBld.append("'"+endValue+"'");
								}
							}else{
								fdSqlBld.append("'").append(endValue).append("'");
							}
						}else{
							if("1".equals(attrType)){
								fdSqlBld.append(endValue);
							}else{
								fdSqlBld.append("'").append(endValue).append("'");
							}
						}
					}
					fdSqlBld.append(" then '").append(fdName).append("' ");
				}
			}
			//非分档配置内容，其它添加
			fdSqlBld.append(" else '其它' end");
			// The alias attrId+index keeps binned columns distinct even when the same attribute
			// appears at several positions, e.g. area0 and area3.
			fdSqlBld.append(" as ").append(attrId).append(index);
			dimAttrList.add(attrId+index);
			selectSql.append(fdSqlBld).append(",");
			groupBySql.append(attrId).append(index).append(",");
			if(StringTools.isNotEmpty(dimOrder)){
				orderBySql.append(attrId).append(index);
				orderBySql.append(" ").append(dimOrder);
				orderBySql.append(",");
			}
    	}else{
    		String attrClass = dimAttrBean.getAttrClass();
    		// Unbinned dimensions take one of several forms. Report fields are rounded to their
    		// scale, format classes are written by PersonalAttrSqlUtil, personal rules are used as
    		// is, and connect-table time attributes go through the dialect's date format. Rounded,
    		// personal and formatted-date columns get alias attrId+index and are grouped by it,
    		// while other attributes use the raw attrId.
    		if(Constant.DATA_ATTR_CLASS_REPORT.equals(dimAttrBean.getAttrClass())){
    			String[] funArray = DBFactory.getInstance(dbType).getRoundFunc(dimAttrBean.getColumnScale());
    			selectSql.append(funArray[0]);
        		selectSql.append(dimAttrBean.getFieldName());
        		selectSql.append(",").append(funArray[1]);
				selectSql.append(" as " + dimAttrBean.getAttrId()).append(index);
				dimAttrList.add(dimAttrBean.getAttrId()+index);
        		groupBySql.append(dimAttrBean.getAttrId()+index);
    		}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
    			PersonalAttrSqlUtil.buildPersonalDimAttr(connectFlag, dimAttrBean, dbType, groupBySql, selectSql, index);
			}else if (Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)) {
				String rule = dimAttrBean.getAttrRule();
    			selectSql.append(rule);
				selectSql.append(" as ");
				selectSql.append(dimAttrBean.getAttrId()).append(index);
				dimAttrList.add(dimAttrBean.getAttrId()+index);
				groupBySql.append(dimAttrBean.getAttrId()+index);
    		}else if("2".equals(attrType) && connectFlag){
				String formatFunSql = DBFactory.getInstance(dbType).getFormatDateFun(expression, dimAttrBean.getAttrId());
				selectSql.append(formatFunSql).append(" as ").append(attrId).append(index);
				dimAttrList.add(attrId+index);
				groupBySql.append(attrId).append(index);
			} else{
        		selectSql.append(dimAttrBean.getAttrId());
        		groupBySql.append(dimAttrBean.getAttrId());
        	}
    		selectSql.append(",");
        	groupBySql.append(",");
        	// Unbinned dimensions are ordered by raw attrId, not by the alias.
        	if(StringTools.isNotEmpty(dimOrder)){
        		orderBySql.append(dimAttrBean.getAttrId());
        		orderBySql.append(" ").append(dimOrder);
        		orderBySql.append(",");
        	}
    	}
    }
    
    /**
     * 个性化属性自定义规则
     * 参数:@param dataAttrBean
     * 参数:@param funcId
     * 参数:@return
     * 返回:String
     */
    public String customAttrSql(DataAttrBean dataAttrBean,String funcId){
    	// Builds substring(sourceAttrId,1,n) with n = 10, 7 or 4 for the rules YYYY-MM-DD, YYYY-MM
    	// and YYYY. The alias " as attrId" is added only when funcId is empty, so callers pass
    	// "where" to get the bare expression, e.g. source c_time with rule YYYY-MM gives
    	// substring(c_time,1,7).
    	StringBuilder rule = new StringBuilder();
		rule.append("substring(");
		rule.append(dataAttrBean.getSourceAttrId());
		if("YYYY-MM-DD".equals(dataAttrBean.getAttrRule())){
			rule.append(",1,10)");
		}else if("YYYY-MM".equals(dataAttrBean.getAttrRule())){
			rule.append(",1,7)");
		}else if("YYYY".equals(dataAttrBean.getAttrRule())){
			rule.append(",1,4)");
		}
		if(StringTools.isEmpty(funcId)){
			rule.append(" as ");
			rule.append(dataAttrBean.getAttrId());
		}
		return rule.toString();
    }
    /**
     * 功能:分档属性处理
     * 参数:@param dimArray(行维度属性)
     * 参数:@param paramBean(参数实体bean)
     * 参数:@param parDimArray(父级维度属性)
     * 参数:@param selectSql(组装查询需要的select字段)
     * 参数:@param groupBySql(组装查询需要的group by字段)
     * 参数:@param orderBySql(组装查询需要的order by字段)
     * 参数:@param fdCacheMap(分档缓存数据)
     * 参数:@return
     * 参数:@throws Exception
     * 返回:List<DataAttrBean>
     */
	private List<DataAttrBean> getDimAttrSql(List<DataAttrBean> dimArray, ChartParamBean paramBean, 
    		List<DataAttrBean> parDimArray, StringBuilder selectSql, StringBuilder groupBySql, 
    		StringBuilder orderBySql, Map<String, List<LevelRuleBean>> fdCacheMap, List<String> dimAttrList) throws Exception{
    	// Appends the data-view dimensions to the shared buffers, numbering aliases by list
    	// position from 0. Returns the parent-dimension list of the last dimension that has one,
    	// or the list passed in when none does. The logic parallels analyDimAttr, with region
    	// filter types and Spark date bounds handled in addition.
    	StringBuilder fdSqlBld = new StringBuilder();	//分档SQL
    	boolean connectFlag = false;
    	String dbType = paramBean.getDataType();
    	if(StringTools.isNotEmpty(paramBean.getConnectTable())){
    		connectFlag = true;
    	}
    	int index=0;
	    for (DataAttrBean dimAttrBean : dimArray) {
	    	String fdId = dimAttrBean.getFdId();
	    	String dimOrder = dimAttrBean.getOrderBy();
	    	String attrClass = dimAttrBean.getAttrClass();
	    	String attrType = dimAttrBean.getAttrType();
	    	String attrId = dimAttrBean.getAttrId();
	    	String filterType = dimAttrBean.getFilterType();
			String expression = dimAttrBean.getExpression();	//转换时间格式
	    	if(StringTools.isNotEmpty(fdId)){
	    		//配置了分档
	    		fdSqlBld.setLength(0);
			    List<LevelRuleBean> ruleList = fdCacheMap.get(fdId);
			    if(ruleList==null || ruleList.size()==0){
			    	logger.error("分档编码:["+fdId+"]对应的分档信息不存在！");
			    	throw new Exception("分档编码:["+fdId+"]对应的分档信息不存在！");
			    }
			    // Region filter types (A, B, C) switch the column to attrId_tmp and strip any
			    // trailing run of A/B/C from rule values, e.g. 4401AB gives 4401.
			    boolean isAreaFalg = false;
			    if("A".equals(filterType) || "B".equals(filterType) || "C".equals(filterType)){
			    	attrId = attrId+"_tmp";
			    	isAreaFalg = true;
			    }
			    //封装分档sql语句
				fdSqlBld.append("case");
				for (LevelRuleBean ruleBean : ruleList) {
					String fdName = ruleBean.getIntervalName();
					String beginType = ruleBean.getBeginType();
					String beginValue = ruleBean.getBeginValue();
					String endType = ruleBean.getEndType();
					String endValue = ruleBean.getEndValue();
					
					fdSqlBld.append(" when ");
					if("3".equals(beginType)){
						if("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType)){
							if(connectFlag && "2".equals(attrType)){
								fdSqlBld.append(getCaseWhenSqlForConnect(filterType,dbType,attrId,beginValue));
							}else{
								fdSqlBld.append(attrId);
								fdSqlBld.append(" = ");
								fdSqlBld.append("'");
								fdSqlBld.append(beginValue);
								fdSqlBld.append("'");
							}
						}else{
							fdSqlBld.append(attrId);
							fdSqlBld.append(" in (");
							String[] valueArray = beginValue.split(",");
							for (int i = 0; i < valueArray.length; i++) {
								if(StringTools.isNotEmpty(valueArray[i])){
									// Here values are quoted unless attrType is "1", unlike
									// analyDimAttr, which quotes only type "3".
									if(!"1".equals(attrType)){
										fdSqlBld.append("'");
									}
									
									//地市/地区，配置类型的特殊处理
									String val = valueArray[i];
									if(isAreaFalg){
										val = val.replaceAll("[ABC]+$", "");
									}
									fdSqlBld.append(val);
									
									if(!"1".equals(attrType)){
										fdSqlBld.append("'");
									}
									fdSqlBld.append(",");
								}
							}
							fdSqlBld.setLength(fdSqlBld.length()-1);
							fdSqlBld.append(")");
						}
						fdSqlBld.append(" then '").append(fdName).append("' ");
					}else if("2".equals(beginType) || "1".equals(beginType) || "2".equals(endType) || "1".equals(endType)){
						boolean beginFlag = false;
						if(StringTools.isNotEmpty(beginValue)){
							beginFlag = true;
							fdSqlBld.append(attrId);
							if("1".equals(beginType)){
								fdSqlBld.append(" > ");
							}else if("2".equals(beginType)){
								fdSqlBld.append(" >= ");
							}
							if("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType)){
								if(connectFlag && "2".equals(attrType)){
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType)){
										if("4".equals(filterType)){
											beginValue = formatByMonth(beginType, beginValue);
										}else if("6".equals(filterType)){
											beginValue = fomatByDate(beginType, beginValue);
										}
										fdSqlBld.append("to_date("+"'"+beginValue+"'"+", "+"'yyyy-mm-dd hh24:mi:ss'"+")");
									}else if("mysql".equalsIgnoreCase(dbType)	|| "db2".equalsIgnoreCase(dbType)){
										if("4".equals(filterType)){
											beginValue = formatByMonth(beginType, beginValue);
										}else if("6".equals(filterType)){
											beginValue = fomatByDate(beginType, beginValue);
										}
										fdSqlBld.append("'"+beginValue+"'");
									}else if("spark".equalsIgnoreCase(dbType)){
										fdSqlBld.append("'"+beginValue+"'");
									}
								}else{
									fdSqlBld.append("'").append(beginValue).append("'");
								}
							}else{
								if(isAreaFalg){
									beginValue = beginValue.replaceAll("[ABC]+$", "");
								}
								if("1".equals(attrType)){
									fdSqlBld.append(beginValue);
								}else{
									fdSqlBld.append("'").append(beginValue).append("'");
								}
							}
						}
						if(StringTools.isNotEmpty(endValue)){
							if(beginFlag){
								fdSqlBld.append(" and ");
							}
							fdSqlBld.append(attrId);
							if("1".equals(endType)){
								fdSqlBld.append(" < ");
								endType = "<";
							}else if("2".equals(endType)){
								fdSqlBld.append(" <= ");
								endType = "<=";
							}
							if("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType)){
								if(connectFlag && "2".equals(attrType)){
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType)){
										if("4".equals(filterType)){
											endValue = formatByMonth(endType, endValue);
										}else if("6".equals(filterType)){
											endValue = fomatByDate(endType, endValue);
										}
										fdSqlBld.append("to_date("+"'"+endValue+"'"+", "+"'yyyy-mm-dd hh24:mi:ss'"+")");
									}else if("mysql".equalsIgnoreCase(dbType)	|| "db2".equalsIgnoreCase(dbType)){
										if("4".equals(filterType)){
											endValue = formatByMonth(endType, endValue);
										}else if("6".equals(filterType)){
											endValue = fomatByDate(endType, endValue);
										}
										fdSqlBld.append("'"+endValue+"'");
									}else if("spark".equalsIgnoreCase(dbType)){
										fdSqlBld.append("'"+endValue+"'");
									}
								}else{
									fdSqlBld.append("'").append(endValue).append("'");
								}
							}else{
								if(isAreaFalg){
									endValue = endValue.replaceAll("[ABC]+$", "");
								}
								if("1".equals(attrType)){
									fdSqlBld.append(endValue);
								}else{
									fdSqlBld.append("'").append(endValue).append("'");
								}
							}
						}
						fdSqlBld.append(" then '").append(fdName).append("' ");
					}
				}
				//非分档配置内容，其它添加
				fdSqlBld.append(" else '其它' end ");
				// The alias uses the possibly suffixed id, e.g. area_tmp0 for a region dimension.
				fdSqlBld.append(" as ").append(attrId).append(index);
				dimAttrList.add(attrId+index);
				selectSql.append(fdSqlBld).append(",");
				groupBySql.append(attrId).append(index).append(",");
				if(StringTools.isNotEmpty(dimOrder)){
					orderBySql.append(attrId).append(index);
					orderBySql.append(" ").append(dimOrder);
					orderBySql.append(",");
				}
			}else{
				//未配置分档
				if(Constant.DATA_ATTR_CLASS_REPORT.equals(dimAttrBean.getAttrClass())){
					String[] funArray = DBFactory.getInstance(paramBean.getDataType()).getRoundFunc(dimAttrBean.getColumnScale());
					selectSql.append(funArray[0]);
	        		selectSql.append(dimAttrBean.getFieldName());
					selectSql.append(",").append(funArray[1]);
					selectSql.append(" as " + attrId).append(index);
					dimAttrList.add(attrId + index);
	        		groupBySql.append(dimAttrBean.getAttrId()+index);
				}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
					PersonalAttrSqlUtil.buildPersonalDimAttr(connectFlag, dimAttrBean, dbType, groupBySql, selectSql, index);
				}else if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
					String attrRule = dimAttrBean.getAttrRule();
					selectSql.append("(");
					selectSql.append(attrRule);
					selectSql.append(") as ").append(attrId).append(index);
					dimAttrList.add(attrId + index);
					groupBySql.append(dimAttrBean.getAttrId()+index);
				}else if("2".equals(attrType) && connectFlag){
					String formatFunSql = DBFactory.getInstance(dbType).getFormatDateFun(expression, dimAttrBean.getAttrId());
					// When the dialect returns the column unchanged, no alias is written and the
					// column itself is grouped.
					if(!formatFunSql.equals(dimAttrBean.getAttrId())){
						selectSql.append(formatFunSql).append(" as ").append(attrId).append(index);
						dimAttrList.add(attrId+index);
						groupBySql.append(attrId).append(index);
					}else{
						selectSql.append(formatFunSql);
						groupBySql.append(formatFunSql);
					}
				}else{
					selectSql.append(dimAttrBean.getAttrId());
					groupBySql.append(dimAttrBean.getAttrId());
				}
				selectSql.append(",");
		    	groupBySql.append(",");
		    	if(StringTools.isNotEmpty(dimOrder)){
		    		// Report-class dimensions are ordered by their field name, others by attrId.
		    		if(Constant.DATA_ATTR_CLASS_REPORT.equals(dimAttrBean.getAttrClass())){
		    			orderBySql.append(dimAttrBean.getFieldName());
		    		}else{
		    			orderBySql.append(dimAttrBean.getAttrId());
		    		}
		    		orderBySql.append(" ").append(dimOrder);
		    		orderBySql.append(",");
		    	}
			}
    		//父级是否包含维度过滤规则
			List<DataAttrBean> parDimList = dimAttrBean.getParentDimInfo();
			// A later dimension with parent info replaces an earlier one; the result feeds
			// getWhereSql as parent conditions.
			if(parDimList!=null && parDimList.size()>0){
				parDimArray = parDimList;
			}
	    	index++;
		}
	    return parDimArray;
    }
	
	/**
	 * 功能:connect查询下分档sql语句的case when组装
	 * 参数:@param filterType
	 * 参数:@param dbType
	 * 参数:@param attrId
	 * 参数:@param beginValue
	 * 参数:@return
	 * 返回:StringBuilder
	 */
	private StringBuilder getCaseWhenSqlForConnect(String filterType, String dbType,String attrId,String beginValue){
		// Writes connect-table date equality as a case condition. Month values cover [first day,
		// first day of next month), e.g. 2023-12 gives 2023-12-01 to 2024-01-01, day values cover
		// [day, next day), and timestamp values compare exactly. Oracle and PostgreSQL use
		// to_date, DB2 gets explicit midnight times, and MySQL and Spark use plain quoted strings.
		StringBuilder caseWhenSql = new StringBuilder();
		if("4".equals(filterType)){
			beginValue = beginValue + "-01";
			String nextMonth = DateUtil.convertDate(beginValue, "yyyy-MM-dd", Calendar.MONTH, 1);
			if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType)){
				caseWhenSql.append(attrId);
				caseWhenSql.append(" >= to_date('").append(beginValue).append("','yyyy-mm-dd')");
				caseWhenSql.append(" and ");
				caseWhenSql.append(attrId);
				caseWhenSql.append(" < to_date('").append(nextMonth).append("','yyyy-mm-dd')");
			}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType)){
				caseWhenSql.append(attrId);
				caseWhenSql.append(" >= '").append(beginValue).append("'");
				caseWhenSql.append(" and ");
				caseWhenSql.append(attrId);
				caseWhenSql.append(" < '").append(nextMonth).append("'");
			}else if("db2".equalsIgnoreCase(dbType)){
				beginValue = beginValue + " 00:00:00";
				nextMonth = nextMonth + " 00:00:00";
				caseWhenSql.append(attrId);
				caseWhenSql.append(" >= '").append(beginValue).append("'");
				caseWhenSql.append(" and ");
				caseWhenSql.append(attrId);
				caseWhenSql.append(" < '").append(nextMonth).append("'");
			}
		}else if("6".equals(filterType)){
			String tomorrow = DateUtil.convertDate(beginValue, "yyyy-MM-dd", Calendar.DAY_OF_YEAR, 1);
			if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType)){
				caseWhenSql.append(attrId);
				caseWhenSql.append(" >= to_date('").append(beginValue).append("','yyyy-mm-dd')");
				caseWhenSql.append(" and ");
				caseWhenSql.append(attrId);
				caseWhenSql.append(" < to_date('").append(tomorrow).append("','yyyy-mm-dd')");
			}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType)){
				caseWhenSql.append(attrId);
				caseWhenSql.append(" >= '").append(beginValue).append("'");
				caseWhenSql.append(" and ");
				caseWhenSql.append(attrId);
				caseWhenSql.append(" < '").append(tomorrow).append("'");
			}else if("db2".equalsIgnoreCase(dbType)){
				beginValue = beginValue + " 00:00:00";
				tomorrow = tomorrow + " 00:00:00";
				caseWhenSql.append(attrId);
				caseWhenSql.append(" >= '").append(beginValue).append("'");
				caseWhenSql.append(" and ");
				caseWhenSql.append(attrId);
				caseWhenSql.append(" < '").append(tomorrow).append("'");
			}
		}else if("7".equals(filterType)){
			if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType)){
				caseWhenSql.append(attrId).append(" = ");
				caseWhenSql.append("to_date( '").append(beginValue).append("', 'yyyy-mm-dd hh24:mi:ss')");
			}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){
				caseWhenSql.append(attrId).append(" = '").append(beginValue).append("'");
			}
		}
		return caseWhenSql;
	}
	
	/**
	 * Restricts each dimension-bound attribute (dimId set and a non-empty dimCodeArray) to its
	 * allowed codes with attrId in(...), joining conditions with and. Each code loses one trailing
	 * A, B or C. Spark inlines the codes, quoted unless attrType is "1"; other dialects write ?
	 * and append a bound value to whereTextBeanList. Returns an empty string when no attribute
	 * qualifies.
	 */
	private String getDimAuthoritySql(List<DataAttrBean> allAttr,List<WhereTextBean> whereTextBeanList,String dbType){
		StringBuilder dimAuthoritySql = new StringBuilder();
		//构造属性过滤条件sql
		for(DataAttrBean dataAttrBean:allAttr){
			String attrId = dataAttrBean.getAttrId();
			String dimId = dataAttrBean.getDimId();
			String[] dimCodeArray = dataAttrBean.getDimCodeArray();
			String attrType = dataAttrBean.getAttrType();
			if(StringTools.isNotEmpty(dimId) && dimCodeArray!=null && dimCodeArray.length>0){
				if(dimAuthoritySql.length()>0){
					dimAuthoritySql.append(" and ");
				}
				dimAuthoritySql.append(attrId).append(" in(");
				for(String dimCode:dimCodeArray){
					if(StringTools.isNotEmpty(dimCode)){
						if(dbType.equalsIgnoreCase("spark")){
							if(!"1".equals(attrType)){
								dimAuthoritySql.append("'");
							}
							dimAuthoritySql.append(dimCode.replaceAll("[ABC]{1}$", ""));
							if(!"1".equals(attrType)){
								dimAuthoritySql.append("'");
							}
							dimAuthoritySql.append(",");
						}else {
							WhereTextBean textBean = new WhereTextBean();
							textBean.setWhereText(dimCode.replaceAll("[ABC]{1}$", ""));
			                textBean.setWhereType(attrType);
		                    whereTextBeanList.add(textBean);
						    dimAuthoritySql.append("?");
						    dimAuthoritySql.append(",");
						}
					}
				}
				// setLength removes the comma after the last code.
				dimAuthoritySql.setLength(dimAuthoritySql.length()-1);
				dimAuthoritySql.append(")");
			}
		}
		return dimAuthoritySql.toString();
	}
}
