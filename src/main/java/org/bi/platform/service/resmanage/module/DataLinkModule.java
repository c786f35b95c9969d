/*
 * Backs a data-link editor. It saves a link definition through MyBatis mapper statements: the link
 * row plus four child sets, which are nodes, relations between node attributes, selected fields
 * and filter conditions. It also turns the front end's JSON into beans and builds and runs SQL
 * against each company's storage database. Saving writes the link row first, then each child set
 * stamped with the link's dataId; editing deletes each child set by dataId before re-inserting it.
 * getDataLinkBean reads in the reverse order, loading the link row and then filling its four
 * lists. getResultList runs a count query and a paged query, then hands the rows to
 * getDimCacheMap, which swaps dimension codes for their labels.
 */
package org.bi.platform.service.resmanage.module;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bi.bace.AttrConfigBean;
import org.bi.bace.DBInfoBean;
import org.bi.bace.LinkRelationBean;
import org.bi.bace.LinkWhereBean;
import org.bi.db.StorageDBUtil;
import org.bi.db.util.DBFactory;
import org.bi.db.util.DBUtil;
import org.bi.platform.service.resmanage.bean.DataLinkBean;
import org.bi.platform.service.resmanage.bean.LinkNodeBean;
import org.bi.platform.service.resmanage.bean.LinkSelectBean;
import org.bi.platform.service.resmanage.bean.TableConfigBean;
import org.bi.util.DataLinkUtil;
import org.bi.util.ManageDBUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.bi.webbace.util.mybatis.paginator.support.SQLHelp;
import org.springframework.stereotype.Service;

@Service
public class DataLinkModule extends BaseModule {
	/**
	 * Written into LinkNodeBean.isMaster by getLinkNodeBeanByDataId when the node is the master
	 * node; IsNotMaster is the value for every other node.
	 */
	private static String IsMaster = "1";
	private static String IsNotMaster = "0";
	private static String is_flag = "0";
	/**
	 * getAttrTypeStr compares attribute types against this code: a join side of this type is used
	 * as is, and any other type is wrapped in a cast to varchar.
	 */
	private static String attr_str = "3";// 字段类型为varchar
	/**
	 * @描述:根据节点数据id查询数据连接节点中的数据
	 * @param linkNodeBean
	 * @param mNodeFlag
	 * @return
	 */
	public LinkNodeBean getLinkNodeBeanByDataId(LinkNodeBean linkNodeBean,boolean mNodeFlag){
		// Looks up the selected-field rows stored for the node's data id; the result can be empty.
		LinkSelectBean linkSelectBean = new LinkSelectBean();
		linkSelectBean.setDataId(linkNodeBean.getNodeDataId());
		List<LinkSelectBean> linkSelectBeanList = null;
		SQLHelp.printSql(getDAO(), "DataLinkMapper.queryDataSelectByDId", linkSelectBean);
		linkSelectBeanList = getDAO().selectList("DataLinkMapper.queryDataSelectByDId", linkSelectBean);
		// The caller's bean is changed in place and returned, so the flag and list set here are
		// visible through the argument too.
		if(mNodeFlag){
			linkNodeBean.setIsMaster(IsMaster);
		}else{
			linkNodeBean.setIsMaster(IsNotMaster);
		}
		// The node name is taken from the first row; when the query finds nothing the existing
		// name is kept, but the empty list is still set below.
		if(linkSelectBeanList!=null&&!linkSelectBeanList.isEmpty()){
			linkNodeBean.setNodeDataName(linkSelectBeanList.get(0).getDataName());
		}
		linkNodeBean.setLinkSelectBeanList(linkSelectBeanList);
		return linkNodeBean;
	}
	/**
	 * @描述:数据连接中，数据节点列表的查询（需分页）
	 */
	public List<TableConfigBean> queryDataNodeList(int page,int rows,LinkNodeBean linkNodeBean){
		List<TableConfigBean> tableConfigBeanList = null;
		SQLHelp.printSql(getDAO(), "DataLinkMapper.queryDataNodeList", linkNodeBean);
		// page is passed as the page number and rows as the page size; the paginator applies them
		// to the mapper query.
		tableConfigBeanList = getDAO().selectList("DataLinkMapper.queryDataNodeList", linkNodeBean, new PageBounds(page, rows));
		return tableConfigBeanList;
	}
	/**
	 * @描述:针对super administrator数据连接中，数据节点列表的查询（需分页）
	 */
	public List<TableConfigBean> queryDataNodeListForAdmin(int page,int rows,LinkNodeBean linkNodeBean){
		List<TableConfigBean> tableConfigBeanList = null;
		SQLHelp.printSql(getDAO(), "DataLinkMapper.queryDataNodeListForSuper", linkNodeBean);
		// Same paging as queryDataNodeList, but runs the super-administrator statement with the
		// same parameters.
		tableConfigBeanList = getDAO().selectList("DataLinkMapper.queryDataNodeListForSuper", linkNodeBean, new PageBounds(page, rows));
		return tableConfigBeanList;
	}
	/**
	 * @描述:数据连接保存， saveFlag为add，则在dataLinkBean中未保存dataId,须生成dataId（非修改）
	 */
	public boolean saveDataLink(DataLinkBean dataLinkBean,String saveFlag) throws SQLException{
		//当saveFlag为add时，生成唯一的dataId标识
		if("add".equals(saveFlag)){
			// The new dataId must exist before any insert, because each child insert below stamps
			// it onto its rows.
			String dataId = UniqueCodeUtil.queryDataId(getDAO());
			dataLinkBean.setDataId(dataId);
			SQLHelp.printSql(getDAO(), "DataLinkMapper.insertDataLink", dataLinkBean);
			getDAO().insert("DataLinkMapper.insertDataLink", dataLinkBean);
			// Child sets are written after the link row; each list on the bean must be non-null,
			// and an empty list simply inserts nothing.
			insertDataLinkNode(dataLinkBean);
			insertDataLinkRelation(dataLinkBean);
			insertDataLinkSelect(dataLinkBean);
			insertDataLinkWhere(dataLinkBean);
		}else{
			// The edit path keeps the dataId already on the bean. Each child set is wholly
			// replaced by delete-by-dataId then insert, so anything left out of the bean's lists
			// is removed from storage.
			SQLHelp.printSql(getDAO(), "DataLinkMapper.updateDataLink", dataLinkBean);
			getDAO().update("DataLinkMapper.updateDataLink", dataLinkBean);
			deleteDataLinkNode(dataLinkBean);
			insertDataLinkNode(dataLinkBean);
			deleteDataLinkRelation(dataLinkBean);
			insertDataLinkRelation(dataLinkBean);
			deleteDataLinkSelect(dataLinkBean);
			insertDataLinkSelect(dataLinkBean);
			deleteDataLinkWhere(dataLinkBean);
			insertDataLinkWhere(dataLinkBean);
		}
		// Every path that completes returns true; failures reach the caller only as exceptions
		// from the DAO.
		return true;
	}

