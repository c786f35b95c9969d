/*
 * Builds and stores user-defined attributes for a data set through DAO mapper statements.
 * getDateAttrList reads date-type common attributes, and for type "7" it gathers them from each
 * underlying data set. saveDataAttrRule, addAttrInfo and savePersonalAttr each read the current
 * highest order with queryMaxOrderByDataId and give the new attribute the next order. Each then
 * inserts an attribute row and a matching rule row, and inserts nothing when no order row comes
 * back. savePersonalAttr turns a JSON rule list into a SQL CASE expression, passing field names,
 * numbers and text through the private check and escape helpers before appending them.
 */
package org.bi.platform.service.dataview.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.platform.service.dataview.bean.AttrRuleBean;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.platform.service.resmanage.util.DataConstant;
import org.bi.util.Constant;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttrCustomModule extends BaseModule {
	private Logger logger = LogManager.getLogger(getClass());
	/**
	 * Supplies the connection info whose database type decides whether numeric comparison values
	 * are cast for spark.
	 */
	@Autowired
	private DataViewModule dataViewModule;
	/**
	 * Tokens of a condition string that are copied into the SQL as they are; any other token takes
	 * the next conditionVal entry.
	 */
	private static String[] symbolArray = {"(",")","and","or"};
	/**
	 * Letters, digits, underscore, dot, dollar and hash only; the dot lets a "dataId.fieldName"
	 * pair pass.
	 */
	private static final Pattern SQL_IDENTIFIER = Pattern.compile("[\\p{L}\\p{N}_.$#]+");
	/**
	 * Optional minus, digits, optional fraction: "-3.5" passes, while "+2" and "1e5" fail.
	 */
	private static final Pattern SQL_NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
	/**
	 * 获取数据集的日期型普通属性列表
	 * @param dataId 数据集id
	 * @param dataType 数据集类型
	 * @return
	 */
	public List<DataAttrBean> getDateAttrList(String dataId,String dataType){
		// One bean serves as the query parameter; for type "7" its dataId is overwritten on each
		// pass of the loop.
		DataAttrBean dataAttrBean = new DataAttrBean();
		List<DataAttrBean> dataAttrBeanList = new ArrayList<DataAttrBean>();
		dataAttrBean.setAttrType("2"); // 日期型
		dataAttrBean.setAttrClass(Constant.DATA_ATTR_CLASS_COMMON);
		// For a type "7" data set the ids of its underlying data sets are fetched, and their
		// attribute lists are joined in the order returned.
		if("7".equals(dataType)){ //虚拟数据集
			List<String> viewDataIds = this.getDAO().selectList("AttrCustomMapper.queryViewDataIds",dataId);
			if(viewDataIds!=null&&viewDataIds.size()>0){
				String[] viewDataIdArray = viewDataIds.toArray(new String[viewDataIds.size()]);
				for(String viewDataId:viewDataIdArray){
					dataAttrBean.setDataId(viewDataId);
					List<DataAttrBean> dataAttrBeanList1 =  this.getDAO().selectList("DataViewMapper.queryAttrByDataId", dataAttrBean);
					if(dataAttrBeanList1!=null){
						dataAttrBeanList.addAll(dataAttrBeanList1);
					}
				}
				// If a type "7" data set has no underlying ids, control reaches the final return
				// with the empty list.
				return dataAttrBeanList;
			}
		}else{
			dataAttrBean.setDataId(dataId);
			// For other types the mapper's result replaces the list outright.
			dataAttrBeanList =  this.getDAO().selectList("DataViewMapper.queryAttrByDataId", dataAttrBean);
		}
		return dataAttrBeanList;
	}


	/**
	 * 保存数据属性规则方法
	 * @param userId 用户登录id
	 * @param dataId 数据集id
	 * @param dataType 数据集类型
	 * @param attrId 原属性id
	 * @param viewAttrId 虚拟数据集下的属性字段
	 * @param attrName 新属性名称
	 * @param groupId 分组id
	 * @param formatRule 属性对应转换规则
	 * @return
	 */
	public JSONObject saveDataAttrRule(String userId,String dataId,String dataType,String attrId,String viewAttrId,String attrName,String groupId,String formatRule){
		// 第一步获取原始属性
		DataAttrBean dataAttrBean = new DataAttrBean();
		// The id is upper-cased only for this lookup; the raw attrId is what goes into diyRelation
		// and the rule text below.
		dataAttrBean.setAttrId(attrId.toUpperCase());
		// The loaded row replaces the bean, so its columns that are not set again below are
		// inserted with the new attribute.
		dataAttrBean = (DataAttrBean)this.getDAO().selectOne("AttrCustomMapper.queryAttrByAttrId", dataAttrBean);
		// 第二步转化新属性
		// 数据集id
		dataAttrBean.setDataId(dataId);
		// Type "5" keeps the original field name, type "7" takes viewAttrId, and any other type
		// stores the format rule as the field.
		if(!"5".equals(dataType)){
			if("7".equals(dataType)){
				dataAttrBean.setFieldName(viewAttrId);
			}else{
				dataAttrBean.setFieldName(formatRule);// 3.属性字段需要转换成新值
			}
		}
		// New id is the attribute prefix constant followed by the current timestamp.
		String new_attrId = Constant.DATA_ATTR_PREFIX+DateUtil.getTimeStamp();
		dataAttrBean.setDiyRelation(attrId); // 8.属性转换规则为原属性id
		dataAttrBean.setAttrId(new_attrId);
		dataAttrBean.setAttrName(attrName); //（属性名称一般会在手动在弹出框中输入新属性名称）
		dataAttrBean.setGroupId(groupId);
		dataAttrBean.setAttrClass(Constant.DATA_ATTR_CLASS_FORMAT);
		// Case-insensitive: "yyyy" gives filter type 5, "yyyy-mm" gives 4, and any other format
		// gives 6.
		if(formatRule.equalsIgnoreCase("YYYY")){
			dataAttrBean.setFilterType("5");
		}else if(formatRule.equalsIgnoreCase("YYYY-MM")){
			dataAttrBean.setFilterType("4");
		}else{
			dataAttrBean.setFilterType("6");
		}
		dataAttrBean.setIsUsed(DataConstant.DATA_USED);
		JSONObject jsonObject = new JSONObject();
		try{
			// 第三步：最大属性排序 取当前排序最大，+1
			List<DataAttrBean> attrOrderList = this.getDAO().selectList("AttrCustomMapper.queryMaxOrderByDataId",dataId);
			// Only the first row is read; a highest order of 12 gives the new attribute order 13.
			if(attrOrderList!=null&&attrOrderList.size()>0){
				DataAttrBean attrOrderBean = attrOrderList.get(0);
				dataAttrBean.setOrderId(attrOrderBean.getOrderId()+1);
				dataAttrBean.setAdminId(userId);
				dataAttrBean.setAdminTime(DateUtil.getDateTime());
				// 第四步: 保存属性规则
				AttrRuleBean attrRuleBean = new AttrRuleBean();
				attrRuleBean.setAttrId(new_attrId);
				attrRuleBean.setDataId(dataId);
				// Rule text is the format, the comma constant, then the original id, so the source
				// attribute can be read back from the rule.
				attrRuleBean.setAttrRule(formatRule+DataConstant.DATA_COMMA+attrId);// 10.属性的规则实际上是：转换规则+原属性id
				// The attribute row goes in before its rule row; an exception from either is
				// logged and turned into a failure flag.
				this.getDAO().insert("AttrCustomMapper.insertDataAttr", dataAttrBean);
				this.getDAO().insert("AttrCustomMapper.insertAttrRule", attrRuleBean);
				jsonObject.put("retFlag", "success");
			}else{
				jsonObject.put("retFlag", "false");
			}
		}catch(Exception e){
			logger.error("error:", e);
			jsonObject.put("resFlag", "fail");
 		}
		return jsonObject;
	}
	/**
	 * @param attrRule
	 * @param dbConnectAttrRule
	 * @param viewAttrRule
	 * @param attrName
	 * @param dataType
	 * @param attrBean
	 * @param userId
	 * @return
	 * @throws SQLException 
	 */
	public JSONObject addAttrInfo(String attrRule, String dbConnectAttrRule,
			String viewAttrRule, String attrName, String dataType,DataAttrBean attrBean,String userId) throws SQLException {
		final JSONObject json = new JSONObject();
		// Runs outside the try, so a SQLException here reaches the caller as declared.
		String attrId = UniqueCodeUtil.queryAttrId(this.getDAO());//属性id
		String dateTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
		try{
			List<DataAttrBean> attrOrderList = this.getDAO().selectList("AttrCustomMapper.queryMaxOrderByDataId",attrBean.getDataId());
			if(attrOrderList!=null&&attrOrderList.size()>0){
				DataAttrBean attrOrderBean = attrOrderList.get(0);
				attrBean.setAttrId(attrId);
				attrBean.setAttrName(attrName);
				// Import type and column length come from the highest-order row and scale from the
				// incoming bean; length 18 with scale 2 gives "decimal(18,2)".
				attrBean.setImportType(attrOrderBean.getImportType());
				attrBean.setColumnLength(attrOrderBean.getColumnLength());
				attrBean.setColumnType("decimal("+attrOrderBean.getColumnLength()+","+attrBean.getColumnScale()+")");
				attrBean.setAdminId(userId);
				// Field name follows the data set type: "5" uses dbConnectAttrRule, "7" uses
				// viewAttrRule, others attrRule, while diyRelation always stores attrRule.
				if("5".equals(dataType)){
					attrBean.setFieldName(dbConnectAttrRule);
				}else if("7".equals(dataType)){
					attrBean.setFieldName(viewAttrRule);
				}else{
					attrBean.setFieldName(attrRule);
				}
				attrBean.setDiyRelation(attrRule);
				attrBean.setAdminTime(dateTime);
				attrBean.setIsUsed(DataConstant.DATA_USED);
				attrBean.setOrderId(attrOrderBean.getOrderId()+1);
				this.getDAO().insert("AttrCustomMapper.insertDataAttr", attrBean);
				// 第四步: 保存属性规则
				AttrRuleBean attrRuleBean = new AttrRuleBean();
				attrRuleBean.setAttrId(attrId);
				attrRuleBean.setDataId(attrBean.getDataId());
				// The rule row uses the same type-based choice as the field name above.
				if("5".equals(dataType)){
					attrRuleBean.setAttrRule(dbConnectAttrRule);
				}else if("7".equals(dataType)){
					attrRuleBean.setAttrRule(viewAttrRule);
				}else{
					attrRuleBean.setAttrRule(attrRule);
				}
				this.getDAO().insert("AttrCustomMapper.insertAttrRule", attrRuleBean);
				json.put("resFlag", "success");
			}else{
				json.put("resFlag", "fail");
			}
		}catch(Exception e){
			 logger.error("error:", e);
			 json.put("resFlag", "fail");
		}
		return json;
	}
	/**
	 * 表达式条件公式,多条规则转换成sql执行
	 * @param userId
	 * @param dataId
	 * @param dataType
	 * @param attrId
	 * @param attrName
	 * @param groupId
	 * @param rule
	 * @return
	 */
	public JSONObject savePersonalAttr(String userId,String dataId,String dataType,String attrId,String attrName,String groupId,String rule){
		JSONObject jsonObject = new JSONObject();
		DataAttrBean dataAttrBean = new DataAttrBean();
		final JSONArray ruleJsonArray = JSON.parseArray(rule);
		// Computed once over all rules; it decides whether every then branch is numeric and which
		// column type is stored.
		boolean isAllResultAttrNum = isAllNumber(ruleJsonArray);
		// Each rule adds one "when ... then ..." pair, and the expression is closed with "end"
		// after the loop.
		StringBuilder sql = new StringBuilder("case ");
		for(Object object:ruleJsonArray){
			JSONObject ruleJsonObject = (JSONObject)object;
			String conditionSql = ruleJsonObject.getString("conditionSql");
			// Split on single spaces; every token not in symbolArray takes the next conditionVal
			// entry in order, so "( a and b )" needs two entries.
			String[] conditionFactor = conditionSql.trim().split(" ");
			String conditionVal = ruleJsonObject.getString("conditionVal");
			JSONArray conditionValArray = JSON.parseArray(conditionVal);
			sql.append("when ");
			// Index into conditionValArray, reset for each rule.
			int i = 0;
			for(String factor:conditionFactor){
				if(isSymbolInArray(factor, symbolArray)){ //如果为符号
					sql.append(" "+factor+" ");
				}else{
					JSONObject conditionValObj =  (JSONObject)conditionValArray.get(i);
					i++;
					String attrType = conditionValObj.getString("attrType");
					// Type "5" swaps the token for fieldName and type "7" for attrDataId plus
					// fieldName; other types keep the token, and all are then checked.
					if("5".equals(dataType)){
						factor = conditionValObj.getString("fieldName");
					}else if("7".equals(dataType)){
						factor = conditionValObj.getString("attrDataId")+"."+conditionValObj.getString("fieldName");
					}
					factor = sqlIdentifier(factor);
					// A dimension condition becomes "field in (...)"; numeric items are checked as
					// numbers, other items escaped.
					if("dimId".equals(conditionValObj.getString("conditionOptionValue"))){//如果是纬度id 则 in
						 String dimIdStr = conditionValObj.getString("conditionRealValue");
						 String[] dimIdArray = dimIdStr.split(",");
						 for(int k=0;k<dimIdArray.length;k++){
							 dimIdArray[k] = "1".equals(attrType)?sqlNumber(dimIdArray[k]):sqlLiteral(dimIdArray[k]);
						 }
						 // For numeric types the original comma list is appended, the loop above
						 // only checking it; other types use a list rebuilt from the escaped
						 // items.
						 if(!"1".equals(attrType)){ //非数值型
							 dimIdStr = StringTools.arryToStr(dimIdArray);
						 }
						 sql.append(factor).append(" in ").append("(").append(dimIdStr).append(")");
					}else{
						 // First part is the lower-bound operator and value, second the optional
						 // upper bound: option "more_2,less" with label "10,20" yields "(f > 10
						 // and f < 20)".
						 String[] conditionOptionValue = conditionValObj.getString("conditionOptionValue").split(",");//取前半部选项值
						 String[] conditionLabelValue = conditionValObj.getString("conditionLabelValue").split(",");//取前半部选项文本
						 String preOption = conditionOptionValue[0];//例如eq_3
						 String sufOption = conditionOptionValue.length>1?conditionOptionValue[1]:"";//例如less
						 String preLabel = conditionLabelValue[0];//例如"是"
						 String sufLabel = conditionLabelValue.length>1?conditionLabelValue[1]:"";
						 if(StringTools.isNotEmpty(preOption)&&StringTools.isNotEmpty(preLabel)){
							 // Options ending in "_9" are the like forms, which always place the
							 // label inside quotes, so their label is escaped rather than checked
							 // as a number.
							 preLabel = "1".equals(attrType)&&!preOption.endsWith("_9")?sqlNumber(preLabel):sqlLiteral(preLabel);
						 }
						 if(StringTools.isNotEmpty(sufOption)&&StringTools.isNotEmpty(sufLabel)){
							 sufLabel = "1".equals(attrType)?sqlNumber(sufLabel):sqlLiteral(sufLabel);
						 }
						 // Looked up for each non-dimension condition; only the database type is
						 // used.
						 DBInfoBean connectDBInfo = dataViewModule.getConnectDBInfo(dataId,dataType);
						 String dbType = null;
						 if(connectDBInfo!=null){
							 dbType = connectDBInfo.getDbType();
						 }
						 // Parentheses are added only when an upper bound exists; the closing one
						 // is appended after the upper-bound clause.
						 if(StringTools.isNotEmpty(sufOption)&&StringTools.isNotEmpty(sufLabel)){
							 sql.append("(");
						 }
						 if(StringTools.isNotEmpty(preOption)&&StringTools.isNotEmpty(preLabel)){
							 // On spark, a numeric lower bound is cast, e.g. "f = cast(10 as
							 // double)".
							 if(dbType!=null&&"spark".equals(dbType)&&"1".equals(attrType)&&("eq_3".equals(preOption)||"more_2".equals(preOption)||"moreEq_2".equals(preOption))){
								 preLabel = "cast("+preLabel+" as double)";
							 }
							 // Contains, starts-with and ends-with patterns; a preOption matching
							 // no branch appends no comparison.
							 if("like_9".equals(preOption)){
								 sql.append(factor).append(" like ").append("'%").append(preLabel).append("%'");
							 }else if("leftLike_9".equals(preOption)){
								 sql.append(factor).append(" like ").append("'").append(preLabel).append("%'");
							 }else if("rightLike_9".equals(preOption)){
								 sql.append(factor).append(" like ").append("'%").append(preLabel).append("'");
							 }else if("eq_3".equals(preOption)){
								 sql.append(factor).append(" = ");
								 // Quotes wrap the value only for non-numeric attribute types.
								 if(!"1".equals(attrType)){sql.append("'");}
								 sql.append(preLabel);
								 if(!"1".equals(attrType)){sql.append("'");}
							 }else if("more_2".equals(preOption)){
								 sql.append(factor).append(" > ");
								 if(!"1".equals(attrType)){sql.append("'");}
								 sql.append(preLabel);
								 if(!"1".equals(attrType)){sql.append("'");}
							 }else if("moreEq_2".equals(preOption)){
								 sql.append(factor).append(" >= ");
								 if(!"1".equals(attrType)){sql.append("'");}
								 sql.append(preLabel);
								 if(!"1".equals(attrType)){sql.append("'");}
							 }
						 }
						 if(StringTools.isNotEmpty(sufOption)&&StringTools.isNotEmpty(sufLabel)){
							 if(dbType!=null&&"spark".equals(dbType)&&"1".equals(attrType)){
								 sufLabel = "cast("+sufLabel+" as double)";
							 }
							 // " and " joins the bounds only when a lower bound was written.
							 if(StringTools.isNotEmpty(preOption)&&StringTools.isNotEmpty(preLabel)){
								 sql.append(" and ");
							 }
							 if("less".equals(sufOption)){
								 sql.append(factor).append(" < ");
								 if(!"1".equals(attrType)){sql.append("'");}
								 sql.append(sufLabel);
								 if(!"1".equals(attrType)){sql.append("'");}
							 }else if("lessEq".equals(sufOption)){
								 sql.append(factor).append(" <= ");
								 if(!"1".equals(attrType)){sql.append("'");}
								 sql.append(sufLabel);
								 if(!"1".equals(attrType)){sql.append("'");}
							 }
							 sql.append(")");
						 }
					}
				}
			}
			String resultType = ruleJsonObject.getString("resultType");
			// A single rule whose result type is the null constant yields 是 or 否, and the column
			// type fields are not set in this branch.
			if(ruleJsonArray.size()==1&&(Constant.SEARCH_RESULT_NULL.equals(resultType))){ // 单条规则，并且多条件逻辑选择 无,返回是或者否
				 String thenVal = "是";
				 String elseVal = "否";
				 sql.append(" then ").append("'").append(thenVal).append("'");
				 sql.append(" else ").append("'").append(elseVal).append("'");
			}else{
				 //如果只有一个维度那么这个属性也是一个维度属性
				 if(ruleJsonArray.size()==1&&StringTools.isNotEmpty(ruleJsonObject.getString("dimId"))){
					 dataAttrBean.setDimId(ruleJsonObject.getString("dimId"));
				 }
				 String attrClass = ruleJsonObject.getString("resultAttrClass");
				 String resultAttrId = ruleJsonObject.getString("resultAttrId");
				 String thenVal = null;
				 // The then value is a field name for type "5" attribute results or format-class
				 // results, "dataId.field" for type "7" attributes, the stored rule SQL for
				 // report-class attributes, and otherwise resultAttrId as given.
				 if(("5".equals(dataType)&&Constant.SEARCH_RESULT_ATTR.equals(attrClass))||(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass))){ //高效查询
					 thenVal = ruleJsonObject.getString("resultAttrFieldName");
				 }else if("7".equals(dataType)&&Constant.SEARCH_RESULT_ATTR.equals(attrClass)){ //虚拟类型
					 thenVal = ruleJsonObject.getString("resultAttrDataId")+"."+ruleJsonObject.getString("resultAttrFieldName");
				 }else if((Constant.DATA_ATTR_CLASS_REPORT.equals(attrClass))){
					 AttrRuleBean attrRuleBean = (AttrRuleBean)this.getDAO().selectOne("AttrCustomMapper.queryCustomAttrRule", resultAttrId.toUpperCase());
					 thenVal = attrRuleBean.getAttrRule();
				 }else{
					 thenVal = ruleJsonObject.getString("resultAttrId");
				 }
				 // All-numeric results store DECIMAL(32,2) with attribute type "1"; otherwise
				 // numeric results are cast to varchar, constants are quoted, and VARCHAR(1000)
				 // with type "3" is stored.
				 if(isAllResultAttrNum){
					 sql.append(" then ").append(thenVal).append(" ");
					 dataAttrBean.setColumnType("DECIMAL(32,2)");
					 dataAttrBean.setColumnLength(32);
					 dataAttrBean.setColumnScale(2);
					 dataAttrBean.setAttrType("1");
				 }else{
					 if(isNumber(ruleJsonObject)){
						 sql.append(" then cast(").append(thenVal).append(" as varchar(1000)").append(") ");
					 }else if(Constant.SEARCH_RESULT_CONSTANT.equals(resultType)){
						 sql.append(" then ").append("'").append(thenVal).append("' ");
					 }else{
						 sql.append(" then ").append(thenVal).append(" ");
					 }
					 dataAttrBean.setColumnType("VARCHAR(1000)");
					 dataAttrBean.setColumnLength(1000);
					 dataAttrBean.setColumnScale(0);
					 dataAttrBean.setAttrType("3");
				 }
			}
		}
		sql.append("end");
		// A supplied attrId is reused as the new attribute's id; only an empty one triggers
		// generation.
		if(StringTools.isEmpty(attrId)){
			try {
				attrId = UniqueCodeUtil.queryAttrId(this.getDAO());
			} catch (SQLException e) {
				logger.error(e.getMessage(),e);
				jsonObject.put("resFlag", "Fail");
			}
		}
		List<DataAttrBean> attrOrderList = this.getDAO().selectList("AttrCustomMapper.queryMaxOrderByDataId",dataId);
		if(attrOrderList!=null&&attrOrderList.size()>0){
			DataAttrBean attrOrderBean = attrOrderList.get(0);
			dataAttrBean.setOrderId(attrOrderBean.getOrderId()+1);
			dataAttrBean.setDataId(dataId);
			dataAttrBean.setAttrId(attrId);
			dataAttrBean.setAdminId(userId);
			dataAttrBean.setIsUsed(DataConstant.DATA_USED);
			dataAttrBean.setAttrClass(Constant.DATA_ATTR_CLASS_PERSONAL);
			dataAttrBean.setAdminTime(DateUtil.getDateTime());
			dataAttrBean.setAttrName(attrName);
			dataAttrBean.setGroupId(groupId);
			// The raw rule JSON goes into diyRelation while the generated CASE SQL goes into the
			// rule row.
			dataAttrBean.setDiyRelation(rule);
			this.getDAO().insert("AttrCustomMapper.insertDataAttr", dataAttrBean);
			AttrRuleBean attrRuleBean = new AttrRuleBean();
			attrRuleBean.setAttrId(attrId);
			attrRuleBean.setAttrRule(sql.toString());
			attrRuleBean.setDataId(dataId);
			this.getDAO().insert("AttrCustomMapper.insertAttrRule", attrRuleBean);
			jsonObject.put("resFlag", "Success");
		}else{
			jsonObject.put("resFlag", "Fail");
		}
		return jsonObject;
	}
	/**
	 * 是否是括号或者和或者或
	 * @param symbol
	 * @param symbolArray
	 * @return
	 */
	private boolean isSymbolInArray(String symbol,String[] symbolArray){
		// Exact, case-sensitive match, so "AND" is not a symbol and an empty or null token never
		// matches.
		boolean flag = false;
		for(String sy:symbolArray){
			if(StringTools.isNotEmpty(symbol)&&symbol.equals(sy)){
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * 校验字段名只含合法标识符字符
	 */
	private String sqlIdentifier(String name){
		// Throws on null or any character outside the pattern: "t1.amount" passes, "a b" fails.
		if(name==null||!SQL_IDENTIFIER.matcher(name).matches()){
			throw new IllegalArgumentException("invalid field name: "+name);
		}
		return name;
	}
	/**
	 * 校验数值
	 */
	private String sqlNumber(String value){
		// Trimmed before matching and returned trimmed, so " 42 " becomes "42".
		if(value==null||!SQL_NUMBER.matcher(value.trim()).matches()){
			throw new IllegalArgumentException("invalid number: "+value);
		}
		return value.trim();
	}
	/**
	 * 转义字符串常量中的引号和反斜杠
	 */
	private String sqlLiteral(String value){
		// Backslashes are doubled first and single quotes second, so "it's" becomes "it''s"; null
		// stays null.
		return value==null?null:value.replace("\\","\\\\").replace("'","''");
	}
	/**
	 * 所有结果属性是否都是数字
	 * @param ruleJsonArray
	 * @return
	 */
	private boolean isAllNumber(JSONArray ruleJsonArray){
		// An empty rule array returns true, as no rule fails the check.
		boolean flag = true;
		for(Object object:ruleJsonArray){
			JSONObject ruleJsonObject = (JSONObject)object;
			if(!isNumber(ruleJsonObject)){ //只要一个不式数字返回false
				flag = false;
				break;
			}
		}
		return flag;
	}
	/**
	 * 是否数字
	 * @param ruleJsonObject
	 * @return
	 */
	private boolean isNumber(JSONObject ruleJsonObject){
		boolean flag = true;
		// "[0-9]*" also matches the empty string and allows no sign or decimal point: "" counts as
		// numeric, "-1" and "2.5" do not.
		Pattern pattern = Pattern.compile("[0-9]*");
		String resultType = ruleJsonObject.getString("resultType");//常量 或者 属性
		String resultAttrType = ruleJsonObject.getString("resultAttrType"); //属性类型
		// Constant results are judged by their text, attribute results by resultAttrType "1", and
		// any other result type counts as non-numeric.
		if(Constant.SEARCH_RESULT_CONSTANT.equals(resultType)){
			String resultAttrId = ruleJsonObject.getString("resultAttrId");
			Matcher isConstantNum = pattern.matcher(resultAttrId);
			if(!isConstantNum.matches()){
				flag = false;
			}
		}else if(Constant.SEARCH_RESULT_ATTR.equals(resultType)){
			if(!"1".equals(resultAttrType)){ //只要不是数字类型
				flag = false;
			}
		}else{//空
			flag = false;
		}
		return flag;
	}
}
