/*
 * Builds SQL query text from field, filter and bucketing beans for chart data views, table/pivot
 * views and raw source previews, across Oracle, PostgreSQL, Greenplum, MySQL, DB2, Spark and Hive
 * dialects. getDataViewSQL and getTabData run the same pipeline. First getTabSuffixByWhere picks
 * shard tables where needed. Then getDimAttrSql or analyRowsDim/analyColsDim write the select,
 * group-by and order-by fragments, the measure list is added, and getWhereSql plus
 * getDimAuthoritySql write the conditions. The condition helpers append one WhereTextBean per "?"
 * to the caller's whereList, in placeholder order, so the list must be bound with the returned
 * SQL. For connected Spark/Hive sources whose grouping differs from their selection, an outer
 * aggregating query wraps an inner subquery whose raw columns are collected in selAttrList.
 */
package org.bi.platform.report.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.bace.ResultBean;
import org.bi.bace.WhereTextBean;
import org.bi.db.util.DBFactory;
import org.bi.platform.service.dataview.bean.ChartParamBean;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.platform.service.dataview.bean.LevelRuleBean;
import org.bi.platform.service.dataview.bean.TableParamBean;
import org.bi.util.Constant;
import org.bi.util.DBQueryCacheUtil;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;

/**
 * SQL语句处理类
 */
 public abstract class SqlStatementPlatFormUtils {

	/**
	 * Shared logger. It records the shard-listing SQL before that SQL runs, and the
	 * missing-bucket-rule message just before the matching exception is thrown.
	 */
	private static Logger logger = LogManager.getLogger(SqlStatementPlatFormUtils.class); 
	
	/**
	 * 获取数据视图的SQL语句
	 * @param sourceType 数据源类型
	 * @param paramBean 图表参数对象类
	 * @param dbInfoBean 数据库连接信息对象类
	 * @param whereList 
	 * @param fdCacheMap 分档缓存
	 * @param dbConn 数据库连接对象
	 * @param attrList
	 * @return
	 * @throws Exception
	 */
	public static String getDataViewSQL(String sourceType,ChartParamBean paramBean,DBInfoBean dbInfoBean, List<WhereTextBean> whereList, Map<String, List<LevelRuleBean>> fdCacheMap, Connection dbConn, List<String> attrList) throws Exception {
		// The filter beans are read twice. getTabSuffixByWhere uses the filter on the date
		// attribute to choose shard tables, and getWhereSql turns every filter into the where
		// clause.
		List<DataAttrBean> filterArray=paramBean.getFilterArray();//过滤字段
		
		boolean connectFlag=false;
		String dbType=paramBean.getDataType();
		boolean sparkHiveFlag=false;
		// Spark and Hive change how grouping is written. The dimension helpers put aliases
		// (attribute id plus index) into group by instead of full expressions, and together with
		// connectFlag this can switch the statement to the nested outer/inner form built further
		// down.
		if("spark".equalsIgnoreCase(dbType) || "hive".equalsIgnoreCase(dbType) ){//spark数据引擎或hive视图
			sparkHiveFlag=true;
		}

		DBInfoBean connectDBInfo=null;
		// Source types "5" and "7" are the connected (join-style) sources. Only they read the
		// connection bean and use dialect date functions; other source types query a dataset table
		// in dbInfoBean's schema.
		if("5".equals(sourceType) || "7".equals(sourceType)){
			connectDBInfo=paramBean.getConnectDBInfo();
			connectFlag=true;
		}

		// The chart type is only compared with the indicator-card constant, which enables
		// per-measure filter wrapping.
		String chartType=paramBean.getChartType();
		
		//连接数据库信息(存储类型：0不分表)
		DBInfoBean conDBBean=paramBean.getConnectDBInfo();
		
		//获取符合条件的多个分表后缀
		List<String> tabSuffixList=null;
		// The shard lookup runs only for source "5" when the connected database's table storage is
		// not "0". Otherwise tabSuffixList stays null and muTabNum stays 0, so the configured
		// table name is used as it stands.
		if (conDBBean!=null && (!"0".equals(conDBBean.getTablesStorage())) && "5".equals(sourceType)) {
			tabSuffixList=getTabSuffixByWhere(paramBean.getDateAttrCode(), 
					paramBean.getDateExpression(), paramBean.getDateFilterType(), 
					connectDBInfo, filterArray, dbConn);
		}
		if (conDBBean!=null) {
			conDBBean.getTablesStorage();
		}
		
		StringBuilder sql = new StringBuilder();
		List<DataAttrBean> dimArray=paramBean.getDimArray();//渲染绑定字段
		List<DataAttrBean> graphArray=paramBean.getGraphArray();//渲染字段(数量、度量、临界值字段)
		List<DataAttrBean> parDimArray=null;//父级字段
		List<DataAttrBean> attrArray=paramBean.getAttrArray();//筛选字段
		
		// allAttr gathers dimension, graph and filter-panel fields so that getDimAuthoritySql can
		// add a permission clause for any of them that carries dimension codes.
		List<DataAttrBean> allAttr=new ArrayList<DataAttrBean>();
		if(dimArray!=null && dimArray.size()>0){
			allAttr.addAll(dimArray);
		}
		if(graphArray!=null && graphArray.size()>0){
			allAttr.addAll(graphArray);
		}
		if(attrArray!=null && attrArray.size()>0){
			allAttr.addAll(attrArray);
		}
		
		// These three builders are filled by getDimAttrSql and the measure loop below. Every item
		// is written with a trailing comma, which is cut off when the final statement is
		// assembled.
		StringBuilder selectSql = new StringBuilder();//分组查询字段
		StringBuilder groupBySql = new StringBuilder();//group by 分组字段
		StringBuilder orderBySql = new StringBuilder();// order by 排序
		// selAttrList collects the raw column ids that the nested inner query must expose. It is
		// set to null below when no nested query is built, and then every addSelAttrId call does
		// nothing.
		List<String> selAttrList=new ArrayList<String>();
		
		int muTabNum=0;//分表数
		if(tabSuffixList!=null) {
			muTabNum=tabSuffixList.size();//获取多个分表后缀
		}
		// The shard count is stored back on the bean so that later readers of paramBean can tell
		// whether the query unions several shard tables.
		paramBean.setMuTabNum(muTabNum);

		boolean isGroupTag=false;//是否分组
		boolean filterFlag=false;//是否有筛选字段
		List<String> dimAttrList=new ArrayList<String>();//分档字段
		if(dimArray!=null){//拼接渲染绑定字段
			// Both calls write into the same builders and lists, so graph-field expressions follow
			// the dimension expressions. The parent-dimension list returned by the first call
			// stays in place unless a graph field carries its own parent information.
			parDimArray=getDimAttrSql(sourceType, dimArray, paramBean, parDimArray, selectSql, groupBySql, orderBySql, fdCacheMap, dimAttrList, selAttrList);
		}
		if(graphArray!=null && graphArray.size()>0){
			parDimArray=getDimAttrSql(sourceType, graphArray, paramBean, parDimArray, selectSql, groupBySql, orderBySql, fdCacheMap, dimAttrList, selAttrList);
		}
		// outSelBuf holds the measure list. In nested mode it also starts with the group-by
		// aliases, so the outer select repeats the grouping columns before the aggregates.
		StringBuilder outSelBuf=new StringBuilder();//组合查询字段
		boolean inTabFlag=false;//join式查询
		
		// A nested query is built only for connected Spark/Hive sources whose group-by text
		// differs from the select text. The group-by aliases, such as region0, then open the outer
		// select list, and the outer query groups the rows returned by the inner subquery.
		if(connectFlag && sparkHiveFlag){//表关联查询
			if(!groupBySql.toString().equals(selectSql.toString())){
				outSelBuf.append(groupBySql);
				inTabFlag=true;
			}
		}
		if(!inTabFlag){
			selAttrList=null;
		}
		
		// asName holds the alias of the current measure entry so that the Spark/Hive order-by can
		// refer to it. It is cleared at the start of each iteration.
		String asName="";//分组聚合别名
		
		Set<String> personalAttrSet=new HashSet<String>();
		// attrArray is iterated without a null check, so callers pass a non-null list. Each entry
		// adds one select item to outSelBuf.
		for(DataAttrBean attrBean:attrArray){
			asName="";
			String funcId=attrBean.getFuncId();
			String attrClass=attrBean.getAttrClass();//字段分类
			String dataSchema=attrBean.getDataSchema();
			
			// Any aggregate function id marks the query as grouped. filterFlag is recomputed for
			// each measure, so one measure's indicator filters never wrap another measure.
			if(StringTools.isNotEmpty(funcId)){//有分组聚合
				filterFlag=false;
				isGroupTag=true;
				List<DataAttrBean> filterList=attrBean.getFilterList();
				if(filterList!=null && filterList.size()>0){
					filterFlag=true;
				}
				// Average is wrapped in the dialect rounding pair from getRoundFunc: funArray[0]
				// is written before "avg(", and "," plus funArray[1] after the closing
				// parenthesis. Report-class fields round to their column scale; every other class
				// rounds to 2 digits.
				if("avg".equalsIgnoreCase(funcId)){
					int digit;
					// The same digit choice is repeated after the aggregate so that the closing
					// half comes from a matching getRoundFunc call.
					if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrClass)){//保留位数
						digit=attrBean.getColumnScale();
					}else{
						digit=2;
					}
					
					String []funArray=(DBFactory.getInstance(paramBean.getDataType())).getRoundFunc(digit);
					outSelBuf.append(funArray[0]);
				}
				outSelBuf.append(funcId).append("(");
				if("avg".equalsIgnoreCase(funcId)){
					//指标条件
					if(Constant.ECHARTS_TYPE_INDICATOR.equalsIgnoreCase(chartType) && filterFlag){
						String indicatorSQL=getIndicatorSQL(sourceType, paramBean.getDataType(), attrBean.getFilterList(), selAttrList);
						
						if(indicatorSQL.length()>0){
							outSelBuf.append("case when ").append(indicatorSQL).append(" then ");
						}else{
							// An empty condition clears filterFlag, so the matching " end" is not
							// written and the case expression stays balanced.
							filterFlag=false;
						}
					}
					// Report fields are aggregated through their field name, qualified by the data
					// schema when one is set.
					if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							outSelBuf.append(dataSchema+".");
						}
						outSelBuf.append(attrBean.getFieldName());
						
						// Any attrList entry found inside the report field's expression text is
						// remembered, so the nested inner query also selects that raw column.
						// Matching is by substring, so "amt" also matches inside "amt_total".
						for(String fieldName:attrList){
							if(StringTools.isNotEmpty(fieldName) && attrBean.getFieldName().contains(fieldName)){
								personalAttrSet.add(fieldName);
							}
						}
						
					}else if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
						// Personal (rule-based) fields are written as their raw rule text. Columns
						// named in the rule are collected in the same way as for report fields.
						String rule=attrBean.getAttrRule();
						for(String fieldName:attrList){
							if(StringTools.isNotEmpty(fieldName) && rule.contains(fieldName)){
								personalAttrSet.add(fieldName);
							}
						}
						outSelBuf.append(rule);
					}else{
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							outSelBuf.append(dataSchema+".");
						}
						outSelBuf.append(attrBean.getAttrId());
					}
					// The " end" is written under exactly the same condition that opened the case,
					// keeping the expression well formed.
					if(Constant.ECHARTS_TYPE_INDICATOR.equalsIgnoreCase(chartType) && filterFlag){
						outSelBuf.append(" end");
					}
				}else{
					//指标条件
					if(Constant.ECHARTS_TYPE_INDICATOR.equalsIgnoreCase(chartType) && filterFlag){
						String indicatorSQL=getIndicatorSQL(sourceType, paramBean.getDataType(), attrBean.getFilterList(), selAttrList);
						if(indicatorSQL.length()>0){
							outSelBuf.append("case when ").append(indicatorSQL).append(" then ");
						}else{
							filterFlag=false;
						}
							
					}
					if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
						// Non-average aggregates round a report field inside the aggregate,
						// funcId(prefix + field + "," + suffix), whereas avg rounds the aggregate
						// result.
						String []roundArray= (DBFactory.getInstance(paramBean.getDataType())).getRoundFunc(attrBean.getColumnScale());
						outSelBuf.append(roundArray[0]);
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							outSelBuf.append(dataSchema+".");
						}
						outSelBuf.append(attrBean.getFieldName());
						outSelBuf.append(",").append(roundArray[1]);
						for(String fieldName:attrList){
							if(StringTools.isNotEmpty(fieldName) && attrBean.getFieldName().contains(fieldName)){
								personalAttrSet.add(fieldName);
							}
						}
					}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
						// Format-class measures are delegated to
						// PersonalAttrSqlUtil.buildPersonalAttr, which writes straight into
						// outSelBuf.
						PersonalAttrSqlUtil.buildPersonalAttr(connectFlag, attrBean, dbType, outSelBuf);
						
					}else if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
						String rule=attrBean.getAttrRule();
						for(String fieldName:attrList){
							if(StringTools.isNotEmpty(fieldName) && rule.contains(fieldName)){
								personalAttrSet.add(fieldName);
							}
						}
						outSelBuf.append(rule);
					}else{
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							outSelBuf.append(dataSchema+".");
						}
						outSelBuf.append(attrBean.getAttrId());
					}
					if(Constant.ECHARTS_TYPE_INDICATOR.equalsIgnoreCase(chartType) && filterFlag){
						outSelBuf.append(" end");
					}
				}
				outSelBuf.append(")");
				// The closing half of the rounding call wraps the whole avg(...), giving prefix +
				// avg(expr) + "," + suffix.
				if("avg".equalsIgnoreCase(funcId)){
					int digit;
					if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrClass)){//保留位数
						digit=attrBean.getColumnScale();
					}else{
						digit=2;
					}
					String []funArray= (DBFactory.getInstance(paramBean.getDataType())).getRoundFunc(digit);
					outSelBuf.append(",").append(funArray[1]);
				}
				// The alias is the function id followed by the attribute id; funcId "sum" with
				// attrId "amt" gives "sumamt". The Spark/Hive order-by below reuses it.
				asName=funcId+attrBean.getAttrId();
				outSelBuf.append(" as ").append(asName);
				outSelBuf.append(",");
				
				// Only plain and format-class measures add a raw column to the inner select list;
				// report and personal fields reach it through personalAttrSet. Format-class fields
				// register their field name, plain fields their attribute id.
				if(!Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass()) 
						&& !Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
					if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrBean.getAttrClass())){
						addSelAttrId(attrBean.getFieldName(), selAttrList);
					}else{
						addSelAttrId(attrBean.getAttrId(), selAttrList);
					}
				}
			}else{
				// Non-aggregated entries are both selected and added to group by. The group by is
				// emitted only when some other entry is aggregated, so a list with no aggregates
				// yields a plain select.
				if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
					String []funArray= (DBFactory.getInstance(paramBean.getDataType())).getRoundFunc(attrBean.getColumnScale());
					outSelBuf.append(funArray[0]);
					outSelBuf.append(attrBean.getFieldName());
					outSelBuf.append(",").append(funArray[1]);
					asName=attrBean.getAttrId();
					outSelBuf.append(" as ").append(asName);
					groupBySql.append(attrBean.getFieldName());
				}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
					String rule;
					// Connected sources format the physical column with the dialect date function
					// and group by that expression. Other sources use customAttrSql's substring
					// expression and group by the attribute id.
					if(connectFlag){
						String dataColumn=attrBean.getFieldName();
						String dataFormat=attrBean.getAttrRule();
						rule=(DBFactory.getInstance(dbType)).getDateFormat(dataColumn, dataFormat);
						groupBySql.append(rule);
					}else{
						rule=customAttrSql(attrBean,funcId);
						groupBySql.append(attrBean.getAttrId());
					}
					outSelBuf.append(rule);
					asName=attrBean.getAttrId();
					outSelBuf.append(" as ").append(asName);
				}else if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
					// Personal fields are parenthesised, aliased to their attribute id, recorded
					// in dimAttrList and grouped by that id.
					String attrRule=attrBean.getAttrRule();
					outSelBuf.append("(");
					outSelBuf.append(attrRule);
					asName=attrBean.getAttrId();
					outSelBuf.append(") as ").append(asName);
						
					dimAttrList.add(attrBean.getAttrId());
					groupBySql.append(attrBean.getAttrId());
				}else{
					// Plain columns are selected and grouped under the same schema-qualified name
					// and registered for the inner query.
					if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
						outSelBuf.append(dataSchema+".");
					}
					
					addSelAttrId(attrBean.getAttrId(),selAttrList);
					outSelBuf.append(attrBean.getAttrId());
					if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
						groupBySql.append(dataSchema+".");
					}
					groupBySql.append(attrBean.getAttrId());
				}
				// Each non-aggregated entry ends both builders with a comma, which the final
				// substring calls remove.
				outSelBuf.append(",");
				groupBySql.append(",");
			}
			// Sorting on Spark/Hive uses the alias when one was assigned (e.g. "sumamt desc"), or
			// else the qualified column. Other databases repeat the aggregate expression, e.g.
			// "sum(t1.amt) desc".
			String attrOrder=attrBean.getOrderBy();
			if(StringTools.isNotEmpty(attrOrder)){
				
				if(sparkHiveFlag){
					String orderField=null;
					if(StringTools.isNotEmpty(dataSchema)){
						orderField=dataSchema+"."+attrBean.getAttrId();
					}else{
						orderField=attrBean.getAttrId();
					}
					orderBySql.append((StringTools.isNotEmpty(asName))?asName:orderField).append(" ").append(attrOrder);
				}else{
					orderBySql.append(attrBean.getFuncId()).append("(");
					if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							orderBySql.append(dataSchema+".");
						}
						orderBySql.append(attrBean.getFieldName());
					}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
						String rule;
						if(connectFlag){
							String dataColumn=attrBean.getFieldName();
							String dataFormat=attrBean.getAttrRule();
							rule=(DBFactory.getInstance(dbType)).getDateFormat(dataColumn, dataFormat);
						}else{
							rule=customAttrSql(attrBean,funcId);
						}
						orderBySql.append(rule);
					}else if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
						String rule=attrBean.getAttrRule();
						orderBySql.append(rule);
					}else{
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							orderBySql.append(dataSchema+".");
						}
						orderBySql.append(attrBean.getAttrId());
					}
					orderBySql.append(")");
					orderBySql.append(" ").append(attrOrder);
				}
				orderBySql.append(",");
			}
		}
		
		// Columns referenced by report or personal expressions join the inner subquery's column
		// list only in nested mode, because selAttrList is null otherwise.
		if(selAttrList!=null){
			for(Iterator<String> iterator=personalAttrSet.iterator();iterator.hasNext();){
				selAttrList.add(iterator.next().toString());
			}
		}
		
		// getWhereSql appends its bind values to whereList first and getDimAuthoritySql appends
		// its own afterwards. This matches the order of their placeholders once the two clauses
		// are joined with " and ".
		String whereSql=getWhereSql(sourceType,paramBean.getDataType(), filterArray, whereList,parDimArray);
		
		//根据当前用户所属机构及权限，处理维度编码权限验证
		String dimAuthoritySql=getDimAuthoritySql(allAttr, whereList, paramBean.getDataType());
		if(StringTools.isNotEmpty(dimAuthoritySql)){
			if(StringTools.isNotEmpty(whereSql)){
				whereSql+= " and "+dimAuthoritySql;
			}else{
				whereSql= dimAuthoritySql;
			}
		}
		
		String innerSql="";
		
		// The FROM source depends on the source type. "5" uses the connected table name with shard
		// handling, "7" uses the row-text view's SQL, and any other type uses the dataset table
		// schema.dataid in lower case.
		if("5".equals(sourceType)){
			// With one matching shard, every "$" in the configured table name is replaced by the
			// suffix; "sales_$" and "201903" give "sales_201903".
			if (muTabNum==1){//只有一个分表
				innerSql=paramBean.getConnectTable().replaceAll("\\$", tabSuffixList.get(0));
			}else if(muTabNum>1){//多个分表
				// With several shards, each shard gets its own "select <referenced columns> from
				// <shard> where ..." and the branches are joined with union all into the derived
				// table tt1. The where clause sits inside each branch, which is why the outer
				// where is written only when fewer than 2 shards are used.
				innerSql=getInnerSql(attrList, selectSql, whereSql, orderBySql);

				StringBuilder insb=new StringBuilder();
				for (String tabSuff:tabSuffixList) {
					insb.append(innerSql).append(" from ")
						.append(paramBean.getConnectTable().replaceAll("\\$",tabSuff));
					if (StringTools.isNotEmpty(whereSql)){
						insb.append(" where ").append(whereSql);
					}
					insb.append(" union all ");
					
				}
				// Removes the " union all " (11 characters) left after the last branch.
				insb.setLength(insb.length()-11);
				innerSql="("+insb+") tt1 ";
			}else{
				// With no shard list, the connected table name is used exactly as configured.
				innerSql=paramBean.getConnectTable();
			}
		}else if("7".equals(sourceType)){//行文本视图
			innerSql=paramBean.getTableSql();
		}else{
			innerSql=dbInfoBean.getDbSchema()+"."+paramBean.getDataId().toLowerCase();
		}
		
		// Nested form: select <group aliases and aggregates> from (select <dimension expressions
		// and raw columns> from source where ...) tz1. The group by and order by then apply to the
		// outer query.
		if(inTabFlag){
			sql.append("select ").append(outSelBuf.substring(0, outSelBuf.length()-1)).append(" from (");
			sql.append("select ");
			sql.append(selectSql);
			
			for(String attr:selAttrList){
				sql.append(attr);
				sql.append(",");
			}
			// Drops the comma after the last raw column. If selAttrList is empty, this removes the
			// comma that ends selectSql instead.
			sql.setLength(sql.length()-1);
			sql.append(" from ");
		}else{
			// Flat form: the dimension expressions from selectSql, each already followed by a
			// comma, then the measure list with its final comma removed.
			sql.append("select ").append(selectSql).append(outSelBuf.substring(0, outSelBuf.length()-1)).append(" from ") ;
		}
		sql.append(innerSql);
		// Source "7" always puts its join condition before the filters with " and ". When there
		// are no filters, the join condition alone forms the where clause.
		if (StringTools.isNotEmpty(whereSql) && muTabNum<2){
			if("7".equals(sourceType) && paramBean.getJoinSql().length()>0){
				sql.append(" where ").append(paramBean.getJoinSql()).append(" and ").append(whereSql);
			}else{
				sql.append(" where ").append(whereSql);
			}
		}else if("7".equals(sourceType) && paramBean.getJoinSql().length()>0){
			sql.append(" where ").append(paramBean.getJoinSql());
		}
		
		if(inTabFlag){
			sql.append(" ) tz1 ");
		}
		
		// The group by appears only when at least one measure is aggregated. Its trailing comma is
		// cut off with substring, and the order-by list is treated the same way.
		if (isGroupTag && groupBySql.length()>0) {
			sql.append(" group by ").append(groupBySql.substring(0, groupBySql.length()-1));
		}
		if (orderBySql.length()>0) {
			sql.append(" order by ").append(orderBySql.substring(0, orderBySql.length()-1));
		}
		return sql.toString();
	}

	/**指标卡的条件
	 * 
	 * @param sourceType 数据源类型
	 * @param dbType
	 * @param filterArray 过滤条件
	 * @return
	 */
	private static String getIndicatorSQL(String sourceType,String dbType,List<DataAttrBean> filterArray,List<String> selAttrList) {
		
		// Builds the condition for one indicator measure in the same filter shapes as getWhereSql,
		// but values are written as literals rather than placeholders. The result is placed inside
		// a case expression in the select list and adds nothing to whereList.
		StringBuilder whereSql=new StringBuilder();
		String attrType=null;//维度分类
		String attrId=null;//维度代码
		
		String defFilterType=null;
		String filterType=null;
		String filterValue=null;
		String filterAttrType=null;//过滤字段类型(范围过滤类型时)
		String filterValueType=null;//过滤值类型(范围过滤类型时)
		String expression=null;
		
		for(DataAttrBean filterBean: filterArray){//根据条件过滤
			attrType=filterBean.getAttrType();
			attrId=filterBean.getAttrId();
			defFilterType=filterBean.getDefFilterType();
			filterType=filterBean.getFilterType();
			filterValue=filterBean.getFilterValue();
			filterAttrType=filterBean.getFilterAttrType();//过滤字段类型(范围过滤类型时)
			filterValueType=filterBean.getFilterValueType();//过滤值类型(范围过滤类型时)
			expression=filterBean.getExpression();
			String dataSchema=filterBean.getDataSchema();
			
			// Every filter column, even one with an empty value, is registered for the nested
			// inner query. This does nothing when selAttrList is null.
			addSelAttrId(attrId,selAttrList);
			if(filterValue!=null){
				// Single quotes in the value are doubled before the value is embedded in the text;
				// ab'c becomes ab''c.
				filterValue=filterValue.replace("'", "''");
			}
			
			// Filters with empty values contribute nothing. The others are joined with " and " in
			// list order.
			if(StringTools.isNotEmpty(filterValue)){
				if(whereSql.length()>0){
					whereSql.append(" and ");
				}
				if("1".equals(filterType) || "3".equals(filterType)){
					if("3".equals(filterType) && "2".equals(attrType)){//代码类型
						// When the code column's declared type differs from the filter value type,
						// the value is matched as a prefix; value "33" gives "attr like '33%'".
						if(filterAttrType!=null && (!filterAttrType.equals(filterValueType))){//String类型的代码列与非String类型过滤数据比较
							if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
								whereSql.append(dataSchema+".");
							}
							whereSql.append(attrId);
							whereSql.append(" like ");
							
							whereSql.append("'").append(filterValue).append("%'");
						}else{
							if("5".equals(sourceType) || "7".equals(sourceType)){//连接式查询
								if("4".equals(filterValueType)){//精确到月
									// Month precision builds a half-open range: "2019-03" becomes
									// col >= '2019-03-01' and col < the date one month later.
									// Oracle, PostgreSQL and Greenplum wrap both bounds in
									// to_date, DB2 appends " 00:00:00", and MySQL and Spark
									// compare plain strings.
									String nextMonth=DateUtil.convertDate(filterValue+"-01", "yyyy-MM-dd", 2, 1);//加1个月
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle 或postgresql格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" >= ");
										whereSql.append("to_date('"+filterValue+"-01'"+",'yyyy-mm-dd')");
										whereSql.append(" and ");
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" < ");
										whereSql.append("to_date("+ "'"+nextMonth+"', 'yyyy-mm-dd')");
									}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType)){//数据库为mysql或spark格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" >= ");
										whereSql.append("'"+filterValue+"-01'");
										whereSql.append(" and ");
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" < ");
										whereSql.append("'"+nextMonth+"'");
									}else if("db2".equalsIgnoreCase(dbType)){//数据库为db2格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" >= ");
										whereSql.append("'"+filterValue+"-01 00:00:00"+"'");
										whereSql.append(" and ");
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" < ");
										whereSql.append("'"+nextMonth+" 00:00:00"+"'");
									}
								}else if("6".equals(filterValueType)){//精确到天
									// Day precision uses the same half-open pattern with the next
									// day as the upper bound, so "2019-03-05" matches every time
									// on that day.
									String tomorrow=DateUtil.convertDate(filterValue, "yyyy-MM-dd", 6, 1);//加1天
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" >= ");
										whereSql.append("to_date("+ "'"+filterValue+"', 'yyyy-mm-dd')");
										whereSql.append(" and ");
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" < ");
										whereSql.append("to_date("+"'"+tomorrow+"', 'yyyy-mm-dd')");
									}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType)){//数据库为mysql或spark格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" >= ");
										whereSql.append("'"+filterValue+"'");
										whereSql.append(" and ");
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" < ");
										whereSql.append("'"+tomorrow+"'");
									}else if("db2".equalsIgnoreCase(dbType)){//数据库为db2格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" >= ");
										whereSql.append("'"+filterValue+" 00:00:00"+"'");
										whereSql.append(" and ");
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" < ");
										whereSql.append("'"+tomorrow+" 00:00:00"+"'");
									}
								}else if("7".equals(filterValueType)){//精确到秒
									if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
										whereSql.append(dataSchema+".");
									}
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
										// Second precision is an exact match. Only the
										// Oracle-family dialects parse it with to_date and a time
										// pattern.
										whereSql.append(attrId).append(" = ");
										whereSql.append("to_date('"+filterValue+"', 'yyyy-mm-dd hh24:mi:ss')");
									}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){//数据库为mysql,spark或db2格式
										whereSql.append(attrId).append(" = ");
										whereSql.append("'"+filterValue+"'");
									}
								}
							}else{
								// Non-connected sources compare the stored code text with a quoted
								// literal.
								whereSql.append(attrId).append(" = ");
								whereSql.append("'"+filterValue+"'");
							}
						}
						
					}else if("3".equals(filterType) && "3".equals(attrType)){//属性类型
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							whereSql.append(dataSchema+".");
						}
						// Date-precision attribute values are first reformatted with the field's
						// expression so that they match the stored text.
						if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){
							filterValue=DateUtil.formatDateTime(filterValue, expression);
							whereSql.append(attrId).append(" = ");
							whereSql.append("'"+filterValue+"'");
						}else if("null".equalsIgnoreCase(filterValue)){
							whereSql.append(attrId).append(" is null");
						}else{
							whereSql.append(attrId).append(" = ");
							whereSql.append("'"+filterValue+"'");
						}
					}else if("3".equals(filterType) && "1".equals(attrType) && "spark".equalsIgnoreCase(dbType)){//数值类型
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							whereSql.append(dataSchema+".");
						}
						whereSql.append(attrId).append(" = ");
						whereSql.append(filterValue);
					}else{//数值类型等
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							whereSql.append(dataSchema+".");
						}
						// The default shape is an in-list over comma-separated values, quoted
						// unless the attribute type is "1". Empty pieces are skipped, and the last
						// comma is replaced by ")"; "a,b" on a text column gives attr in('a','b').
						String []filterValArray=filterValue.split(",");
						whereSql.append(attrId).append(" in(");
						for(String valText:filterValArray){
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
					}
				}else if("2".equals(filterType)){//时间周期类型
					// Range filters are comma-separated bounds, each prefixed with an operator,
					// e.g. ">=2019-01,<2019-04". Each bound becomes one comparison, and the bounds
					// are joined by " and ".
					String []filterValArray=filterValue.split(",");
					boolean isAdd=false;
					
					for(String filterVal:filterValArray){
						if(StringTools.isNotEmpty(filterVal)){
							if(isAdd){
								whereSql.append(" and ");
							}
							if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
								whereSql.append(dataSchema+".");
							}
							whereSql.append(attrId);
							
							String valText="";
							// Two-character operators (<=, >=) are tested before one-character
							// ones. The "?" written after the operator is removed at once, so the
							// literal value follows the operator directly.
							if(filterVal.startsWith("<=")|| filterVal.startsWith(">=")){
								valText=filterVal.substring(2);
								whereSql.append(filterVal.substring(0, 2)).append("?");
							}else{
								valText=filterVal.substring(1);
								whereSql.append(filterVal.substring(0, 1)).append("?");
							}
							whereSql.setLength(whereSql.length()-1);
							
							if(!"5".equals(sourceType) && !"7".equals(sourceType)){
								// On dataset sources, a code column compared with a shorter value
								// is padded from a template chosen by the operator. "<2019-03"
								// gives '2019-03-01 00:00:00' and "<=2019-03" gives '2019-03-31
								// 23:59:59'; only the part of the template beyond the value's
								// length is appended.
								if("2".equals(attrType) && filterAttrType!=null && !filterAttrType.equals(filterValueType)){//按比较符补全日期
									if(filterVal.indexOf('<')>-1){
										String dataFmt="2012-01-01 00:00:00";
										if(filterVal.indexOf('=')>-1){
											dataFmt="2012-01-31 23:59:59";
										}
										whereSql.append("'"+valText+dataFmt.substring(valText.length())+"'");
									}else if(filterVal.indexOf('>')>-1){
										String dataFmt="2012-01-31 23:59:59";
										if(filterVal.indexOf('=')>-1){
											dataFmt="2012-01-01 00:00:00";
										}
										whereSql.append("'"+valText+dataFmt.substring(valText.length())+"'");
									}
								}else{
									whereSql.append("'"+valText+"'");
								}
							}else if("2".equals(attrType)){
								// On connected sources, code columns with month or day precision
								// have each bound completed by formatByMonth or fomatByDate
								// according to the operator. The Oracle family then parses the
								// result with to_date.
								if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){//连接式查询
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) 
											|| "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
										if("4".equals(filterValueType)){//精确到月
											valText=formatByMonth(filterVal,valText);
										}else if("6".equals(filterValueType)){//精确到天
											valText=fomatByDate(filterVal,valText);
										}
										whereSql.append("to_date('"+valText+"', 'yyyy-mm-dd hh24:mi:ss')");
									}else if("mysql".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){//数据库为mysql格式
										if("4".equals(filterValueType)){//精确到月
											valText=formatByMonth(filterVal,valText);
										}else if("6".equals(filterValueType)){//精确到天
											valText=fomatByDate(filterVal,valText);
										}
										whereSql.append("'"+valText+"'");
									}else{
										whereSql.append("'"+valText+"'");
									}
								}
							}else if("3".equals(attrType)){
								if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){
									valText=DateUtil.formatDateTime(valText, expression);
								}
								whereSql.append("'"+valText+"'");
							}else{
								if(!"1".equals(attrType)){
									whereSql.append("'");
								}
								whereSql.append(valText);
								if(!"1".equals(attrType)){
									whereSql.append("'");
								}
							}
							isAdd=true;
						}
					}
				}else if("4".equals(filterType) || "6".equals(filterType)){//精确到月或天类型
					if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
						whereSql.append(dataSchema+".");
					}
					// Month/day filters match exactly when the filter type equals the field's
					// default filter type, and otherwise as a prefix with like 'value%'.
					if(filterType.equals(defFilterType)){
						whereSql.append(attrId).append(" = ");
						whereSql.append("'"+filterValue+"'");
					}else{
						whereSql.append(attrId).append(" like ");
						whereSql.append("'"+filterValue+"%'");
					}
				}else if("9".equals(filterType)){//模糊查询
					if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
						whereSql.append(dataSchema+".");
					}
					// The fuzzy filter uses the value as given, so any wildcards must already be
					// in it.
					whereSql.append(attrId).append(" like ").append("'"+filterValue+"'");
				}else if("A".equals(filterType) || "B".equals(filterType) || "C".equals(filterType)){//区域类型
					String []filterValArray=filterValue.split(",");

					// Area filters compare against the attr_tmp column and drop one trailing A, B
					// or C from each code; "3301A" becomes '3301'.
					whereSql.append(attrId).append("_tmp in(");
					for(String valText:filterValArray){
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
	 * Adds a column id at most once. A null list (flat query mode), an empty id and a duplicate
	 * are all ignored, so callers can call it without checks.
	 */
	private static void addSelAttrId(String attrId, List<String> selAttrList) {
		if(selAttrList!=null && StringTools.isNotEmpty(attrId)){
			if(!selAttrList.contains(attrId)){
				selAttrList.add(attrId);
			}
		}
		
	}
	
	/**获取过滤SQL
	 * 
	 * @param sourceType 数据源类型
	 * @param dbType
	 * @param filterArray
	 * @param whereList
	 * @param parDimArray
	 * @return String
	 */
	public static String getWhereSql(String sourceType,String dbType,List<DataAttrBean> filterArray,List<WhereTextBean> whereList, List<DataAttrBean> parDimArray) {
		// Produces a where clause with "?" placeholders and appends one WhereTextBean per
		// placeholder to whereList, in left-to-right order, holding the value text and the
		// attribute type used for binding. A few Spark cases write values inline and add no bean.
		// Drill-down parent conditions are appended after all filters.
		StringBuilder whereSql=new StringBuilder();
		String attrType=null;//维度分类
		String attrId=null;//维度代码
		
		String defFilterType=null;//默认筛选条件类型
		
		String filterType=null;//筛选类型
		String filterValue=null;//筛选值
		String filterAttrType=null;//过滤字段类型(范围过滤类型时)
		String filterValueType=null;//过滤值类型(范围过滤类型时)
		String expression=null;//格式字符串
		for(DataAttrBean filterBean: filterArray){//根据条件过滤
			attrType=filterBean.getAttrType();
			attrId=filterBean.getAttrId();
			defFilterType=filterBean.getDefFilterType();
			filterType=filterBean.getFilterType();
			filterValue=filterBean.getFilterValue();
			filterAttrType=filterBean.getFilterAttrType();
			filterValueType=filterBean.getFilterValueType();
			expression=filterBean.getExpression();
			String dataSchema=filterBean.getDataSchema();
			
			// Each non-empty filter is joined to the previous ones with " and ". A filter with an
			// empty value adds nothing, not even a separator.
			if(StringTools.isNotEmpty(filterValue)){
				if(whereSql.length()>0){
					whereSql.append(" and ");
				}
				if("1".equals(filterType) || "3".equals(filterType)){//包含类型
					if("3".equals(filterType) && "2".equals(attrType)){//代码类型
						WhereTextBean textBean=new WhereTextBean();
						if(filterAttrType!=null && (!filterAttrType.equals(filterValueType))){//String类型的代码列与非String类型过滤数据比较
							if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
								whereSql.append(dataSchema+".");
							}
							whereSql.append(attrId);
							// For mismatched code types the bound value gets a trailing %; "33"
							// binds "33%".
							whereSql.append(" like ? ");
							
							textBean.setWhereText(filterValue+"%");
							textBean.setWhereType(attrType);
							whereList.add(textBean);
						}else{
							// Connected month and day values produce two placeholders, the lower
							// and the upper bound of a half-open range, so two beans are appended
							// in that order.
							if("5".equals(sourceType) || "7".equals(sourceType)){//连接式查询
								WhereTextBean textBean1=new WhereTextBean();
								WhereTextBean textBean2=new WhereTextBean();
								if("4".equals(filterValueType)){//精确到月
									// Example: filterValue "2019-03" binds "2019-03-01" and the
									// date one month later. For DB2 both binds get " 00:00:00"
									// appended, because there the placeholders are compared
									// directly without to_date.
									String nextMonth=DateUtil.convertDate(filterValue+"-01", "yyyy-MM-dd", 2, 1);//加1个月
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" >= ");
										whereSql.append("to_date(?,'yyyy-mm-dd')");
										whereSql.append(" and ");
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" < ");
										whereSql.append("to_date(?, 'yyyy-mm-dd')");
										textBean1.setWhereText(filterValue+"-01");
										textBean2.setWhereText(nextMonth);
									}else if("mysql".equalsIgnoreCase(dbType)||"spark".equalsIgnoreCase(dbType)){//数据库为mysql或spark格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" >= ");
										whereSql.append("? ");
										whereSql.append(" and ");
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" < ");
										whereSql.append("? ");
										textBean1.setWhereText(filterValue+"-01");
										textBean2.setWhereText(nextMonth);
									}else if("db2".equalsIgnoreCase(dbType)){//数据库为db2格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" >= ");
										whereSql.append("? ");
										whereSql.append(" and ");
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" < ");
										whereSql.append("? ");
										textBean1.setWhereText(filterValue+"-01 00:00:00");
										textBean2.setWhereText(nextMonth+" 00:00:00");
									}
									textBean1.setWhereType(attrType);
									whereList.add(textBean1);
									textBean2.setWhereType(attrType);
									whereList.add(textBean2);
								}else if("6".equals(filterValueType)){//精确到天
									String tomorrow=DateUtil.convertDate(filterValue, "yyyy-MM-dd", 6, 1);//加1天
									
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" >= ");
										whereSql.append("to_date(?, 'yyyy-mm-dd')");
										whereSql.append(" and ");
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" < ");
										whereSql.append("to_date(?, 'yyyy-mm-dd')");
										textBean1.setWhereText(filterValue);
										textBean2.setWhereText(tomorrow);
									}else if("mysql".equalsIgnoreCase(dbType)||"spark".equalsIgnoreCase(dbType)){//数据库为mysql或spark格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" >= ");
										whereSql.append("? ");
										whereSql.append(" and ");
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" < ");
										whereSql.append("? ");
										textBean1.setWhereText(filterValue);
										textBean2.setWhereText(tomorrow);
									}else if("db2".equalsIgnoreCase(dbType)){//数据库为db2格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" >= ");
										whereSql.append("? ");
										whereSql.append(" and ");
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" < ");
										whereSql.append("? ");
										textBean1.setWhereText(filterValue+" 00:00:00");
										textBean2.setWhereText(tomorrow+" 00:00:00");
									}
									textBean1.setWhereType(attrType);
									whereList.add(textBean1);
									textBean2.setWhereType(attrType);
									whereList.add(textBean2);
								}else if("7".equals(filterValueType)){//精确到秒
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" = ");
										whereSql.append("to_date(?, 'yyyy-mm-dd hh24:mi:ss')");
									}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){//数据库为mysql,spark或db2格式
										if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
											whereSql.append(dataSchema+".");
										}
										whereSql.append(attrId).append(" = ");
										whereSql.append("? ");
									}
									// Second precision binds the value unchanged to a single
									// placeholder.
									textBean.setWhereText(filterValue);
									textBean.setWhereType(attrType);
									whereList.add(textBean);
								}
							}else{
								// Dataset sources bind the code value to a plain equality.
								whereSql.append(attrId).append(" = ");
								whereSql.append("? ");
								textBean.setWhereText(filterValue);
								textBean.setWhereType(attrType);
								whereList.add(textBean);
							}
						}
						
					
					}else if("3".equals(filterType) && "3".equals(attrType)){//属性类型
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							whereSql.append(dataSchema+".");
						}
						// Date-precision attribute values are reformatted with the field's
						// expression before binding. The literal "null" becomes an is-null test
						// with nothing bound.
						if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){
							WhereTextBean textBean=new WhereTextBean();
							
							whereSql.append(attrId).append(" = ");
							whereSql.append("? ");
							filterValue=DateUtil.formatDateTime(filterValue, expression);
							textBean.setWhereText(filterValue);
							textBean.setWhereType(attrType);
							whereList.add(textBean);
						}else if("null".equalsIgnoreCase(filterValue)){
							whereSql.append(attrId).append(" is null");
						}else{
							whereSql.append(attrId).append(" = ");
							whereSql.append("? ");
							WhereTextBean textBean=new WhereTextBean();
							textBean.setWhereText(filterValue);
							textBean.setWhereType(attrType);
							whereList.add(textBean);
						}
					}else if("3".equals(filterType) && "1".equals(attrType) && "spark".equalsIgnoreCase(dbType)){//数值类型
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							whereSql.append(dataSchema+".");
						}
						whereSql.append(attrId).append(" = ");
						whereSql.append(filterValue);
					}else{//数值类型等
						// In-lists: Spark writes each value inline (quoted unless numeric), while
						// other databases write one "?" per non-empty value and bind each. "a,,b"
						// gives in(?,?) with binds a and b.
						String []filterValArray=filterValue.split(",");
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							whereSql.append(dataSchema+".");
						}
						whereSql.append(attrId).append(" in(");
						for(String valText:filterValArray){
							if(StringTools.isNotEmpty(valText)){
								if("spark".equalsIgnoreCase(dbType)){//spark
									if(!"1".equals(attrType)){
										whereSql.append("'");
									}
									whereSql.append(valText);
									if(!"1".equals(attrType)){
										whereSql.append("'");
									}
								}else{//其它数据库
									WhereTextBean textBean=new WhereTextBean();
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
					}
				}else if("2".equals(filterType)){//时间周期类型
					String []filterValArray=filterValue.split(",");
					boolean isAdd=false;
					
					for(String filterVal:filterValArray){
						if(StringTools.isNotEmpty(filterVal)){
							if(isAdd){
								whereSql.append(" and ");
							}
							if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
								whereSql.append(dataSchema+".");
							}
							whereSql.append(attrId);
							
							String valText="";
							// The operator is copied into the SQL followed by "?", and valText
							// keeps the rest; ">=2019-01" yields ">=?" and valText "2019-01".
							if(filterVal.startsWith("<=")|| filterVal.startsWith(">=")){
								valText=filterVal.substring(2);
								whereSql.append(filterVal.substring(0, 2)).append("?");
							}else{
								valText=filterVal.substring(1);
								whereSql.append(filterVal.substring(0, 1)).append("?");
							}
							WhereTextBean textBean=new WhereTextBean();
							
							// On dataset sources, code columns whose type differs from the value
							// type get the value padded from a template by operator. ">2019-03"
							// binds "2019-03-31 23:59:59" and ">=2019-03" binds "2019-03-01
							// 00:00:00"; all other cases bind valText unchanged.
							if(!"5".equals(sourceType) && !"7".equals(sourceType)){
								if("2".equals(attrType) && filterAttrType!=null && !filterAttrType.equals(filterValueType)){//按比较符补全日期
									if(filterVal.indexOf('<')>-1){
										String dataFmt="2012-01-01 00:00:00";
										if(filterVal.indexOf('=')>-1){
											dataFmt="2012-01-31 23:59:59";
										}
										textBean.setWhereText(valText+dataFmt.substring(valText.length()));
									}else if(filterVal.indexOf('>')>-1){
										String dataFmt="2012-01-31 23:59:59";
										if(filterVal.indexOf('=')>-1){
											dataFmt="2012-01-01 00:00:00";
										}
										textBean.setWhereText(valText+dataFmt.substring(valText.length()));
									}
								}else{
									textBean.setWhereText(valText);
								}
							}else if("2".equals(attrType)){
								if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){//连接式查询
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) 
											|| "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
										// For Oracle-family dialects the bare "?" just written is
										// removed and replaced by a to_date call around the
										// placeholder. The bound text must then be in the
										// yyyy-mm-dd hh24:mi:ss form that formatByMonth and
										// fomatByDate produce for month and day values.
										whereSql.setLength(whereSql.length()-1);
										whereSql.append("to_date(?, 'yyyy-mm-dd hh24:mi:ss')");
										if("4".equals(filterValueType)){//精确到月
											valText=formatByMonth(filterVal,valText);
										}else if("6".equals(filterValueType)){//精确到天
											valText=fomatByDate(filterVal,valText);
										}
									}else if("mysql".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){//数据库为mysql格式
										if("4".equals(filterValueType)){//精确到月
											valText=formatByMonth(filterVal,valText);
										}else if("6".equals(filterValueType)){//精确到天
											valText=fomatByDate(filterVal,valText);
										}
									}
									textBean.setWhereText(valText);
								}
							}else if("3".equals(attrType)){
								if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){
									valText=DateUtil.formatDateTime(valText, expression);
									textBean.setWhereText(valText);
								}else{
									textBean.setWhereText(valText);
								}
							}else if("1".equals(attrType) && "spark".equalsIgnoreCase(dbType)){//spark数值直接拼接
								// Spark numeric bounds replace the "?" with the literal value. The
								// condition below skips the bean for this case, keeping the
								// placeholders and whereList aligned.
								whereSql.setLength(whereSql.length()-1);
								whereSql.append(valText);
							}else{
								textBean.setWhereText(valText);
							}
							
							// A bean is added for every bound except the connected Spark numeric
							// case, which was written inline.
							if((!"5".equals(sourceType) && !"7".equals(sourceType)) || !"1".equals(attrType)
									|| !"spark".equalsIgnoreCase(dbType)){
								textBean.setWhereType(attrType);
								whereList.add(textBean);
							}
							isAdd=true;
						}
					}
				}else if("4".equals(filterType) || "6".equals(filterType)){//精确到月或天类型
					if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
						whereSql.append(dataSchema+".");
					}
					// The bean joins whereList before its text is set below; the text still
					// reaches the list because the same object is updated. Its binding type is
					// fixed to "3" for these filters.
					WhereTextBean textBean=new WhereTextBean();
					textBean.setWhereType("3");
					whereList.add(textBean);
					
					// An exact match applies when the chosen type is the default type. Otherwise
					// the value is bound with a trailing % for a prefix match.
					if(filterType.equals(defFilterType)){
						whereSql.append(attrId).append(" = ?");
						textBean.setWhereText(filterValue);
					}else{
						whereSql.append(attrId).append(" like ?");
						textBean.setWhereText(filterValue+"%");
					}
				}else if("9".equals(filterType)){//模糊查询
					if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
						whereSql.append(dataSchema+".");
					}
					// The fuzzy filter binds the value unchanged, with binding type "3".
					whereSql.append(attrId).append(" like ?");
					WhereTextBean textBean=new WhereTextBean();
					textBean.setWhereText(filterValue);
					textBean.setWhereType("3");
					
					whereList.add(textBean);
				}else if("A".equals(filterType) || "B".equals(filterType) || "C".equals(filterType)){//区域类型
					String []filterValArray=filterValue.split(",");

					// Area filters target attr_tmp and bind each code with one trailing A, B or C
					// removed.
					whereSql.append(attrId).append("_tmp in(");
					for(String valText:filterValArray){
						if(StringTools.isNotEmpty(valText)){
							WhereTextBean textBean=new WhereTextBean();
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
		// Drill-down conditions: each parent dimension with a value restricts the rows to that
		// parent, e.g. a clicked province adds "province = ?". Table queries pass null here.
		if(parDimArray!=null){//字段渲染
			for(DataAttrBean parDimInfo:parDimArray){//拼接父级条件图表条件	
				String parAttrId=parDimInfo.getAttrId();
				String parAttrType=parDimInfo.getAttrType();
				String parAttrValue=parDimInfo.getAttrValue();
				String parExpression=parDimInfo.getExpression();
				String parFilterValueType=parDimInfo.getFilterValueType();
				String parDataSchema=parDimInfo.getDataSchema();
				if(StringTools.isNotEmpty(parAttrValue)){
					if(whereSql.length()>0){
						whereSql.append(" and ");
					}
					// Format-class parents compare the formatted expression. Connected "5" sources
					// use the dialect date format; others use customAttrSql with "where" as the
					// function id, so no alias is appended.
					if(Constant.DATA_ATTR_CLASS_FORMAT.equals(parDimInfo.getAttrClass())){
						String rule;
						if("5".equals(sourceType)){
							String dataColumn=parDimInfo.getAttrId();
							String dataFormat=parDimInfo.getAttrRule();
							rule=(DBFactory.getInstance(dbType)).getDateFormat(dataColumn, dataFormat);
						}else{
							rule=customAttrSql(parDimInfo,"where");
						}
						whereSql.append(rule);
					}else{
						if(StringTools.isNotEmpty(parDataSchema)){//连接表获取表标识
							whereSql.append(parDataSchema+".");
						}
						whereSql.append(parAttrId);
					}
					// Numeric parents bind with "= ?", except on connected Spark, which writes the
					// value inline and moves to the next parent without a bean.
					if("1".equals(parAttrType)){//数值
						if(!"5".equals(sourceType) && !"7".equals(sourceType)){
							whereSql.append(" = ? ");
						}else if("spark".equalsIgnoreCase(dbType)){//spark数据引擎
							whereSql.append(" = "+parAttrValue);
							continue;
						}else{//其它数据库
							whereSql.append(" = ? ");
						}
					}else if("5".equals(sourceType) || "7".equals(sourceType)){
						// Connected attribute-type parents: date precisions are reformatted and
						// then bound, and "null" becomes is null. The continue skips the shared
						// bean-adding code at the end of the loop, which would otherwise bind a
						// second value.
						if("3".equals(parAttrType)){
							WhereTextBean textBean=new WhereTextBean();
							if("4".equals(parFilterValueType) || "6".equals(parFilterValueType) || "7".equals(parFilterValueType)){
								whereSql.append(" = ? ");
								
								parAttrValue=DateUtil.formatDateTime(parAttrValue, parExpression);
								textBean.setWhereText(parAttrValue);
								textBean.setWhereType(parAttrType);
								whereList.add(textBean);
							}else if("null".equalsIgnoreCase(parAttrValue)){
								whereSql.append(" is null");
							}else{
								whereSql.append(" = ? ");
								textBean.setWhereText(parAttrValue);
								textBean.setWhereType(parAttrType);
								whereList.add(textBean);
							}
							continue;
						}else if("2".equals(parAttrType)){
							WhereTextBean textBean1=new WhereTextBean();
							WhereTextBean textBean2=new WhereTextBean();
							if("4".equals(parFilterValueType)){//精确到月
								String nextMonth=DateUtil.convertDate(parAttrValue+"-01", "yyyy-MM-dd", 2, 1);//加1个月
								if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
									whereSql.append(" >= ");
									whereSql.append("to_date(?,'yyyy-mm-dd')");
									whereSql.append(" and ");
									whereSql.append(parAttrId).append(" < ");
									whereSql.append("to_date(?, 'yyyy-mm-dd')");
									textBean1.setWhereText(parAttrValue+"-01");
									textBean2.setWhereText(nextMonth);
								}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType)){//数据库为mysql或spark格式
									whereSql.append(" >= ");
									whereSql.append("? ");
									whereSql.append(" and ");
									whereSql.append(parAttrId).append(" < ");
									whereSql.append("? ");
									textBean1.setWhereText(parAttrValue+"-01");
									textBean2.setWhereText(nextMonth);
								}else if("db2".equalsIgnoreCase(dbType)){//数据库为db2格式
									whereSql.append(" >= ");
									whereSql.append("? ");
									whereSql.append(" and ");
									whereSql.append(parAttrId).append(" < ");
									whereSql.append("? ");
									textBean1.setWhereText(parAttrValue+"-01 00:00:00");
									textBean2.setWhereText(nextMonth+" 00:00:00");
								}
								textBean1.setWhereType(parAttrType);
								whereList.add(textBean1);
								
								textBean2.setWhereType(parAttrType);
								whereList.add(textBean2);
								continue;
							}else if("6".equals(parFilterValueType)){//精确到天
								String tomorrow=DateUtil.convertDate(parAttrValue, "yyyy-MM-dd", 6, 1);//加1天
								if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
									whereSql.append(" >= ");
									whereSql.append("to_date(?, 'yyyy-mm-dd')");
									whereSql.append(" and ");
									whereSql.append(parAttrId).append(" < ");
									whereSql.append("to_date(?, 'yyyy-mm-dd')");
									textBean1.setWhereText(parAttrValue);
									textBean2.setWhereText(tomorrow);
								}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType)){//数据库为mysql或spark格式
									whereSql.append(" >= ");
									whereSql.append("? ");
									whereSql.append(" and ");
									whereSql.append(parAttrId).append(" < ");
									whereSql.append("? ");
									textBean1.setWhereText(parAttrValue);
									textBean2.setWhereText(tomorrow);
								}else if("db2".equalsIgnoreCase(dbType)){//数据库为db2格式
									whereSql.append(" >= ");
									whereSql.append("? ");
									whereSql.append(" and ");
									whereSql.append(parAttrId).append(" < ");
									whereSql.append("? ");
									textBean1.setWhereText(parAttrValue+" 00:00:00");
									textBean2.setWhereText(tomorrow+" 00:00:00");
								}
								textBean1.setWhereType(parAttrType);
								whereList.add(textBean1);
								
								textBean2.setWhereType(parAttrType);
								whereList.add(textBean2);
								continue;
							}else if("7".equals(parFilterValueType)){//精确到秒
								WhereTextBean textBean=new WhereTextBean();
								if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) || "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
									whereSql.append(" = ");
									whereSql.append("to_date(?, 'yyyy-mm-dd hh24:mi:ss')");
								}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){//数据库为mysql,spark或db2格式
									whereSql.append(" = ? ");
								}
								textBean.setWhereText(parAttrValue);
								textBean.setWhereType(parAttrType);
								whereList.add(textBean);
								continue;
							}
						}
					}else{
						// Non-numeric parents on dataset sources use like with the value
						// unchanged.
						whereSql.append(" like ? ");
					}
					// Shared tail: binds the parent value once for the "= ?" or "like ?" form
					// written above.
					WhereTextBean textBean=new WhereTextBean();
					textBean.setWhereText(parAttrValue);
					textBean.setWhereType(parAttrType);
					whereList.add(textBean);
				}
			}
		}
		return whereSql.toString();
	}

	/**
	 * Completes a month value "yyyy-MM" into a timestamp bound according to the operator. Range
	 * buckets pass raw begin types "1" or "2", which are mapped here to ">" and ">="; end types
	 * arrive already converted to "<" or "<=". "<" or ">=" with "2019-03" give "2019-03-01
	 * 00:00:00"; "<=" or ">" pass that value through DateUtil.lastDayOfByMonth and append "
	 * 23:59:59".
	 */
	private static String formatByMonth(String filterVal, String valText) {
		if("1".equals(filterVal)){
			filterVal=">";
		}else if("2".equals(filterVal)){
			filterVal=">=";
		}else if("1".equals(filterVal)){
			filterVal="<";
		}else if("2".equals(filterVal)){
			filterVal="filterVal";
		}
		if(filterVal.indexOf('<')>-1){
			valText = valText+ ("-01 00:00:00");
			if(filterVal.indexOf('=')>-1){
				valText =DateUtil.lastDayOfByMonth(valText);
				valText+=" 23:59:59";
			}
		}else if(filterVal.indexOf('>')>-1){
			if(filterVal.indexOf('=')>-1){
				valText = (valText+ "-01 00:00:00");
			}else{
				valText =DateUtil.lastDayOfByMonth(valText+ "-01 00:00:00");
				valText+=" 23:59:59";
			}
		}
		return valText;
	}

	/**
	 * Completes a day value "yyyy-MM-dd": "<" and ">=" append " 00:00:00", while "<=" and ">"
	 * append " 23:59:59", so "<=2019-03-05" covers the whole day. An operator containing neither <
	 * nor > leaves the value unchanged.
	 */
	private static String fomatByDate(String filterVal, String valText) {
		if("1".equals(filterVal)){
			filterVal=">";
		}else if("2".equals(filterVal)){
			filterVal=">=";
		}else if("1".equals(filterVal)){
			filterVal="<";
		}else if("2".equals(filterVal)){
			filterVal="filterVal";
		}
		if(filterVal.indexOf('<')>-1){
			if(filterVal.indexOf('=')>-1){
				valText+=(" 23:59:59");
			}
			else{
				valText+=(" 00:00:00");
			}
		}else if(filterVal.indexOf('>')>-1){
			if(filterVal.indexOf('=')>-1){
				valText+=(" 00:00:00");
			}
			else{
				valText+=(" 23:59:59");
			}
		}
		return valText;
	}
	
	@SuppressWarnings("unused")
	private static String fomatChar(String filterVal, String expression, String valText) {
		if(expression.indexOf('-')>-1){
			if(filterVal.indexOf('<')>-1){
				String dataFmt="2012-01-01 00:00:00";
				if(filterVal.indexOf('=')>-1){
					dataFmt="2012-01-31 23:59:59";
				}
				valText+=(dataFmt.substring(valText.length()));
			}else if(filterVal.indexOf('>')>-1){
				String dataFmt="2012-01-31 23:59:59";
				if(filterVal.indexOf('=')>-1){
					dataFmt="2012-01-01 00:00:00";
				}
				valText+=(dataFmt.substring(valText.length()));
			}
		}else{
			if(filterVal.indexOf('<')>-1){
				String dataFmt="20120101000000";
				if(filterVal.indexOf('=')>-1){
					dataFmt="20120131235959";
				}
				valText+=(dataFmt.substring(valText.length()));
			}else if(filterVal.indexOf('>')>-1){
				String dataFmt="20120131235959";
				if(filterVal.indexOf('=')>-1){
					dataFmt="20120101000000";
				}
				valText+=(dataFmt.substring(valText.length()));
			}
		}
		return valText;
	}

	/**查询维度明细
	 * 
	 * @param dbInfoBean 
	 * @param companyId 客户ID
	 * @return dimSql SQL语句
	 */
	public static String getDimSql(DBInfoBean dbInfoBean, String companyId) {
		// Lists code/label pairs from the company's dimension table; schema "bi" and companyId
		// "42" give "select code_value,label_value from bi.dim_42 ".
		StringBuffer dimSql = new StringBuffer("select code_value,label_value from ")
		.append(dbInfoBean.getDbSchema()).append(".dim_").append(companyId).append(" ");

		return dimSql.toString();
	}
	
	/**查看源表数据
	 * 
	 * @param attrList 显示字段
	 * @param dbInfoBean 数据源信息
	 * @param dataId 表名
	 * @param tableSql 
	 * @param joinSql 
	 * @return String
	 */
	public static String getPreDataSrcViewSql(List<DataAttrBean> attrList, DBInfoBean dbInfoBean,String dataId,String dataType,String dataTable,String dbType,String tableSql,String joinSql) {
		// Builds an unaggregated preview select over every attribute in attrList and appends
		// permission conditions to the where clause. Nothing is bound: all values are written
		// inline.
		StringBuilder sbf = new StringBuilder();
		String whereSql="";
		// Starting with " where 1=1 " lets each permission condition be appended as " and ..."
		// without a first-condition check. Row-text views start with their join condition instead.
		if("7".equals(dataType) && StringTools.isNotEmpty(joinSql)){
			whereSql=" where "+joinSql;
		}else{
			whereSql=" where 1=1 ";
		}
		
		sbf.append("select ");
		for (int i=0;i<attrList.size() ;i++) {
			DataAttrBean attrBean = attrList.get(i);
			String attrId=null;
			String attrClass=attrBean.getAttrClass();
			
			if(StringTools.isNotEmpty(dataType)){
				// On connected sources, common and custom attributes read the physical field name.
				// Row-text views qualify it with the data id and alias it to the attribute id,
				// e.g. "t1.amount a01".
				if("5".equals(dataType) || "7".equals(dataType)){
					if(Constant.DATA_ATTR_CLASS_COMMON.equals(attrClass) || Constant.DATA_ATTR_CLASS_CUSTOM.equals(attrClass)){
						attrId=attrBean.getFieldName();
						if("7".equals(dataType)){
							attrId=attrBean.getDataId()+"."+attrId+" "+attrBean.getAttrId();
						}
					}else{
						attrId=attrBean.getAttrId();
					}
				}
			}else{
				attrId=attrBean.getAttrId();
			}
			
			String attrRule=attrBean.getAttrRule();
			int columnScale=attrBean.getColumnScale();
			String attrType=attrBean.getAttrType();
			
			if(Constant.DATA_ATTR_CLASS_COMMON.equals(attrClass)){//普通字段
				// Code-type ("2") common fields on source "5" are wrapped in the dialect
				// date-format function and aliased to the field name.
				if("2".equals(attrType) && "5".equals(dataType)){
					String expression=attrBean.getExpression();
					String formatFunSql=DBFactory.getInstance(dbType).getFormatDateFun(expression, attrId);
					sbf.append(formatFunSql);
					sbf.append(" as ");
					sbf.append(attrId);
				}else{
					sbf.append(attrId);
				}
				sbf.append(",");
			}else if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrClass)){//报表字段（字段除法）
				// Report fields are divisions guarded against zero: ROUND( CASE WHEN denom =0 THEN
				// 0 ELSE rule END ,scale). The denominator is the text after the first "/"; if it
				// contains "(" after its first character, its first and last characters are
				// dropped, so "((c+d))" becomes "(c+d)". A rule without "/" is rounded as it
				// stands.
				sbf.append("ROUND(");
				String division[]=attrRule.split("/");//除号
				if(division.length>1){//分母不为空
					String numerator=division[0];//分子
					String denominator=division[1];//分母
					if(denominator.lastIndexOf("(")>0){
						denominator=denominator.substring(1, (denominator.length()-1));
					}
					sbf.append(" CASE WHEN ");
					sbf.append(denominator);
					sbf.append(" =0 THEN 0 ELSE ");
					sbf.append(attrRule);
					sbf.append(" END ");
				}else{//分母为空
					sbf.append(attrRule);
				}
				sbf.append(",");
				sbf.append(columnScale);
				sbf.append(")");
				sbf.append(" as ");
				sbf.append(attrId);
				sbf.append(",");
			}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){//格式化字段
				// Format rules have the form "format,column". Connected sources apply the dialect
				// date format to the field name; others take the leading characters of the column,
				// so "yyyy-MM,dt" gives substring(dt,1,7).
				String []dataRule=attrRule.split(",");
				String dataFormat=dataRule[0];
			
				// Because && binds tighter than ||, this test is true exactly for "5" or "7".
				if(StringTools.isNotEmpty(dataType) && "5".equals(dataType) || "7".equals(dataType)){
					String dataColumn=attrBean.getFieldName();
					sbf.append((DBFactory.getInstance(dbType)).getDateFormat(dataColumn, dataFormat));
				}else{//数据集存储表：取原日期字段的前几位
					sbf.append("substring(").append(dataRule[1]).append(",1,").append(dataFormat.length()).append(")");
				}
				
				sbf.append(" as ");
				sbf.append(attrId);
				sbf.append(",");
			}else{//自定义字段
				// Any other attribute class is selected as its rule text, aliased to the attribute
				// id.
				sbf.append(attrRule);
				sbf.append(" as ");
				sbf.append(attrId);
				sbf.append(",");
			}
			
			//数据权限过滤
			String dimId=attrBean.getDimId();
			String[]dimCodeArray=attrBean.getDimCodeArray();
			// Permission restriction: an attribute with dimension codes adds " and attr in(...)".
			// Spark numeric attributes list their codes unquoted, each with one trailing A/B/C
			// removed; all others use StringTools.arryToStr.
			if(StringTools.isNotEmpty(dimId) && dimCodeArray!=null && dimCodeArray.length>0){
				StringBuilder dimCondition=new StringBuilder();
				dimCondition.append(" and ").append(attrId).append(" in(");
				
				if(dbType.equalsIgnoreCase("spark") && "1".equals(attrType)){
					for(String dimCode:dimCodeArray){
						dimCondition.append(dimCode.replaceAll("[ABC]{1}$", ""));
						dimCondition.append(",");
					}
					dimCondition.setLength(dimCondition.length()-1);
				}else{
					String dimCodeStr=StringTools.arryToStr(dimCodeArray);
					dimCondition.append(dimCodeStr);
				}
				dimCondition.append(")");
				whereSql+=dimCondition.toString();
			}
		}
		
		// Removes the comma after the last select item, so attrList must be non-empty.
		sbf.setLength(sbf.length()-1);
		sbf.append(" from ");
		// Source "5" reads from dataTable, "7" from tableSql, and an empty dataType reads the
		// lower-cased dataset table in dbInfoBean's schema.
		if(StringTools.isNotEmpty(dataType)){
			if ("5".equals(dataType)) {
				sbf.append(dataTable);
			}else if("7".equals(dataType)){
				sbf.append(tableSql);
			}
		}else{
			sbf.append(dbInfoBean.getDbSchema());
			sbf.append(".").append(dataId.toLowerCase());
		}
		sbf.append(whereSql);

		return sbf.toString();
	}
	
	/**获取编辑表格的SQL
	 * 
	 * @param sourceType 数据源类型
	 * @param paramBean
	 * @param dbInfoBean
	 * @param whereList
	 * @param fdCacheMap
	 * @param dbConn
	 * @param attrList
	 * @return
	 * @throws Exception
	 */
	public static String getTabData(String sourceType,TableParamBean paramBean,DBInfoBean dbInfoBean, List<WhereTextBean> whereList, Map<String, List<LevelRuleBean>> fdCacheMap, Connection dbConn, List<String> attrList) throws Exception {
		// Builds a table/pivot query from row fields, column fields and measure fields. The where
		// clause gets no drill-down parents; instead, the row fields may be narrowed to the child
		// of a clicked parent.
		StringBuilder sql = new StringBuilder();
		List<DataAttrBean> rowsdimArray=paramBean.getRowsData();//行字段
		List<DataAttrBean> colsdimArray=paramBean.getColsData();//列字段
		List<DataAttrBean> attrArray=paramBean.getAttrArray();//行列字段分组
		
		List<DataAttrBean> allAttr=new ArrayList<DataAttrBean>();
		List<DataAttrBean> filterArray=paramBean.getFilterArray();
		DBInfoBean connectDBInfo=paramBean.getConnectDBInfo();
		int rowSize=0;
		// rowSize lets column fields continue the alias index after the rows; with two row fields,
		// the first column field's alias is attrId2.
		if(rowsdimArray!=null && rowsdimArray.size()>0){
			rowSize=rowsdimArray.size();
			allAttr.addAll(rowsdimArray);
		}
		if(colsdimArray!=null && colsdimArray.size()>0){
			allAttr.addAll(colsdimArray);
		}
		if(attrArray!=null && attrArray.size()>0){
			allAttr.addAll(attrArray);
		}
		
		//获取符合条件的多个分表后缀
		List<String> tabSuffixList=null;
		// The shard lookup follows the same rule as for chart queries: only source "5" with
		// non-"0" table storage.
		if (connectDBInfo!=null && (!"0".equals(connectDBInfo.getTablesStorage())) && "5".equals(sourceType)) {
			tabSuffixList=getTabSuffixByWhere(paramBean.getDateAttrCode(), 
					paramBean.getDateExpression(), paramBean.getDateFilterType(), 
					connectDBInfo, filterArray, dbConn);
		}
		
		String clickAttr=paramBean.getClickAttrId();//点击的父级分组字段
		paramBean.getClickCode();
		
		StringBuilder selectSql = new StringBuilder();//分组查询字段
		StringBuilder groupBySql = new StringBuilder();//group by 分组字段
		StringBuilder orderBySql = new StringBuilder();// order by 排序

		List<String> dimAttrList=new ArrayList<String>();//分档字段
		List<String> selAttrList=new ArrayList<String>();
		
		// Rows are processed before columns, so the alias indexes and the select/group-by order
		// follow the row-then-column layout.
		analyRowsDim(sourceType,rowsdimArray, selectSql, groupBySql, orderBySql, fdCacheMap, clickAttr, paramBean,dimAttrList,selAttrList);
		
		analyColsDim(sourceType,colsdimArray, selectSql, groupBySql, orderBySql, fdCacheMap, paramBean, rowSize,dimAttrList,selAttrList);

		int muTabNum=0;//分表数
		if(tabSuffixList!=null) {
			muTabNum=tabSuffixList.size();//获取多个分表后缀
		}
		
		boolean connectFlag=false;
		String dbType=paramBean.getDataType();
		boolean sparkHiveFlag=false;
		if("spark".equalsIgnoreCase(dbType) || "hive".equalsIgnoreCase(dbType) ){//spark数据引擎或hive视图
			sparkHiveFlag=true;
		}
		
		if("5".equals(sourceType) || "7".equals(sourceType)){
			connectFlag=true;
		}

		boolean isGroupTag=false;//是否分组
		StringBuilder outSelBuf=new StringBuilder();//组合查询字段
		
		boolean inTabFlag=false;//join式查询
		
		// Nested mode is decided after the row and column fragments exist, by the same text
		// comparison of group-by against select as in chart queries.
		if(connectFlag && sparkHiveFlag){//表关联查询
			 if(!groupBySql.toString().equals(selectSql.toString())){
				 outSelBuf.append(groupBySql);
				 inTabFlag=true;
			 }
		}
		if(!inTabFlag){
			selAttrList=null;
		}
		
		String asName="";//分组聚合别名
		
		// Unlike chart queries, measures are optional here, because attrArray may be null.
		if(attrArray!=null){
			for(DataAttrBean attrBean:attrArray){
				String funcId=attrBean.getFuncId();
				String attrClass=attrBean.getAttrClass();
				String dataSchema=attrBean.getDataSchema();
				
				String rule = "";
				// Format-class measures precompute their substring expression once; customAttrSql
				// adds an alias only when funcId is empty.
				if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
					rule=customAttrSql(attrBean,funcId);
				}
				
				if(StringTools.isNotEmpty(funcId)){
					isGroupTag=true;
					// Averages are written as two columns, sum(x) as sum_attr and count(x) as
					// count_attr, with report fields rounded inside both.
					if("avg".equalsIgnoreCase(funcId)){
						if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){
							String calField=null;
							if(StringTools.isNotEmpty(dataSchema)){	
								calField=dataSchema+"."+attrBean.getFieldName();
							}else{
								calField=attrBean.getFieldName();
							}
							String []roundArray= (DBFactory.getInstance(paramBean.getDataType())).getRoundFunc(attrBean.getColumnScale());
							String calcSql=roundArray[0]+calField+","+roundArray[1];
							outSelBuf.append("sum(");
							outSelBuf.append(calcSql);
							outSelBuf.append(") as sum_").append(attrBean.getAttrId()).append(",");
							outSelBuf.append("count(");
							outSelBuf.append(calcSql);
							outSelBuf.append(") as count_").append(attrBean.getAttrId());
						}else if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
							String attrRule=attrBean.getAttrRule();
							outSelBuf.append("sum(");
							outSelBuf.append(attrRule);
							outSelBuf.append(") as sum_").append(attrBean.getAttrId()).append(",");
							outSelBuf.append("count(");
							outSelBuf.append(attrRule);
							outSelBuf.append(") as count_").append(attrBean.getAttrId());
						}else{
							outSelBuf.append("sum(");
							if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
								outSelBuf.append(dataSchema+".");
							}
							outSelBuf.append(attrBean.getAttrId());
							outSelBuf.append(") as sum_").append(attrBean.getAttrId()).append(",");
							outSelBuf.append("count(");
							outSelBuf.append(attrBean.getAttrId());
							outSelBuf.append(") as count_").append(attrBean.getAttrId());
						}
					}else{
						// Other aggregates wrap the expression in funcId(...): a rounded report
						// field, a format-class expression from PersonalAttrSqlUtil, a personal
						// rule, or a qualified column.
						outSelBuf.append(funcId).append("(");
						if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){//报表字段
							String calField=null;
							if(StringTools.isNotEmpty(dataSchema)){	
								calField=dataSchema+"."+attrBean.getFieldName();
							}else{
								calField=attrBean.getFieldName();
							}
							String []roundArray= (DBFactory.getInstance(paramBean.getDataType())).getRoundFunc(attrBean.getColumnScale());
							String calcSql=roundArray[0]+calField+","+roundArray[1];
							outSelBuf.append(calcSql);
						}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
							PersonalAttrSqlUtil.buildPersonalAttr(connectFlag, attrBean, dbType, outSelBuf);
						}else if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
							String attrRule=attrBean.getAttrRule();
							outSelBuf.append(attrRule);
						}else{
							if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
								outSelBuf.append(dataSchema+".");
							}
							outSelBuf.append(attrBean.getAttrId());
						}
						outSelBuf.append(")");
					}
					asName=funcId+attrBean.getAttrId();
					outSelBuf.append(" as ").append(asName);
					outSelBuf.append(",");

					addSelAttrId(attrBean.getAttrId(),selAttrList);
				}else{
					// Non-aggregated measures are selected, registered for the inner query and
					// grouped by attribute id, qualified by schema when present.
					if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){//报表字段
						String calField=null;
						if(StringTools.isNotEmpty(dataSchema)){	
							calField=dataSchema+"."+attrBean.getFieldName();
						}else{
							calField=attrBean.getFieldName();
						}
						String []roundArray= (DBFactory.getInstance(paramBean.getDataType())).getRoundFunc(attrBean.getColumnScale());
						String calcSql=roundArray[0]+calField+","+roundArray[1];
						outSelBuf.append(calcSql);
						outSelBuf.append(" as ").append(attrBean.getAttrId()).append(",");
						addSelAttrId(attrBean.getAttrId(),selAttrList);

						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							groupBySql.append(dataSchema+".");
						}
						groupBySql.append(attrBean.getAttrId());
						groupBySql.append(",");
					}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){//格式化字段
						outSelBuf.append(rule);
						outSelBuf.append(" as  ").append(attrBean.getAttrId());
						outSelBuf.append(" , ");
						addSelAttrId(attrBean.getAttrId(),selAttrList);
						
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							groupBySql.append(dataSchema+".");
						}
						groupBySql.append(attrBean.getAttrId());
						groupBySql.append(",");
					}else if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){//个性化字段
						String attrRule=attrBean.getAttrRule();
						outSelBuf.append("(");
						outSelBuf.append(attrRule);
						outSelBuf.append(") as ").append(attrBean.getAttrId());
						outSelBuf.append(",");
						addSelAttrId(attrBean.getAttrId(),selAttrList);
						
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							groupBySql.append(dataSchema+".");
						}
						groupBySql.append(attrBean.getAttrId());
						groupBySql.append(",");
					}else{//常规字段
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							outSelBuf.append(dataSchema+".");
						}
						
						outSelBuf.append(attrBean.getAttrId());
						outSelBuf.append(",");
						
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							groupBySql.append(dataSchema+".");
						}
						groupBySql.append(attrBean.getAttrId());
						groupBySql.append(",");
					}
				}
				String attrOrder=attrBean.getOrderBy();
				if(StringTools.isNotEmpty(attrOrder)){
					// Order by follows the chart query: Spark/Hive uses the alias or the qualified
					// id, other databases wrap the field in the function, e.g. "sum(t1.amt) asc".
					if(sparkHiveFlag){
						String orderField=null;
						if(StringTools.isNotEmpty(dataSchema)){
							orderField=dataSchema+"."+attrBean.getAttrId();
						}else{
							orderField=attrBean.getAttrId();
						}
						orderBySql.append((StringTools.isNotEmpty(asName))?asName:orderField).append(" ").append(attrOrder);
					}else{
						orderBySql.append(attrBean.getFuncId()).append("(");
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							orderBySql.append(dataSchema+".");
						}
						if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrBean.getAttrClass())){//报表字段
							orderBySql.append(attrBean.getFieldName());
						}else{
							orderBySql.append(attrBean.getAttrId());
						}
						orderBySql.append(")");
						orderBySql.append(" ").append(attrOrder);
					}
					orderBySql.append(",");
				}
			}
		}
		
		// No parent dimensions are passed, so only the filter panel and the permissions restrict
		// table queries.
		String whereSql=getWhereSql(sourceType,paramBean.getDataType(), filterArray, whereList,null);
		
		//根据当前用户所属机构及权限，处理维度编码权限验证
		String dimAuthoritySql=getDimAuthoritySql(allAttr, whereList, paramBean.getDataType());
		if(StringTools.isNotEmpty(dimAuthoritySql)){
			if(StringTools.isNotEmpty(whereSql)){
				whereSql+= " and "+dimAuthoritySql;
			}else{
				whereSql=dimAuthoritySql;
			}
		}
		
		String innerSql="";
		
		if("5".equals(sourceType)){
			if (muTabNum==1){//只有一个分表
				innerSql=paramBean.getConnectTable().replaceAll("\\$", tabSuffixList.get(0));
			}else if(muTabNum>1){//多个分表
				// The shard handling matches chart queries: a per-shard select of the referenced
				// columns, with the where clause inside each branch, joined by union all into tt1.
				innerSql=getInnerSql(attrList, selectSql, whereSql, orderBySql);
				
				StringBuilder insb=new StringBuilder();
				for (String tabSuff:tabSuffixList) {

					insb.append(innerSql).append(" from ")
						.append(paramBean.getConnectTable().replaceAll("\\$",tabSuff));
					if (StringTools.isNotEmpty(whereSql)){
						insb.append(" where ").append(whereSql);
					}
					insb.append(" union all ");
				}
				insb.setLength(insb.length()-11);
				innerSql="("+insb+") tt1 ";
			}else{
				innerSql=paramBean.getConnectTable();
			}
		}else if("7".equals(sourceType)){
			innerSql=paramBean.getTableSql();
		}else{
			innerSql=dbInfoBean.getDbSchema()+"."+paramBean.getDataId().toLowerCase();
		}
		
		// Nested form for Spark/Hive tables, with the same layout as in getDataViewSQL.
		if(inTabFlag){
			sql.append("select ").append(outSelBuf.substring(0, outSelBuf.length()-1)).append(" from (");
			sql.append("select ");
			sql.append(selectSql);
			
			for(String attr:selAttrList){
				sql.append(attr);
				sql.append(",");
			}
			sql.setLength(sql.length()-1);
			sql.append(" from ");
		}else{
			// Without measures, selectSql alone forms the select list, with its trailing comma cut
			// off.
			if(StringTools.isNotEmpty(outSelBuf.toString())){
				sql.append("select ").append(selectSql).append(outSelBuf.substring(0, outSelBuf.length()-1)).append(" from ");
			}else{
				sql.append("select ").append(selectSql.substring(0, selectSql.length()-1)).append(" from ");
			}
		}
		sql.append(innerSql);
		// The where clause is skipped when the shard branches already carry it. Row-text views
		// always put their join condition first.
		if (StringTools.isNotEmpty(whereSql) && muTabNum<2){
			if("7".equals(sourceType) && paramBean.getJoinSql().length()>0){
				sql.append(" where ").append(paramBean.getJoinSql()).append(" and ").append(whereSql);
			}else{
				sql.append(" where ").append(whereSql);
			}
		}else if("7".equals(sourceType) && paramBean.getJoinSql().length()>0){
			sql.append(" where ").append(paramBean.getJoinSql());
		}
		
		if(inTabFlag){
			sql.append(" ) tz1 ");
		}
		
		// The group by appears only when a measure is aggregated, so pure row/column listings are
		// not grouped.
		if (isGroupTag && groupBySql.length()>0) {
			sql.append(" group by ").append(groupBySql.substring(0, groupBySql.length()-1));
		}
		if (orderBySql.length()>0) {
			sql.append(" order by ").append(orderBySql.substring(0, orderBySql.length()-1));
		}
		
		return sql.toString();
	}

	/**组合子查询
	 * 
	 * @param attrList 显示字段
	 * @param selectSql 分组查询字段
	 * @param whereSql 过滤条件
	 * @param orderBySql 排序字段
	 * @return
	 */
	private static String getInnerSql(List<String> attrList,StringBuilder selectSql, String whereSql, StringBuilder orderBySql) {
		// Picks the attrList columns that occur as text in the select, where or order-by
		// fragments, in attrList order and without repeats. With attrList [area, amt, dt], "area"
		// in select and "dt>=?" in where, the result is "select area,dt". Matching is by
		// substring. If nothing matches, cutting the last character leaves just "select".
		StringBuilder innersql=new StringBuilder("select ");
		for(String attrId:attrList){
			// The repeat test uses indexOf on the text built so far, so an id contained in an id
			// already added is also skipped.
			if (selectSql.indexOf(attrId) > -1 && innersql.indexOf(attrId) < 0) {
				innersql.append(attrId).append(',');
			}
			else if (whereSql.indexOf(attrId) > -1 && innersql.indexOf(attrId) < 0) {
				innersql.append(attrId).append(',');
			}
			else if (orderBySql.indexOf(attrId) > -1 && innersql.indexOf(attrId) < 0) {
				innersql.append(attrId).append(',');
			}
		}
		innersql.setLength(innersql.length()-1);
		return innersql.toString();
	}

	/**获取符合条件的多个分表后缀
	 * 
	 * @param dateAttrCode 日期字段代码
	 * @param dateExpression 日期格式化字符串
	 * @param dateFilterType 日期过滤类型(4精确到月，6精确到天)
	 * @param connectDBInfo 数据库连接信息对象
	 * @param filterArray 过滤条件集合
	 * @param dbConn 数据库连接对象
	 * @return List
	 * @throws SQLException
	 */
	private static List<String> getTabSuffixByWhere(String dateAttrCode,
			String dateExpression, String dateFilterType,DBInfoBean connectDBInfo, List<DataAttrBean> filterArray, Connection dbConn) throws SQLException {
		// Runs the connection's storage SQL through DBQueryCacheUtil to list the shard rows: the
		// first column is the suffix, and an optional second column is a comparable date. The rows
		// are then narrowed by the filter on the date attribute.
		List<String> tabSuffixList=null;
		if(connectDBInfo!=null){
			String storageSql=connectDBInfo.getStorageSql();//分表SQL
			logger.info("分表SQL："+storageSql);
			List<List<ResultBean>> dateList=DBQueryCacheUtil.dataCache(storageSql, null, dbConn,0,1);

			//无过滤条件
			if(filterArray==null || filterArray.size()<1 || dateAttrCode==null){
				tabSuffixList=getDateList(null, dateList, dateExpression, dateFilterType);
				return tabSuffixList;
			}
			// The first filter on the date attribute that has a value decides the result. A
			// matching filter without a value falls back to the first suffix but keeps scanning.
			// If no filter names the date attribute, null is returned and the table name is used
			// without a suffix.
			for(DataAttrBean filterBean:filterArray){
				String attrCode=filterBean.getAttrCode();//字段代码
				if(dateAttrCode.equals(attrCode)){
					if(StringTools.isNotEmpty(filterBean.getFilterValue())){
						tabSuffixList=getDateList(filterBean, dateList, dateExpression, dateFilterType);
						return tabSuffixList;
					}else{
						tabSuffixList=getDateList(null, dateList, dateExpression, dateFilterType);
					}
				}
			}
		}
		
		return tabSuffixList;
	}

	/**调整分表后缀
	 * 
	 * @param filterBean 过滤对象
	 * @param tabWhereList 过滤集合
	 * @param dateExpression 日期格式化字符串
	 * @param dateFilterType 日期过滤类型(4精确到月，6精确到天)
	 * @return List
	 */
	private static List<String> getDateList(DataAttrBean filterBean,List<List<ResultBean>> tabWhereList, String dateExpression, String dateFilterType) {
		// Chooses shard suffixes for a filter. Range filters ("2") become digit-only inclusive
		// limits; other filters match values exactly. A filter whose dateFilterType is neither "4"
		// nor "6" yields an empty list.
		List<String> dateList=new ArrayList<String>();
		if(filterBean!=null){
			String filterType=filterBean.getFilterType();//过滤字项类型
			String filterValue=filterBean.getFilterValue();//过滤字项值
			
			if("4".equals(dateFilterType) || "6".equals(dateFilterType)){
				if("2".equals(filterType)){//范围过滤
					// The first entry is a start bound if it contains '>', and otherwise an end
					// bound; a second entry is always an end bound. Non-digits are stripped, so
					// ">=2019-02" gives startVal "201902". A strict operator moves the bound one
					// day or one month inward, as the comments below state.
					String []valArrays=filterValue.split(",");
					String startVal=null;
					String endVal=null;
					if(StringTools.isNotEmpty(valArrays[0])){
						if(valArrays[0].indexOf('>')>-1){//起始比较符
							startVal=(valArrays[0].replaceAll("[^0-9]+",""));
							if(valArrays[0].indexOf('=')<0){//不等于 
								//加一月或加一天
								if("6".equals(dateFilterType)){
									startVal=DateUtil.convertDate(startVal, "yyyyMMdd", 5, 1);
								}else{
									startVal=DateUtil.convertDate(startVal, "yyyyMM", 2, 1);
								}
							}
						}else{
							endVal=valArrays[0].replaceAll("[^0-9]+","");
							if(valArrays[0].indexOf('=')<0){//不等于 
								//减一月或减一天
								if("6".equals(dateFilterType)){
									endVal=DateUtil.convertDate(endVal, "yyyyMMdd", 5, -1);
								}else{
									endVal=DateUtil.convertDate(endVal, "yyyyMM", 2, -1);
								}
							}
						}
					}
					if(valArrays.length>1 && StringTools.isNotEmpty(valArrays[1])){//结束比较符
						endVal=valArrays[1].replaceAll("[^0-9]+","");
						if(valArrays[1].indexOf('=')<0){//不等于
							//减一月或减一天
							if("6".equals(dateFilterType)){
								endVal=DateUtil.convertDate(endVal, "yyyyMMdd", 5, -1);
							}else{
								endVal=DateUtil.convertDate(endVal, "yyyyMM", 2, -1);
							}
						}
					}

					// Each row's comparison value (the second column if present, else the suffix)
					// is reduced to digits and compared numerically. With startVal 201902 and
					// endVal 201904, rows 201901 and 201905 are skipped and 201903 is kept.
					// Duplicate suffixes are added once.
					for(List<ResultBean> rsList:tabWhereList){
						String tabSuff=rsList.get(0).getColumnValue();
						
						String whereVal=tabSuff;
						if(rsList.size()>1){
							whereVal=rsList.get(1).getColumnValue();
						}
						whereVal=whereVal.replaceAll("[^0-9]+", "");
						
						if((StringTools.isNotEmpty(startVal) && Double.parseDouble(whereVal)<Double.parseDouble(startVal))
								|| (StringTools.isNotEmpty(endVal) && Double.parseDouble(whereVal)>Double.parseDouble(endVal))){
							continue;
						}
						
						if(!dateList.contains(tabSuff)){
							dateList.add(tabSuff);
						}
					}
					return dateList;
					
				}else{
					// Exact-value filters: each value loses its "-" characters and, when
					// dateExpression is set, is reformatted from yyyyMMdd into that pattern. It is
					// then compared with each row's comparison value, and the first matching row
					// for each value contributes its suffix.
					String []valArrays=filterValue.split(",");
					if(StringTools.isNotEmpty(dateExpression)){//去掉格式化
						for (int i = 0; i < valArrays.length; i++) {
							if(StringTools.isNotEmpty(valArrays[i])){
								valArrays[i]=DateUtil.formatDate(valArrays[i].replaceAll("-", ""),"yyyyMMdd", dateExpression);
							}
						}
					}
					for(String val:valArrays){
						for(List<ResultBean> rsList:tabWhereList){
							String tabSuff=rsList.get(0).getColumnValue();
							
							String whereVal=tabSuff;
							if(rsList.size()>1){
								whereVal=rsList.get(1).getColumnValue();
							}
							if(whereVal.equals(val)){
								if(!dateList.contains(tabSuff)){
									dateList.add(tabSuff);
								}
								break;
							}
						}
					}
					return dateList;
				}
			}
		}else{//无过滤
			// Without a filter only the first row's suffix is returned, so an unfiltered sharded
			// query reads a single shard. An empty row list gives an empty result.
			for(List<ResultBean> rsList:tabWhereList){
				String tabSuff=rsList.get(0).getColumnValue();
				dateList.add(tabSuff);
				break;
			}
		}
		
		return dateList;
	}

	/**处理行列格式
	 * 
	 * @param dimArray 行字段集合
	 * @param selectSql 查询字段
	 * @param groupBySql 分组字段
	 * @param orderBySql 排序字段
	 * @param fdCacheMap 分档字段缓存
	 * @param parentArrtId 父级分组字段
	 * @param paramBean 封装参数对象
	 * @param dimAttrList 分档字段
	 * @param selAttrList 查询字段
	 * @throws Exception
	 */
	private static void analyRowsDim(String sourceType,List<DataAttrBean> dimArray, StringBuilder selectSql, StringBuilder groupBySql,
			StringBuilder orderBySql,
			Map<String, List<LevelRuleBean>> fdCacheMap,String parentArrtId,TableParamBean paramBean,List<String> dimAttrList,List<String> selAttrList) throws Exception {
		// Chooses which row fields to add. With no clicked parent it adds the first field; with a
		// clicked parent it adds the field right after the one whose code (or id) equals it. Only
		// "tableDet" detail tables go past the first added field. Example: rows province, city,
		// county with click "province" add city only.
		StringBuilder fdSqlBld=new StringBuilder();//分档SQL
		String pAttrId="";//父级字段
		String tableType=paramBean.getChartType();//图表类型
		
		int index=0;
		
		boolean connectFlag=false;
		// Here connectFlag means that a connect table is configured, not the source-type test used
		// elsewhere.
		if(StringTools.isNotEmpty(paramBean.getConnectTable())){
			connectFlag=true;
		}
		
		for(DataAttrBean dimAttrBean: dimArray){//循环组合每个字段
			String attrId=dimAttrBean.getAttrId();//字段ID
			String attrCode=dimAttrBean.getAttrCode();//父级字段代码（代BI_CODE）
			String attrClass=dimAttrBean.getAttrClass();
			String attrType=dimAttrBean.getAttrType();//字段类型
			if(StringTools.isEmpty(parentArrtId) || pAttrId.equalsIgnoreCase(parentArrtId)){//无过滤条件或满足分组条件
				analyDimAttr(sourceType,dimAttrBean, fdSqlBld, selectSql, groupBySql, orderBySql, fdCacheMap, paramBean,index,dimAttrList,selAttrList);
				
				String sortArray[]=paramBean.getSortArray();//字段排序数组
				String orderArray[]=paramBean.getOrderArray();//升降序数组
				if(sortArray!=null && orderArray!=null){
					// User sorting: common and custom fields are matched by attribute id. Other
					// fields are matched by rule (personal) or field name and then rewritten to
					// the attribute id plus the field's index, so sort "amount" on report field
					// a01 at index 0 gives "a010 desc". Common code-type fields on connected
					// tables also get the index, because analyDimAttr aliases them after date
					// formatting.
					for(int i=0;i<sortArray.length;i++){
						if(!Constant.DATA_ATTR_CLASS_COMMON.equals(attrClass) && !Constant.DATA_ATTR_CLASS_CUSTOM.equals(attrClass)){
							if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){//个性化字段
								attrId=dimAttrBean.getAttrRule();
							}else{//格式化/报表字段
								attrId=dimAttrBean.getFieldName();
							}
						}
						
						if(sortArray[i].equalsIgnoreCase(attrId)){//排序字段存在
							if(!Constant.DATA_ATTR_CLASS_COMMON.equals(attrClass) && !Constant.DATA_ATTR_CLASS_CUSTOM.equals(attrClass)){//个性化(自定义计算字段)字段
								sortArray[i]=dimAttrBean.getAttrId();
							}
							orderBySql.append(sortArray[i]);
							
							if (Constant.DATA_ATTR_CLASS_COMMON.equals(attrClass)){//普通字段
								if("2".equals(attrType) && connectFlag){//日期类型且连接查询
									orderBySql.append(index);
								}
							}else{
								orderBySql.append(index);
							}
							orderBySql.append(" ").append(orderArray[i]);
							orderBySql.append(",");
						}
					}
				}
				
				if(!"tableDet".equalsIgnoreCase(tableType)){//非明细表只处理一个分组字段
					break;
				}
			}
			// pAttrId keeps the previous field's code, or its id when there is no code, for the
			// parent check in the next iteration.
			pAttrId=StringTools.isNotEmpty(attrCode)?attrCode:attrId;
			index++;
		}
	}
	
	/**处理列格式
	 * 
	 * @param dimArray 列字段
	 * @param selectSql 查询字段
	 * @param groupBySql 分组字段
	 * @param orderBySql 排序字段
	 * @param fdCacheMap 分档map集合
	 * @param paramBean 参数
	 * @param rowSize 行序列 
	 * @param dimAttrList 分档集合
	 * @param selAttrList 查询字段集合
	 * @throws Exception
	 */
	private static void analyColsDim(String sourceType,List<DataAttrBean> dimArray, StringBuilder selectSql, StringBuilder groupBySql,
			StringBuilder orderBySql,
			Map<String, List<LevelRuleBean>> fdCacheMap, TableParamBean paramBean, int rowSize,
			List<String> dimAttrList, List<String> selAttrList) throws Exception {
		// Every column field is added, indexed from rowSize so that its aliases never collide with
		// row aliases. The shared fdSqlBld is reset inside analyDimAttr for each bucketed field.
		if(dimArray!=null){
			StringBuilder fdSqlBld=new StringBuilder();//分档SQL
			int index=rowSize;//分组字段
			for(DataAttrBean dimAttrBean: dimArray){//循环组合每个字段
				analyDimAttr(sourceType,dimAttrBean, fdSqlBld, selectSql, groupBySql, orderBySql, fdCacheMap, paramBean,index,dimAttrList,selAttrList);
				index++;
			}
		}
	}
	
	/**处理维度字段
	 * 
	 * @param dimAttrBean 维度字段对象
	 * @param fdSqlBld 分档SQL语句
	 * @param selectSql 查询字段
	 * @param groupBySql 分组字段
	 * @param orderBySql 排序字段
 	 * @param fdCacheMap 分档缓存集合
	 * @param paramBean 封装参数对象
	 * @param index 序列
	 * @param dimAttrList 分档集合
	 * @param selAttrList 查询字段集合
	 * @throws Exception
	 */
	private static void analyDimAttr(String sourceType,DataAttrBean dimAttrBean,
			StringBuilder fdSqlBld,
			StringBuilder selectSql, StringBuilder groupBySql,
			StringBuilder orderBySql,
			Map<String, List<LevelRuleBean>> fdCacheMap, TableParamBean paramBean, int index, List<String> dimAttrList, List<String> selAttrList) throws Exception{
		// Appends one table dimension to the select, group-by and order-by builders under the
		// alias attrId plus index. Bucketed fields become a case expression; other fields depend
		// on attribute class and type.
		boolean connectFlag=false;
		String dbType=paramBean.getDataType();
		boolean sparkHiveFlag=false;
		if("spark".equalsIgnoreCase(dbType) || "hive".equalsIgnoreCase(dbType) ){//spark数据引擎或hive视图
			sparkHiveFlag=true;
		}
		
		if("5".equals(sourceType) || "7".equals(sourceType)){
			connectFlag=true;
		}
		String attrId=dimAttrBean.getAttrId();//维度字段代码
		String fdId=dimAttrBean.getFdId();//分档编码
		String dimOrder=dimAttrBean.getOrderBy();//排序(ASC升序/DESC降序)
		String attrType=dimAttrBean.getAttrType();//字段类型
		String filterType=dimAttrBean.getFilterType();//过滤类型(4精确到月,6精确到天,7精确到秒)
		String expression=dimAttrBean.getExpression() ;//获取日期格式化字符串
		String dataSchema=dimAttrBean.getDataSchema();
		
		String fdName;//分档名称
		String beginType;//分档开始类型(1大于,2大于等于,3等于)
		String beginValue;//分档开始值
		String endType;//分档结束类型(1小于,2小于等于)
		String endValue;//分档结束值
		
		// Bucketed field: the rules are looked up by fdId in fdCacheMap, and an exception is
		// thrown when none exist. Each rule becomes one "when ... then 'name'" arm, and values no
		// arm covers fall into the fixed else label.
		if(StringTools.isNotEmpty(fdId)){//分档类型
			fdSqlBld.setLength(0);
			List<LevelRuleBean> ruleList=fdCacheMap.get(fdId);
			if(ruleList != null && ruleList.size() != 0){
				fdSqlBld.append("case");
				for(LevelRuleBean ruleBean:ruleList){//循环打包每个分档的值
					fdName=ruleBean.getIntervalName();//分档名称
					beginType=ruleBean.getBeginType();//分档开始类型
					beginValue=ruleBean.getBeginValue();//分档开始值
					endType=ruleBean.getEndType();//分档结束类型
					endValue=ruleBean.getEndValue();//分档结束值
					fdSqlBld.append(" when ");
					// Begin type "3" lists exact values. Date precisions compare a single value
					// (connected code-type columns through getCaseWhenSqlForConnect); other
					// precisions build an in-list, quoted only for attribute type "3".
					if("3".equals(beginType)){//选值等于某些指定值
						if("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType)){
							if(connectFlag && "2".equals(attrType)){//连接式查询(精确到月或天)
								fdSqlBld.append(getCaseWhenSqlForConnect(filterType, dbType, attrId, beginValue,dataSchema));
							}else{
								if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
									fdSqlBld.append(dataSchema+".");
								}
								fdSqlBld.append(attrId);
								fdSqlBld.append(" = ");
								fdSqlBld.append("'");
								fdSqlBld.append(beginValue);
								fdSqlBld.append("'");
							}
						}else{
							if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
								fdSqlBld.append(dataSchema+".");
							}
							fdSqlBld.append(attrId);
							fdSqlBld.append(" in (");
							String []valueArray=beginValue.split(",");//分隔符
							for(int i=0;i<valueArray.length;i++){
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
					}else if("2".equals(beginType) || "1".equals(beginType) || "2".equals(endType) || "1".equals(endType)){//分档类型为1大于、2大于等于、1小于、2小于等于
						boolean beginFlag=false;
						if(StringTools.isNotEmpty(beginValue)){
							beginFlag=true;
							
							if(StringTools.isNotEmpty(dataSchema)){
								fdSqlBld.append(dataSchema+".");
							}
							
							fdSqlBld.append(attrId);
							
							if("1".equals(beginType)){
								fdSqlBld.append(" > ");
							}else if("2".equals(beginType)){
								fdSqlBld.append(" >= ");
							}
							if( ("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType))){
								if(connectFlag && "2".equals(attrType)){//oracle、mysql、db2及postgresql数据库 日期type
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) 
											|| "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
										if("4".equals(filterType)){//月
											beginValue=formatByMonth(beginType,beginValue);
										}else if("6".equals(filterType)){//天
											beginValue=fomatByDate(beginType,beginValue);
										}
										fdSqlBld.append("to_date('"+beginValue+"', 'yyyy-mm-dd hh24:mi:ss')");
									}else if("mysql".equalsIgnoreCase(dbType) 
											|| "spark".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){//数据库为mysql,spark及db2格式
										if("4".equals(filterType)){//月
											beginValue=formatByMonth(beginType,beginValue);
										}else if("6".equals(filterType)){//天
											beginValue=fomatByDate(beginType,beginValue);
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
								// endType is rewritten to the operator text because formatByMonth
								// and fomatByDate look for '<' and '=' in it.
								endType="<";
							}else if("2".equals(endType)){
								fdSqlBld.append(" <= ");
								endType="<=";
							}
							if( ("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType))){
								if(connectFlag && "2".equals(attrType)){//oracle、mysql、db2及postgresql数据库 日期type
									if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) 
											|| "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
										if("4".equals(filterType)){//月
											endValue=formatByMonth(endType,endValue);
										}else if("6".equals(filterType)){//天
											endValue=fomatByDate(endType,endValue);
										}
										fdSqlBld.append("to_date('"+endValue+"', 'yyyy-mm-dd hh24:mi:ss')");
									}else if("mysql".equalsIgnoreCase(dbType) 
											|| "spark".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){//数据库为mysql,spark及db2格式
										if("4".equals(filterType)){//月
											endValue=formatByMonth(endType,endValue);
										}else if("6".equals(filterType)){//天
											endValue=fomatByDate(endType,endValue);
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
				fdSqlBld.append(" else '其它'").append(" end");
				
				// Spark/Hive group by the alias. Other databases repeat the whole case expression,
				// which is copied into group by before the alias is appended to it.
				if(sparkHiveFlag){
					groupBySql.append(attrId).append(index).append(",");//分组SQL拼接
				}else{
					groupBySql.append(fdSqlBld).append(",");//分组SQL拼接
				}
				fdSqlBld.append(" as ").append(attrId).append(index);
				
				
				dimAttrList.add(attrId+index);
				selectSql.append(fdSqlBld).append(",");//分档SQL拼接
				
				if(StringTools.isNotEmpty(dimOrder)){
					orderBySql.append(attrId).append(index);//分档排序字段
					orderBySql.append(" ").append(dimOrder);
					orderBySql.append(",");
				}
				
			}else{
				logger.error("分档编码:["+fdId+"]对应的分档信息不存在！");
				throw new Exception("分档编码:["+fdId+"]对应的分档信息不存在！");
			}
		}else{
			String attrClass=dimAttrBean.getAttrClass();
			
			// Report fields are rounded with the dialect pair and aliased; outside Spark/Hive,
			// group by repeats the rounded expression.
			if(Constant.DATA_ATTR_CLASS_REPORT.equals(dimAttrBean.getAttrClass())){//报表字段
				String []funArray= (DBFactory.getInstance(dbType)).getRoundFunc(dimAttrBean.getColumnScale());
				selectSql.append(funArray[0]);
				selectSql.append(dimAttrBean.getFieldName());
				selectSql.append(",").append(funArray[1]);
				selectSql.append(" as ").append(dimAttrBean.getAttrId()).append(index);
				
				dimAttrList.add(dimAttrBean.getAttrId()+index);
				
				if(sparkHiveFlag){
					groupBySql.append(dimAttrBean.getAttrId()).append(index);//分组SQL拼接
				}else{
					groupBySql.append(funArray[0]);
					groupBySql.append(dimAttrBean.getFieldName());
					groupBySql.append(",").append(funArray[1]);//分组SQL拼接
				}
			}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
				// Format-class dimensions are delegated to
				// PersonalAttrSqlUtil.buildPersonalDimAttr, which writes both the select and the
				// group-by parts.
				PersonalAttrSqlUtil.buildPersonalDimAttr(connectFlag,dimAttrBean,dbType,groupBySql,selectSql,index);
			}else if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
				// Personal fields select their rule under the alias, and group by the alias on
				// Spark/Hive or by the rule elsewhere.
				String rule=dimAttrBean.getAttrRule();
				selectSql.append(rule);
				selectSql.append(" as ");
				selectSql.append(dimAttrBean.getAttrId()).append(index);
				
				dimAttrList.add(dimAttrBean.getAttrId()+index);
				
				if(sparkHiveFlag){
					groupBySql.append(dimAttrBean.getAttrId()).append(index);//分组SQL拼接
				}else{
					groupBySql.append(rule);//分组SQL拼接
				}
			}else if("2".equals(attrType) && connectFlag){
				String formatField=null;
				if(StringTools.isNotEmpty(dataSchema)){
					formatField=dataSchema+"."+dimAttrBean.getAttrId();
				}else{
					formatField=dimAttrBean.getAttrId();
				}
				String formatFunSql=DBFactory.getInstance(dbType).getFormatDateFun(expression, formatField);
				selectSql.append(formatFunSql).append(" as ").append(attrId).append(index);
				dimAttrList.add(attrId+index);
				
				if(sparkHiveFlag){
					groupBySql.append(attrId).append(index);
				}else{
					groupBySql.append(formatFunSql);
				}
			}else{
				// On Spark/Hive, plain columns are not put into selectSql. The previous trailing
				// comma is removed so that the comma added below restores it, and the column
				// reaches the inner query through selAttrList; "r0," becomes "r0" and then "r0,"
				// again.
				if(sparkHiveFlag){
					if(StringTools.isNotEmpty(selectSql.toString())){
						selectSql.setLength(selectSql.length()-1);
					}
				}else{
					if(StringTools.isNotEmpty(dataSchema)){
						selectSql.append(dataSchema+".");
					}
					selectSql.append(dimAttrBean.getAttrId());
				}
				groupBySql.append(dimAttrBean.getAttrId());//分组SQL拼接
				
				addSelAttrId(dimAttrBean.getAttrId(),selAttrList);
			}
			
			selectSql.append(",");
			groupBySql.append(",");
			
			// Dimension sorting uses the schema-qualified attribute id, not the indexed alias.
			if(StringTools.isNotEmpty(dimOrder)){//增加排序
				if(StringTools.isNotEmpty(dataSchema)){
					orderBySql.append(dataSchema+".");
				}
				orderBySql.append(dimAttrBean.getAttrId());
				orderBySql.append(" ").append(dimOrder);
				orderBySql.append(",");
			}
			
			// If selectSql holds only the re-added comma, because a plain column came first, it is
			// cleared.
			if(sparkHiveFlag){
				if(StringTools.isNotEmpty(selectSql.toString()) && selectSql.length()==1 && selectSql.indexOf(",")==0){
					selectSql.setLength(selectSql.length()-1);
				}
			}
		}
	}
	
	/**
	 * Builds substring(sourceAttrId,1,n) for the patterns YYYY-MM-DD (10), YYYY-MM (7) and YYYY
	 * (4), e.g. "substring(dt,1,7)". The " as attrId" alias is added only when funcId is empty,
	 * which is why callers pass "where" to suppress it.
	 */
	public static String customAttrSql(DataAttrBean dataAttrBean,String funcId){
		StringBuilder rule=new StringBuilder();
		
		rule.append("substring(");
		rule.append(dataAttrBean.getSourceAttrId());
		
		if("YYYY-MM-DD".equals(dataAttrBean.getAttrRule())){
			rule.append(",1,10)");
		}else if ("YYYY-MM".equals(dataAttrBean.getAttrRule())) {
			rule.append(",1,7)");
		}else if ("YYYY".equals(dataAttrBean.getAttrRule())) {
			rule.append(",1,4)");
		}

		if(StringTools.isEmpty(funcId)){
			rule.append(" as ");
			rule.append(dataAttrBean.getAttrId());
		}
		return rule.toString();
		
	}

	/**处理行格式
	 * 
	 * @param sourceType 数据源类型
	 * @param dimArray 维度字段集合
	 * @param paramBean 封装参数对象
	 * @param parDimArray 父级维度集合
	 * @param selectSql 查询字段
	 * @param groupBySql 分组字段
	 * @param orderBySql 排序字段
	 * @param fdCacheMap 分档集合
	 * @param dimAttrList 分档集合
	 * @param selAttrList 查询字段集合
	 * @return List
	 * @throws Exception
	 */
	private static List<DataAttrBean> getDimAttrSql(String sourceType,List<DataAttrBean> dimArray, ChartParamBean paramBean,
			List<DataAttrBean> parDimArray, StringBuilder selectSql,StringBuilder groupBySql,StringBuilder orderBySql,
			Map<String, List<LevelRuleBean>> fdCacheMap,List<String> dimAttrList,List<String> selAttrList) throws Exception {

		// Chart counterpart of analyDimAttr: it processes every given field, indexing from 0, and
		// returns the parent-dimension list of the last field that has one, or the incoming
		// parDimArray when none do.
		StringBuilder fdSqlBld=new StringBuilder();//分档SQL
		boolean connectFlag=false;
		String dbType=paramBean.getDataType();
		boolean sparkHiveFlag=false;
		if("spark".equalsIgnoreCase(dbType) || "hive".equalsIgnoreCase(dbType) ){//spark数据引擎或hive视图
			sparkHiveFlag=true;
		}
		
		if("5".equals(sourceType) || "7".equals(sourceType)){
			connectFlag=true;
		}
		
		String attrId;//维度字段代码
		String attrType;//字段类型
		String fdId;//分档编码
		String dimOrder;//排序(ASC升序/DESC降序)
		String fdName;//分档名称
		
		String beginType;//分档开始类型(1大于,2大于等于,3等于)
		String beginValue;//分档开始值
		String endType;//分档结束类型(1小于,2小于等于)
		String endValue;//分档结束值
		
		int index=0;
		for(DataAttrBean dimAttrBean: dimArray){//循环组合每个字段
			/*获取字段的基本信息*/
			fdId=dimAttrBean.getFdId();
			dimOrder=dimAttrBean.getOrderBy();
			String attrClass=dimAttrBean.getAttrClass();
			attrType=dimAttrBean.getAttrType();
			attrId=dimAttrBean.getAttrId();
			
			String filterType=dimAttrBean.getFilterType();//过滤类型(4精确到月,6精确到天,7精确到秒,A/B/C区域类型)
			String expression=dimAttrBean.getExpression() ;//获取日期格式化字符串
			String dataSchema=dimAttrBean.getDataSchema();
			
			if(StringTools.isNotEmpty(fdId)){//分档类型
				fdSqlBld.setLength(0);
				List<LevelRuleBean> ruleList=fdCacheMap.get(fdId);
				if(ruleList != null && ruleList.size() != 0){
					boolean isAreaFalg=false;
					// Area filter types bucket on attr_tmp and strip any run of trailing A/B/C
					// letters from bucket values; "3301AB" becomes 3301.
					if("A".equals(filterType) || "B".equals(filterType) || "C".equals(filterType)){
						attrId+="_tmp";
						isAreaFalg=true;
					}
					fdSqlBld.append("case");
					for(LevelRuleBean ruleBean:ruleList){//循环打包每个分档的值
						fdName=ruleBean.getIntervalName();//分档名称
						beginType=ruleBean.getBeginType();//分档开始类型
						beginValue=ruleBean.getBeginValue();//分档开始值
						endType=ruleBean.getEndType();//分档结束类型
						endValue=ruleBean.getEndValue();//分档结束值
						
						fdSqlBld.append(" when ");
						if("3".equals(beginType)){//选值等于某些指定值
							if("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType)){
								// Connected code-type columns with date precision use
								// getCaseWhenSqlForConnect so that the range suits the dialect.
								if(connectFlag && "2".equals(attrType)){//连接式查询
									fdSqlBld.append(getCaseWhenSqlForConnect(filterType, dbType, attrId, beginValue,dataSchema));
								}else{
									if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
										fdSqlBld.append(dataSchema+".");
									}
									
									fdSqlBld.append(attrId);
									fdSqlBld.append(" = ");
									fdSqlBld.append("'");
									fdSqlBld.append(beginValue);
									fdSqlBld.append("'");
								}
							}else{
								if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
									fdSqlBld.append(dataSchema+".");
								}
								
								fdSqlBld.append(attrId);
								fdSqlBld.append(" in (");
								String []valueArray=beginValue.split(",");//分隔符
								for(int i=0;i<valueArray.length;i++){
									if(StringTools.isNotEmpty(valueArray[i])){
										if(!"1".equals(attrType)){
											fdSqlBld.append("'");
										}
										String val=valueArray[i];
										if(isAreaFalg){
											val=val.replaceAll("[ABC]+$", "");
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
						}else if("2".equals(beginType) || "1".equals(beginType) || "2".equals(endType) || "1".equals(endType)){//分档类型为1大于、2大于等于、1小于、2小于等于
							boolean beginFlag=false;
							if(StringTools.isNotEmpty(beginValue)){
								beginFlag=true;
								// In range arms the schema qualifier is written only for connected
								// code-type columns.
								if(connectFlag && "2".equals(attrType) && StringTools.isNotEmpty(dataSchema)){//连接表
									fdSqlBld.append(dataSchema+".");
								}
								fdSqlBld.append(attrId);
								
								if("1".equals(beginType)){
									fdSqlBld.append(" > ");
								}else if("2".equals(beginType)){
									fdSqlBld.append(" >= ");
								}
								
								if( ("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType))){
									if(connectFlag && "2".equals(attrType)){//oracle、mysql、db2及postgresql数据库 日期type
										if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) 
												|| "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
											if("4".equals(filterType)){//月
												beginValue=formatByMonth(beginType,beginValue);
											}else if("6".equals(filterType)){//天
												beginValue=fomatByDate(beginType,beginValue);
											}
											fdSqlBld.append("to_date('"+beginValue+"', 'yyyy-mm-dd hh24:mi:ss')");
										}else if("mysql".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){//数据库为mysql或db2格式
											if("4".equals(filterType)){//月
												beginValue=formatByMonth(beginType,beginValue);
											}else if("6".equals(filterType)){//天
												beginValue=fomatByDate(beginType,beginValue);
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
										beginValue=beginValue.replaceAll("[ABC]+$","");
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
								if(connectFlag && "2".equals(attrType) && StringTools.isNotEmpty(dataSchema)){
									fdSqlBld.append(dataSchema+".");
								}
								fdSqlBld.append(attrId);
								
								if("1".equals(endType)){
									fdSqlBld.append(" < ");
									endType="<";
								}else if("2".equals(endType)){
									fdSqlBld.append(" <= ");
									endType="<=";
								}
								if( ("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType))){
									if(connectFlag && "2".equals(attrType)){//oracle、mysql、db2及postgresql数据库 日期type
										if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) 
												|| "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
											if("4".equals(filterType)){//月
												endValue=formatByMonth(endType,endValue);
											}else if("6".equals(filterType)){//天
												endValue=fomatByDate(endType,endValue);
											}
											fdSqlBld.append("to_date('"+endValue+"', 'yyyy-mm-dd hh24:mi:ss')");
										}else if("mysql".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){//数据库为mysql或db2格式
											if("4".equals(filterType)){//月
												endValue=formatByMonth(endType,endValue);
											}else if("6".equals(filterType)){//天
												endValue=fomatByDate(endType,endValue);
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
										endValue=endValue.replaceAll("[ABC]+$","");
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
					fdSqlBld.append(" else '其它'").append(" end ");
					// Spark/Hive group by the alias; other databases repeat the case expression
					// before the alias is appended.
					if(sparkHiveFlag){
						groupBySql.append(attrId).append(index).append(",");//分组SQL拼接
					}else{
						groupBySql.append(fdSqlBld).append(",");
					}
					fdSqlBld.append(" as ").append(attrId).append(index);
					dimAttrList.add(attrId+index);
					selectSql.append(fdSqlBld).append(",");//分档SQL拼接
					
					if(StringTools.isNotEmpty(dimOrder)){
						orderBySql.append(attrId).append(index);//分档排序字段
						orderBySql.append(" ").append(dimOrder);
						orderBySql.append(",");
					}
				}else{	
					logger.error("分档编码:["+fdId+"]对应的分档信息不存在！");
					throw new Exception("分档编码:["+fdId+"]对应的分档信息不存在！");
				}
			}else{
				// Report fields are rounded with the dialect pair under the alias attrId plus
				// index, and are grouped by the alias on Spark/Hive or by the rounded expression
				// elsewhere.
				if(Constant.DATA_ATTR_CLASS_REPORT.equals(dimAttrBean.getAttrClass())){//报表字段
					String []funArray= (DBFactory.getInstance(paramBean.getDataType())).getRoundFunc(dimAttrBean.getColumnScale());
					selectSql.append(funArray[0]);
					selectSql.append(dimAttrBean.getFieldName());
					selectSql.append(",").append(funArray[1]);
					selectSql.append(" as ").append(attrId).append(index);
					dimAttrList.add(attrId+index);
					
					if(sparkHiveFlag){
						groupBySql.append(attrId).append(index);//分组SQL拼接
					}else{
						groupBySql.append(funArray[0]);
						groupBySql.append(dimAttrBean.getFieldName());
						groupBySql.append(",").append(funArray[1]);//分组SQL拼接
					}
				}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
					PersonalAttrSqlUtil.buildPersonalDimAttr(connectFlag,dimAttrBean,dbType,groupBySql,selectSql,index);
				}else if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
					// Personal fields are parenthesised in both select and group by, so a rule
					// containing operators groups as a single expression.
					String attrRule=dimAttrBean.getAttrRule();
					selectSql.append("(");
					selectSql.append(attrRule);
					selectSql.append(") as ").append(attrId).append(index);
					dimAttrList.add(attrId+index);
					
					if(sparkHiveFlag){
						groupBySql.append(attrId).append(index);//分组SQL拼接
					}else{
						groupBySql.append("(");
						groupBySql.append(attrRule);
						groupBySql.append(")");//分组SQL拼接
					}
				}else if("2".equals(attrType) && connectFlag){
					String formatField=null;
					if(StringTools.isNotEmpty(dataSchema)){
						formatField=dataSchema+"."+dimAttrBean.getAttrId();
					}else{
						formatField=dimAttrBean.getAttrId();
					}
					String formatFunSql=DBFactory.getInstance(dbType).getFormatDateFun(expression, formatField);
					// If the dialect returns the column unchanged, meaning no formatting is
					// needed, it is selected and grouped as the plain column without an alias and
					// registered for the inner query. Otherwise it gets the alias attrId plus
					// index.
					if(!formatFunSql.equals(dimAttrBean.getAttrId())){
						selectSql.append(formatFunSql).append(" as ").append(attrId).append(index);
						dimAttrList.add(attrId+index);
						
						if(sparkHiveFlag){
							groupBySql.append(attrId).append(index);
						}else{
							groupBySql.append(formatFunSql);
						}
					}else{
						selectSql.append(formatFunSql);
						groupBySql.append(formatFunSql);
						addSelAttrId(formatFunSql,selAttrList);
					}
					
				}else{
					// Spark/Hive plain columns use the same comma handling as in analyDimAttr:
					// they are left out of selectSql and exposed through selAttrList.
					if(sparkHiveFlag){
						if(StringTools.isNotEmpty(selectSql.toString())){
							selectSql.setLength(selectSql.length()-1);
						}
					}else{
						if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
							selectSql.append(dataSchema+".");
						}
						selectSql.append(dimAttrBean.getAttrId());
					}
					
					groupBySql.append(dimAttrBean.getAttrId());//分组SQL拼接
					addSelAttrId(dimAttrBean.getAttrId(),selAttrList);
				}
				selectSql.append(",");
				groupBySql.append(",");
				
				if(StringTools.isNotEmpty(dimOrder)){//增加排序
					if(StringTools.isNotEmpty(dataSchema)){
						orderBySql.append(dataSchema+".");
					}
					if(Constant.DATA_ATTR_CLASS_REPORT.equals(dimAttrBean.getAttrClass())){//报表字段
						orderBySql.append(dimAttrBean.getFieldName());
					}else{
						// Spark/Hive sort plain dimensions by the alias attrId plus index; report
						// fields sort by field name on every dialect.
						if(sparkHiveFlag){
							orderBySql.append(dimAttrBean.getAttrId()).append(index);
						}else{
							orderBySql.append(dimAttrBean.getAttrId());
						}
					}
					orderBySql.append(" ").append(dimOrder);
					orderBySql.append(",");
				}
				
				if(sparkHiveFlag){
					if(StringTools.isNotEmpty(selectSql.toString()) && selectSql.length()==1 && selectSql.indexOf(",")==0){
						selectSql.setLength(selectSql.length()-1);
					}
				}
			}
			// A field's parent-dimension list replaces the running parDimArray, so the last field
			// with parents wins. getWhereSql later turns that list into drill-down conditions.
			List<DataAttrBean> parDimList=dimAttrBean.getParentDimInfo();
			if(parDimList!=null && parDimList.size()>0){
				parDimArray=parDimList;
			}
			index++;
		}
		return parDimArray;
	}

	/**连接式查询时的日期分档条件
	 * 
	 * @param filterType 日期过滤类型
	 * @param dbType 数据源类型
	 * @param attrId 字段ID
	 * @param beginValue 日期开始值
	 * @param dataSchema 数据库连接标识
	 * @return StringBuilder
	 */
	private static StringBuilder getCaseWhenSqlForConnect(String filterType,String dbType, String attrId,String beginValue,String dataSchema) {
		// Writes the condition of one bucket arm that matches a single date value on a connected
		// source. Month "2019-03" becomes col >= '2019-03-01' and col < one month later; day
		// precision uses the next day; second precision is an equality. An unlisted dialect or
		// precision returns an empty builder.
		StringBuilder caseWhenSql=new StringBuilder();
		if("4".equals(filterType)){//精确月
			beginValue+="-01";
			String nextMonth=DateUtil.convertDate(beginValue, "yyyy-MM-dd", 2, 1);//加1个月
			if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) 
					|| "greenplum".equalsIgnoreCase(dbType)){//oracle数据库
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId);
				caseWhenSql.append(" >= to_date('"+beginValue+"','yyyy-mm-dd')");
				caseWhenSql.append(" and ");
				
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId);
				caseWhenSql.append(" < to_date('"+nextMonth+"','yyyy-mm-dd')");
			}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType)){//数据库为mysql或spark格式
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId);
				caseWhenSql.append(" >= '"+beginValue+"'");
				caseWhenSql.append(" and ");
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId);
				caseWhenSql.append(" < '"+nextMonth+"'");
			}else if("db2".equalsIgnoreCase(dbType)){//数据库为db2格式
				// DB2 compares text timestamps, so both month bounds get " 00:00:00" appended
				// after the next month is computed.
				beginValue+=" 00:00:00";
				nextMonth+=" 00:00:00";
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId);
				caseWhenSql.append(" >= '"+beginValue+"'");
				caseWhenSql.append(" and ");
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId);
				caseWhenSql.append(" < '"+nextMonth+"'");
				
			}
		}else if("6".equals(filterType)){//精确天
			// The day bound is computed from the value in yyyy-MM-dd form, one day later according
			// to the comment.
			String tomorrow=DateUtil.convertDate(beginValue, "yyyy-MM-dd", 6, 1);//加1天
			if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType) 
					|| "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId);
				caseWhenSql.append(" >= to_date('"+beginValue+"','yyyy-mm-dd')");
				caseWhenSql.append(" and ");
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId);
				caseWhenSql.append(" < to_date('"+tomorrow+"','yyyy-mm-dd')");
			}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType)){//数据库为mysql或spark格式
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId);
				caseWhenSql.append(" >= '"+beginValue+"'");
				caseWhenSql.append(" and ");
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId);
				caseWhenSql.append(" < '"+tomorrow+"'");
			}else if("db2".equalsIgnoreCase(dbType)){//数据库为db2格式
				beginValue+=" 00:00:00";
				tomorrow+=" 00:00:00";
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId);
				caseWhenSql.append(" >= '"+beginValue+"'");
				caseWhenSql.append(" and ");
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId);
				caseWhenSql.append(" < '"+tomorrow+"'");
			}
		}else if("7".equals(filterType)){//精确秒
			if("oracle".equalsIgnoreCase(dbType) || "postgresql".equalsIgnoreCase(dbType)
					|| "greenplum".equalsIgnoreCase(dbType)){//数据库为oracle或postgresql格式
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId).append(" = ");
				caseWhenSql.append("to_date( '"+beginValue+"', 'yyyy-mm-dd hh24:mi:ss')");
			}else if("mysql".equalsIgnoreCase(dbType) || "spark".equalsIgnoreCase(dbType) || "db2".equalsIgnoreCase(dbType)){//数据库为mysql,spark或db2格式
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					caseWhenSql.append(dataSchema+".");
				}
				caseWhenSql.append(attrId).append(" = ");
				caseWhenSql.append("'"+beginValue+"'");
			}
		}
		return caseWhenSql;
	}


	/**根据当前用户所属机构及权限，处理维度编码权限验证
	 * 
	 * @param allAttr 所有字段信息集合
	 * @param whereTextBeanList 查询条件集合
	 * @param dbType 数据源类型
	 * @return String
	 */
	private static String getDimAuthoritySql(List<DataAttrBean> allAttr,List<WhereTextBean> whereTextBeanList,String dbType) {
		// For each attribute that has a dimension id and permitted codes, adds "attr in(...)" to
		// limit rows to those codes, joined with " and " across attributes. Each code loses one
		// trailing A, B or C. Spark writes codes inline, quoted unless numeric; other databases
		// bind each code through a WhereTextBean appended after getWhereSql's beans, matching the
		// clause's position at the end of the combined where.
		StringBuilder dimAuthoritySql=new StringBuilder();
		for(DataAttrBean dataAttrBean:allAttr){
			String attrId=dataAttrBean.getAttrId();
			String dimId=dataAttrBean.getDimId();
			String dataSchema=dataAttrBean.getDataSchema();
			String[]dimCodeArray=dataAttrBean.getDimCodeArray();
			String attrType=dataAttrBean.getAttrType();
			
			if(StringTools.isNotEmpty(dimId) && dimCodeArray!=null && dimCodeArray.length>0){
				if(dimAuthoritySql.length()>0){
					dimAuthoritySql.append(" and ");
				}
				if(StringTools.isNotEmpty(dataSchema)){//连接表获取表标识
					dimAuthoritySql.append(dataSchema+".");
				}
				dimAuthoritySql.append(attrId).append(" in(");
				
				for(String dimCode: dimCodeArray){
					if(StringTools.isNotEmpty(dimCode)){
						// The Spark test calls equalsIgnoreCase on dbType itself, so dbType must
						// be non-null whenever any attribute carries codes.
						if(dbType.equalsIgnoreCase("spark")){
							if(!"1".equals(attrType)){
								dimAuthoritySql.append("'");
							}
							dimAuthoritySql.append(dimCode.replaceAll("[ABC]{1}$", ""));
							if(!"1".equals(attrType)){
								dimAuthoritySql.append("'");
							}
							dimAuthoritySql.append(",");
						}else{
							WhereTextBean textBean=new WhereTextBean();
							textBean.setWhereText(dimCode.replaceAll("[ABC]{1}$", ""));
							textBean.setWhereType(attrType);
							whereTextBeanList.add(textBean);
							dimAuthoritySql.append("?");
							dimAuthoritySql.append(",");
						}
					}
				}
				// Replaces the last comma with the closing parenthesis of the in-list.
				dimAuthoritySql.setLength(dimAuthoritySql.length()-1);
				dimAuthoritySql.append(")");
			}
		}
		return dimAuthoritySql.toString();
	}
}