	/**
	 * @描述:数据连接中的数据节点保存，在DataLinkBean中获取到关于该数据连接的所有数据节点，并重新保存
	 * @param dataLinkBean
	 */
	private void insertDataLinkNode(DataLinkBean dataLinkBean) {
		for(LinkNodeBean LinkNodeBeanTemp:dataLinkBean.getNodeDataArray()){
			// Overwrites any dataId the node carried, so every stored node belongs to the link
			// being saved.
			LinkNodeBeanTemp.setDataId(dataLinkBean.getDataId());
			SQLHelp.printSql(getDAO(), "DataLinkMapper.insertDataLinkNode", LinkNodeBeanTemp);
			getDAO().insert("DataLinkMapper.insertDataLinkNode", LinkNodeBeanTemp);
		}
	}

	/**
	 * @描述:将该数据连接关联的所有数据节点删除
	 * @param dataLinkBean
	 */
	private void deleteDataLinkNode(DataLinkBean dataLinkBean) {
		SQLHelp.printSql(getDAO(), "DataLinkMapper.delLinkNodeByDataId", dataLinkBean);
		getDAO().delete("DataLinkMapper.delLinkNodeByDataId", dataLinkBean);
	}
	
	/**
	 * @描述:数据连接中的节点间关系的保存，在DataLinkBean中获取到关于该数据连接的所有节点之间的关系，并重新保存
	 * @param dataLinkBean
	 */
	private void insertDataLinkRelation(DataLinkBean dataLinkBean) {
		for(LinkRelationBean linkRelationBean:dataLinkBean.getNodeDataLinkArray()){
			// Each relation is stamped with the link's dataId before insert, as with nodes.
			linkRelationBean.setDataId(dataLinkBean.getDataId());
			SQLHelp.printSql(getDAO(), "DataLinkMapper.insertDataLinkRelation", linkRelationBean);
			getDAO().insert("DataLinkMapper.insertDataLinkRelation", linkRelationBean);
		}
	}

	/**
	 * @描述:将该数据连接关联的所有节点之间的关系删除
	 * @param dataLinkBean
	 */
	private void deleteDataLinkRelation(DataLinkBean dataLinkBean) {
		SQLHelp.printSql(getDAO(), "DataLinkMapper.delLinkRelationByDataId", dataLinkBean);
		getDAO().delete("DataLinkMapper.delLinkRelationByDataId", dataLinkBean);
	}
	
	/**
	 * @描述:数据连接中的已选字段的保存，在DataLinkBean中获取到关于该数据连接的所有已选字段，并重新保存
	 * @param dataLinkBean
	 */
	private void insertDataLinkSelect(DataLinkBean dataLinkBean) {
		for(LinkSelectBean linkSelectBean:dataLinkBean.getCheckedArr()){
			// Selected fields are stamped with the link's dataId, keeping them tied to this link
			// when deleteDataLinkSelect clears them by that id.
			linkSelectBean.setDataId(dataLinkBean.getDataId());
			SQLHelp.printSql(getDAO(), "DataLinkMapper.insertDataLinkSelect", linkSelectBean);
			getDAO().insert("DataLinkMapper.insertDataLinkSelect", linkSelectBean);
		}
	}

	/**
	 * @描述:将该数据连接关联的所有已选字段删除
	 * @param dataLinkBean
	 */
	private void deleteDataLinkSelect(DataLinkBean dataLinkBean) {
		SQLHelp.printSql(getDAO(), "DataLinkMapper.delLinkSelectByDataId", dataLinkBean);
		getDAO().delete("DataLinkMapper.delLinkSelectByDataId", dataLinkBean);
	}
	/**
	 * @描述:数据连接中的筛选条件的保存，在DataLinkBean中获取到关于该数据连接的所有筛选条件，并重新保存
	 * @param dataLinkBean
	 */
	private void insertDataLinkWhere(DataLinkBean dataLinkBean) {
		for(LinkWhereBean linkWhereBean:dataLinkBean.getLinkWhereObjArray()){
			// Filter conditions are stamped with the link's dataId, in the same way as the other
			// child sets.
			linkWhereBean.setDataId(dataLinkBean.getDataId());
			SQLHelp.printSql(getDAO(), "DataLinkMapper.insertDataLinkWhere", linkWhereBean);
			getDAO().insert("DataLinkMapper.insertDataLinkWhere", linkWhereBean);
		}
	}

