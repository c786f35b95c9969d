/*
 * Builds parameterized SQL text for chart and table queries against one report table, named as
 * `dbSchema.reportTableName`, that already holds per-dimension and per-measure columns.
 * `getDataViewSQL` (charts) and `getTabDataSql` (tables) each fill separate builders for select,
 * group by and order by. Every fragment appended to those builders ends in a comma, which is cut
 * off when the statement is joined. Dimension columns come from `getDimAttrSql` for charts, or
 * from `analyRowsDim` and `analyColsDim` via `analyDimAttr` for tables. `getWhereSql` and
 * `getDimAuthoritySql` write `?` placeholders and append one `WhereTextBean` per placeholder to
 * the caller's `whereList`, in the same order the placeholders appear. The caller must therefore
 * bind that list in order.
 */
package org.bi.platform.report.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bi.bace.DBInfoBean;
import org.bi.bace.WhereTextBean;
import org.bi.db.util.DBFactory;
import org.bi.platform.report.bean.ReportSqlBean;
import org.bi.platform.service.dataview.bean.ChartParamBean;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.platform.service.dataview.bean.LevelRuleBean;
import org.bi.platform.service.dataview.bean.TableParamBean;
import org.bi.util.Constant;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;

/**
 * 表格和图表查询SQL封装类（从清单表查询）
 */
public class ReportCacheSql extends ReportSqlBase{

