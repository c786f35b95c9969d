/*
 * Serves the data source management pages and their JSON endpoints, along with the lifecycle of
 * file download records. Handlers read the caller's user and company from the session's
 * UserSessionBean and pass them to DBModule, which does the persistence; DataModule and the
 * RestTemplate serve the external DACP data source listing. Downloads follow an order: down-file
 * inserts a record under a new logId and dispatches it through Kafka or RPC; ajax-query-log reads
 * that record; modify-download marks it offline; download-file fetches the zip named by logId from
 * the configured file store into a local folder and streams it; the delete endpoints remove
 * records and local folders.
 */
package org.bi.platform.service.resmanage.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.asiainfo.net.rpc.factory.RpcClientFactory;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.app.handle.api.AppHandleService;
import org.bi.bace.DownLoadLogBean;
import org.bi.bace.FastDFSBean;
import org.bi.bace.LabelBean;
import org.bi.kafka.logic.DistributeMessage;
import org.bi.platform.bean.UserBean;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.service.resmanage.bean.DBConfigBean;
import org.bi.platform.service.resmanage.bean.DBRightBean;
import org.bi.platform.service.resmanage.bean.DownFileBean;
import org.bi.platform.service.resmanage.module.DBModule;
import org.bi.platform.service.resmanage.module.DataModule;
import org.bi.platform.service.resmanage.util.DataConstant;
import org.bi.util.Constant;
import org.bi.util.DateUtil;
import org.bi.util.FTPUtil;
import org.bi.util.FastDFSUtil;
import org.bi.util.FileUtil;
import org.bi.util.HDFSUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.InitParamUtil;
import org.bi.webbace.util.SessionInfoUtil;
import org.bi.webbace.util.restful.RestfulUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.ModelAndView;

/**
 * 数据源管理
 * 
 *
 */
@Controller
@RequestMapping("/platform/resmanage/db")
public class DBController extends ModelAndView{
	/**
	 * Records DACP exchange details, dispatch failures and file transfer errors; several handlers
	 * report failures only here, not to the client.
	 */
	private Logger logger = LogManager.getLogger(this.getClass());
	/**
	 * Persistence for data sources, user rights and download records.
	 */
	@Autowired
	private DBModule dbModule;
	/**
	 * Only used to fetch the DACP data source list over HTTP.
	 */
	@Autowired
	private DataModule dataModule;
	/**
	 * Only referenced by queryDacpDatabaseList.
	 */
	@Autowired
	private RestTemplate template;

	/**
	 * 获取页面对象
	 * @return
	 */
	@RequestMapping("/data-db/{funcId}")
	public ModelAndView getDBPage(HttpServletRequest request) {
		ModelAndView mv = new ModelAndView();
		// opType and dbId are copied to the view unchanged; they are not checked here.
		String opType = request.getParameter("opType");
		String dbId = request.getParameter("dbId");
		mv.addObject("opType", opType);
		mv.addObject("dbId", dbId);

		List<LabelBean> projectList = new ArrayList<LabelBean>();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		List<String> pmList = userSessBean.getPmProjectIdList();
		// Builds one LabelBean per id in the user's PM project list, labelled with its name from
		// the project id map. A user with no such projects gets an empty projectList, and an id
		// missing from the map yields a label with a null name.
		if(pmList != null && !pmList.isEmpty()) {
			Map<String, String> pjMap = userSessBean.getProjectIdMap();
			for(int i=0; i<pmList.size(); i++) {
				String pmId = pmList.get(i);
				String pmName = pjMap.get(pmId);
				LabelBean labelBean = new LabelBean();
				labelBean.setLabelCode(pmId);
				labelBean.setLabelName(pmName);
				projectList.add(labelBean);
			}
		}
		
		mv.addObject("projectList", projectList);
		mv.setViewName("view/platform/resmanage/data/data-db");

		return mv;
	}
	
	/**
	 * 获取数据管理列表页面
	 * @return
	 */
	@RequestMapping("/data-manage/{funcId}")
	public ModelAndView getDataManage(HttpServletRequest request) {
		ModelAndView mv = new ModelAndView();
		
		mv.setViewName("view/platform/resmanage/data/data-manage");
		
		return mv;
	}
	