	/**
	 * @描述:将该数据连接关联的所有筛选条件删除
	 * @param dataLinkBean
	 */
	private void deleteDataLinkWhere(DataLinkBean dataLinkBean) {
		SQLHelp.printSql(getDAO(), "DataLinkMapper.delLinkWhereByDataId", dataLinkBean);
		getDAO().delete("DataLinkMapper.delLinkWhereByDataId", dataLinkBean);
	}
	
	/**
	 * @描述:拼接数据连接弹出展现数据内容的查询语句
	 * @param dataLinkBean
	 */
	public String getDataResultShow(DataLinkBean dataLinkBean, UserSessionBean userSessionBean) {
		StringBuffer sb = new StringBuffer();
		StringBuffer sbTemp = new StringBuffer();
		// The company must have storage info; dbInfoBean is read below for the schema without a
		// check.
		DBInfoBean dbInfoBean = StorageDBUtil.getIntance().queryCompanyDbInfo(this.getDAO(), userSessionBean.getCompanyId());
		sb.append("select ");
		int k=0;
		int t=1;
		// Builds the column list as DATAID.attrId for each selected field. Example: dataId D01,
		// fields A and B, schema s gives "select D01.A,D01.B from s.d01 D01 order by row_num ".
		for(LinkSelectBean linkSelectBean : dataLinkBean.getCheckedArr()){
			sb.append(dataLinkBean.getDataId()+"."+linkSelectBean.getAttrId());
			// A comma follows every field except the last (k < size - 1). With no selected fields
			// the statement becomes "select  from ...".
			if(k<dataLinkBean.getCheckedArr().size()-t){
				sb.append(",");
			}
			k++;
		}
		// Strips a trailing comma if the built text ends with one.
		if(sb.toString().endsWith(",")){
			sbTemp.append(sb.toString().substring(0, sb.toString().length()-1));
		}else{
			sbTemp.append(sb.toString());
		}
		sbTemp.append(" from ");
		// The physical table is the dataId in lower case inside the company schema, aliased by the
		// dataId as given so the prefixed columns resolve.
		sbTemp.append(dbInfoBean.getDbSchema()+"."+dataLinkBean.getDataId().toLowerCase()+" "+dataLinkBean.getDataId());
		// The linked table is expected to have a row_num column, which fixes the display order.
		sbTemp.append(" order by row_num ");
		
		return sbTemp.toString();
	}
	
	/**
	 * @描述:拼接创建连接物理表的SQL,借用解析工具，对拖拽时接收的数据生成SQL
	 * @param jsonObject
	 * @return
	 */
	public String getDataResultArray(JSONObject jsonObject,UserSessionBean userSessionBean){
		// All three arrays are read without a null check, so the JSON must contain each key;
		// nodeDataArray is not read here.
		JSONArray nodeDataLinkArray = jsonObject.getJSONArray("nodeDataLinkArray");
		JSONArray linkWhereObjArray = jsonObject.getJSONArray("linkWhereObjArray");
		JSONArray checkedArr = jsonObject.getJSONArray("checkedArr");
		DataLinkUtil dataLinkUtil = new DataLinkUtil();
		List<AttrConfigBean> listAllAttr = new ArrayList<AttrConfigBean>();
		List<LinkRelationBean> listRelation = new ArrayList<LinkRelationBean>();
		AttrConfigBean leftAttrBean = null;
		AttrConfigBean rightAttrBean = null;
		LinkRelationBean linkRelationBean = null;
		// Each relation adds two AttrConfigBean entries, one per side with its attribute id and
		// type, so n relations give 2n entries, duplicates included.
		for(int i=0;i<nodeDataLinkArray.size();i++){
			linkRelationBean = JSONObject.toJavaObject(nodeDataLinkArray.getJSONObject(i), LinkRelationBean.class);
			listRelation.add(linkRelationBean);
			
			leftAttrBean = new AttrConfigBean();
			leftAttrBean.setAttrId(linkRelationBean.getLeftAttrId());
			leftAttrBean.setAttrType(linkRelationBean.getLeftAttrType());
			listAllAttr.add(leftAttrBean);
			
			rightAttrBean = new AttrConfigBean();
			rightAttrBean.setAttrId(linkRelationBean.getRightAttrId());
			rightAttrBean.setAttrType(linkRelationBean.getRightAttrType());
			listAllAttr.add(rightAttrBean);
		}
		
		List<LinkWhereBean> listDataLinkWhere = new ArrayList<LinkWhereBean>();
		LinkWhereBean linkWhereBean = null;
		for(int i=0;i<linkWhereObjArray.size();i++){
			linkWhereBean = JSONObject.toJavaObject(linkWhereObjArray.getJSONObject(i), LinkWhereBean.class);
			listDataLinkWhere.add(linkWhereBean);
		}
		
		List<AttrConfigBean> listSelect = new ArrayList<AttrConfigBean>();
		AttrConfigBean selAttrBean = null;
		for(int i=0;i<checkedArr.size();i++){
			selAttrBean = JSONObject.toJavaObject(checkedArr.getJSONObject(i), AttrConfigBean.class);
			listSelect.add(selAttrBean);
		}
		// DataLinkUtil receives the attributes, filters, relations and selected fields, and
		// generateDataLinkSql returns the statement that is logged and returned.
		dataLinkUtil.setListAllAttr(listAllAttr);
		dataLinkUtil.setListDataLinkWhere(listDataLinkWhere);
		dataLinkUtil.setListRelation(listRelation);
		dataLinkUtil.setListSelect(listSelect);
		String sql = dataLinkUtil.generateDataLinkSql();
		logger.info("数据连接拼接好的SQL："+sql);
		return sql;
	}
	