	/**
	 * Builds the chart query: dimension and graph columns first, then measure columns, then where,
	 * group by and order by. Measure columns read pre-aggregated columns named `attrId` plus a
	 * suffix, such as `X_SUM`, `X_COUNT` or `X_max`.
	 */
	public String getDataViewSQL(ReportSqlBean reportSqlBean) throws Exception {
		
		
		ChartParamBean paramBean=reportSqlBean.getChartParamBean();
		DBInfoBean dbInfoBean=reportSqlBean.getDbInfoBean();
		List<WhereTextBean> whereList=reportSqlBean.getWhereList();
		Map<String,List<LevelRuleBean>> fdCacheMap=reportSqlBean.getFdCacheMap();
		List<DataAttrBean> filterArray=paramBean.getFilterArray();
		StringBuilder sql = new StringBuilder();
		List<DataAttrBean> dimArray=paramBean.getDimArray();
		List<DataAttrBean> graphArray=paramBean.getGraphArray();
		List<DataAttrBean> parDimArray=null;
		List<DataAttrBean> attrArray=paramBean.getAttrArray();	
		// `allAttr` gathers dimensions, graph attributes and measures in that order; it is used
		// only to build the dimension authority condition.
		List<DataAttrBean> allAttr=new ArrayList<DataAttrBean>();
		if(null!=dimArray&&dimArray.size()>0){
			allAttr.addAll(dimArray);
		}
		if(null!=graphArray&&graphArray.size()>0){
			allAttr.addAll(graphArray);
		}
		if(null!=attrArray&&attrArray.size()>0){
			allAttr.addAll(attrArray);
		}
		StringBuilder selectSql=new StringBuilder();
		StringBuilder groupBySql=new StringBuilder();
		StringBuilder orderBySql=new StringBuilder();
		// A group by clause is written only when at least one measure carries an aggregate
		// function; plain measure columns alone produce no grouping.
		boolean isGroupTag=false;
		List<String> dimAttrList=new ArrayList<String>();//已存在的字段ID列表
		if(null!=dimArray){
			// `getDimAttrSql` returns the parent-dimension list of the last dimension that has
			// one. Passing the previous value in keeps the dimension result when `graphArray` has
			// no parents of its own.
			parDimArray=getDimAttrSql(dimArray, paramBean, parDimArray, selectSql, groupBySql, orderBySql, fdCacheMap, dimAttrList);
		}
		if(null!=graphArray&&graphArray.size()>0){
			parDimArray=getDimAttrSql(graphArray, paramBean, parDimArray, selectSql, groupBySql, orderBySql, fdCacheMap, dimAttrList);
		}
		StringBuilder outSelBuf=new StringBuilder();//外层select语句
		String asName="";
		String[] funArray=null;
		String funcId=null;
		String attrId=null;
		// A null `attrArray` is walked as an empty list, so a chart with only dimensions still
		// yields a valid select list.
		for(DataAttrBean attrBean:(null!=attrArray?attrArray:new ArrayList<DataAttrBean>())){
			funcId=attrBean.getFuncId();
			attrId=attrBean.getAttrId();
			if(StringTools.isNotEmpty(funcId)){
				isGroupTag=true;
				// For avg the expression is wrapped in the database's rounding function with scale
				// 2: `funArray[0]` opens it and `funArray[1]` closes it after a comma.
				if("avg".equalsIgnoreCase(funcId)){
					funArray=DBFactory.getInstance(paramBean.getDataType()).getRoundFunc(2);
					outSelBuf.append(funArray[0]);
				}
				if("avg".equalsIgnoreCase(funcId)){
					// The average is recomputed as total of stored sums over total of stored
					// counts, so groups of different sizes weigh correctly; for attribute X this
					// gives `SUM(X_SUM)/SUM(X_COUNT)`.
					outSelBuf.append("SUM").append("(").append(attrId+"_"+"SUM").append(")");
					outSelBuf.append("/");
					outSelBuf.append("SUM").append("(").append(attrId+"_"+"COUNT").append(")");
				}else if("count".equalsIgnoreCase(funcId)){//count函数改为对计数字段求和
					outSelBuf.append("sum(").append(attrId+"_"+funcId).append(")");
				}else{
					// Any other function is applied to its own suffixed column with the suffix in
					// the given case, for example `max(X_max)`.
					outSelBuf.append(funcId).append("(").append(attrId+"_"+funcId).append(")");
				}			
				if("avg".equalsIgnoreCase(funcId)){	
					outSelBuf.append(",").append(funArray[1]);
				}	
				// The alias joins function and attribute, for example `sumX`, so the same
				// attribute under two functions gets two distinct names.
				asName =funcId+attrId;//字段别名不重复
				outSelBuf.append(" as ").append(asName);	
				outSelBuf.append(",");	
			}else{
				// A measure without a function is selected and grouped as its raw column name.
				outSelBuf.append(attrId);
				outSelBuf.append(",");
				groupBySql.append(attrId);
				groupBySql.append(",");
			}
			//排序码段中有可能没有函数ID
			String attrOrder=attrBean.getOrderBy();
			if(StringTools.isNotEmpty(attrOrder)){
				// Order by repeats the full aggregate expression, not the alias, so the sort key
				// matches what is selected.
				if("count".equalsIgnoreCase(funcId)){//如果是count函数，order by中需要改为sum,保证和select 语句中一致
					orderBySql.append("sum");
					orderBySql.append("(").append(attrId+"_"+funcId).append(")");
				}else if("avg".equalsIgnoreCase(funcId)){
					orderBySql.append("SUM").append("(").append(attrId+"_"+"SUM").append(")");
					orderBySql.append("/");
					orderBySql.append("SUM").append("(").append(attrId+"_"+"COUNT").append(")");
				}else if(StringTools.isNotEmpty(funcId)){
					orderBySql.append(funcId);
					orderBySql.append("(").append(attrId+"_"+funcId).append(")");
				}else{
					orderBySql.append(attrId);
				}
				orderBySql.append(" ").append(attrOrder);
				orderBySql.append(",");
			}
		}
		// The where clause is built after the select part. Bind values land in `whereList` as
		// filter values, then parent-dimension values, then authority values, which matches the
		// placeholder order in the joined where text.
		String whereSql=getWhereSql(paramBean.getDataType(),filterArray, whereList, parDimArray);
		String dimAuthoritySql=getDimAuthoritySql(allAttr, whereList, paramBean.getDataType());//指标类型字段权限
		if(StringTools.isNotEmpty(dimAuthoritySql)){
			if(StringTools.isNotEmpty(whereSql)){
				whereSql=whereSql+" and "+dimAuthoritySql;
			}else{
				whereSql=dimAuthoritySql;
			}
		}
		String innerSql=dbInfoBean.getDbSchema()+"."+reportSqlBean.getReportTableName();
		//拼接SQL语句
		sql.append("select ").append(selectSql).append(outSelBuf);
		// Drops the trailing comma left by the last select fragment.
		sql.setLength(sql.length()-1);
		sql.append(" from ");
		sql.append(innerSql);
		if(StringTools.isNotEmpty(whereSql)){
			sql.append(" where ").append(whereSql);	
		}
		// Group by needs both an aggregate measure and at least one grouped column; `substring`
		// removes the trailing comma.
		if(isGroupTag&&groupBySql.length()>0){
			sql.append(" group by ").append(groupBySql.substring(0,groupBySql.length()-1));	
		}
		if(orderBySql.length()>0){
			sql.append(" order by ").append(orderBySql.substring(0,orderBySql.length()-1));
		}
		return sql.toString();
	}
	