	/**
	 * 编辑数据源
	 * @param dbConfigBean
	 * @param type
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping("/data-db-edit/{funcId}")
	@ResponseBody
	public JSONObject editDB(DBConfigBean dbConfigBean,String type,
			HttpServletRequest request,HttpServletResponse response) throws Exception {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		//获取用户Id
		String userId = userSessBean.getUserID();
		// The module receives the bound form bean, the type flag and the session user id, and its
		// JSON result is returned as is.
		JSONObject jsonObject = dbModule.editDB(dbConfigBean,type,userId);
		return jsonObject;
	}
	
	
	/**
	 * 获取数据下载页面
	 * @return
	 */
	@RequestMapping("/data-downfile/{funcId}")
	public ModelAndView getDataDownfile(HttpServletRequest request) {
		ModelAndView mv = new ModelAndView();
		
		mv.setViewName("view/platform/resmanage/data/data-downfile");
		
		return mv;
	}
	/**
	 * 查询数据源列表
	 * @return
	 */
	@RequestMapping("/data-db-list/{funcId}")
	@ResponseBody
	public JSONObject queryDBList(HttpServletRequest request) {
		JSONObject jsonObject = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		List<DBConfigBean> resList = dbModule.queryDBList(userSessBean);
		// A null or empty list yields only resFlag fail; dbList and companyFlag are sent only on
		// success.
		if(resList!=null && resList.size()>0){
			jsonObject.put("dbList", resList);
			jsonObject.put("companyFlag", userSessBean.getCompanyFlag());
			jsonObject.put("resFlag", "success");
		}else{
			jsonObject.put("resFlag", "fail");
		}
		return jsonObject;
	}
	
	/**
	 * 查询数据源列表(数据管理列表)
	 * @return
	 */
	@RequestMapping("/data-manage-list/{funcId}")
	@ResponseBody
	public List<DBConfigBean> queryDMList(HttpServletRequest request,HttpSession session,
			DBConfigBean dbConfigBean, 
			@RequestParam(required = false, defaultValue="1") int page, 
			@RequestParam(required = false, defaultValue="10") int rows,String dbName,String dbType) throws Exception {

		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		
		// The filter bean is built fresh from the session's company and user plus the name and
		// type parameters, so the company and user scope cannot come from request fields. Paging
		// defaults to page 1 with 10 rows.
		DBConfigBean dBConfigBean = new DBConfigBean();
		dBConfigBean.setCompanyId(userSessBean.getCompanyId());
		dBConfigBean.setUserID(userSessBean.getUserID());
		dBConfigBean.setDbName(dbName);
		dBConfigBean.setDbType(dbType);
		
		List<DBConfigBean> resList = dbModule.queryDMList(page, rows,dBConfigBean,userSessBean);
		
		return resList;
	}
	
	
	/**
	 * 根据Id获取数据源配置信息
	 * @param request 请求内容
	 * @return
	 */
	@RequestMapping("/data-db-singleInfo/{funcId}")
	@ResponseBody
	public JSONObject getDBInfo(String dbId,HttpServletRequest request,HttpServletResponse response) {
		JSONObject jsonObject = new JSONObject();
		
		DBConfigBean dbInfo = new DBConfigBean();
		List<DBConfigBean> dbList = dbModule.querySingleDB(dbId);
		// Only the first match is used. Otherwise an empty DBConfigBean is returned, so the
		// response always carries a dbInfo key, even for an unknown dbId.
		if(dbList!=null && dbList.size()>0){
			dbInfo = dbList.get(0);
		}
		jsonObject.put("dbInfo", dbInfo);
		
		return jsonObject;
	}
	