	/**
	 * @描述:结合左链右表的字段类型，确认拼接方案。
	 * @param linkRelationBean
	 * @return
	 */
	public String getAttrTypeStr(LinkRelationBean linkRelationBean){
		StringBuffer stringBuffer = new StringBuffer();
		// Same type on both sides gives a plain equality, e.g. "T1.a = T2.b"; leftAttrType must be
		// non-null for the equals call.
		if(linkRelationBean.getLeftAttrType().equals(linkRelationBean.getRightAttrType())){
			stringBuffer.append(linkRelationBean.getLeftDataId()+"."+linkRelationBean.getLeftAttrId());
			stringBuffer.append(" = ");
			stringBuffer.append(linkRelationBean.getRightDataId()+"."+linkRelationBean.getRightAttrId());
		}else{
			// Mixed types are compared as text. Example: left type 1, right type 3 gives
			// "cast(T1.a as varchar) = T2.b".
			if(!attr_str.equals(linkRelationBean.getLeftAttrType())){
				stringBuffer.append("cast("+linkRelationBean.getLeftDataId()+"."+linkRelationBean.getLeftAttrId()+" as varchar)");
			}else{
				stringBuffer.append(linkRelationBean.getLeftDataId()+"."+linkRelationBean.getLeftAttrId());
			}
			stringBuffer.append(" = ");
			if(!attr_str.equals(linkRelationBean.getRightAttrType())){
				stringBuffer.append("cast("+linkRelationBean.getRightDataId()+"."+linkRelationBean.getRightAttrId()+" as varchar)");
			}else{
				stringBuffer.append(linkRelationBean.getRightDataId()+"."+linkRelationBean.getRightAttrId());
			}
		}
		return stringBuffer.toString();
	}
	
	/*
	 * 执行查询语句，分页返回数据连接表数据
	 * @param pageNum,pageSize,querySql
	 * 
	 */
	public JSONObject getResultList(String pageNum,String pageSize,String querySql,UserSessionBean userSessionBean,List<LinkSelectBean> selectBeans){
		
		//用来装分页数据
		List<HashMap<String,String>> resultHashMapList = new ArrayList<HashMap<String,String>>();
		//组装JSON
		JSONObject jsonObject = new JSONObject();
		//获取企业的配置库数据源
		DBInfoBean dbInfoBean = null; 
			
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		
		// Page number and page size are converted with 1 and 10 passed as the defaults.
		int pageNumInt = StringTools.convertIntoInt(pageNum, 1);
		int pageSizeInt = StringTools.convertIntoInt(pageSize, 10);
		
		StringBuffer countsb = new StringBuffer();
		String countSql = null;
		String pageSql = null;
		
		try{
			dbInfoBean = StorageDBUtil.getIntance().queryCompanyDbInfo(this.getDAO(), userSessionBean.getCompanyId());
			if(dbInfoBean != null){
				// An empty query returns early with one row {jqGridError: "true"}, the same shape
				// as the other failure paths; finally still runs with all resources null.
				if(StringTools.isEmpty(querySql)){
					logger.info("数据连接返回查询语句为空！");
					HashMap<String,String> hashMapError = new HashMap<String,String>();
					hashMapError.put("jqGridError", "true");
					resultHashMapList.add(hashMapError);
					jsonObject.put("rows", resultHashMapList);
					return jsonObject;
				}
				// Wraps the query as derived table t to count it. Example: "select a from x"
				// becomes "select count(1) from (select a from x) t".
				countSql = countsb.append("select count(1) from (").append(querySql).append(") t").toString();
				logger.info(countSql);
				conn = StorageDBUtil.getIntance().getConnection(dbInfoBean);
				pstmt = conn.prepareStatement(countSql);
				result = pstmt.executeQuery();
				String colNum = null;
				// The count is kept as a string; if no row comes back, colNum stays null and
				// "total" is null.
				if(result.next()){
					colNum = result.getString(1);
				}

				// The DBUtil chosen by the company's database type wraps the query in that
				// dialect's paging for the requested page and size.
				pageSql = DBFactory.getInstance(dbInfoBean.getDbType()).getPageSql(querySql, pageNumInt, pageSizeInt);
				logger.info(pageSql);
				pstmt = conn.prepareStatement(pageSql);
				result = pstmt.executeQuery();
				ResultSetMetaData md = result.getMetaData();
				String columnName = null;

				Object colunmValue = null;
				String valueStr = null;
				
				HashMap<String,String> hashMap = null;
				int tempNum = md.getColumnCount(); 
				jsonObject.put("pagesize", pageSizeInt);
				jsonObject.put("total", colNum);
				// page echoes the caller's original string, while pagesize is the parsed int.
				jsonObject.put("page", pageNum);
				//取得总页数
				int cntNumInt= StringTools.convertIntoInt(colNum,1);
				int totalPages = cntNumInt / pageSizeInt;
				if (cntNumInt % pageSizeInt != 0) {
					totalPages++;
				}
				jsonObject.put("totalPages", totalPages);				
				while (result.next()) {
					hashMap = new HashMap<String, String>();
					// JDBC columns are 1-based. Each row becomes a map keyed by the upper-cased
					// column name, with null values stored as "".
					for (int i = 1; i <= tempNum; i++) {
						columnName = md.getColumnName(i).toUpperCase();
						colunmValue = result.getObject(i);
						if (colunmValue != null) {
							valueStr = colunmValue.toString();
						} else {
							valueStr = "";
						}
						hashMap.put(columnName, valueStr);
					}
					resultHashMapList.add(hashMap);
				}
				
				// Label substitution runs only after all rows are collected, and it changes the
				// same row maps that are then placed in the JSON.
				resultHashMapList = getDimCacheMap(userSessionBean,resultHashMapList,selectBeans);
				jsonObject.put("rows", resultHashMapList);
			}else{
				logger.info("数据连接没有查询到企业配置库信息！");
				HashMap<String,String> hashMapError = new HashMap<String,String>();
				hashMapError.put("jqGridError", "true");
				resultHashMapList.add(hashMapError);
				jsonObject.put("rows", resultHashMapList);
			}	
		}catch(SQLException e){
			logger.error("数据连接查询语句异常："+e.toString());
			HashMap<String,String> hashMapError = new HashMap<String,String>();
			hashMapError.put("jqGridError", "true");
			resultHashMapList.add(hashMapError);
			jsonObject.put("rows", resultHashMapList);
			e.printStackTrace();
		}finally{
			// Closes in reverse order of opening, each in its own try, so a failure closing the
			// result set does not stop the statement and connection from closing.
			if(result != null){
				try{
					result.close();
				}catch(SQLException e){
				}
			}
			if(pstmt != null){
				try{
					pstmt.close();
				}catch(SQLException e){
					logger.error("数据库Statement关闭异常:"+e.toString());
				}
			}
			if(conn != null){
				try{
					conn.close();
				}catch(SQLException e){
					logger.error("数据库Connection关闭异常:"+e.toString());
				}
			}
		}
		
		return jsonObject;
	}
	
