/*
 * Manages open-API definitions whose data lives in a table in each company's storage database,
 * reading and writing metadata through the inherited DAO's mapped statements. Registering an API
 * inserts a base record, a table record that points at the company's storage database, parameter
 * rows and result rows. It then creates a physical table whose columns come from the result
 * definitions. Invalidating an API is refused while its import state is "2"; otherwise its four
 * metadata records are deleted, its physical table is dropped and the company's used space is
 * recomputed. Both public write methods are marked to roll back on any exception.
 */
package org.bi.platform.service.openapi.module;

import com.alibaba.fastjson.JSONObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bi.bace.ApiBaseInfoBean;
import org.bi.bace.DBInfoBean;
import org.bi.db.StorageDBUtil;
import org.bi.db.util.DBFactory;
import org.bi.db.util.DBUtil;
import org.bi.platform.service.openapi.bean.ApiTableBean;
import org.bi.platform.service.openapi.bean.ParamInfoBean;
import org.bi.platform.service.openapi.bean.ResultInfoBean;
import org.bi.platform.service.resmanage.bean.ClassifyBean;
import org.bi.util.DateUtil;
import org.bi.util.ManageDBUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OpenApiModule extends BaseModule{
	/**
	 * Returns the classification rows that the mapped query finds for the given company id.
	 */
	public List<ClassifyBean> queryBusinessTypeInfo(String companyId){
		return this.getDAO().selectList("OpenApiMapper.queryBusinessTypeInfo", companyId);
	}
	
	public List<ApiBaseInfoBean> queryOpenApiList(){
		List<ApiBaseInfoBean> listApiBase = this.getDAO().selectList("OpenApiMapper.queryApiInfo");
		return listApiBase;
	}
	/**
	 * Metadata is inserted before column names are checked and before the table is created, so a
	 * bad column name or a failed CREATE TABLE surfaces as an exception after those inserts.
	 */
	@Transactional(rollbackFor = Exception.class)
	public void saveOpenApiTable(String userId, String companyId, ApiBaseInfoBean apiBaseInfo, String tableName, String updateType, String updateTime, String storageType, String classifyId, String tableDesc) throws SQLException{
		// The one generated id links the base info, the table info, and every parameter and result
		// row.
		String apiId =  UniqueCodeUtil.getApiId();
		String dateTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
		apiBaseInfo.setServiceApiId(apiId);
		apiBaseInfo.setAdminId(userId);
		apiBaseInfo.setAdminTime(dateTime);
		
		logger.info("saveOpenApiTable-apiBaseInfo:" + apiBaseInfo.toString());
		this.getDAO().insert("OpenApiMapper.saveApiBaseInfo", apiBaseInfo);
				
		ApiTableBean apiTableBean = new ApiTableBean();
		apiTableBean.setServiceApiId(apiId);
		// dataId also becomes the physical table name, lowercased both here at creation and later
		// in delTable.
		String dataId = UniqueCodeUtil.queryDataId(this.getDAO());
		apiTableBean.setDataId(dataId);
		apiTableBean.setUpdatePeriod(updateType);
		apiTableBean.setNextUpdateTime(updateTime);
		apiTableBean.setTableDesc(tableDesc);
		// New tables start at import state "0"; setOpenApiInvalid refuses to delete while the
		// state is "2".
		apiTableBean.setImportState("0");
		// The company's storage database is found or created, and the same bean later supplies the
		// schema and connection for CREATE TABLE.
		DBInfoBean dbInfoBean =  StorageDBUtil.getIntance().queryOrCreateCompanyDbInfo(this.getDAO(), companyId, userId);
		apiTableBean.setStorageDbId(dbInfoBean.getDbId());
		apiTableBean.setStorageType(storageType);
		apiTableBean.setClassifyId(classifyId);
		apiTableBean.setLastUpdateTime(dateTime);
		apiTableBean.setDelFlag("0");
		apiTableBean.setCreateId(userId);
		apiTableBean.setCreateTime(dateTime);
		apiTableBean.setAdminId(userId);
		apiTableBean.setAdminTime(dateTime);
		apiTableBean.setDataTable(tableName);
		apiTableBean.setHitCount(0);
		
		this.getDAO().insert("OpenApiMapper.saveApiTableInfo", apiTableBean);
		
		// If paramInfoStr parses to null, no parameter insert is made; an empty array still issues
		// the batch insert with an empty list.
		List<ParamInfoBean> paramInfoList = JSONObject.parseArray(apiBaseInfo.getParamInfoStr(), ParamInfoBean.class);
		List<ParamInfoBean> paramInsertList = new ArrayList<ParamInfoBean>();
		ParamInfoBean paramInfo = null;
		if(paramInfoList != null){
			for(int i =0; i < paramInfoList.size(); i++){
				paramInfo = paramInfoList.get(i);
				paramInfo.setApiId(apiId);
				paramInsertList.add(paramInfo);
			}
			ParamInfoBean param = new ParamInfoBean();
			param.setInsertList(paramInsertList);
			this.getDAO().insert("OpenApiMapper.saveParamInfo", param);
		}
		// Each result definition is mapped to a column type, for example string with length 50
		// gives VARCHAR(50), decimal with length 10 gives DECIMAL(10, 4), and date gives
		// VARCHAR(32).
		List<ResultInfoBean> resultInfoList = JSONObject.parseArray(apiBaseInfo.getResultInfoStr(), ResultInfoBean.class);
		List<ResultInfoBean> resultInsertList = new ArrayList<ResultInfoBean>();
		ResultInfoBean resultInfo = null;
		String resultType = null;
		int resultLength = 0;
		String columnType = null;
		StringBuilder columns = new StringBuilder();
		if(resultInfoList != null){
			for(int i=0; i < resultInfoList.size(); i++){
				resultInfo = resultInfoList.get(i);
				resultType = resultInfo.getResultType();
				resultLength = resultInfo.getResultLength();
				resultInfo.setApiId(apiId);
				if("string".equalsIgnoreCase(resultType)){
					columnType = "VARCHAR(" + resultLength + ")";
				}else if("integer".equalsIgnoreCase(resultType)){
					columnType = "INTEGER";
				}else if("decimal".equalsIgnoreCase(resultType)){
					columnType = "DECIMAL(" + resultLength + ", 4)";
				}else if("date".equalsIgnoreCase(resultType)){
					columnType = "VARCHAR(32)";
				}
				// The stored result type is the SQL column type, not the submitted type name.
				resultInfo.setResultType(columnType);
				// Codes must start with a letter or underscore and continue with letters, digits
				// or underscores, because the code is concatenated straight into the DDL; a
				// failure throws before any result rows are inserted.
				if(resultInfo.getResultCode() == null || !resultInfo.getResultCode().matches("[\\p{L}_][\\p{L}\\p{N}_]*")){
					throw new SQLException("Invalid column name: " + resultInfo.getResultCode());
				}
				// Builds the column list, e.g. "name VARCHAR(50), amount DECIMAL(10, 4)".
				columns.append(i == 0 ? "" : ", ").append(resultInfo.getResultCode()).append(" ").append(columnType);
				resultInsertList.add(resultInfo);
			}
			ResultInfoBean result = new ResultInfoBean();
			result.setInsertList(resultInsertList);
			this.getDAO().insert("OpenApiMapper.saveResultInfo", result);
			// Try-with-resources closes the statement and then the connection; no table is created
			// when the result list parses to null.
			try (Connection conn = StorageDBUtil.getIntance().getConnection(dbInfoBean); Statement stmt = conn.createStatement()) {
				stmt.executeUpdate("CREATE TABLE " + dbInfoBean.getDbSchema() + "." + dataId.toLowerCase() + " (" + columns + ")");
			}
		}
	}
	
	@Transactional(rollbackFor = Exception.class)
	public JSONObject setOpenApiInvalid(String serviceApiId,String companyId){
		JSONObject json = new JSONObject();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("serviceApiId", serviceApiId);
		params.put("companyId", companyId);
		// The lookup uses both the API id and the company id, so an API belonging to another
		// company gets the not-found reply.
		ApiTableBean apiTableBean = (ApiTableBean)this.getDAO().selectOne("OpenApiMapper.queryApiTableInfo", params);
		if(apiTableBean != null){
			String dataId= apiTableBean.getDataId();
			String importState= apiTableBean.getImportState();
			if("2".equals(importState)){
				json.put("resFlag", "fail");
				json.put("msg", "当前OpenApi数据正在导入,请稍后再试！");
				return json;
			}
			this.getDAO().delete("OpenApiMapper.delApiTableInfo", serviceApiId);
			this.getDAO().delete("OpenApiMapper.delApiBaseInfo", serviceApiId);
			this.getDAO().delete("OpenApiMapper.delParamInfo", serviceApiId);
			this.getDAO().delete("OpenApiMapper.delResultInfo", serviceApiId);
			// The boolean from the drop is not checked; a drop failure is only logged inside
			// delTable and the reply is still success.
			delCompanyTable(companyId, dataId);
			json.put("resFlag", "success");
			json.put("msg", "设置OpenApi失效成功！");
			// Used space is recomputed only after the table has been dropped.
			ManageDBUtil.updateCompanyUsedSpace(companyId,this.getDAO());
		}else{
			json.put("resFlag", "fail");
			json.put("msg", "该OpenApi信息可能已被删除,无法查询该OpenApi信息！");
		}
		return json;
	}
	
	/**
	 * 删除指定企业对应的库表数据
	 * @param companyId
	 * @param dataId
	 * @return 成功:true 失败:false
	 */
	private boolean delCompanyTable(String companyId, String dataId){
		boolean flag = false;
		DBInfoBean dbInfo = StorageDBUtil.getIntance().queryCompanyDbInfo(this.getDAO(), companyId);
		flag = delTable(dataId, dbInfo);
		return flag;
	}
	
	/**
	 * @Description 删除企业数据库中的明细表
	 * @param dataId(表名)
	 * @param dBInfoBean
	 * @return 成功:true
	 *         失败:false
	 */
	private boolean delTable(String dataId, DBInfoBean dBInfoBean){
		boolean resFlag = false;
		// Null database info or an empty dataId returns false without opening a connection.
		if(dBInfoBean == null || StringTools.isEmpty(dataId)){
			return resFlag;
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
			// The dialect helper chosen by database type supplies both the existence check and the
			// DROP statement.
			dBUtil = DBFactory.getInstance(dbType);
			storageDBUtil = StorageDBUtil.getIntance();
			conn = storageDBUtil.getConnection(dBInfoBean);
			stmt = conn.createStatement();
			
			String owner = dBInfoBean.getDbSchema();
			String tableName = dataId;
			// Lowercased to match the name used when the table was created.
			tableName = tableName.toLowerCase();
			retVal = dBUtil.isExistTable(owner, tableName, dbType, conn);
			if(retVal){
				sql = dBUtil.getDropTableSql(owner, tableName);
				stmt.executeUpdate(sql);
			}
			// A table that does not exist still counts as success.
			resFlag = true;
		} catch (Exception e) {
			logger.error("删除企业数据库表失败:" + e.toString());
			resFlag = false;
		}finally{
			// Closes the statement before the connection, logging each close error on its own so
			// one failing close does not skip the other.
			storageDBUtil = null;
			if(stmt != null){
				try{
					stmt.close();
				}catch(Exception e){
					logger.error("数据库Statement关闭异常:" + e.toString());
				}
				stmt = null;
			}
			if(conn != null){
				try{
					conn.close();
				}catch(Exception e){
					logger.error("数据库Connection关闭异常:" + e.toString());
				}
				conn = null;
			}
		}
		return resFlag;
	}
}