	/**
	 * 根据Id删除数据源
	 * @param request 请求内容
	 * @return
	 */
	@RequestMapping("/data-db-delete/{funcId}")
	@ResponseBody
	public JSONObject deleteDB(String dbId, String interfaceFlag, HttpServletRequest request) {
		JSONObject jsonObject = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		List<DBConfigBean> dbList = dbModule.querySingleDB(dbId);
		// Deletion is refused unless the source exists and belongs to the caller's company. For
		// example, session company C1 against a source of company C2 returns resFlag fail without
		// touching the database. interfaceFlag is passed to the module unchanged.
		if (dbList == null || dbList.isEmpty() || userSessBean.getCompanyId() == null
				|| !userSessBean.getCompanyId().equals(dbList.get(0).getCompanyId())) {
			jsonObject.put("resFlag", "fail");
			return jsonObject;
		}
		
		dbModule.deleteDB(dbId, interfaceFlag);

		jsonObject.put("resFlag", "success");
		return jsonObject;
	}
	
	
	/**
	 * 获取用户选择页面
	 * @return
	 */
	@RequestMapping("/data-user-select/{funcId}")
	public ModelAndView getUserSelectPage() {
		ModelAndView mv = new ModelAndView();
		
		mv.setViewName("view/platform/resmanage/data/user-select");
		
		return mv;
	}
	
	
	/**
	 * 没有权限查看数据源的用户列表
	 * @return
	 */
	@RequestMapping("/query-unright-user/{funcId}")
	@ResponseBody
	public List<UserBean> queryUserList(UserBean userBean,
			HttpServletRequest request, 
			@RequestParam(required = false, defaultValue="1") int page, 
			@RequestParam(required = false, defaultValue="10") int rows) throws Exception {

		//获取session里面公司Id
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		String userId = userSessBean.getUserID();
		
		// Company and user id from the session overwrite whatever the request bound into userBean,
		// so the list is scoped to the caller's company.
		userBean.setCompanyId(companyId);
		userBean.setUserID(userId);
		
		List<UserBean> list = dbModule.queryUserList(userBean,page, rows);
		
		return list;
	}
	
	/**
	 * 有权限查看数据源的用户列表
	 * @return
	 */
	@RequestMapping("/query-right-user/{funcId}")
	@ResponseBody
	public List<UserBean> queryRightUserList(HttpServletRequest request, String dbId,
			@RequestParam(required = false, defaultValue="1") int page, 
			@RequestParam(required = false, defaultValue="10") int rows) throws Exception {

		//获取session里面公司Id
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();

		// Scope is the session company plus the requested dbId; page and rows default to 1 and 10.
		List<UserBean> list = dbModule.queryRightUserList(companyId,dbId,page,rows);
		
		return list;
	}
	
	
	/**
	 * 保存数据源权限
	 * @param request 请求内容
	 * @return
	 */
	@RequestMapping("/save-user-right/{funcId}")
	@ResponseBody
	public JSONObject saveUserRight(DBRightBean dbRightBean,HttpServletRequest request) {
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String userId = userSessBean.getUserID();
		// Success is reported unconditionally once the module returns; the session user id is
		// passed along with the bound right bean.
		dbModule.saveUserRight(dbRightBean,userId);

		json.put("resFlag", "success");
		return json;	
	}
	
	
	
	/**
	 * dacp数据源列表页面
	 * @return
	 */
	@RequestMapping("/dacp-database-list-page/{funcId}")
	public ModelAndView dacpDatabaselistPage() {
		ModelAndView mv = new ModelAndView();
		
		mv.setViewName("view/platform/resmanage/data/dacp-database-list");
		
		return mv;
	}
	
	/**
	 * 读取dacp数据源列表
	 * @return
	 */
	@RequestMapping("/query-dacp-database-list/{funcId}")
	@ResponseBody
	public List<DBConfigBean> queryDacpDatabaseList(HttpServletRequest request) {
		RestfulUtil.getDBSourceByProject(template, "aa");
		List<DBConfigBean> dacpDatabaseList = new ArrayList<DBConfigBean>();
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("userName", SessionInfoUtil.getUserSessBean(request.getSession()).getUserID());
		logger.info("userName="+SessionInfoUtil.getUserSessBean(request.getSession()).getUserID());
		logger.info("DACP_DB_URL="+DynamicParam.DACP_DB_URL);
		// The module receives the base URL ending in ? and a map holding userName, set to the
		// session user id.
		String result = dataModule.getDacpData(DynamicParam.DACP_DB_URL+"?", params);
		logger.info("result3="+result);
        // The expected reply is JSON with integer status 0 on success and content holding a JSON
        // array string. An empty reply, a non-zero status or empty content all fall through to the
        // empty list.
        if (StringTools.isNotEmpty(result)) {
            JSONObject resultObj = JSONObject.parseObject(result);
            logger.info("status="+resultObj.getIntValue("status"));
            if (resultObj.getIntValue("status") == 0) {
                String dbArrayStr = resultObj.getString("content");
                logger.info("dbArrayStr"+dbArrayStr);
                if (StringTools.isNotEmpty(dbArrayStr)) {
                    JSONArray dbArray = JSONArray.parseArray(dbArrayStr);
                    DBConfigBean dbConfigBean = null;
                    JSONObject dbObj = null;
                    // Maps each DACP entry field by field: driverClassName to dbDriver, userName
                    // to dbUser, alias to dbType, url to dbUrl, and dbName to both dbName and
                    // dbDesc.
                    for (int i = 0; i < dbArray.size(); i++) {
                    	dbObj = dbArray.getJSONObject(i);
                    	dbConfigBean = new DBConfigBean();
                        dbConfigBean.setDbName(dbObj.getString("dbName"));
                        dbConfigBean.setDbDriver(dbObj.getString("driverClassName"));
                        dbConfigBean.setDbUser(dbObj.getString("userName"));
                        dbConfigBean.setDbType(dbObj.getString("alias"));
                        dbConfigBean.setDbUrl(dbObj.getString("url"));
                        dbConfigBean.setDbDesc(dbObj.getString("dbName"));
                        dacpDatabaseList.add(dbConfigBean);
                    }
                    return dacpDatabaseList;
                }
            }
        }
		return dacpDatabaseList;
	}
	