	/**
	 * @描述:根据结果集的值获取公共维码值对应的标签值
	 * @param userSessBean
	 * @param resultHashMapList
	 * @param selectBeans
	 * @return
	 */
	public List<HashMap<String,String>> getDimCacheMap(UserSessionBean userSessBean, List<HashMap<String,String>> resultHashMapList, List<LinkSelectBean> selectBeans){
		// For each selected field, collects that column's values from all rows, loads their labels
		// from the company's dim_<companyId> table for the field's dimId, then rewrites the rows
		// in place.
		String companyId = userSessBean.getCompanyId();
		DBInfoBean dbInfoBean = StorageDBUtil.getIntance().queryCompanyDbInfo(this.getDAO(), companyId);
		StringBuffer stringBuffer = null;
		Map<String, String> dimCacheMap = null;
		String codeValue = null;
		String labelValue = null;
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet result = null;
		for(LinkSelectBean linkSelectBean:selectBeans){
			dimCacheMap = new HashMap<String,String>();
			//获取该字段下所有码值
			List<String> dimKeyList = new ArrayList<String>();
			for(HashMap<String ,String> hashMap:resultHashMapList){
				// Rows are keyed by upper-cased column names, so a value is found only when attrId
				// matches that form; otherwise null is added to the list.
				dimKeyList.add(hashMap.get(linkSelectBean.getAttrId()));
			}
			//获取该维度对应的标签值，形成公共缓存支持
			stringBuffer = new StringBuffer();
			stringBuffer.append("select ");
			stringBuffer.append(" code_value,");
			stringBuffer.append(" label_value ");
			stringBuffer.append(" from ");
			stringBuffer.append(dbInfoBean.getDbSchema());
			stringBuffer.append(".dim_").append(companyId);
			stringBuffer.append(" where dim_id = ?");
			// When there are no rows, the IN filter is left off and every code of the dimension is
			// loaded.
			if(dimKeyList.size() > 0){
				stringBuffer.append(" and code_value in (");
				stringBuffer.append(StringTools.listToStr(dimKeyList, ","));
				stringBuffer.append(")");
			}
			logger.info(stringBuffer);
			try{
				// A separate connection is opened and closed for each selected field, inside this
				// loop pass.
				conn = StorageDBUtil.getIntance().getConnection(dbInfoBean);
				pstmt = conn.prepareStatement(stringBuffer.toString());
				pstmt.setString(1, String.valueOf(linkSelectBean.getDimId()));
				result = pstmt.executeQuery();
				while(result.next()){
					codeValue = result.getString("code_value");	
					labelValue = result.getString("label_value");
					dimCacheMap.put(codeValue, labelValue);
				}
			}catch(Exception e){
				logger.error(e.toString());
				e.printStackTrace();
			} finally {
				if(result != null){
					try{
						result.close();
					}catch(SQLException e){
					}
				}
				if(pstmt != null){
					try{
						pstmt.close();
					}catch(SQLException e){
						logger.error("数据库Statement关闭异常:"+e.toString());
					}
				}
				if(conn != null){
					try{
						conn.close();
					}catch(SQLException e){
						logger.error("数据库Connection关闭异常:"+e.toString());
					}
				}
			}

			//遍历该字段下所有数据，将码值替换为标签值
			for(HashMap<String ,String> hashMap:resultHashMapList){
				// Only values that have a label are replaced. Example: code "01" with label
				// "North" becomes "North"; codes without a label keep their raw value.
				if(dimCacheMap.containsKey(hashMap.get(linkSelectBean.getAttrId()))){
					hashMap.put(linkSelectBean.getAttrId(), dimCacheMap.get(hashMap.get(linkSelectBean.getAttrId())));
				}
			}
		}
		return resultHashMapList;
	}
	
	/**
	 * @描述:将前台传入的checkedArr解析为已选字段列表
	 * @param jsonObject
	 */
	public DataLinkBean getDataCheckedArr(JSONObject jsonObject){
		// Returns a fresh bean that holds only the selected fields; every other field is left
		// unset.
		DataLinkBean dataLinkBean = new DataLinkBean();
		JSONArray checkedArr = jsonObject.getJSONArray("checkedArr");
		List<LinkSelectBean> linkSelectBeanList = new ArrayList<LinkSelectBean>();
		LinkSelectBean linkSelectBean = null;
		for(int i=0;i<checkedArr.size();i++){
			linkSelectBean = JSONObject.toJavaObject(checkedArr.getJSONObject(i), LinkSelectBean.class);
			linkSelectBeanList.add(linkSelectBean);
		}
		dataLinkBean.setCheckedArr(linkSelectBeanList);
		return dataLinkBean;
	}