	/**
	 * Where部分拼接
	 * @param filterArray 自定义筛选条件
	 * @param parDimArray 父维度数组，与维度树相关，如果树展开后，父维度被选中，则子维度不会做为查询条件，依赖于父维度条件
	 * @return
	 */
	private String getWhereSql(String dbType,List<DataAttrBean> filterArray,
			List<WhereTextBean> whereList,List<DataAttrBean> parDimArray){
		// Returns the where text without the word `where`. Conditions are joined by " and ", and
		// each `?` gets a bind value added to `whereList`. `filterArray` is iterated directly, so
		// it must not be null.
		StringBuilder whereSql=new StringBuilder();
		String attrId=null;
		for(DataAttrBean filterBean:filterArray){
			String attrType=filterBean.getAttrType();
			// `filterKind` 0 filters the attribute's `_DIM` column; any other kind filters its
			// `_FILTER` column.
			if(filterBean.getFilterKind()==0){
				attrId=filterBean.getAttrId()+"_"+"DIM";
			}else{
				attrId=filterBean.getAttrId()+"_"+"FILTER";
			}			
			String defFilterType=filterBean.getDefFilterType();//缺省筛选方式------针对维度才有意义
			String filterType=filterBean.getFilterType();//筛选方式
			String filterValue=filterBean.getFilterValue();//筛选值
			String filterAttrType=filterBean.getFilterAttrType();//字段属性类型
			String filterValueType=filterBean.getFilterValueType();//筛选值的字段属性类型(输入框部分筛选类型)------针对非维度才有意义
			String expression = filterBean.getExpression();
			// A filter with an empty value adds nothing, neither text nor bind value.
			if(StringTools.isNotEmpty(filterValue)){				
				if(whereSql.length()>0)
					whereSql.append(" and ");
				if("1".equals(filterType)||"3".equals(filterType)){
					if("3".equals(filterType) && "2".equals(attrType)){//日期类型的部分输入
						WhereTextBean textBean=new WhereTextBean();
						// When the filter value's type differs from the column's type, the value
						// is only a leading part of a date, so it is matched with `like` and a
						// trailing `%`.
						if(filterAttrType!=null && ! filterAttrType.equals(filterValueType)){//日期的部分值查询
							whereSql.append(attrId).append(" like ? ");
							textBean.setWhereText(filterValue+"%");
							textBean.setWhereType(attrType);
							whereList.add(textBean);
						}else{
							whereSql.append(attrId).append(" = ? ");
							textBean.setWhereText(filterValue);
							textBean.setWhereType(attrType);
							whereList.add(textBean);
						}
					}else if("3".equals(filterType) && "3".equals(attrType)){//文本类型的模糊输入				
						// For value types 4, 6 and 7 the text is reformatted with `expression`
						// before the equality test, so it matches the stored format.
						if("4".equals(filterValueType) || "6".equals(filterValueType) || "7".equals(filterValueType)){//模糊筛选时，判断筛选条件字段类型
							WhereTextBean textBean=new WhereTextBean();
							whereSql.append(attrId).append(" = ? ");
							filterValue=DateUtil.formatDateTime(filterValue, expression);//必须要格式化再查询
							textBean.setWhereText(filterValue);
							textBean.setWhereType(attrType);
							whereList.add(textBean);
						}else if("null".equalsIgnoreCase(filterValue)){
							whereSql.append(attrId).append(" is null");
						}else{
							WhereTextBean textBean=new WhereTextBean();
							whereSql.append(attrId).append(" = ? ");
							textBean.setWhereText(filterValue);
							textBean.setWhereType(attrType);
							whereList.add(textBean);
						}
					}else{
						// Comma-separated values become an `in` list with one placeholder each;
						// empty items are skipped, so `a,,b` gives `in(?,?)` with two binds.
						String[] filterValArray=filterValue.split(",");
						whereSql.append(attrId).append(" in(");
						for(String valText:filterValArray){
							if(StringTools.isNotEmpty(valText)){
								WhereTextBean textBean=new WhereTextBean();
								textBean.setWhereText(valText);
								textBean.setWhereType(attrType);
								whereList.add(textBean);
								whereSql.append("?");
								whereSql.append(",");
							}
						}
						whereSql.setLength(whereSql.length()-1);
						whereSql.append(")");
					}	
				}else if("2".equals(filterType)){
					// Range filter: each comma-separated item starts with its operator. For
					// example `>=10,<20` gives `X>=? and X<?` with binds `10` and `20`. `<=` and
					// `>=` take two characters; otherwise the first character is the operator.
					String[] filterValArray=filterValue.split(",");
					boolean isAdd=false;
					for(String filterVal:filterValArray){
						if(StringTools.isNotEmpty(filterVal)){
							if(isAdd){
								whereSql.append(" and ");
							}
							whereSql.append(attrId);
							String valText="";
							if(filterVal.startsWith("<=")||filterVal.startsWith(">=")){
								valText=filterVal.substring(2);
								whereSql.append(filterVal.substring(0, 2)).append("?");
							}else{
								valText=filterVal.substring(1);
								whereSql.append(filterVal.substring(0, 1)).append("?");
							}
							WhereTextBean textBean=new WhereTextBean();
							// For a date column with a partial value, the rest of a template
							// timestamp after `valText`'s length is appended. `<` and `>=` use the
							// period-start template; `<=` and `>` use the period-end template, so
							// a partial value covers its whole period.
							if("2".equals(attrType) && filterAttrType!=null && ! filterAttrType.equals(filterValueType)){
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
							textBean.setWhereType(attrType);
							whereList.add(textBean);
							isAdd=true;
						}
					}
					
					
				}else if("4".equals(filterType)||"6".equals(filterType)){
					// Types 4 and 6 always bind as text type "3". The bean is added to `whereList`
					// before its text is set, which is fine because the same object is filled in
					// below.
					WhereTextBean textBean=new WhereTextBean();
					textBean.setWhereType("3");//无论是日期类型还是文本类型，都是文本类型
					whereList.add(textBean);
					// For example, with filter type 4 and default type 6, value `ab` binds `ab%`
					// under `like`; with equal types it binds `ab` under `=`.
					if(filterType.equals(defFilterType)){//和缺省的筛选方式相同，则进行=查询
						whereSql.append(attrId).append(" = ?");
						textBean.setWhereText(filterValue);
					}else{//和缺省的筛选方式不同，进行like查询
						whereSql.append(attrId).append(" like ?");
						textBean.setWhereText(filterValue+"%");
					}	
				}else if("9".equals(filterType)){
					// Type 9 binds the value unchanged under `like`, so any wildcards must already
					// be in the value.
					whereSql.append(attrId).append(" like ?");
					WhereTextBean textBean=new WhereTextBean();
					textBean.setWhereText(filterValue);
					textBean.setWhereType("3");
					whereList.add(textBean);
				}
				else if("A".equals(filterType)||"B".equals(filterType)||"C".equals(filterType)){//树,根据清单表查询
					String[] filterValArray=filterValue.split(",");
					whereSql.append(attrId).append("_tmp").append(" in(");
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
		//父维度条件
		if(null!=parDimArray){
			for(DataAttrBean parDimInfo:parDimArray){
				String parAttrId=parDimInfo.getAttrId()+"_"+"DIM";
				String parAttrType=parDimInfo.getAttrType();
				String parAttrValue=parDimInfo.getAttrValue();
				if(StringTools.isNotEmpty(parAttrValue)){
					if(whereSql.length()>0){
						whereSql.append(" and ");
					}
					whereSql.append(parAttrId);
					if(!"1".equals(parAttrType)){
						whereSql.append(" like ? ");
					}else{
						whereSql.append(" = ? ");
					}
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
	 * 查询表格数据
	 * @param reportSqlBean 表格查询参数、业务库信息及报表表名
	 * @return
	 */
	public String getTabDataSql(ReportSqlBean reportSqlBean) throws Exception{
		// Builds the table query. Row dimensions come before column dimensions, and only measures
		// with a function are selected. Sort columns from `sortArray` are appended after measure
		// ordering.
		TableParamBean paramBean=reportSqlBean.getTableParamBean();
		DBInfoBean dbInfoBean=reportSqlBean.getDbInfoBean();
		List<WhereTextBean> whereList=reportSqlBean.getWhereList();
		Map<String,List<LevelRuleBean>> fdCacheMap=reportSqlBean.getFdCacheMap();
		StringBuilder sql = new StringBuilder();
		List<DataAttrBean> rowsdimArray=paramBean.getRowsData();
		List<DataAttrBean> colsdimArray=paramBean.getColsData();
		List<DataAttrBean> attrArray=paramBean.getAttrArray();	
		List<DataAttrBean> allAttr=new ArrayList<DataAttrBean>();
		List<DataAttrBean> filterArray=paramBean.getFilterArray();
		// `rowSize` offsets the alias index of column dimensions, so with two row dimensions the
		// column aliases start at index 2 and never collide with row aliases.
		int rowSize=0;
		if(null!=rowsdimArray&&rowsdimArray.size()>0){
			rowSize=rowsdimArray.size();
			allAttr.addAll(rowsdimArray);
		}
		if(null!=colsdimArray&&colsdimArray.size()>0){
			allAttr.addAll(colsdimArray);
		}
		if(null!=attrArray&&attrArray.size()>0){
			allAttr.addAll(attrArray);
		}
		String clickAttr=paramBean.getClickAttrId();//下钻ID
		StringBuilder selectSql=new StringBuilder();
		StringBuilder groupBySql=new StringBuilder();
		StringBuilder orderBySql=new StringBuilder();
		List<String> dimAttrList=new ArrayList<String>();//已存在的字段ID列表
		//解析行维度，取字段SQL、order by排序
		analyRowsDim(rowsdimArray, selectSql, groupBySql, orderBySql, fdCacheMap, clickAttr, paramBean, dimAttrList);
		//解析列维度，取字段SQL、order by排序
		analyColsDim(colsdimArray, selectSql, groupBySql, orderBySql, fdCacheMap, paramBean, rowSize, dimAttrList);
		boolean isGroupTag=false;
		StringBuilder outSelBuf=new StringBuilder();
		String asName="";//字段别名
		String[] funArray=null;
		String attrId=null;
		String funcId=null;
		// Unlike charts, a measure without a function is neither selected nor grouped here.
		if(null!=attrArray){
			for(DataAttrBean attrBean:attrArray){
				attrId=attrBean.getAttrId();
				funcId=attrBean.getFuncId();
				if(StringTools.isNotEmpty(funcId)){
					isGroupTag=true;
					if("avg".equalsIgnoreCase(funcId)){
						funArray=DBFactory.getInstance(paramBean.getDataType()).getRoundFunc(2);
						outSelBuf.append(funArray[0]);
					}
					if("avg".equalsIgnoreCase(funcId)){
						outSelBuf.append("SUM").append("(").append(attrId+"_"+"SUM").append(")");
						outSelBuf.append("/");
						outSelBuf.append("SUM").append("(").append(attrId+"_"+"COUNT").append(")");
					}else if("count".equalsIgnoreCase(funcId)){
						outSelBuf.append("sum(").append(attrId+"_"+funcId).append(")");
					}else{
						outSelBuf.append(funcId).append("(").append(attrId+"_"+funcId).append(")");
					}
					if("avg".equalsIgnoreCase(funcId)){	
						outSelBuf.append(",").append(funArray[1]);
					}	
					asName =funcId+attrId;//字段别名不重复
					outSelBuf.append(" as ").append(asName);
					outSelBuf.append(",");		
				}
				//排序码段中有可能没有函数ID
				String attrOrder=attrBean.getOrderBy();
				// Ordering uses the alias, and only for aggregated measures. `asName` is assigned
				// in the same iteration whenever `funcId` is set, so it always belongs to this
				// attribute.
				if(StringTools.isNotEmpty(attrOrder)&&StringTools.isNotEmpty(funcId)){
					orderBySql.append(asName);
					orderBySql.append(" ").append(attrOrder);
					orderBySql.append(",");
				}
			}
		}
		//按照排序列排序
		String[] sortArray = paramBean.getSortArray();
		String[] orderArray = paramBean.getOrderArray();
		if(null!=sortArray&&null!=orderArray){
			for(int i = 0; i < sortArray.length; i++){
				orderBySql.append(sortArray[i]);
				orderBySql.append(" ");
				orderBySql.append(orderArray[i]);
				orderBySql.append(",");
			}
		}
		//最后统一增加Where部分
		String whereSql=getWhereSql(paramBean.getDataType(),filterArray, whereList, null);
		String dimAuthoritySql=getDimAuthoritySql(allAttr, whereList, paramBean.getDataType());//指标类型字段权限
		if(StringTools.isNotEmpty(dimAuthoritySql)){
			if(StringTools.isNotEmpty(whereSql)){
				whereSql=whereSql+" and "+dimAuthoritySql;
			}else{
				whereSql=dimAuthoritySql;
			}
		}
		String innerSql=dbInfoBean.getDbSchema()+"."+reportSqlBean.getReportTableName();
		//拼接SQL语句
		if(StringTools.isNotEmpty(outSelBuf.toString()))
			sql.append("select ").append(selectSql).append(outSelBuf.substring(0,outSelBuf.length()-1)).append(" from ");
		else
			sql.append("select ").append(selectSql.substring(0,selectSql.length()-1)).append(" from ");
		sql.append(innerSql);
		if(StringTools.isNotEmpty(whereSql)){
			sql.append(" where ").append(whereSql);
		}
		if(isGroupTag&&groupBySql.length()>0){
			sql.append(" group by ").append(groupBySql.substring(0,groupBySql.length()-1));	
		}
		if(orderBySql.length()>0){
			sql.append(" order by ").append(orderBySql.substring(0,orderBySql.length()-1));
		}							
		return sql.toString();
	}
	
	/**
	 * 解析行维度，取字段SQL、order by排序
	 * @param dimArray 维度列表
	 * @param selectSql 解析后select SQL
	 * @param groupBySql 解析后group by SQL
	 * @param orderBySql 解析后order by SQL
	 * @param fdCacheMap 分档信息
	 * @param parentArrtId 下钻ID
	 * @throws Exception 
	 */
	private void analyRowsDim(List<DataAttrBean> dimArray,StringBuilder selectSql,StringBuilder groupBySql,
			StringBuilder orderBySql,Map<String,List<LevelRuleBean>> fdCacheMap,String parentArrtId,
			TableParamBean paramBean,List<String> dimAttrList) throws Exception{
		// Picks which row dimensions go into the query. With no drill-down ID, the first dimension
		// is used and the method returns, except for `tableDet`, which keeps all of them. With a
		// drill-down ID, the dimension right after the one whose code (or ID when the code is
		// empty) equals it is used. For example, with A, B, C and a click on A, only B is taken,
		// at index 1.
		StringBuilder fdSqlBld=new StringBuilder();//分档SQL
		String pAttrId="";	
		String tableType=paramBean.getChartType();
		int index=0;
		for(DataAttrBean dimAttrBean:dimArray){
			String attrId=dimAttrBean.getAttrId();
			String attrCode=dimAttrBean.getAttrCode();
			if(StringTools.isEmpty(parentArrtId)||pAttrId.equalsIgnoreCase(parentArrtId)){//下钻了
				analyDimAttr(dimAttrBean, fdSqlBld, selectSql, groupBySql, orderBySql, fdCacheMap, paramBean, index, dimAttrList);
				//如果不是表格明细，则结束需要退出，其它的都直接找到对应的下钻维度呈现，然后退出循环
				if(!"tableDet".equalsIgnoreCase(tableType))
					return;
			}
			// `pAttrId` holds the key of the previous dimension, so the match fires on the
			// dimension that follows the clicked one.
			pAttrId=StringTools.isNotEmpty(attrCode)?attrCode:attrId;
			index++;
		}
	}
	
	
	/**
	 * 解析列维度，取字段SQL、order by排序
	 * @param dimArray 维度列表
	 * @param selectSql 解析后select SQL
	 * @param groupBySql 解析后group by SQL
	 * @param orderBySql 解析后order by SQL
	 * @param fdCacheMap 分档信息
	 * @param rowSize 行维度个数
	 */
	private void analyColsDim(List<DataAttrBean> dimArray,StringBuilder selectSql,StringBuilder groupBySql,
			StringBuilder orderBySql,Map<String,List<LevelRuleBean>> fdCacheMap,TableParamBean paramBean,int rowSize,
			List<String> dimAttrList) throws Exception{
		if(null!=dimArray){
			StringBuilder fdSqlBld=new StringBuilder();//分档SQL
            // Column dimension aliases continue numbering after the row dimensions.
            int index=rowSize;
			for(DataAttrBean dimAttrBean:dimArray){
				analyDimAttr(dimAttrBean, fdSqlBld, selectSql, groupBySql, orderBySql, fdCacheMap,paramBean, index, dimAttrList);
 				index++;		
			}
		}
	}
	
	
	/**
	 * 解析维度属性，判断分档和order by
	 * @param dimAttrBean 维度属性
	 * @param fdSqlBld 分档SQL
	 * @param selectSql 属性SQL
	 * @param groupBySql
	 * @param orderBySql
	 * @param fdCacheMap 分档map
	 * @throws Exception 
	 */
	private void analyDimAttr(DataAttrBean dimAttrBean,StringBuilder fdSqlBld,StringBuilder selectSql,
			StringBuilder groupBySql,StringBuilder orderBySql,Map<String,List<LevelRuleBean>> fdCacheMap,
			TableParamBean paramBean,int index,List<String> dimAttrList) throws Exception{
		// Appends one dimension column, either a banding `case` expression or a plain or rounded
		// column. Index-suffixed aliases are recorded in `dimAttrList`. Band values are written
		// into the SQL as literals, not placeholders, so nothing is added to `whereList` here.
		String dbType=paramBean.getDataType();
		String fdId=dimAttrBean.getFdId();//分档ID
		String dimOrder=dimAttrBean.getOrderBy();//维度排序规则
		String attrType=dimAttrBean.getAttrType();//字段属性
		String filterType=dimAttrBean.getFilterType();//条件类型
		String tableType=paramBean.getChartType();
		//如果是取表格明细数据，则字段名称仍为原名称无需加“_DIM”
		String attrId="tableDet".equals(tableType)?dimAttrBean.getAttrId():dimAttrBean.getAttrId()+"_"+"DIM";//分档过滤字段、粒度过滤字段
		String fdAttrId="tableDet".equals(tableType)?dimAttrBean.getAttrId():dimAttrBean.getAttrId()+"_"+"DIM";//分档字段
		
		if(StringTools.isNotEmpty(fdId)){//分档
			// `fdSqlBld` is shared across dimensions by the caller, so it is cleared before each
			// banding expression.
			fdSqlBld.setLength(0);//分档SQL初始化
			List<LevelRuleBean> ruleList=fdCacheMap.get(fdId);
			// A band ID with no rules in `fdCacheMap` aborts the whole query with an exception.
			if(ruleList==null || ruleList.size()==0){
				logger.error("分档编码:["+fdId+"]对应的分档信息不存在！");
				throw new Exception("分档编码:["+fdId+"]对应的分档信息不存在！");
			}
			fdSqlBld.append("case");
			for(LevelRuleBean ruleBean:ruleList){
				String fdName=ruleBean.getIntervalName();
				String beginType=ruleBean.getBeginType();
				String beginValue=ruleBean.getBeginValue();
				String endType=ruleBean.getEndType();
				String endValue=ruleBean.getEndValue();
				fdSqlBld.append(" when ");
				// Begin type "3" lists explicit values. Fuzzy filter types 4, 6 and 7 compare the
				// whole begin value with `=`; otherwise the comma-separated values form an `in`
				// list, quoted when the attribute type is "3".
				if("3".equals(beginType)){//单个指定
					if("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType) ){//前缀模糊/中间模糊/后缀模糊:单个指定采用=匹配
						fdSqlBld.append(fdAttrId);
						fdSqlBld.append(" = ");
						fdSqlBld.append("'").append(beginValue).append("'");
					}else{
						fdSqlBld.append(attrId);
						fdSqlBld.append(" in (");
						String[] valueArray=beginValue.split(",");
						for(int i=0;i<valueArray.length;i++){
							if(StringTools.isNotEmpty(valueArray[i])){
								//字符型值添加单引号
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
					fdSqlBld.append(" then").append(" '").append(fdName).append("' ");
				}else if("2".equals(beginType)||"1".equals(beginType)||"2".equals(endType)||"1".equals(endType)){//连续
					boolean beginFlag=false;
					if(StringTools.isNotEmpty(beginValue)){
						beginFlag=true;
						fdSqlBld.append(fdAttrId);
						if("1".equals(beginType)){
							fdSqlBld.append(" > ");
						}else if("2".equals(beginType)){
							fdSqlBld.append(" >= ");
						}
						if("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType) ){//前缀模糊/中间模糊/后缀模糊
							fdSqlBld.append("'").append(beginValue).append("'");
						}else{
							// Only attribute type "1" is written unquoted; every other type, and
							// every fuzzy filter type, is quoted.
							if("1".equals(attrType)){//数值型
								fdSqlBld.append(beginValue);
							}else{//字符型值添加单引号
								fdSqlBld.append("'").append(beginValue).append("'");
							}
						}
					}
					if(StringTools.isNotEmpty(endValue)){
						if(beginFlag)
							fdSqlBld.append(" and ");
						fdSqlBld.append(fdAttrId);
						if("1".equals(endType)){
							fdSqlBld.append(" < ");
						}else if("2".equals(endType)){
							fdSqlBld.append(" <= ");
						}
						if("4".equals(filterType) || "6".equals(filterType) || "7".equals(filterType) ){
							fdSqlBld.append("'").append(endValue).append("'");
						}else{
							if("1".equals(attrType)){
								fdSqlBld.append(endValue);
							}else{//字符型值添加单引号
								fdSqlBld.append("'").append(endValue).append("'");
							}
						}
					}
					fdSqlBld.append(" then").append(" '").append(fdName).append("' ");
				}
			}
			// Rows matching no band fall into the `else` label, and the column is aliased as field
			// plus index, for example `X_DIM0`.
			fdSqlBld.append(" else '其它' end");
			fdSqlBld.append(" as ").append(fdAttrId).append(index);
			dimAttrList.add(fdAttrId+index);
			selectSql.append(fdSqlBld).append(",");
			// Group by and order by use the alias, since the `case` expression cannot be
			// referenced by column name.
			groupBySql.append(fdAttrId).append(index).append(",");
			if(StringTools.isNotEmpty(dimOrder)){
				orderBySql.append(fdAttrId).append(index);
				orderBySql.append(" ").append(dimOrder);
				orderBySql.append(",");
			}
		}else{//无分档,判断是否为报表属性
			// Report-class attributes are rounded to their column scale and grouped by alias; all
			// others are selected and grouped by the raw column.
			if(Constant.DATA_ATTR_CLASS_REPORT.equals(dimAttrBean.getAttrClass())){
				String[] funArray=DBFactory.getInstance(dbType).getRoundFunc(dimAttrBean.getColumnScale());
				selectSql.append(funArray[0]);
				selectSql.append(attrId);
				selectSql.append(",").append(funArray[1]);
				selectSql.append(" as ").append(attrId).append(index);
				dimAttrList.add(attrId+index);
				groupBySql.append(attrId).append(index);
			}else{
				selectSql.append(attrId);
				groupBySql.append(attrId);
			}
			selectSql.append(",");
			groupBySql.append(",");
			
			if(StringTools.isNotEmpty(dimOrder)){
				orderBySql.append(attrId);
				orderBySql.append(" ").append(dimOrder);
				orderBySql.append(",");
			}
		}	
	}

	/**
	 * Wraps the source attribute in `substring`: `YYYY-MM-DD` keeps the first 10 characters,
	 * `YYYY-MM` keeps 7 and `YYYY` keeps 4. The alias is added only when no function will wrap the
	 * expression.
	 */
	public String customAttrSql(DataAttrBean dataAttrBean,String funcId) {//根据规则将原字段属性，转化为不同的字段属性
		StringBuilder rule=new StringBuilder();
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
	 * 维度字段SQL处理
	 * @param dimArray 维度列表
	 * @param paramBean 图表查询参数
	 * @param parDimArray 父维度列表
	 * @param selectSql 解析后select语句
	 * @param groupBySql 解析后group by语句
	 * @param orderBySql 解析后order by语句
	 * @param fdCacheMap 分档信息
	 * @return
	 * @throws Exception 
	 */
	private List<DataAttrBean> getDimAttrSql(List<DataAttrBean> dimArray,ChartParamBean paramBean,
			List<DataAttrBean> parDimArray,StringBuilder selectSql,StringBuilder groupBySql,
			StringBuilder orderBySql,Map<String,List<LevelRuleBean>> fdCacheMap,List<String> dimAttrList) throws Exception{
		// Chart version of dimension handling. `index` restarts at 0 on each call, so the
		// dimension and graph calls both number their aliases from 0.
		String dbType=paramBean.getDataType();
		int index=0;
		for(DataAttrBean dimAttrBean:dimArray){
			String fdId=dimAttrBean.getFdId();//分档ID
			String dimOrder=dimAttrBean.getOrderBy();//维度排序规则
			String attrClass=dimAttrBean.getAttrClass();//字段分类
			String attrType=dimAttrBean.getAttrType();//字段类型
			String attrId=dimAttrBean.getAttrId();//字段属性ID
			String expression=dimAttrBean.getExpression();//日期格式
			// A banded dimension is read from its `_DIM` column and aliased as attribute plus
			// index; grouping and ordering use that alias.
			if(StringTools.isNotEmpty(fdId)){//存在分档，别名为attrId+index
				dimAttrList.add(attrId+index);
				selectSql.append(attrId+"_DIM").append(" as ").append(attrId+index).append(",");
				groupBySql.append(attrId+index).append(",");
				if(StringTools.isNotEmpty(dimOrder)){
					orderBySql.append(attrId+index);
					orderBySql.append(" ").append(dimOrder);
					orderBySql.append(",");
				}
			}else{
				// A report-class column is rounded to its scale and aliased, but grouped by the
				// underlying `_DIM` column.
				if(Constant.DATA_ATTR_CLASS_REPORT.equals(dimAttrBean.getAttrClass())){//报表字段
					String[] funArray=DBFactory.getInstance(paramBean.getDataType()).getRoundFunc(dimAttrBean.getColumnScale());
					selectSql.append(funArray[0]);
					selectSql.append(attrId+"_DIM");
					selectSql.append(",").append(funArray[1]);
					selectSql.append(" as ").append(attrId).append(index);
					dimAttrList.add(attrId+index);
					groupBySql.append(attrId+"_DIM");
				}else if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){//维度格式化
					selectSql.append(attrId+"_DIM");
					groupBySql.append(attrId+"_DIM");
				}else if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){//自定义
					selectSql.append(attrId+"_DIM");
					dimAttrList.add(attrId+index);
					groupBySql.append(attrId+"_DIM");
				}else if("2".equals(attrType)){//日期格式
					String formatFunSql=DBFactory.getInstance(dbType).getFormatDateFun(expression, attrId+"_DIM");
					if(!formatFunSql.equals(attrId+"_DIM")){
						selectSql.append(formatFunSql).append(" as ").append(attrId).append(index);
						dimAttrList.add(attrId+index);
						groupBySql.append(attrId+"_DIM");
					}else{//格式化结果与原字段相同，则不转换
						selectSql.append(formatFunSql);
						groupBySql.append(formatFunSql);
					}
				}else{
					selectSql.append(attrId+"_DIM");
					groupBySql.append(attrId+"_DIM");
				}
				selectSql.append(",");
				groupBySql.append(",");
				// Non-banded dimensions order by the `_DIM` column, not by any alias.
				if(StringTools.isNotEmpty(dimOrder)){
					orderBySql.append(attrId+"_DIM");
					orderBySql.append(" ").append(dimOrder);
					orderBySql.append(",");
				}
			}
			
			// Parent dimensions of later dimensions override earlier ones, so the last non-empty
			// list is returned.
			List<DataAttrBean> parDimList=dimAttrBean.getParentDimInfo();
			if(null!=parDimList&&parDimList.size()>0){
				parDimArray=parDimList;
			}
			index++;			
		}
		return parDimArray;
	}
	
	/**
	 * 得到指标字段类型的字段权限SQL
	 * @param allAttr 所有分析字段属性信息对象列表
	 * @param whereTextBeanList Where条件对象列表
	 * @param dbType 数据类型
	 * @return
	 */
	private String getDimAuthoritySql(List<DataAttrBean> allAttr, List<WhereTextBean> whereTextBeanList, String dbType){
		// Restricts each attribute that has a `dimId` and permitted codes to `attrId_DIM in(?,…)`.
		// Each code is bound with a single trailing A, B or C removed, and conditions are joined
		// with " and ". An empty result means no restriction.
		StringBuilder dimAuthoritySql=new StringBuilder();
		for(DataAttrBean dataAttrBean:allAttr){
			String attrId=dataAttrBean.getAttrId()+"_"+"DIM";
			String dimId=dataAttrBean.getDimId();
			String[] dimCodeArray=dataAttrBean.getDimCodeArray();
			String attrType=dataAttrBean.getAttrType();
			if(StringTools.isNotEmpty(dimId) && dimCodeArray!=null && dimCodeArray.length > 0){
				if(dimAuthoritySql.length()>0){
					dimAuthoritySql.append(" and ");
				}
				dimAuthoritySql.append(attrId).append(" in(");
				for(String dimCode:dimCodeArray){
					if(StringTools.isNotEmpty(dimCode)){
						WhereTextBean textBean=new WhereTextBean();
						textBean.setWhereText(dimCode.replaceAll("[ABC]{1}$", ""));
						textBean.setWhereType(attrType);
						whereTextBeanList.add(textBean);
						dimAuthoritySql.append("?");
						dimAuthoritySql.append(",");
					}
				}
				dimAuthoritySql.setLength(dimAuthoritySql.length()-1);
				dimAuthoritySql.append(")");
			}
		}
		return dimAuthoritySql.toString();
	}
	
}
