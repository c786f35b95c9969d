/*
 * Service for data-source records. It tests a connection before saving one, lists sources by the
 * caller's role, deletes a source together with what depends on it, manages which users are
 * granted a source, and tracks file download requests. Every database step goes through the
 * BaseModule DAO by mapper statement id. The write methods run in a transaction that is rolled
 * back on any Exception. Role checks read only the first entry of the session's job id array, and
 * several methods rewrite fields of the bean they receive, such as wrapping names in % for LIKE
 * matching.
 */
package org.bi.platform.service.resmanage.module;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bi.platform.bean.UserBean;
import org.bi.platform.service.resmanage.bean.DBConfigBean;
import org.bi.platform.service.resmanage.bean.DBRightBean;
import org.bi.platform.service.resmanage.bean.DownFileBean;
import org.bi.platform.service.resmanage.util.DBConfigUtil;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.bi.webbace.util.mybatis.paginator.support.SQLHelp;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DBModule extends BaseModule
{
	/**
	 * Result codes that editDB puts in retFlag: 0 when the connection test fails, 1 when it
	 * succeeds, 2 when the driver does not match, and 3 once the record is written.
	 */
	private static int CONNECTION_FAIL = 0;
    private static int CONNECTION_SUCCEED = 1;
    
    public static int DRIVER_NOT_MATCH = 2;
    public static int DATABASE_SUCCESS = 3;
    public static int DATABASE_NAME_REPEAT = 4;
    
    /**
     * Values of editDB's type argument: "test" only checks the connection, "add" inserts, and any
     * other value updates.
     */
    public static String OPERATION_TEST = "test"; 
    public static String OPERATION_ADD = "add";
    
    /**
     * The connection is tried only when the driver check passes, so retFlag is first 2, 0 or 1. A
     * write happens only for a non-test type after a successful connection, and retFlag then
     * becomes 3. For example, type "test" with a working connection returns 1 and writes nothing,
     * while "add" with a mismatched driver returns 2 and writes nothing.
     */
    @Transactional(rollbackFor = Exception.class)
    public JSONObject editDB(DBConfigBean dbConfigBean,String type, String userId) throws Exception
    {
    	JSONObject jsonObject = new JSONObject();
        int resultFlag = CONNECTION_FAIL;
        
    	if(!DBConfigUtil.checkDBDriver(dbConfigBean))
    	{
    		resultFlag = DRIVER_NOT_MATCH;
    	}else
        {
			if(new DBConfigUtil().checkDBConnect(dbConfigBean))
        	{
        		resultFlag = CONNECTION_SUCCEED;
        	}else
        	{
        		resultFlag = CONNECTION_FAIL;
        	}
        }

        if(!OPERATION_TEST.equals(type) && resultFlag == CONNECTION_SUCCEED)
        {
        	String dateTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
    		dbConfigBean.setAdminId(userId);
    		dbConfigBean.setAdminTime(dateTime);
        	if(OPERATION_ADD.equals(type))
        	{
        		//数据库id唯一编码
            	String dbId = UniqueCodeUtil.queryDBId(this.getDAO());
        		dbConfigBean.setCreateId(userId);
        		dbConfigBean.setCreateTime(dateTime);
        		dbConfigBean.setDbId(dbId);
        		this.getDAO().insert("DBMapper.addDB",dbConfigBean);
        		resultFlag = DATABASE_SUCCESS;
        	}else
        	{
        		// Any type other than "add" updates the existing row with the bean's fields and
        		// generates no new id.
        		this.getDAO().update("DBMapper.updateDB",dbConfigBean);
        		resultFlag = DATABASE_SUCCESS;
        	}
        }

        jsonObject.put("retFlag", resultFlag);
        return jsonObject;
    }

	private boolean queryDBNameExist(String userId,String dbName,String dbId)
	{
		boolean flag = true;
		DBConfigBean dbBean = new DBConfigBean();
		dbBean.setCreateId(userId);
		dbBean.setDbName(dbName);
		dbBean.setDbId(dbId);
		List<DBConfigBean> dbList = this.getDAO().selectList("DBMapper.queryDBNameExist", dbBean);
		
		if(dbList != null && dbList.size() > 0)
		{
			flag = false;
		}
		
		return flag;
	}

	/**
	 * Job id "A" lists every source of the session's company, and any other first job id queries
	 * by the session's user id. The session must hold at least one job id, or reading index 0
	 * throws.
	 */
	public List<DBConfigBean> queryDBList(UserSessionBean userSessBean)
	{
		String[] jobIdArray = userSessBean.getJobIdArray();
		String jobId = jobIdArray[0];   //只取第1个职称ID
		List<DBConfigBean> resList = null;
		String companyId = userSessBean.getCompanyId();
		String userId = userSessBean.getUserID();
		DBConfigBean dbBean = new DBConfigBean();

		if("A".equals(jobId))
		{
			dbBean.setCompanyId(companyId);
			resList = this.getDAO().selectList("DBMapper.queryDBListForSuper", dbBean);
		}else
		{
			dbBean.setUserID(userId);
			resList = this.getDAO().selectList("DBMapper.queryDBListForOther", dbBean);
		}
		
		return resList;
	}
	
	/**
	 * Results are paged with PageBounds(page, rows). A non-empty dbName is rewritten in the
	 * caller's bean to %name% so it matches as a substring.
	 */
	public List<DBConfigBean> queryDMList(int page,int rows,DBConfigBean dbConfigBean,UserSessionBean userSessBean)
	{
		String[] jobIdArray = userSessBean.getJobIdArray();
		String jobId = jobIdArray[0];   //只取第1个职称ID
		List<DBConfigBean> resList = null;
		
		String dbName = dbConfigBean.getDbName();
		if(StringTools.isNotEmpty(dbName))
		{
			dbConfigBean.setDbName("%"+dbName+"%");
		}
		
		String dbType = dbConfigBean.getDbType();
		if(StringTools.isNotEmpty(dbType))
		{
			dbConfigBean.setDbType(dbType);
		}
		
		if("A".equals(jobId))   //超级管理员
		{
			resList = this.getDAO().selectList("DBMapper.queryDMListForSuper", dbConfigBean,new PageBounds(page,rows));
		}else
		{
			// For callers other than "A", the session's project id list goes into the query.
			// Afterwards each row's proId is replaced by its project name from the session map,
			// and an id with no name stays as it is: proId "p1" mapped to "Sales" comes back as
			// "Sales".
			List<String> pmProlist = userSessBean.getPmProjectIdList();
			dbConfigBean.setPmProList(pmProlist);
			resList = this.getDAO().selectList("DBMapper.queryDMListForOther", dbConfigBean,new PageBounds(page,rows));
			Map<String, String> pMap = userSessBean.getProjectIdMap();
			//将项目ID转换为项目名字
			for(DBConfigBean dbBean : resList)
			{
				
				String proId = dbBean.getProId();
				if(StringTools.isNotEmpty(proId))
				{
					String proName = pMap.get(proId);
					
					if(StringTools.isNotEmpty(proName))
					{
						dbBean.setProId(proName);
					}
				}
				
			}
			
		}
		
		return  resList;
	}
	
	public List<DBConfigBean> querySingleDB(String dbId)
	{
		List<DBConfigBean> dbList = this.getDAO().selectList("DBMapper.getDBInfo",dbId);
		return dbList;
	}
	
	/**
	 * One transaction removes a source and its dependents. The data ids are read before any
	 * change, so the later per-data steps work from the list as it stood.
	 */
	@Transactional(rollbackFor = Exception.class)
	public void deleteDB(String dbId,String interfaceFlag)
	{
		List<String> dataIds = this.getDAO().selectList("DBMapper.getDataIds",dbId);
		// When interfaceFlag is "2", connected-table config, view info and dimensions are cleared
		// by source id. Any other value clears import-table config and deletes dimensions one data
		// id at a time.
		if("2".equals(interfaceFlag)){
			this.getDAO().update("DBMapper.updateConfigConnectTable",dbId);
			this.getDAO().update("TableViewMapper.deleteViewInfo",dbId);
			this.getDAO().delete("DBMapper.deleteDimByDbId",dbId);
		}else{
			this.getDAO().update("DBMapper.deleteConfigImportTable",dbId);
			for(String dataId:dataIds){
				this.getDAO().delete("DBMapper.deleteDimByDataId",dataId);
			}
		}
		
		// For every data id, navigation entries are deleted and reports updated. The source row
		// and its user grants are removed last.
		for(String dataId:dataIds)
		{
			this.getDAO().delete("DBMapper.deleteNaviByDataId",dataId);
			this.getDAO().update("DBMapper.deleteReportByDataId",dataId);
		}
		this.getDAO().delete("DBMapper.deleteDB",dbId);
		this.getDAO().delete("DBMapper.deleteDBRight",dbId);
	}
	
	/**
	 * A non-empty userName becomes %name% in the given bean. A comma-separated userIds string is
	 * split and rejoined through StringTools.arryToStr before the paged query.
	 */
	public List<UserBean> queryUserList(UserBean userBean,int page,int rows) throws Exception
	{
		String userName = userBean.getUserName();
		if(StringTools.isNotEmpty(userName))
		{
			userBean.setUserName("%"+userName+"%");
		}
		
		String userIds = userBean.getUserIds();
		if(StringTools.isNotEmpty(userIds))
		{
			String[] userIdArr = userIds.split(",");
			//把userId数组拼成字符串
			userBean.setUserIds(StringTools.arryToStr(userIdArr));
		}
		
		List<UserBean> userlist = this.getDAO().selectList("DBMapper.queryUserList", userBean,new PageBounds(page,rows));
		return userlist;
	}
	
	public List<UserBean> queryRightUserList(String companyId,String dbId,int page,int rows)
	{
		DBRightBean dbRightBean = new DBRightBean();
		dbRightBean.setDbId(dbId);
		dbRightBean.setCompanyId(companyId);
		List<UserBean> userlist = this.getDAO().selectList("DBMapper.queryRightUserList", dbRightBean,new PageBounds(page,rows));
		return userlist;
	}
	
	/**
	 * The source's grants are replaced. All existing rows for dbId are deleted, then one row per
	 * comma-separated user id is built, all with the same admin id and timestamp, and the rows are
	 * inserted in one batch. An empty userIds leaves no grants. For example, "u1,u2" builds two
	 * rows, and a repeated id builds a repeated row.
	 */
	@Transactional(rollbackFor = Exception.class)
	public void saveUserRight(DBRightBean dbRightBean,String userId)
	{
		DBRightBean rightBean = null;
		DBRightBean dbright = new DBRightBean();
		List<DBRightBean> insertList = new ArrayList<DBRightBean>();
		String userIds = dbRightBean.getUserIds();
		String dbId = dbRightBean.getDbId();
		
		//先删除该数据库原有的授权用户
		this.getDAO().delete("DBMapper.deleteDBRight",dbId);
		
		if(StringTools.isNotEmpty(userIds))
		{
			String[] userIdArr = userIds.split(",");
			String dateTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
			
			for(int i = 0; i < userIdArr.length; i++)
			{
				rightBean = new DBRightBean();
				rightBean.setDbId(dbId);
				rightBean.setUserId(userIdArr[i]);
				rightBean.setAdminId(userId);
				rightBean.setAdminTime(dateTime);
				insertList.add(rightBean);
			}
			
			dbright.setInsertList(insertList);
			this.getDAO().insert("DBMapper.addDBRight", dbright);
		}
	}
	
	/**
	 * Returns the fixed marker "1" after the insert, and a failing insert throws and rolls back
	 * instead.
	 */
	@Transactional(rollbackFor = Exception.class)
	public String insertDownFileLog(DownFileBean downFileBean)
	{
		this.getDAO().insert("DBMapper.insertDownFileLog", downFileBean);
		
		return "1";
	}
	
	//查询下载列表信息
	public List<DownFileBean> ajaxQueryLog(DownFileBean downFileBean)
	{
		// The generated SQL is printed first. Then either the requested logId is logged when
		// nothing matched, or the first row is logged. The list is returned as received.
		SQLHelp.printSql(getDAO(), "DBMapper.ajaxQueryLog", downFileBean);
		List<DownFileBean> downFilelist = this.getDAO().selectList("DBMapper.ajaxQueryLog", downFileBean);
		if(downFilelist == null || downFilelist.isEmpty()){
			logger.info("logid:"+downFileBean.getLogId()+",is null:");
		}else {
			DownFileBean tDownFileBean = downFilelist.get(0);
			logger.info("tDownFileBean.toString():"+tDownFileBean.toString());
		}
		
		return downFilelist;
	}
	
	//修改下载状态为线下已下载
	@Transactional(rollbackFor = Exception.class)
	public String modifyDownloadoffLine(DownFileBean downFileBean)
	{
		// The status change runs through the DAO's insert call, and "1" is returned as the fixed
		// success marker.
		this.getDAO().insert("DBMapper.modifyDownloadoffLine", downFileBean);
		return "1";
	}

	/**
	 * Job id "A" pages through every request, and "B" or "C" sets adminID to the session user
	 * before paging. For any other job id, null is returned.
	 */
	public List<DownFileBean> queryDownFileList(int page, int rows,UserSessionBean userSessionBean,DownFileBean downFileBean)
	{
		String jobId = userSessionBean.getJobIdArray()[0];
		List<DownFileBean> dataList = null;
		
		if("A".equals(jobId))    //超级管理员查看所有用户的下载请求
		{
			dataList = this.getDAO().selectList("DBMapper.queryDownFileList", downFileBean,new PageBounds(page,rows));
		}else if("B".equals(jobId) || "C".equals(jobId))  //管理员/系统管理员只能查看自己的下载请求
		{
			downFileBean.setAdminID(userSessionBean.getUserID());
			dataList = this.getDAO().selectList("DBMapper.queryDownFileListForSharePage", downFileBean,new PageBounds(page,rows));
		}

		return dataList;
	}
	
	@Transactional(rollbackFor = Exception.class)
	public void deleteDownFile(String logId)
	{
		// The log row is only flagged as deleted through an update and stays in the table.
		this.getDAO().update("DBMapper.updateDelFlag", logId);
	}
	
	@Transactional(rollbackFor = Exception.class)
	public void deleteDownfileList(String[] logIdArray)
	{
		// A null or empty array means nothing to flag, so no statement runs.
		if(logIdArray == null || logIdArray.length < 1)
		{
			return;
		}
		
		String logIdStr = StringTools.arryToStr(logIdArray);
		// The first and last characters of the joined string are stripped, and the remainder goes
		// in as logId for the list update.
		logIdStr = logIdStr.substring(1,logIdStr.length()-1);
		DownFileBean downFileBean = new DownFileBean();
		downFileBean.setLogId(logIdStr);
		SQLHelp.printSql(this.getDAO(), "DBMapper.updateDelFlagList", downFileBean);
		this.getDAO().update("DBMapper.updateDelFlagList", downFileBean);
	}
}