	/**
	 * @描述:将前台传入的数据连接内容（节点、关系、筛选条件、已选字段）解析为DataLinkBean
	 * @param jsonObject
	 */
	public DataLinkBean getDataLinkByStr(JSONObject jsonObject){
		// whereRelation joins the filter attribute ids with " and ". Example: filters on A and B
		// give "A and B"; no filters give "".
		StringBuffer whereRelationSb = new StringBuffer();
		DataLinkBean dataLinkBean = new DataLinkBean();
		JSONArray nodeDataArray = jsonObject.getJSONArray("nodeDataArray");
		JSONArray checkedArr = jsonObject.getJSONArray("checkedArr");
		JSONArray nodeDataLinkArray = jsonObject.getJSONArray("nodeDataLinkArray");
		JSONArray linkWhereObjArray = jsonObject.getJSONArray("linkWhereObjArray");
		List<LinkNodeBean> linkNodeBeanList = new ArrayList<LinkNodeBean>();
		LinkNodeBean linkNodeBean = null;
		// All four arrays must be present in the JSON, since none is null-checked.
		for(int i=0;i<nodeDataArray.size();i++){
			linkNodeBean = JSONObject.toJavaObject(nodeDataArray.getJSONObject(i), LinkNodeBean.class);
			linkNodeBeanList.add(linkNodeBean);
		}
		dataLinkBean.setNodeDataArray(linkNodeBeanList);
		List<LinkRelationBean> linkRelationBeanList = new ArrayList<LinkRelationBean>();
		LinkRelationBean linkRelationBean = null;
		for(int i=0;i<nodeDataLinkArray.size();i++){
			linkRelationBean = JSONObject.toJavaObject(nodeDataLinkArray.getJSONObject(i), LinkRelationBean.class);
			linkRelationBeanList.add(linkRelationBean);
		}
		dataLinkBean.setNodeDataLinkArray(linkRelationBeanList);
		
		List<LinkWhereBean> linkWhereBeanList = new ArrayList<LinkWhereBean>();
		LinkWhereBean linkWhereBean = null;
		for(int i=0;i<linkWhereObjArray.size();i++){
			linkWhereBean = JSONObject.toJavaObject(linkWhereObjArray.getJSONObject(i), LinkWhereBean.class);
			linkWhereBeanList.add(linkWhereBean);
			if(i>0){
				whereRelationSb.append(" and ");
			}
			whereRelationSb.append(linkWhereBean.getAttrId());
		}
		dataLinkBean.setLinkWhereObjArray(linkWhereBeanList);
		dataLinkBean.setWhereRelation(whereRelationSb.toString());
		
		List<LinkSelectBean> linkSelectBeanList = new ArrayList<LinkSelectBean>();
		LinkSelectBean linkSelectBean = null;
		for(int i=0;i<checkedArr.size();i++){
			linkSelectBean = JSONObject.toJavaObject(checkedArr.getJSONObject(i), LinkSelectBean.class);
			linkSelectBeanList.add(linkSelectBean);
		}
		dataLinkBean.setCheckedArr(linkSelectBeanList);
		return dataLinkBean;
	}

	/**
	 * @描述:获取数据连接列表
	 * @param userSessionBean
	 * @param dataName
	 * @return
	 */
	public List<DataLinkBean> getDataLinkBeanList(UserSessionBean userSessionBean,String dataName) {
		List<DataLinkBean> dataLinkBeanList = null;
		DataLinkBean dataLinkBean = new DataLinkBean();
		// A non-empty name is wrapped in % for a LIKE match; an empty one is passed as "".
		dataLinkBean.setDataName(StringTools.isEmpty(dataName)?"":"%"+dataName+"%");
		dataLinkBean.setCompanyId(userSessionBean.getCompanyId());
		// Only the first job id counts, and the array must hold at least one. "A" sees the whole
		// company, "B" sees own plus shared links, and any other value returns null.
		String jobId = userSessionBean.getJobIdArray()[0];
		if("A".equals(jobId)){
			//查询该企业下所有的数据连接
			dataLinkBeanList = getDAO().selectList("DataLinkMapper.queryDataLinkList", dataLinkBean);
		}else if("B".equals(jobId)){
			//查询自己创建的及共享给此人的数据连接
			dataLinkBean.setCreateId(userSessionBean.getUserID());
			// createId restricts this query to the user's own links before the shared ones are
			// appended.
			dataLinkBeanList = getDAO().selectList("DataLinkMapper.queryDataLinkList", dataLinkBean);
			List<DataLinkBean> tmpList = getDataLinkBeanListForShare(userSessionBean, dataName);
			// Shared links are appended without a duplicate check, and that lookup does not set
			// companyId.
			dataLinkBeanList.addAll(tmpList);
		}
		return dataLinkBeanList;
	}