	/**
	 * 生成下载记录并分发下载任务
	 * @param downFileBean
	 * @param session
	 * @return
	 */
	@RequestMapping("/down-file/{funcId}")
	@ResponseBody
	public JSONObject downFile(DownFileBean downFileBean, HttpSession session ) {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String downType = downFileBean.getDownType();
		// Codes 1, 2 and 3 are kept as they are, while print requests arriving as 4 are stored as
		// 7. Any other value passes through unchanged.
		if ("1".equals(downType)) {//报表下载
			downFileBean.setDownType("1");
		}
		if ("2".equals(downType)) {//图表下载
			downFileBean.setDownType("2");
		}
		if ("4".equals(downType)) {//打印
			downFileBean.setDownType("7");
		}
		if ("3".equals(downType)) {//单个图形
			downFileBean.setDownType("3");
		}
		// The L-prefixed random logId is the key later used for the log query, offline marking,
		// the remote file name and the local download folder. New records start online
		// (offlineFlag 0), with fileState 1, progress 0, fileType 1 and delFlag 0.
		downFileBean.setLogId("L"+UniqueCodeUtil.getRandomUUID());
		downFileBean.setOfflineFlag("0");
		downFileBean.setFileState("1");
		downFileBean.setFileProgress(0);
		downFileBean.setFileType("1");
		downFileBean.setDelFlag("0");
		downFileBean.setExpireDate(null);
		downFileBean.setLogDesc(null);
		downFileBean.setAdminID(userSessBean.getUserID());
		downFileBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		// The record is inserted before dispatch, and the insert result is returned to the client
		// as flag however dispatch turns out.
		String result = dbModule.insertDownFileLog(downFileBean);
		LinkedList<String> queue = new LinkedList<String>();
		queue.add(downFileBean.getLogId());
		// Constant.NET_TYPE selects the channel. The Kafka value sends a queue holding only the
		// logId; any other value makes an RPC call carrying the task details directly.
		if(Constant.NetTypeEnum.KAFKA.getValue().equals(Constant.NET_TYPE)) {//数据命令用消息中间件进行分发
			DistributeMessage distributeMessage = DistributeMessage.getInstance();			
			boolean retVal = distributeMessage.sendDataPacket(queue, 60);
			// A failed send is only logged; the client still receives the logId and the insert's
			// flag.
			if (!retVal) {
				logger.error("发送下载文件消息失败");
			}
			
		}else {//数据命令用RPC进行分发
			
			@SuppressWarnings("rawtypes")
			AppHandleService.Iface appHandleService = (AppHandleService.Iface) RpcClientFactory.openChannel(AppHandleService.Iface.class.getName());
			try {
				//下载文件
				DownLoadLogBean downLoadLogBean = new DownLoadLogBean();
				// The RPC payload is a JSON array holding one DownLoadLogBean with the company,
				// logId, dataId, file type, file name and the mapped download type as its data
				// type.
				downLoadLogBean.setCompanyId(userSessBean.getCompanyId());
				downLoadLogBean.setLogId(downFileBean.getLogId());
				downLoadLogBean.setDataId(downFileBean.getDataId());
				downLoadLogBean.setFileType(downFileBean.getFileType());
				downLoadLogBean.setFileName(downFileBean.getFileName());
				downLoadLogBean.setDataType(downFileBean.getDownType());
				JSONArray jSONArray = new JSONArray();   
				jSONArray.add(downLoadLogBean);
				appHandleService.downLoadFile(jSONArray.toJSONString());
			} catch (Exception e) {
				// RPC errors are logged and swallowed, so the response matches the one sent when
				// dispatch succeeds.
				logger.error("调用下载文件RPC失败:", e);
			}
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("flag", result);
		jsonObject.put("logId", downFileBean.getLogId());
		return jsonObject;
	}
	
	/**
	 * Ajax请求日志信息
	 * @param request
	 * @param session
	 * @param logId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/ajax-query-log/{funcId}")
	@ResponseBody
	public List<DownFileBean> ajaxQueryLog(HttpServletRequest request,HttpSession session, String logId) throws Exception {
		DownFileBean downFileBean = new DownFileBean();
		// Only logId is set on the query bean, so the module filters on it alone.
		downFileBean.setLogId(logId);
		List<DownFileBean> downFileBeanList = null;
		downFileBeanList = dbModule.ajaxQueryLog(downFileBean);
		return downFileBeanList;
	}
	
	/**
	 * 转为线下下载
	 * @param request
	 * @param session
	 * @param logId
	 * @param fileName
	 * @return
	 */
	@RequestMapping("/modify-download/{funcId}")
	@ResponseBody
	public JSONObject modifyDownloadoffLine(HttpServletRequest request, HttpSession session, String logId, String fileName) {
		DownFileBean downFileBean = new DownFileBean();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		downFileBean.setFileName(fileName);
		downFileBean.setLogId(logId);
		// Marks the record offline (flag 1; downFile sets 0 at creation) and also stores the new
		// fileName and the acting user and time.
		downFileBean.setOfflineFlag("1");
		downFileBean.setAdminID(userSessBean.getUserID());
		downFileBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		String result = dbModule.modifyDownloadoffLine(downFileBean);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("flag", result);
		return jsonObject;
	}
	
	
	/**
	 * 文件下载
	 * @param fileName
	 * @param logId
	 * @param response
	 * @param session
	 * @param request
	 */
	@RequestMapping("/download-file/{funcId}")
	public void downloadFile(String fileName, String logId, HttpServletResponse response, HttpSession session,HttpServletRequest request) {
		boolean retVal = true;
		String srcFile = null;
		String dstFile = null;
		try {
			UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
			String companyId = userSessBean.getCompanyId();
			// The local folder is the real path of DataConstant.DATA_BACKSLASH followed by
			// /download/<logId>, created when missing.
			String fileDownLoadPath = request.getSession().getServletContext().getRealPath(DataConstant.DATA_BACKSLASH) + "/download/" + logId;
			File f = new File(fileDownLoadPath);
			if(!f.exists()) {
				f.mkdirs();
			}
			// Example: fileName report and logId L42 for company C1 give the local file
			// <base>/download/L42/report.zip, while the remote source is named by logId, such as
			// FTP_DIR/C1/L42.zip. A file already present locally is served without fetching it
			// again.
			fileName = fileName + ".zip";
			logger.info("downloadFile-fileName:"+fileName);//保存时的文件名
			logger.info("downloadFile-logId:"+logId);
			dstFile = fileDownLoadPath + File.separator +fileName;
			logger.info("dstFile："+dstFile);
			f= new File(dstFile);
			if(!f.exists()) {
				FTPUtil fTPUtil = null;
				// FILE_HANDLE_MODE picks the store: 1 is FTP, 0 is HDFS, and 2 is FastDFS, looked
				// up by logId alone. For any other value retVal stays true, and opening a missing
				// local file throws into the catch below.
				if(1 == DynamicParam.FILE_HANDLE_MODE){//FTP下载
					logger.info("文件下载方式是FTP");
					fTPUtil = new FTPUtil();
					retVal = fTPUtil.login(DynamicParam.FTP_SERVER_IP, DynamicParam.FTP_SERVER_PORT,DynamicParam.FTP_SERVER_USER, DynamicParam.FTP_SERVER_PASSWORD);
					if(retVal){
						srcFile = DynamicParam.FTP_DIR+File.separator+companyId+File.separator+logId+".zip";
						retVal = fTPUtil.downloadFile(dstFile, srcFile);
					}else{
						// Nulling the client skips close() when login failed.
						fTPUtil = null;
					}
					if (null != fTPUtil) {
						fTPUtil.close();
					}
				}else if(DynamicParam.FILE_HANDLE_MODE == 0){//HDFS下载
					logger.info("文件下载方式是HDFS");
					srcFile = DynamicParam.HDFS_DIR+File.separator+companyId+File.separator+logId+".zip";
					retVal = HDFSUtil.downloadFile(false, srcFile, dstFile);
				}else if(2 == DynamicParam.FILE_HANDLE_MODE){//FastDFS下载
					logger.info("文件服务器是fastfdfs");
					FastDFSBean fastDFSBean = new FastDFSBean();
					fastDFSBean.setListTrackerServer(DynamicParam.FASTDFS_TRACKER_SERVER);
					fastDFSBean.setConnectTimeout(DynamicParam.FASTDFS_CONNECT_TIMEOUT);
					fastDFSBean.setNetworkTimeout(DynamicParam.FASTDFS_NETWORK_TIMEOUT);
					fastDFSBean.setCharset(DynamicParam.FASTDFS_CHARSET);
					FastDFSUtil fastDFSUtil = new FastDFSUtil();
					retVal = fastDFSUtil.login(fastDFSBean);
					if(retVal){
						retVal = fastDFSUtil.downloadFile(dstFile, logId);
					}else {
						logger.error("登录fastfdfs失败");
					}
					// Closed after the login attempt whether or not login and download succeeded.
					fastDFSUtil.close();
				}
			}
			if(retVal){
				// The whole file is read into one byte array sized by available() and written with
				// an attachment header carrying the URL-encoded zip name.
				FileInputStream fis = new FileInputStream(dstFile);
				fileName = URLEncoder.encode(fileName, "utf-8");
				byte[] b = new byte[fis.available()];
				fis.read(b);
				response.setCharacterEncoding("utf-8");
				response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
				ServletOutputStream out = response.getOutputStream();
				out.write(b);
				out.flush();
				out.close();
				fis.close();
				retVal = true;
			}else{
				// On a failed fetch nothing is written to the response; this failure and any
				// exception are only logged.
				logger.error("下载远程：" + srcFile + "失败");
			}
		} catch (Exception e) {
			logger.error("error:",e);
		}
	}


	
	/**
	 * 查询下载列表
	 * @param downFileBean
	 * 
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping("/query-downfile-list/{funcId}")
	@ResponseBody
	public List<DownFileBean> queryDownFileList(DownFileBean downFileBean, HttpServletRequest request, HttpSession session,
			@RequestParam(required = false, defaultValue="1") int page, 
			@RequestParam(required = false, defaultValue="10") int rows) throws Exception {
		String fileName = request.getParameter("fileName");
		// A non-empty name is wrapped in % wildcards for pattern matching, so rep becomes %rep%;
		// empty input stays "".
		fileName = StringTools.isEmpty(fileName) ? "" : "%"+fileName+"%";
		DownFileBean paramBean = new DownFileBean();
		paramBean.setFileName(fileName);
		//获取用户信息
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// Paging defaults to page 1 with 10 rows; the session user is passed for scoping along
		// with the bound downFileBean.
		List<DownFileBean> list = dbModule.queryDownFileList(page, rows, userSessBean,downFileBean);
		return list;
	}
	
	/**
	 * 删除下载记录
	 * @param request 请求内容
	 * @return
	 */
	@RequestMapping("/delete-downfile/{funcId}")
	@ResponseBody
	public JSONObject deleteDownFile(String logId, HttpServletRequest request) {
		JSONObject jsonObject = new JSONObject();
		
		// The database record is removed first, whatever logId holds.
		dbModule.deleteDownFile(logId);//数据库删除对应记录
		//logId参与拼接目录路径，含路径成分时不删除本地文件
		if (logId == null || (!logId.contains("..") && !logId.contains("/") && !logId.contains("\\"))) {
			String path = InitParamUtil.REAL_WEB_PATH + File.separator + "download" + File.separator + logId;
			FileUtil.deletDirs(path, true, 0);//删除对应Downfile文件
		}
		jsonObject.put("resFlag", "success");
		return jsonObject;
	}
	
	/**
	 * 根据Id列表删除下载记录
	 * @param request 请求内容
	 * @return
	 */
	@RequestMapping("/delete-downfile-list/{funcId}")
	@ResponseBody
	public JSONObject deleteDownfileList(HttpServletRequest request) {
		JSONObject jsonObject = new JSONObject();
		// The parameter name keeps the [] suffix used when an array is posted as repeated form
		// fields. A missing or empty array skips the module call, and delFlag true is returned
		// either way.
		String logIdArray[] = request.getParameterValues("logIdArray[]");
		if (logIdArray != null && logIdArray.length > 0) {
			dbModule.deleteDownfileList(logIdArray);
		}
		jsonObject.put("delFlag", "true");
		return jsonObject;
	}
}