	/** 
	 * @Description: 根据用户获取到分页的列表内容
	 * @param userSessionBean
	 * @param dataLinkBean
	 */
	public JSONObject getDataLinkBeanListByPageNum(UserSessionBean userSessionBean, DataLinkBean dataLinkBean) {
		JSONObject jsonObject = new JSONObject();
		List<DataLinkBean> dataLinkBeanList = null;
		// Rewrites the caller's bean: a second call with the same bean would wrap the name again,
		// e.g. "%%x%%".
		dataLinkBean.setDataName(StringTools.isEmpty(dataLinkBean.getDataName())?"":"%"+dataLinkBean.getDataName()+"%");
		dataLinkBean.setCompanyId(userSessionBean.getCompanyId());
		// pageLinkNum must be numeric, or parseInt throws NumberFormatException; the page size is
		// fixed at 9.
		int page = Integer.parseInt(dataLinkBean.getPageLinkNum());
		String jobId = userSessionBean.getJobIdArray()[0];
		if("A".equals(jobId)){
			//查询该企业下所有的数据连接
			dataLinkBeanList = getDAO().selectList("DataLinkMapper.queryDataLinkList", dataLinkBean, new PageBounds(page, 9));
		}else if("B".equals(jobId)){
			//查询自己创建的及共享给此人的数据连接
			dataLinkBean.setCreateId(userSessionBean.getUserID());
			// Unlike getDataLinkBeanList, role "B" uses one paged statement that covers both own
			// and shared links. Any other role leaves pageList null.
			dataLinkBeanList = getDAO().selectList("DataLinkMapper.queryDataLinkListForSharePage", dataLinkBean, new PageBounds(page, 9));
		}
		jsonObject.put("pageList", dataLinkBeanList);
		return jsonObject;
	}
	
	
	/**
	 * @描述:获取所有共享给本user的数据连接，本user没有创建的的数据连接。
	 * @param userSessionBean
	 * @param dataName
	 * @return
	 */
	private List<DataLinkBean> getDataLinkBeanListForShare(UserSessionBean userSessionBean,String dataName) {
		List<DataLinkBean> dataLinkBeanList = null;
		DataLinkBean dataLinkBean = new DataLinkBean();
		dataLinkBean.setCreateId(userSessionBean.getUserID());
		dataLinkBean.setDataName(StringTools.isEmpty(dataName)?"":"%"+dataName+"%");
		dataLinkBeanList = getDAO().selectList("DataLinkMapper.queryDataLinkListForShare", dataLinkBean);
		return dataLinkBeanList;
	}
	/**
	 * @描述:根据dataId查询数据连接dataLinkBean
	 * @param dataLinkBean
	 * @return
	 */
	public DataLinkBean getDataLinkBean(DataLinkBean dataLinkBean){
		// The argument is replaced by the loaded row. If no row matches, selectOne returns null
		// and the next line throws.
		dataLinkBean = getDAO().selectOne("DataLinkMapper.queryDataLink", dataLinkBean);
		// The child lists are loaded with the loaded bean, so they follow its dataId.
		dataLinkBean.setCheckedArr(getSelectBeanList(dataLinkBean));
		dataLinkBean.setLinkWhereObjArray(getWhereBeanList(dataLinkBean));
		dataLinkBean.setNodeDataArray(getNodeBeanList(dataLinkBean));
		dataLinkBean.setNodeDataLinkArray(getRelationBeanList(dataLinkBean));
		return dataLinkBean;
	}

	/**
	 * @描述:获取数据连接中已选字段
	 * @param dataLinkBean
	 * @return
	 */
	public List<LinkSelectBean> getSelectBeanList(DataLinkBean dataLinkBean) {
		List<LinkSelectBean> linkSelectBeanList = null;
		SQLHelp.printSql(getDAO(), "DataLinkMapper.queryDataLinkSelectList", dataLinkBean);
		linkSelectBeanList = getDAO().selectList("DataLinkMapper.queryDataLinkSelectList", dataLinkBean);
		return linkSelectBeanList;
	}

	/**
	 * @描述:获取数据连接中已选数据节点
	 * @param dataLinkBean
	 * @return
	 */
	public List<LinkNodeBean> getNodeBeanList(DataLinkBean dataLinkBean) {
		List<LinkNodeBean> linkNodeBeanList = getDAO().selectList("DataLinkMapper.queryDataLinkNodeList", dataLinkBean);
		return linkNodeBeanList;
	}

	/**
	 * @描述:获取数据连接中数据节点间关系
	 * @param dataLinkBean
	 * @return
	 */
	public List<LinkRelationBean> getRelationBeanList(DataLinkBean dataLinkBean) {
		List<LinkRelationBean> linkRelationBeanList = getDAO().selectList("DataLinkMapper.queryDataLinkRelationList", dataLinkBean);
		return linkRelationBeanList;
	}

	/**
	 * @描述:获取数据连接中筛选条件
	 * @param dataLinkBean
	 * @return
	 */
	public List<LinkWhereBean> getWhereBeanList(DataLinkBean dataLinkBean) {
		SQLHelp.printSql(getDAO(), "DataLinkMapper.queryDataLinkWhereList", dataLinkBean);
		List<LinkWhereBean> linkWhereBeanList = getDAO().selectList("DataLinkMapper.queryDataLinkWhereList", dataLinkBean);
		return linkWhereBeanList;
	}
	
	/**
	 * @描述:删除数据连接
	 * @param dataLinkBean
	 * @param userSessionBean
	 */
	public boolean deleteDataLink(DataLinkBean dataLinkBean, UserSessionBean userSessionBean) {
		// The link row is changed through an update statement, then its share rows are removed by
		// dataId.
		getDAO().update("DataLinkMapper.deleteDataLink", dataLinkBean);
		getDAO().delete("DataMapper.deleteDataShare", dataLinkBean.getDataId());
		//删除物理表,先需要将物理表的连接信息查询出来。
		DBInfoBean dbInfoBean = StorageDBUtil.getIntance().queryCompanyDbInfo(this.getDAO(), userSessionBean.getCompanyId());
		// delTable returns quietly when no storage info is found.
		delTable(dataLinkBean.getDataId(), dbInfoBean);
		// Runs last, so the recalculation comes after the physical table has been dropped.
		ManageDBUtil.updateCompanyUsedSpace(userSessionBean.getCompanyId(), this.getDAO());
		return true;
	}

	/**
	 * @描述:更新数据连接运行状态
	 * @param dataLinkBean
	 * @return
	 */
	public boolean updateLinkRunState(DataLinkBean dataLinkBean) {
		// Returns true whenever the update does not throw.
		getDAO().update("DataLinkMapper.updateLinkRunState", dataLinkBean);
		return true;
	}
	/**
	 * @描述:根据企业Id查询当前企业下自建数据连接总数
	 * @param userSessionBean
	 * @return
	 */
	public JSONObject getLinkDataNumByCompanyId(UserSessionBean userSessionBean){
		JSONObject jsonObject = new JSONObject();
		// The count comes back as a string and is placed under dataLinkNum.
		String dataLinkNum = getDAO().selectOne("DataLinkMapper.queryLinkDataNumByCompanyId", userSessionBean.getCompanyId());
		jsonObject.put("dataLinkNum", dataLinkNum);
		return jsonObject;
	}
	/**
	 * @描述:查询数据提供类、连接类及表类视图是否被图形使用过
	 * @param dataLinkBean 
	 * @return
	 */
	public List<DataLinkBean> getDataIsUseByReport(DataLinkBean dataLinkBean) {
		List<DataLinkBean> dataLinkBeanList = null;
		// Type codes 1, 2, 3, 4, 5 and 7 each select a statement; any other value, including null,
		// returns null.
		if("1".equals(dataLinkBean.getDataType())){//文件提供
			SQLHelp.printSql(getDAO(), "DataLinkMapper.queryFileByReport", dataLinkBean);
			dataLinkBeanList = getDAO().selectList("DataLinkMapper.queryFileByReport",dataLinkBean);
		}else if("2".equals(dataLinkBean.getDataType())){//表提供
			dataLinkBeanList = getDAO().selectList("DataLinkMapper.queryTableByReport",dataLinkBean);
		}else if("4".equals(dataLinkBean.getDataType())){//openAPI提供
			dataLinkBeanList = getDAO().selectList("DataLinkMapper.queryOpenApiByReport",dataLinkBean);
		}else if("3".equals(dataLinkBean.getDataType())){//数据连接
			dataLinkBeanList = getDAO().selectList("DataLinkMapper.queryLinkByReport",dataLinkBean);
		}else if("5".equals(dataLinkBean.getDataType())){//连接类视图
			dataLinkBeanList = getDAO().selectList("DataLinkMapper.queryConnTableByReport",dataLinkBean);
		}else if("7".equals(dataLinkBean.getDataType())){//表提供类视图
			dataLinkBeanList = getDAO().selectList("DataLinkMapper.queryTableViewByReport",dataLinkBean);
		}
		return dataLinkBeanList;
	}
	
	/**
	 * @描述:查询连接类视图是否被表提供类视图所包含
	 * @param dataLinkBean
	 * @return
	 */
	public String getViewCount(DataLinkBean dataLinkBean){
		// The mapper's result is returned as a string, and is null when no row matches.
		String viewCount = getDAO().selectOne("DataLinkMapper.queryConnTableByView",dataLinkBean);
		return viewCount;
	}
	
	/**
	 * 将条件值拆分为比较符与加引号的比较值
	 * @param whereValue
	 * @return
	 */
	private String sectionWhereSql(String whereValue){
		StringBuffer sb = new StringBuffer();
		// Two-character operators split after two characters, others after one. Example: ">=100"
		// gives ">='100'" and "=A" gives "='A'". whereValue must be non-empty.
		if(whereValue.startsWith(">=") || whereValue.startsWith("<=")){
			sb.append(whereValue.substring(0, 2)).append("'").append(whereValue.substring(2)).append("'");
		}else{
			sb.append(whereValue.substring(0, 1)).append("'").append(whereValue.substring(1)).append("'");
		}
		return sb.toString();
	}
	
	/**
	 * 删除物理表，表名为dataId的小写形式
	 * @param dataId
	 * @param dBInfoBean
	 */
	public void delTable(String dataId,DBInfoBean dBInfoBean){
		// Does nothing without storage info or a dataId.
		if (dBInfoBean == null || StringTools.isEmpty(dataId)) {
			return;
		}
		
		boolean retVal = false;
		StorageDBUtil storageDBUtil = null;
		Connection conn = null;
		Statement stmt = null;
		DBUtil dBUtil = null;
		String dbType = null;
		String sql = null;
		try {
			dbType = dBInfoBean.getDbType();
			dBUtil = DBFactory.getInstance(dbType);
			
			storageDBUtil = StorageDBUtil.getIntance();
			conn = storageDBUtil.getConnection(dBInfoBean);
			stmt = conn.createStatement();
			
			
			String owner = dBInfoBean.getDbSchema();
			String tableName = dataId;
			// Lower-casing matches the table name used by getDataResultShow.
			tableName = tableName.toLowerCase();
			// Checks that the table exists first, so a missing table is skipped rather than
			// dropped.
			retVal = dBUtil.isExistTable(owner, tableName, dbType, conn);
			if(retVal){
				sql = dBUtil.getDropTableSql(owner, tableName);
				stmt.executeUpdate(sql);
			}
		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			storageDBUtil = null;
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				stmt = null;
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					logger.error("error:", e);
				}
				conn = null;
			}
		}
	}
	
	/**
	 * Returns the delete flag stored for the node's data id, or null when no row matches.
	 */
	public String queryDelFlagByDataId(LinkNodeBean linkNodeBean){
		String delFlag = getDAO().selectOne("DataLinkMapper.queryDelFlagByDataId", linkNodeBean);
		return delFlag;
	}
}
