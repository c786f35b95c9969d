/*
 * Spring MVC controller under /platform/resmanage/data that serves pages and AJAX endpoints for
 * building, editing, viewing, sharing and deleting data sets sourced from uploaded files, database
 * tables, direct table connections and a remote table service. Most handlers read the
 * UserSessionBean from the HTTP session and take the company ID, user ID or project ID list from
 * it. They pass that with request parameters or Spring-bound beans to the injected DataModule, and
 * wrap the result in a fastjson JSONObject, usually carrying a resFlag of "success" or "fail".
 * Page handlers only copy parameters into a new ModelAndView and set a view name.
 */
package org.bi.platform.service.resmanage.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.platform.bean.UserBean;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.service.overview.bean.SysGlobalBean;
import org.bi.platform.service.resmanage.bean.AttrConfigBean;
import org.bi.platform.service.resmanage.bean.CaliberBean;
import org.bi.platform.service.resmanage.bean.ClassifyBean;
import org.bi.platform.service.resmanage.bean.ConnectConfigBean;
import org.bi.platform.service.resmanage.bean.DBConfigBean;
import org.bi.platform.service.resmanage.bean.DataLinkBean;
import org.bi.platform.service.resmanage.bean.DataShare;
import org.bi.platform.service.resmanage.bean.DimBean;
import org.bi.platform.service.resmanage.bean.FileConfigBean;
import org.bi.platform.service.resmanage.bean.GroupConfigBean;
import org.bi.platform.service.resmanage.bean.TableConfigBean;
import org.bi.platform.service.resmanage.module.DataLinkModule;
import org.bi.platform.service.resmanage.module.DataModule;
import org.bi.platform.service.resmanage.util.ColumnUtil;
import org.bi.platform.service.resmanage.util.DataConstant;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;

/**
 * Every mapping below ends in a {funcId} path segment, so a request matches only when it carries
 * some value there. No handler declares a parameter that binds it.
 */
@Controller  
@RequestMapping(value = "/platform/resmanage/data")
public class DataController extends ModelAndView {
    
    /**
     * Logger named after the runtime class. It records upload paths, deletions, remote table
     * service replies and the values resolved for the single-table page.
     */
    private Logger logger = LogManager.getLogger(this.getClass());
    /**
     * Service that every handler except the four plain page handlers delegates to for queries,
     * imports, saves and deletes.
     */
    @Autowired
    private DataModule dataModule;
    /**
     * Link module, called only by queryAllDSData to fetch the paged data-link list beside the file
     * and table lists.
     */
    @Autowired
    private DataLinkModule dataLinkModule;
    
    /**
     * 转向管理数据页面 
     * @return ModelAndView
     */
    @RequestMapping(value = "/data-list/{funcId}")
    public ModelAndView getDataInfoPage() {
        // Plain page forward: no model data is added, so the data-list page must load its content
        // through the AJAX endpoints below.
        ModelAndView mv = new ModelAndView();
        mv.setViewName("view/platform/resmanage/data/data-list");
        return mv;
    }
    
    /**
     * 
     * queryClassifyList:(查询用户下的数据类型). <br/>
     * 
     * @param request
     * @param session
     * @param dbId
     * @return JSONObject
     */
    @RequestMapping(value = "/query-classify-list/{funcId}")
    @ResponseBody
    public JSONObject queryClassifyList(HttpServletRequest request, HttpSession session, String dbId) {
        // Returns {"classifyList": [...]}. The classify list is filtered either by the given dbId
        // or, when dbId is empty, by the user's project IDs.
        JSONObject json = new JSONObject();
        // Holds the quoted, comma-separated project ID list. It stays empty when dbId is given, so
        // the module then receives "" as its second argument.
        StringBuilder sb = new StringBuilder();
        // Only without a dbId are the session's project IDs used. A null project list leaves the
        // builder empty rather than failing.
        if(StringTools.isEmpty(dbId)){
            UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
            List<String> pmProlist = userSessBean.getPmProjectIdList();
            if(pmProlist != null){
                for(String proId:pmProlist){
                    // Each ID is wrapped in single quotes and followed by a comma. For IDs p1 and
                    // p2 this gives 'p1','p2', before trimming.
                    sb.append("'").append(proId).append("'").append(",");
                }
            }
            // Drops the trailing comma. Every entry adds at least three characters, so any
            // non-empty list passes the length check. For 'p1','p2', the length 10 makes index 9
            // the comma that is removed.
            if(1 < sb.length()){
                sb.deleteCharAt(sb.length()-1);
            }
        }
        List<ClassifyBean> classifyList = dataModule.queryClassifyList(dbId,sb.toString());
        json.put("classifyList", classifyList);
        return json;
    }
    
    /**
     * 
     * queryDataList:(查询用户下的数据). <br/>
     * 
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/query-data-list/{funcId}")
    @ResponseBody
    public JSONObject queryDataList(HttpServletRequest request, String dataName, String serviceCondition, String sourceCondition, String updateCondition, String orderType, @RequestParam(required = false, defaultValue = "1") int pageNum, @RequestParam(required = false, defaultValue = "20") int pageSize) {
        // Paged search of the user's data sets. pageNum defaults to 1 and pageSize to 20 when
        // absent.
        JSONObject json = new JSONObject();
        //查询数据
        //获取session的用户信息
        UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
        // The three filter parameters arrive as JSON array text and are parsed with fastjson
        // before reaching the module; malformed text makes parseArray throw out of the handler.
        JSONArray serviceConditionArr = JSONArray.parseArray(serviceCondition);
        JSONArray sourceConditionArr = JSONArray.parseArray(sourceCondition);
        JSONArray updateConditionArr = JSONArray.parseArray(updateCondition);
        // The whole session bean is passed, so the module decides visibility from the user's own
        // context rather than from request parameters.
        List<FileConfigBean> dataList = dataModule.queryDataList(dataName, serviceConditionArr, sourceConditionArr, updateConditionArr,orderType,userSessionBean,pageNum,pageSize);
        // A null or empty result gives resFlag "fail" with no dataList or companyFlag. Callers
        // must treat "fail" here as "no rows", not only as an error.
        if(dataList!=null && dataList.size() >0){
            json.put("resFlag", "success");
            // companyFlag comes from the session and is returned only alongside a non-empty list.
            json.put("companyFlag", userSessionBean.getCompanyFlag());
            json.put("dataList", dataList);
        }else{
            json.put("resFlag", "fail");
        }
        
        return json;
    }
    /**
     * 查询当前用户已使用的空间
     * @param request
     * @return
     */
    @RequestMapping(value = "/query-used-space/{funcId}")
    @ResponseBody
    public JSONObject queryUsedSpace(HttpServletRequest request){
        // Returns {"isSpaceFull": boolean}, comparing used space against allotted space from the
        // module's SysGlobalBean.
        JSONObject jsonObject = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        // The new bean is replaced on the next line by the module's result, so the module must not
        // return null or the getters below throw.
        SysGlobalBean sysGlobalBean = new SysGlobalBean();
        sysGlobalBean = dataModule.getMsgInfo(userSessBean);
        //已使用
        int usedSpace = StringTools.isEmpty(sysGlobalBean.getUsedSpace()) ? 0:Integer.valueOf(sysGlobalBean.getUsedSpace());
        //分配的
        int allSpace = StringTools.isEmpty(sysGlobalBean.getAllSpace()) ? 0:Integer.valueOf(sysGlobalBean.getAllSpace());
        // Greater-or-equal means reaching the limit exactly is full. For example, used 100 with
        // allotted 100 gives true, and used 80 with allotted 100 gives false.
        if(usedSpace >= allSpace){
            jsonObject.put("isSpaceFull", true);
        }else{
            jsonObject.put("isSpaceFull", false);
        }
        return jsonObject;
    }
    /**
     * ajax 分页查询数据
     * @param request
     * @param configBean
     * @return
     */
    @RequestMapping(value = "/file-data-list/{funcId}")
    @ResponseBody
    public JSONObject queryFileDataList(HttpServletRequest request,FileConfigBean configBean){
        // The bound FileConfigBean carries the filter and page fields from request parameters. The
        // module returns the paged file list, nested under "fileJson" with the session's
        // companyFlag beside it.
        JSONObject jsonObject = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        // 查询文件类型数据
        JSONObject fileJson = dataModule.queryFileDataListByPageNum(userSessBean, configBean);
        jsonObject.put("companyFlag", userSessBean.getCompanyFlag());
        jsonObject.put("fileJson", fileJson);
        
        return jsonObject;
    }
    /**
     * ajax 分页查询数据
     * @param request
     * @param configBean
     * @return
     */
    @RequestMapping(value = "/table-data-list/{funcId}")
    @ResponseBody
    public JSONObject queryTableDataList(HttpServletRequest request,TableConfigBean configBean){
        // Table counterpart of queryFileDataList. The same session and bound-bean flow puts the
        // result under "tableJson" instead of "fileJson".
        JSONObject jsonObject = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        
        JSONObject tableJson = dataModule.queryTableDataListByPageNum(userSessBean, configBean);
        jsonObject.put("companyFlag", userSessBean.getCompanyFlag());
        jsonObject.put("tableJson", tableJson);
        
        return jsonObject;
    }
    /**
     * 
     * getFileImportPage:(从文件导入页面入口). <br/>
     * 
     * @param request
     * @return ModelAndView
     */
    @RequestMapping(value = "/data-file-import/{funcId}")
    public ModelAndView getFileImportPage(HttpServletRequest request) {
        // Opens the file import page in add or edit mode. dataId is passed through as-is and may
        // be null when adding.
        ModelAndView mv = new ModelAndView();
        // 数据ID
        String dataId = request.getParameter("dataId");
        // 新增/编辑标识
        String type = request.getParameter("type");

        // A missing or empty type defaults to "add", so the page always receives a mode.
        if(StringTools.isEmpty(type)){
            type="add";
        }      
        mv.addObject("dataId", dataId);
        mv.addObject("type", type);
        mv.setViewName("view/platform/resmanage/data/data-file-import");
        return mv;
    }
    
    /**
     * 
     * getTableImportDirectPage:(直连数据库转向入口). <br/>
     * 
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/data-table-import-direct/{funcId}")
    public ModelAndView getTableImportDirectPage(HttpServletRequest request) throws Exception {
        // Opens the direct-connection import page. The database's display name is looked up only
        // when a dbId is supplied.
        ModelAndView mv = new ModelAndView();
        // 数据库ID
        String dbId = request.getParameter("dbId");
        String dataId = request.getParameter("dataId");
        // Without a dbId the model has no dataBaseName, and dbId and dataId are still added even
        // when null.
        if(StringTools.isNotEmpty(dbId)){
            // 数据库名称
            String dataBaseName = dataModule.getDBName(dbId);
            mv.addObject("dataBaseName", dataBaseName);
        }      
        mv.addObject("dbId", dbId);
        mv.addObject("dataId", dataId);
        mv.setViewName("view/platform/resmanage/data/data-table-import-direct");
        return mv;
    }
    
    /**
     * 
     * tableDim:(获取表维度). <br/>
     * 
     * @param request
     * @param dimName
     * @return ModelAndView
     */
    @RequestMapping(value = "/table-dim/{funcId}")
    public ModelAndView tableDim(HttpServletRequest request, String dimName) {
        // Renders the dimension picker page with dimensions filtered by the user's projects and an
        // optional dimName.
        ModelAndView modelAndView = new ModelAndView();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        StringBuilder sb = new StringBuilder();
        List<String> pmProlist = userSessBean.getPmProjectIdList();
        // Builds the same quoted list as queryClassifyList, for example 'p1','p2'. Here the
        // project list is read without a null check.
        for(String proId:pmProlist){
            sb.append("'").append(proId).append("'").append(",");
        }
        if(1 < sb.length()){
            sb.deleteCharAt(sb.length()-1);
        }
        // The quoted project list is the first argument here, while queryDimList passes a dbId in
        // that same position.
        List<DimBean> dimList = dataModule.getTableDimData(sb.toString(),dimName);
        modelAndView.addObject("dimList", dimList);
        modelAndView.setViewName("view/platform/resmanage/data/table-dim");
        return modelAndView;
    }
    
    /**
     * 
     * queryDimList:(获取表维度). <br/>
     * 
     * @param request
     * @param dimName
     * @param dbId
     * @return
     * @throws Exception JSONObject
     */
    @RequestMapping(value = "/query-dim-list/{funcId}")
    @ResponseBody
    public JSONObject queryDimList(HttpServletRequest request, String dimName, String dbId) throws Exception{
        JSONObject jsonObject = new JSONObject();
        // JSON variant of the dimension lookup: dbId and dimName go straight to the module and the
        // list is returned under "dimList".
        List<DimBean> dimList = dataModule.getTableDimData(dbId, dimName);
        jsonObject.put("dimList", dimList);
        return jsonObject;
    }
    
    /**
     * 
     * attrCaliber:(跳转至属性口径页面). <br/>
     * 
     * @return ModelAndView
     */
    @RequestMapping(value = "/attr-caliber/{funcId}")
    public ModelAndView attrCaliber(HttpServletRequest request, String caliberName, String dbId) {
        ModelAndView modelAndView = new ModelAndView();
        // Renders the attribute caliber page. Its list comes from the same module call as
        // queryAttrCaliber, and the page loads pre-filled with it.
        List<CaliberBean> caliberList = dataModule.getAttrCaliberData(dbId, caliberName);
        modelAndView.addObject("caliberList", caliberList);
        modelAndView.setViewName("view/platform/resmanage/data/attr-caliber");
        return modelAndView;
    }
    
    /**
     * 
     * queryAttrCaliber:(查询属性口径). <br/>
     * 
     * @return JSONObject
     */
    @RequestMapping(value = "/query-attr-caliber/{funcId}")
    @ResponseBody
    public JSONObject queryAttrCaliber(HttpServletRequest request, String caliberName, String dbId) {
        JSONObject jsonObject = new JSONObject();
        // JSON form of attrCaliber, for refreshing the caliber list without reloading the page.
        List<CaliberBean> caliberList = dataModule.getAttrCaliberData(dbId, caliberName);
        jsonObject.put("caliberList", caliberList);
        return jsonObject;
    }
  
    /**
     * 
     * tableDate:(表数据日期页面). <br/>
     * 
     * @return ModelAndView
     */
    @RequestMapping(value = "/table-date/{funcId}")
    public ModelAndView tableDate(HttpServletRequest request, String etlDbId, String tableTimeSql) {
        // Opens the table data-date page. The ETL database list is loaded with an empty ID, and
        // the incoming etlDbId and SQL are echoed back for the form.
        ModelAndView modelAndView = new ModelAndView();
        // 获取session中存储用户信息
        UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
        // 获取截至数据库
        List<DBConfigBean> dbList = dataModule.getEtlDB(userSessionBean, "");
        
        modelAndView.addObject("dbList", dbList);
        modelAndView.addObject("etlDbId", etlDbId);
        modelAndView.addObject("tableTimeSql", tableTimeSql);
        modelAndView.setViewName("view/platform/resmanage/data/table-date");
        return modelAndView;
    }
    
    /**
     * 
     * queryTableTime:(执行表数据日期查询SQL). <br/>
     * 
     * @param request
     * @return
     * @throws Exception JSONObject
     */
    @RequestMapping(value = "/query-table-time/{funcId}")
    @ResponseBody
    public JSONObject queryTableTime(HttpServletRequest request) throws Exception{
        // Runs a user-written date query against an ETL database and returns the date it yields,
        // formatted, or "error". Both the DB ID and SQL come from raw request parameters.
        JSONObject jsonObject = new JSONObject();
        String etlDbId = request.getParameter("etlDbId");
        String tableTimeSql = request.getParameter("tableTimeSql");
        DBConfigBean dbInfo = null;
        UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
        // The list is filtered by etlDbId, and only its first entry is used. An empty result ends
        // in the exception below rather than a JSON failure.
        List<DBConfigBean> dbList = dataModule.getEtlDB(userSessionBean, etlDbId);
        if (dbList != null && dbList.size() > 0) {
            dbInfo = dbList.get(0);
            StringBuffer querySqlBuf = new StringBuffer();
            // Every semicolon is removed, including ones inside literals. This keeps one
            // statement, so the row-limit suffix added below lands at its end.
            tableTimeSql = tableTimeSql.replaceAll(";", "");
            // PostgreSQL and Spark both take a trailing LIMIT. For example, "select max(dt) from
            // t" becomes "select max(dt) from t limit 1".
            if ("postgresql".equalsIgnoreCase(dbInfo.getDbType()) || "spark".equalsIgnoreCase(dbInfo.getDbType())) {
                querySqlBuf.append(tableTimeSql); 
                // The case-insensitive search skips adding a second "limit 1" when the SQL already
                // has one. A different limit such as "limit 5" is not detected, and " limit 1" is
                // still appended.
                if (tableTimeSql.toLowerCase().indexOf("limit 1") < 0){
                    querySqlBuf.append(" limit 1");
                }
            } else if ("oracle".equalsIgnoreCase(dbInfo.getDbType())) {
                // Oracle has no LIMIT, so the query is wrapped as select * from ( sql ) where
                // rownum = 1 to return one row.
                querySqlBuf.append("select * from ( ");
                querySqlBuf.append(tableTimeSql);
                querySqlBuf.append(" ) where rownum = 1");
            } else if ("DB2".equalsIgnoreCase(dbInfo.getDbType())) {
                querySqlBuf.append(tableTimeSql);
                // DB2 gets fetch first 1 rows only unless that exact phrase is already present, in
                // any case.
                if (tableTimeSql.toLowerCase().indexOf("fetch first 1 rows only") < 0){
                    querySqlBuf.append(" fetch first 1 rows only");
                }
            } else {
                // Other database types run the SQL with no row limit added.
                querySqlBuf.append(tableTimeSql);
            }
            // 执行表数据日期查询SQL(只执行查询语句)
            String tableTime = tableTimeSql.trim().toLowerCase().startsWith("select")
                    ? dataModule.excuteTableTimeSqlForDB(dbInfo,querySqlBuf.toString()) : "error";
            // An empty result, the "error" marker from the module or null all map to "error". The
            // null test comes after the equals calls, which cannot throw on null.
            if ("".equals(tableTime) || "error".equals(tableTime) || tableTime == null) {
                tableTime = "error";
            } else {
                // Keeps only digits. For example, a timestamp with 14 digits or a plain 8-digit
                // value is at least 8 long and takes the day pattern, while 6 digits take the
                // month pattern.
                tableTime = tableTime.replaceAll("[^0-9]", "");
                String dateFormatExpress ="";
                if(tableTime.length() >= 8){
                    dateFormatExpress = "yyyy-mm-dd";
                }else{
                    dateFormatExpress = "yyyy-mm";
                }
                // StringTools formats the digit string with the chosen pattern. An empty formatted
                // value is treated as a failure below.
                tableTime = StringTools.formatDateTime(tableTime, dateFormatExpress);
                if ("".equals(tableTime)) {
                    tableTime = "error";
                }
            }
            jsonObject.put("tableTime", tableTime);
            // etlDbId and the semicolon-stripped SQL are echoed so the page can keep them with the
            // resolved date.
            jsonObject.put("etlDbId", etlDbId);
            jsonObject.put("tableTimeSql", tableTimeSql);
        } else {
            // Missing database configuration is reported as an exception, not as a JSON resFlag,
            // so the caller sees a server error.
            throw new Exception("执行数据日期查询SQL时，无法获取数据库配置信息！");
        }
        return jsonObject;
    }
    
    /**
     * 
     * getTableImportPage:(从表导入). <br/>
     * 
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/data-table-import/{funcId}")
    public ModelAndView getTableImportPage(HttpServletRequest request) throws Exception {
        // Opens the table import page. It uses the same dbId lookup and model keys as
        // getTableImportDirectPage but a different view.
        ModelAndView mv = new ModelAndView();
        // 数据库ID
        String dbId = request.getParameter("dbId");
        String dataId = request.getParameter("dataId");
        if(StringTools.isNotEmpty(dbId)){
            // 数据库名称
            String dataBaseName = dataModule.getDBName(dbId);
            mv.addObject("dataBaseName", dataBaseName);
        }
        mv.addObject("dbId", dbId);
        mv.addObject("dataId", dataId);
        mv.setViewName("view/platform/resmanage/data/data-table-import");
        return mv;
    }
    /**
     * DACP数据库表导入入口
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/data-table-import-dacp/{funcId}")
    public ModelAndView getDacpTableImportPage(HttpServletRequest request) throws Exception {
        // Opens the remote-service table import page. Unlike the other import pages, the database
        // name is taken from the dbName parameter, not looked up by dbId.
        ModelAndView mv = new ModelAndView();
        String dbId = request.getParameter("dbId");
        String dataId = request.getParameter("dataId");
        String dbName = request.getParameter("dbName");
        mv.addObject("dbId", dbId);
        mv.addObject("dataId", dataId);
        mv.addObject("dataBaseName", dbName);
        mv.setViewName("view/platform/resmanage/data/data-table-import-dacp");
        return mv;
    }
    /**
     * 
     * uploadFile:(文件上传校验ajax). <br/>
     * 
     * @param request
     * @param response
     * @param file
     * @return String
     */
    @RequestMapping(value = "/data-file-upload/{funcId}")
    public String uploadFile(String opType,FileConfigBean fileConfigBean,HttpServletRequest request, HttpServletResponse response, MultipartFile file){
        // Receives a multipart upload and writes the module's JSON straight to the response.
        // Because the response is written directly, the null return renders no view.
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        String fileName = file.getOriginalFilename();
        // The suffix is the text after the last DataConstant.DATA_PERIOD. If none is present,
        // lastIndexOf gives -1, so substring(0) keeps the whole file name as the suffix. A null
        // original file name would throw here.
        String fileSuffix = fileName.substring(fileName.lastIndexOf(DataConstant.DATA_PERIOD)+1);
        // The temp directory is per company, under the web application's real path (see
        // getTempPath).
        String tempPath = getTempPath(companyId,request);
        logger.info("临时文件夹目录："+tempPath);
        // Suffix, company and temp path are set on the bound bean before the module call, so the
        // module receives them in the bean together with the other bound fields.
        fileConfigBean.setFileSuffix(fileSuffix);
        fileConfigBean.setCompanyId(companyId);
        fileConfigBean.setFilePath(tempPath);
        JSONObject json = dataModule.uploadFile(opType,file, fileConfigBean);
        try {
            // The encoding must be set before getWriter is called. After that the servlet
            // container ignores it, and non-ASCII messages could be garbled.
            response.setCharacterEncoding("UTF-8");
            response.getWriter().write(json.toString());
        } catch (IOException e) {
            // A write failure is only logged. The client then receives no body, because the method
            // still returns null.
            logger.error("文件上传并校验流程出错：",e);
        }             
        return null;
    }
    /**
     * 
     * getTempPath:(获取临时文件夹目录). <br/>
     * 
     * @param request
     * @return String
     */
    private String getTempPath(String companyId,HttpServletRequest request) {
        // Builds realPath(DATA_BACKSLASH) + "tempFile" + DATA_BACKSLASH + companyId, so each
        // company gets its own folder. getRealPath can return null when the application is not
        // deployed as a directory.
        String tempPath = request.getSession().getServletContext().getRealPath(DataConstant.DATA_BACKSLASH) + "tempFile" + DataConstant.DATA_BACKSLASH + companyId;
        return tempPath;
    }
    /**
     * 
     * createFromFile:(从文件创建ajax). <br/>
     * 
     * @param opType
     * @param fileConfig
     * @param request
     * @return JSONObject
     * @throws Exception 
     */
    @RequestMapping(value = "/data-file-create/{funcId}")
    @ResponseBody
    public JSONObject createFromFile(String opType,String fileConfig,HttpServletRequest request) throws Exception{
        // Second step of a file import. It copies the uploaded file into a data table, builds the
        // column attributes, and returns sample column data, dimensions and footer rows for the
        // editing grid.
        JSONObject json = new JSONObject();
        // fileConfig arrives as a JSON string rather than bound fields and is converted to a
        // FileConfigBean. Malformed JSON throws out of the handler.
        FileConfigBean fileConfigBean = JSONObject.toJavaObject(JSONObject.parseObject(fileConfig), FileConfigBean.class);
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        String userId = userSessBean.getUserID();
        // dataId, title mode and title-change mode are read from the client bean before
        // copyFromFile replaces it. After the next call those values would come from the module's
        // bean instead.
        String dataId = fileConfigBean.getDataId();
        String titleType = fileConfigBean.getFirstLineTitle();
        String changeTitleType = fileConfigBean.getChangeTitleType();
        // copyFromFile returns the bean whose column count and table name drive everything below.
        fileConfigBean = dataModule.copyFromFile(companyId,userId,fileConfigBean);
        int columnNum = fileConfigBean.getColumnNum();
        String tableName = fileConfigBean.getTableName();
        List<String> pmProlist = userSessBean.getPmProjectIdList();
        StringBuffer sb = new StringBuffer();
        // Unlike tableDim, a null project list is tolerated here and yields an empty filter
        // string.
        if(pmProlist != null){
            for(String proId:pmProlist){
                sb.append("'").append(proId).append("'").append(",");
            } 
        }
        if(1 < sb.length()){
            sb.deleteCharAt(sb.length()-1);
        }
        // Generated column names for columnNum columns, used only when new attributes are built.
        List<String> columnNameList = ColumnUtil.getColumnNameList(columnNum);
        List<AttrConfigBean> attrList = null;
        // For a new import, meaning any opType other than edit or append, attributes are generated
        // from the column count. For edit and append they are read back from the existing data set
        // through dataId.
        if(!DataConstant.DATA_EDIT.equals(opType) && !DataConstant.DATA_APPEND.equals(opType)){
            attrList = dataModule.getColumnInfo(columnNum,columnNameList,fileConfigBean,null,companyId);
        }else{
            attrList = dataModule.queryColumnInfoByFile(dataId,companyId,changeTitleType,fileConfigBean);
        }
        // Column data is fetched from the table copyFromFile reported. Success is judged only by
        // resFlag equal to DataConstant.DATA_SUCCESS in this object.
        JSONObject dataObject = dataModule.getColumnData(companyId,tableName,attrList,dataId,opType);
        if(DataConstant.DATA_SUCCESS.equals(dataObject.get("resFlag"))){
            JSONArray dataList = dataObject.getJSONArray("resArr");
            JSONArray dimList = dataModule.getDimData(sb.toString(),null);
            JSONArray footerDataList = new JSONArray();
            // Footer rows are built only when the first line holds titles or when editing or
            // appending; otherwise an empty array is sent. Type "1" here marks a file source, and
            // the table flows pass "2".
            if(DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType) || DataConstant.DATA_EDIT.equals(opType) || DataConstant.DATA_APPEND.equals(opType)){
                footerDataList = dataModule.getFooterData(attrList,"1");
            }
            // The column count is reset to the attribute count, which for edit or append comes
            // from the stored definition and can differ from the file's column count.
            fileConfigBean.setColumnNum(attrList.size());
            json.put("resFlag", "success");
            json.put("fileConfigBean", fileConfigBean);
            json.put("columnDatas", dataList);
            json.put("attrDatas", attrList);
            json.put("dimDatas", dimList);
            json.put("footerDatas", footerDataList);
           
        }else{
            // Any failure of getColumnData gives this fixed message and drops all column data from
            // the response.
            json.put("resFlag", "fail");
            json.put("msg", "文件列数据获取失败！");
        }
        return json;
    }
    
    /**
     * processFunc:(公式处理). <br/>
     * @param dataId
     * @param attrData
     * @param columnIndex
     * @param funcTxt
     * @param columnData
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/process-func/{funcId}")
    @ResponseBody
    public JSONObject processFunc(String dataId,String attrData, String columnIndex,String funcTxt,String columnData, HttpServletRequest request)  {
        // Applies a formula to one column. Attribute and column data arrive as JSON array text,
        // and the module's JSON is returned unchanged.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        // 属性数据
        JSONArray jsonArray = JSONArray.parseArray(attrData);
        //列数据
        JSONArray columnDataArray = JSONArray.parseArray(columnData);
        // columnIndex must be numeric text: null or non-numeric input makes Integer.parseInt throw
        // NumberFormatException.
        json = dataModule.processFunc(companyId,dataId,Integer.parseInt(columnIndex),funcTxt,jsonArray,columnDataArray);
        return json;
    }
    
    /**
     * 
     * changeType:(字段类型变更  文件1 表2 直连表). <br/>
     * 
     * @param changeData
     * @param columnData
     * @param type
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/change-column-type/{funcId}")
    @ResponseBody
    public JSONObject changeType(String changeData,String columnData,String type,HttpServletRequest request){
        // Changes a column's type. changeData holds the change and columnData the current grid
        // rows, both as JSON text.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        //更改数据
        JSONObject changeDataObject = JSONObject.parseObject(changeData);
        //列数据
        JSONArray columnDataArray = JSONArray.parseArray(columnData);
        // Only type "1" uses the file path. Any other value, including null, goes to the table
        // version.
        if("1".equals(type)){
            json = dataModule.fileChangeType(changeDataObject,columnDataArray,companyId);
        }else{
            json = dataModule.tableChangeType(changeDataObject,columnDataArray,companyId);
        }
        
        return json;
    }
    
    /**
     * 
     * dimChange:(维度转换). <br/>
     * 
     * @param changeData
     * @param columnData
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/dim-change/{funcId}")
    @ResponseBody
    public JSONObject dimChange(String changeData,String columnData,HttpServletRequest request){
        // Converts a column to a dimension through the module, using the same JSON-text inputs as
        // changeType but with no source-type switch.
        JSONObject json = new JSONObject();
        //更改数据
        JSONObject changeDataObject = JSONObject.parseObject(changeData);
        //列数据
        JSONArray columnDataArray = JSONArray.parseArray(columnData);
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        json = dataModule.dimChange(changeDataObject,columnDataArray,companyId);
        
        return json;
    }
    
    /**
     * 
     * setCommonField:(数据管理 公共字段设置). <br/>
     * 
     * @param attrData
     * @return JSONObject
     */
    @RequestMapping(value = "/data-common-field/{funcId}")
    @ResponseBody
    public JSONObject setCommonField(String attrData,HttpServletRequest request){
        // Applies common-field settings to the attributes and returns them with the
        // project-filtered classify list for the save form.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        List<AttrConfigBean> attrList = dataModule.setCommonField(attrData);
        StringBuilder sb = new StringBuilder();
        List<String> pmProlist = userSessBean.getPmProjectIdList();
        if(pmProlist != null){
            for(String proId:pmProlist){
                sb.append("'").append(proId).append("'").append(",");
            }
        }
        if(1 < sb.length()){
            sb.deleteCharAt(sb.length()-1);
        }
        // A null dbId makes the module filter by the quoted project list, as queryClassifyList
        // does when dbId is empty.
        List<ClassifyBean> classifyList = dataModule.queryClassifyList(null,sb.toString());
        json.put("resFlag", "success");
        json.put("columnData", attrList);
        json.put("classifyList", classifyList);
        return json;
    }
    
    /**
     * 
     * saveFileInfo:(保存文件相关信息). <br/>
     * 
     * @param request
     * @param fileConfigBean
     * @param attrData
     * @return JSONObject
     * @throws SQLException 
     */
    @RequestMapping(value = "/save-file-info/{funcId}")
    @ResponseBody
    public JSONObject saveFileInfo(FileConfigBean fileConfigBean,String attrData,HttpServletRequest request) throws SQLException{
        // Saves a new file-based data set. "success" is returned whenever saveFileInfo returns
        // normally, and an SQLException propagates instead of producing "fail".
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        String companyId = userSessBean.getCompanyId();
        dataModule.saveFileInfo(fileConfigBean,attrData,userId,companyId);
        json.put("resFlag", "success");
        return json;
    }
    
    /**
     * 
     * getLastColumn:(获取最后一列). <br/>
     * 
     * @return JSONObject
     */
    @RequestMapping(value = "/query-last-column/{funcId}")
    @ResponseBody
    public JSONObject getLastColumn(String dataId,String attrData,String columnData,HttpServletRequest request){
        // Builds the last column from the current attribute and column arrays, which arrive as
        // JSON text, and returns the module's JSON.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        //属性数据
        JSONArray attrDataArr = JSONArray.parseArray(attrData);
        //列数据
        JSONArray columnDataArr = JSONArray.parseArray(columnData);
        json = dataModule.getLastColumn(companyId,dataId,attrDataArr,columnDataArr);
        return json;
    }
    
    /**
     * 
     * creatFromTable:(从数据库表(全亮)生成数据). <br/>
     * 
     * @param tableConfigBean
     * @param opType
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/creat-from-table/{funcId}")
    @ResponseBody
    public JSONObject creatFromTable(TableConfigBean tableConfigBean, String opType,HttpServletRequest request){
        // Imports a database table in full. The module fills and returns tablebean, while success
        // is read from checkFlag on the bean bound from the request.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        String companyId = userSessBean.getCompanyId();
        TableConfigBean tablebean = dataModule.creatFromTable(companyId,userId,tableConfigBean,opType);
        if(tableConfigBean.isCheckFlag()){
            List<AttrConfigBean> attrList = null;
            // For edit the stored attributes are read by the returned bean's dataId. Otherwise
            // attributes are generated from the returned column count, using the request's table
            // settings.
            if(DataConstant.DATA_EDIT.equals(opType)){
                attrList = dataModule.queryColumnInfoByDataId(tablebean.getDataId(),companyId);
            }else{
                int columnNum = tablebean.getColumnNum();
                List<String> columnNameList = ColumnUtil.getColumnNameList(columnNum);
                attrList = dataModule.getColumnInfo(columnNum,columnNameList,null,tableConfigBean,companyId);
            }
            // Table name and dataId here come from the request-bound bean, not from tablebean.
            JSONObject dataObject = dataModule.getColumnData(companyId,tableConfigBean.getTableName(),attrList,tableConfigBean.getDataId(),opType);
            List<String> pmProlist = userSessBean.getPmProjectIdList();
            StringBuffer sb = new StringBuffer();
            // This project list loop has no null check, unlike createFromFile.
            for(String proId:pmProlist){
                sb.append("'").append(proId).append("'").append(",");
            }
            if(1 < sb.length()){
                sb.deleteCharAt(sb.length()-1);
            }
            if(DataConstant.DATA_SUCCESS.equals(dataObject.get("resFlag"))){
                JSONArray dataList = dataObject.getJSONArray("resArr");
                JSONArray dimList = dataModule.getDimData(sb.toString(),null);
                // Footer type "2" marks a table source, and every table branch sends it
                // unconditionally, unlike the file flow.
                JSONArray footerDataList = dataModule.getFooterData(attrList,"2");
                tablebean.setColumnNum(attrList.size());
                json.put("resFlag", "success");
                json.put("tableConfigBean", tablebean);
                json.put("columnDatas", dataList);
                json.put("attrDatas", attrList);
                json.put("dimDatas", dimList);
                json.put("footerDatas", footerDataList);
            }else{
                json.put("resFlag", "fail");
                json.put("msg", "导入数据库表失败,请确认数据库表配置！");
            }
        }else{
            json.put("resFlag", "fail");
            // The module's own error text is preferred when present; otherwise the generic
            // import-failure message is used.
            if(StringTools.isEmpty(tablebean.getErrInfo())){
                json.put("msg", "导入数据库表失败,请确认数据库表配置！");
            }else{
                json.put("msg", tablebean.getErrInfo());
            }                 
        }
        return json;
    }
    
    /**
     * 
     * getTableDataDirect:(获取连接表信息(直接连接)（编辑时）). <br/>
     * 
     * @param dataId
     * @return JSONObject
     */
    @RequestMapping(value = "/get-table-data-direct/{funcId}")
    @ResponseBody
    public JSONObject getTableDataDirect(String dataId){
        // Loads a direct-connection definition for editing. columnNum is the size of the stored
        // attribute list, so no separate count is stored.
        JSONObject json = new JSONObject();
        ConnectConfigBean tablebean = dataModule.getConnectConfigTable(dataId);
        List<AttrConfigBean> attrList = dataModule.getConnectAttr(dataId);
        int columnNum = attrList.size();
        json.put("resFlag", "success");
        json.put("columnNum", columnNum);
        json.put("columnData", attrList);
        json.put("tableConfigBean", tablebean);
        return json;
    }
    
    /**
     * 
     * creatFromTableDirect:(直连表创建（新增/增量）). <br/>
     * 
     * @param connectConfigBean
     * @param opType
     * @param interfaceTag
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/creat-from-table-direct/{funcId}")
    @ResponseBody
    public JSONObject creatFromTableDirect(ConnectConfigBean connectConfigBean, String opType,boolean interfaceTag,HttpServletRequest request) {
        // Creates or appends a direct-connection table. Only attributes are built, no column data
        // is fetched, and the same list is sent as both columnData and attrDatas.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        String companyId = userSessBean.getCompanyId();
        // interfaceTag is passed through unchanged. getDataDacpPage sets it true in the model of
        // the page that posts here.
        ConnectConfigBean tablebean = dataModule.creatFromTableDirect(companyId,userId,connectConfigBean,opType,interfaceTag);
        if(connectConfigBean.isCheckFlag()){
            List<AttrConfigBean> attrList = null;
            int columnNum = tablebean.getColumnNum();
            // Uses getColumnNumList rather than getColumnNameList, so direct tables get a
            // different generated column list from the file and table imports.
            List<String> columnNameList = ColumnUtil.getColumnNumList(columnNum);
            attrList = dataModule.getColumnInfoDirect(columnNum,columnNameList,connectConfigBean,companyId);
            json.put("resFlag", "success");
            json.put("columnNum", columnNum);
            json.put("columnData", attrList);
            json.put("attrDatas", attrList);
            json.put("tableConfigBean", tablebean);    
        }else{
            json.put("resFlag", "fail");
            // Same fallback rule as creatFromTable: module error text first, then the generic
            // message.
            if(StringTools.isEmpty(tablebean.getErrInfo())){
                json.put("msg", "导入数据库表失败,请确认数据库表配置！");
            }else{
                json.put("msg", tablebean.getErrInfo());
            }                 
        }
        return json;
    }
    
    /**
     * 
     * saveTableInfo:(保存表相关信息). <br/>
     * 
     * @param request
     * @param tableConfigBean
     * @param attrData
     * @return JSONObject
     * @throws SQLException 
     */
    @RequestMapping(value = "/save-table-info/{funcId}")
    @ResponseBody
    public JSONObject saveTableInfo(TableConfigBean tableConfigBean,String attrData,HttpServletRequest request) throws SQLException{
        // Saves a table-based data set. It returns "success" whenever the module returns normally,
        // like saveFileInfo.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        String companyId = userSessBean.getCompanyId();
        dataModule.saveTableInfo(tableConfigBean,attrData,userId,companyId);
        json.put("resFlag", "success");
        return json;
    }
    
    /**
     * 
     * saveTableInfoDirect:(保存直连表相关信息). <br/>
     * 
     * @param request
     * @param connectConfigBean
     * @param opType
     * @param attrData
     * @return JSONObject
     * @throws SQLException 
     */
    @RequestMapping(value = "/save-table-info-direct/{funcId}")
    @ResponseBody
    public JSONObject saveTableInfoDirect(ConnectConfigBean connectConfigBean,String opType,String attrData,HttpServletRequest request) throws SQLException{
        // Direct-connection save. opType is forwarded so the module can tell a new definition from
        // an append.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        String companyId = userSessBean.getCompanyId();
        dataModule.saveTableInfoDirect(connectConfigBean,opType,attrData,userId,companyId);
        json.put("resFlag", "success");
        return json;
    }
    
    /**
     * 
     * getFileEditData:(获取编辑数据信息ajax). <br/>
     * 
     * @param dataId
     * @return JSONObject
     */
    @RequestMapping(value = "/get-file-data/{funcId}")
    @ResponseBody
    public JSONObject getFileEditData(String dataId,HttpServletRequest request){
        // Loads a file data set for editing, scoped by the quoted project list, company and user.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        String companyId = userSessBean.getCompanyId();
        StringBuilder sb = new StringBuilder();
        List<String> pmProlist = userSessBean.getPmProjectIdList();
        for(String proId:pmProlist){
            sb.append("'").append(proId).append("'").append(",");
        }
        if(1 < sb.length()){
            sb.deleteCharAt(sb.length()-1);
        }
        json = dataModule.getFileEditData(sb.toString(),companyId,dataId,userId);
        return json;
    }
    
    /**
     * 
     * getTableEditData:(获取编辑数据信息ajax). <br/>
     * 
     * @param dataId
     * @return JSONObject
     */
    @RequestMapping(value = "/get-table-data/{funcId}")
    @ResponseBody
    public JSONObject getTableEditData(String dataId,HttpServletRequest request){
        // Table counterpart of getFileEditData. The company ID is read inline from the session
        // bean.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        StringBuilder sb = new StringBuilder();
        List<String> pmProlist = userSessBean.getPmProjectIdList();
        for(String proId:pmProlist){
            sb.append("'").append(proId).append("'").append(",");
        }
        if(1 < sb.length()){
            sb.deleteCharAt(sb.length()-1);
        }
        json = dataModule.getTableEditData(sb.toString(),userSessBean.getCompanyId(),dataId,userId);
        return json;
    }
    
    /**
     * 
     * saveFileEditData:(保存文件编辑数据). <br/>
     * 
     * @param request
     * @param fileConfigBean
     * @param attrData
     * @return JSONObject
     */
    @RequestMapping(value = "/save-file-data/{funcId}")
    @ResponseBody
    public JSONObject saveFileEditData(FileConfigBean fileConfigBean,String attrData,HttpServletRequest request) throws SQLException{
        // Saves edits to a file data set. The module's JSON, including its resFlag, is returned
        // as-is.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        String companyId = userSessBean.getCompanyId();
        json = dataModule.saveEditFileData(fileConfigBean,attrData,userId,companyId);
        return json;
    }
    
    /**
     * 
     * saveTableEditData:(保存表编辑数据). <br/>
     * 
     * @param request
     * @param tableConfigBean
     * @param attrData
     * @return JSONObject
     * @throws SQLException 
     */
    @RequestMapping(value = "/save-table-data/{funcId}")
    @ResponseBody
    public JSONObject saveTableEditData(TableConfigBean tableConfigBean,String attrData,HttpServletRequest request) throws SQLException{
        // Saves edits to a table data set. Only the user ID is passed, no company ID.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        json = dataModule.saveEditTableData(tableConfigBean,attrData,userId);
        return json;
    }
    
    /**
     * 
     * saveTableEditDataDirect:(保存直连表编辑数据). <br/>
     * 
     * @param request
     * @param connectConfigBean
     * @param attrData
     * @return JSONObject
     * @throws SQLException 
     */
    @RequestMapping(value = "/save-table-data-direct/{funcId}")
    @ResponseBody
    public JSONObject saveTableEditDataDirect(ConnectConfigBean connectConfigBean,String attrData,HttpServletRequest request) throws SQLException{
        // Saves edits to a direct-connection data set, passing only the user ID like
        // saveTableEditData.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        json = dataModule.saveEditTableDataDirect(connectConfigBean,attrData,userId);
        return json;
    }
    
    /**
     * 
     * reGenerate:(重新生成数据). <br/>
     * 
     * @param dataId
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/regen-table-data/{funcId}")
    @ResponseBody
    public JSONObject reGenerate(String dataId,HttpServletRequest request) {
        // Regenerates a data set by dataId alone; no session value is read or passed.
        JSONObject json = new JSONObject();
        json = dataModule.reGenerate(dataId);
        return json;
    }
    
    /**
     * 
     * delFileData:(删除文件类型数据). <br/>
     * 
     * @param dataId
     * @param dataType
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/delete-data-file/{funcId}")
    @ResponseBody
    public JSONObject delFileData(String dataId,String dataType,HttpServletRequest request) {
        // Deletes a file data set after two guards: a state check, then a check that the data
        // belongs to the user's company.
        JSONObject json = new JSONObject();
        //  文件配置Bean
        FileConfigBean fileConfigBean = new FileConfigBean();
        fileConfigBean.setDataId(dataId);
        fileConfigBean.setDataType(dataType);
        // The state lookup uses a bean holding only dataId and dataType from the request.
        JSONObject js = dataModule.ajaxQueryDataState(fileConfigBean);
        // State "2" blocks deletion, and the state object itself is returned with resFlag "fail"
        // and a wait message added.
        if("2".equals(js.get("dataType"))){
            js.put("resFlag", "fail");
            js.put("msg", "数据连接正在生成，请稍候再试！");
            return js;
        }   
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        // Data outside the session's company gives resFlag "fail" with no message, and nothing is
        // deleted.
        if (!dataModule.isCompanyData(companyId, dataId)) {
            json.put("resFlag", "fail");
            return json;
        }
        json = dataModule.delFileData(companyId,dataId);
        // Deletions are logged with the acting user ID and the data ID.
        logger.info(userSessBean.getUserID() + "删除数据：" + dataId);
        return json;
    }
    
    /**
     * 
     * delTabelData:(删除表类型数据). <br/>
     * 
     * @param dataId
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/delete-data-table/{funcId}")
    @ResponseBody
    public JSONObject delTabelData(String dataId,HttpServletRequest request) {
        // Deletes a table data set after the same company ownership check, with no state check.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        if (!dataModule.isCompanyData(companyId, dataId)) {
            json.put("resFlag", "fail");
            return json;
        }
        json = dataModule.delTabelData(companyId,dataId);
        logger.info(userSessBean.getUserID() + "删除数据：" + dataId);
        return json;
    }
    
    /**
     * 
     * delConnectTabelData:(删除连接表数据). <br/>
     * 
     * @param dataId
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/delete-data-connect-table/{funcId}")
    @ResponseBody
    public JSONObject delConnectTabelData(String dataId,HttpServletRequest request) {
        // The company ID is used only for the ownership check; the delete itself receives just the
        // dataId.
        JSONObject json = new JSONObject();
        String companyId = SessionInfoUtil.getUserSessBean(request.getSession()).getCompanyId();
        if (!dataModule.isCompanyData(companyId, dataId)) {
            json.put("resFlag", "fail");
            return json;
        }
        json = dataModule.delConnectTabelData(dataId);
        return json;
    }
    
    /**
     * 
     * delTableView:(删除表视图数据). <br/>
     * 
     * @param dataId
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/delete-table-view/{funcId}")
    @ResponseBody
    public JSONObject delTableView(String dataId,HttpServletRequest request) {
        // Same ownership guard as delConnectTabelData, before removing a table view by dataId.
        JSONObject json = new JSONObject();
        String companyId = SessionInfoUtil.getUserSessBean(request.getSession()).getCompanyId();
        if (!dataModule.isCompanyData(companyId, dataId)) {
            json.put("resFlag", "fail");
            return json;
        }
        json = dataModule.delTableView(dataId);
        return json;
    }
    
    /**
     * 
     * delOpenApiData:(删除open接口数据). <br/>
     * 
     * @param dataId
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/delete-open-api/{funcId}")
    @ResponseBody
    public JSONObject delOpenApiData(String dataId,HttpServletRequest request) {
        // Deletes an open-interface data set. The company ID goes to the module together with
        // dataId, and the deletion is logged.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        json = dataModule.delOpenApiData(companyId,dataId);
        logger.info(userSessBean.getUserID() + "删除数据：" + dataId);
        return json;
    }
    
    /**
     * 
     * getCommonViewPage:(通用查看页面). <br/>
     * 
     * @param dataId
     * @param type
     * @param request
     * @return ModelAndView
     */
    @RequestMapping(value = "/data-common-view/{funcId}")
    public ModelAndView getCommonViewPage(String dataId,String type, HttpServletRequest request) {
        // Opens the shared viewer page. dataId and type are passed through so the page can call
        // queryViewData and queryColumnDataList.
        ModelAndView mv = new ModelAndView();
        mv.addObject("dataId", dataId);
        mv.addObject("type", type);
        mv.setViewName("view/platform/resmanage/data/data-common-view");
        return mv;
    }
    
    /**
     * 
     * queryViewData:(查询查看的数据). <br/>
     * 
     * @param type
     * @param dataId
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/query-data-common/{funcId}")
    @ResponseBody
    public JSONObject queryViewData(String type,String dataId,HttpServletRequest request) {
        // Returns the viewer's header data for one data set, scoped by company and type.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        json = dataModule.queryViewData(companyId,type,dataId);
        return json;
    }
    
    /**
     * 
     * queryColumnDataList:(分页查询查看的数据). <br/>
     * 
     * @param zsCount
     * @param rows
     * @param page
     * @return JSONObject
     */
    @RequestMapping(value = "/query-column-data/{funcId}")
    @ResponseBody
    public JSONObject queryColumnDataList(String type,String dataId,String zsCount,@RequestParam(required = false, defaultValue = "1") int page,@RequestParam(required = false, defaultValue = "10") int rows,HttpServletRequest request) {
        // Pages through a data set's rows. page defaults to 1 and rows to 10, and zsCount is
        // forwarded untouched.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        String userId = userSessBean.getUserID();
        // Type "7" reads through the table-view query; every other type uses the general column
        // query.
        if("7".equals(type)){
            json = dataModule.queryTableViewColumnDataList(companyId,userId,type, dataId, zsCount, page, rows);
        }
        else{
            json = dataModule.queryColumnDataList(companyId,userId,type, dataId, zsCount, page, rows);
        }
        // resFlag "success" is written over whatever the module returned, so a module-side "fail"
        // flag would not reach the client.
        json.put("resFlag", "success");
        return json;
    }
    
    /**
     * 
     * queryGroup:(查询分组). <br/>
     * 
     * @param request
     * @return JSONArray
     */
    @RequestMapping(value = "/data-query-group/{funcId}")
    @ResponseBody
    public JSONArray queryGroup(String dbId,HttpServletRequest request) {
        // 分组名称
        String groupName = request.getParameter("groupName");
        // A non-empty name becomes a substring pattern for SQL LIKE, for example "sales" becomes
        // "%sales%". An empty or null name is passed unchanged.
        if(StringTools.isNotEmpty(groupName)){
            groupName = "%" + groupName + "%";
        }
        List<GroupConfigBean> dataList = dataModule.queryGroup(groupName,dbId);
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        // Each group becomes a flat tree node with id, name and parent id pId. open true shows
        // every node expanded.
        for (GroupConfigBean groupBean : dataList) {
            jsonObject = new JSONObject();
            jsonObject.put("id", groupBean.getGroupId());
            jsonObject.put("name", groupBean.getGroupName());
            jsonObject.put("pId", groupBean.getParentGroupId());
            jsonObject.put("open", true);
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }
    
    /**
     * 
     * queryAllDSData:(查询全部数据). <br/>
     * 
     * @param request
     * @param dataLinkBean
     * @return JSONObject
     */
    @RequestMapping(value = "/query-all-data/{funcId}")
    @ResponseBody
    public JSONObject queryAllDSData(HttpServletRequest request,DataLinkBean dataLinkBean) {
        // Fills the combined list page from three paged sources that share one dataName filter but
        // each keep their own page number.
        JSONObject jsonObject = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        // 查询文件类型数据
        FileConfigBean fileConfigBean = new FileConfigBean();
        // Only the name filter and the file page number are copied, so no other file filter fields
        // apply here.
        fileConfigBean.setDataName(dataLinkBean.getDataName());
        fileConfigBean.setPageFileNum(dataLinkBean.getPageFileNum());
        // 查询表类型数据
        TableConfigBean tableConfigBean = new TableConfigBean();
        tableConfigBean.setDataName(dataLinkBean.getDataName());
        tableConfigBean.setPageTableNum(dataLinkBean.getPageTableNum());
        
        JSONObject fileJson = dataModule.queryFileDataListByPageNum(userSessBean, fileConfigBean);
        JSONObject tableJson = dataModule.queryTableDataListByPageNum(userSessBean, tableConfigBean);
        // The link list uses the request-bound DataLinkBean directly, including any other bound
        // fields.
        JSONObject linkJson = dataLinkModule.getDataLinkBeanListByPageNum(userSessBean, dataLinkBean);
        jsonObject.put("companyFlag", userSessBean.getCompanyFlag());
        jsonObject.put("fileJson", fileJson);
        jsonObject.put("tableJson", tableJson);
        jsonObject.put("linkJson", linkJson);
        
        
        return jsonObject;
    }
    
    /**
     * 
     * ajaxQueryDataState:(查询数据状态).
     * @param request 
     * @param fileConfigBean
     * @return JSONObject
     */
    @RequestMapping(value = "/query-data-state/{funcId}")
    @ResponseBody
    public JSONObject ajaxQueryDataState(HttpServletRequest request,FileConfigBean fileConfigBean) {
        // Pass-through of the data state lookup, so the page can poll state before acting, as
        // delFileData does.
        JSONObject jsonObject = new JSONObject();
        jsonObject = dataModule.ajaxQueryDataState(fileConfigBean);
        return jsonObject;
    }
    
    /**
     * 
     * queryUserList:(查询用户). <br/>
     * 
     * @param userBean
     * @param request
     * @return List<UserBean>
     * @throws Exception 
     */
    @RequestMapping(value = "/query-unright-user/{funcId}")
    @ResponseBody
    public List<UserBean> queryUserList(UserBean userBean,String dataId,HttpServletRequest request,@RequestParam(required = false, defaultValue = "1") int page, @RequestParam(required = false, defaultValue = "10") int rows) throws Exception{
        // Lists users who do not yet have rights to dataId, paged with page 1 and 10 rows by
        // default.
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        String userId = userSessBean.getUserID();
        // Company and user ID bound from request parameters are overwritten with the session's
        // values before the query.
        userBean.setCompanyId(companyId);
        userBean.setUserID(userId);
        List<UserBean> list = dataModule.queryUserList(userBean, dataId,page,rows);
        return list;
    }
    
    /**
     * 
     * queryRightUserList:(查询已拥有授权的用户). <br/>
     * 
     * @param request
     * @param dataId
     * @return List<UserBean>
     * @throws Exception 
     */
    @RequestMapping(value = "/query-right-user/{funcId}")
    @ResponseBody
    public List<UserBean> queryRightUserList(HttpServletRequest request,String dataId,@RequestParam(required = false, defaultValue = "1") int page, @RequestParam(required = false, defaultValue = "10") int rows) throws Exception{
        // Lists users already granted rights to dataId within the session's company, paged the
        // same way.
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String companyId = userSessBean.getCompanyId();
        List<UserBean> list = dataModule.queryRightUserList(companyId,dataId,page,rows);
        return list;
    }
    
    /**
     * 
     * saveUserRight:(保存用户权限结果). <br/>
     * 
     * @param dataShare
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/save-user-right/{funcId}")
    @ResponseBody
    public JSONObject saveUserRight(DataShare dataShare,HttpServletRequest request) {
        // Saves sharing rights with the acting user ID. "success" is returned whenever the module
        // returns normally.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        dataModule.saveUserRight(dataShare, userId);
        json.put("resFlag", "success");
        return json;
    }
    
    /**
     * 
     * searchDim:(搜索维度). <br/>
     * 
     * @param request
     * @param dimName
     * @return JSONObject
     */
    @RequestMapping(value = "/data-search-dim/{funcId}")
    @ResponseBody
    public JSONObject searchDim(HttpServletRequest request,String dimName){
        // Searches dimensions by name, limited to the user's projects. The project list is read
        // without a null check.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        List<String> pmProlist = userSessBean.getPmProjectIdList();
        StringBuffer sb = new StringBuffer();
        for(String proId:pmProlist){
            sb.append("'").append(proId).append("'").append(",");
        }
        if(1 < sb.length()){
            sb.deleteCharAt(sb.length()-1);
        }
        JSONArray dimList = dataModule.getDimData(sb.toString(),dimName);
        json.put("dimList", dimList);
        return json;
    }
    
    /**
     * 
     * getSelectProvinceOrCityPage:(省份城市二级级联). <br/>
     * 
     * @return ModelAndView
     */
    @RequestMapping(value = "/data-select-city/{funcId}")
    public ModelAndView getSelectProvinceOrCityPage() {
        // Opens the province/city picker page. Its lists come from queryProvince and queryCity.
        ModelAndView mv = new ModelAndView();
        mv.setViewName("view/platform/resmanage/data/data-select-proviceOrCity");
        return mv;
    }
    
    /**
     * 
     * queryProvince:(查询省份). <br/>
     * 
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/data-query-province/{funcId}")
    @ResponseBody
    public JSONArray queryProvince(HttpServletRequest request) throws Exception{
        // Top level of the two-level picker: all provinces, with no session scoping.
        JSONArray jsonArray = dataModule.queryProvince();
        return jsonArray;
    }
    
    /**
     * 
     * queryCity:(查询城市). <br/>
     * 
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/data-query-city/{funcId}")
    @ResponseBody
    public JSONArray queryCity(HttpServletRequest request,String upperValue) throws Exception{
        // Second level: cities under the selected province, identified by upperValue.
        JSONArray jsonArray = dataModule.queryCity(upperValue);
        return jsonArray;
    }
    
    /**
     * setHitCount:(点击次数). <br/>
     * 
     * @param request
     * @param type
     * @param dataId
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/set-hit-count/{funcId}")
    @ResponseBody
    public JSONObject setHitCount(HttpServletRequest request,String type,String dataId) throws Exception{
        // Records a click on a data set by type and dataId, then reports "success" if the module
        // returns without throwing.
        JSONObject json = new JSONObject();
        dataModule.setHitCount(type,dataId);
        json.put("resFlag", "success");
        return json;
    }
    
    /**
     * 
     * getUserDB:(获取用户的数据库). <br/>
     * 
     * @param request
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/get-user-db/{funcId}")
    @ResponseBody
    public JSONObject getUserDB(HttpServletRequest request,String interfaceFlag) throws Exception{
        // Lists the databases available to the user, with interfaceFlag passed through. A null or
        // empty list gives "fail" with no dbList.
        JSONObject json = new JSONObject();
        // 获取session中存储用户信息
        UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
        List<DBConfigBean> dbList = dataModule.getUserDB(userSessionBean, interfaceFlag);
        if(dbList!=null && dbList.size() >0){
            json.put("resFlag", "success");
            json.put("dbList", dbList);
        }else{
            json.put("resFlag", "fail");
        }
        return json;
    }
    
    /**
     * 
     * getProjectName:(获取项目名称). <br/>
     *
     * @param request
     * @param proId
     * @return
     * @throws Exception 
     */
    @RequestMapping(value = "/get-project-name/{funcId}")
    @ResponseBody
    public JSONObject getProjectName(HttpServletRequest request,String proId) throws Exception{
        JSONObject json = new JSONObject();
        // proName starts as "", so the response always has the key, even when the session has no
        // project map or the ID is unknown.
        json.put("proName", "");
     // 获取session中存储用户信息
        UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
        //<项目ID，项目名称>
        Map<String, String> proMap = userSessionBean.getProjectIdMap();
        if(proMap != null){
            // Names come only from the session's projectId-to-name map; no lookup is made outside
            // the session.
            String proName = proMap.get(proId);
            if(StringTools.isNotEmpty(proName)){
                json.put("proName", proName);
            } 
        }
        return json;
    }
    /**
     * 获取DACP数据库下会有权限的表
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/get-dacp-table/{funcId}")
    @ResponseBody
    public JSONObject getDacpTable(HttpServletRequest request,String dbName) throws Exception{
        // Asks the remote table service which tables the user may read in dbName and returns them
        // as tableArr.
        JSONObject json = new JSONObject();
        UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
        HashMap<String,String> params = new HashMap<String, String>();
        // The service's userName parameter is filled with the session user ID.
        params.put("userName", userSessionBean.getUserID());
        params.put("dbName", dbName);
        // The request URL is the configured DACP_TABLE_URL base plus the method name and a "?".
        // The module receives the parameter map separately.
        String tableStr = dataModule.getDacpData(DynamicParam.DACP_TABLE_URL+"getTableByUserNameDbname?",params);
        logger.info("DACP数据库表接口:"+tableStr);
        JSONObject resultObj = null;
        try {
            // Outcomes: "success" with tableArr when status is 0 and content is non-empty, "fail"
            // for a non-zero status or empty content, and "error" for an empty reply or a parse
            // exception.
            if(StringTools.isNotEmpty(tableStr)){
                resultObj = JSONObject.parseObject(tableStr);
                // getIntValue yields 0 when status is absent, so a reply without a status field is
                // handled as a success status.
                if(resultObj.getIntValue("status")==0){                    
                    String content = resultObj.getString("content");
                    if(StringTools.isNotEmpty(content)){
                        // content is itself JSON array text inside the reply and is parsed a
                        // second time.
                        JSONArray tableArr = JSONArray.parseArray(content);
                        json.put("tableArr", tableArr);
                        json.put("resFlag", "success");
                    }else{
                        logger.error("DACP数据库表接口字段内容为空，请确认DACP数据库表接口content！");
                        json.put("resFlag", "fail");
                    }
                }else {
                    logger.error("DACP数据库表接口字段内容为空，请确认DACP数据库表接口status!");
                    json.put("resFlag", "fail");
                }
            }else{
                logger.error("DACP数据库表接口返回值为空，请确认DACP数据库表接口!");
                json.put("resFlag", "error");
            }
        } catch (Exception e) {
           // Parse failures of the reply or of content end here with "error" and are logged, not
           // rethrown.
           json.put("resFlag", "error");
           logger.error("dacp返回表信息转换异常：",e);
        }
        
        
        return json;
    }
    /**
     * 
     * creatDacpTable:(从DACP数据库表(全亮)生成数据). <br/>
     * 
     * @param tableConfigBean
     * @param opType
     * @param request
     * @return JSONObject
     */
    @RequestMapping(value = "/creat-dacp-table/{funcId}")
    @ResponseBody
    public JSONObject creatDacpTable(TableConfigBean tableConfigBean, String opType,HttpServletRequest request){
        // Remote-service counterpart of creatFromTable. The module call differs, while column,
        // dimension and footer handling are the same, including footer type "2".
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        String companyId = userSessBean.getCompanyId();
        TableConfigBean tablebean = dataModule.creatDacpTable(companyId,userId,tableConfigBean,opType);
        // As in creatFromTable, success is read from the request-bound bean's checkFlag, not from
        // the returned tablebean.
        if(tableConfigBean.isCheckFlag()){
            List<AttrConfigBean> attrList = null;
            if(DataConstant.DATA_EDIT.equals(opType)){
                attrList = dataModule.queryColumnInfoByDataId(tablebean.getDataId(),companyId);
            }else{
                int columnNum = tablebean.getColumnNum();
                List<String> columnNameList = ColumnUtil.getColumnNameList(columnNum);
                attrList = dataModule.getColumnInfo(columnNum,columnNameList,null,tableConfigBean,companyId);
            }
            // The table name and dataId for the column data come from the request-bound bean.
            JSONObject dataObject = dataModule.getColumnData(companyId,tableConfigBean.getTableName(),attrList,tableConfigBean.getDataId(),opType);
            List<String> pmProlist = userSessBean.getPmProjectIdList();
            StringBuffer sb = new StringBuffer();
            for(String proId:pmProlist){
                sb.append("'").append(proId).append("'").append(",");
            }
            if(1 < sb.length()){
                sb.deleteCharAt(sb.length()-1);
            }
            if(DataConstant.DATA_SUCCESS.equals(dataObject.get("resFlag"))){
                JSONArray dataList = dataObject.getJSONArray("resArr");
                JSONArray dimList = dataModule.getDimData(sb.toString(),null);
                JSONArray footerDataList = dataModule.getFooterData(attrList,"2");
                tablebean.setColumnNum(attrList.size());
                json.put("resFlag", "success");
                json.put("tableConfigBean", tablebean);
                json.put("columnDatas", dataList);
                json.put("attrDatas", attrList);
                json.put("dimDatas", dimList);
                json.put("footerDatas", footerDataList);
            }else{
                json.put("resFlag", "fail");
                json.put("msg", "导入数据库表失败,请确认数据库表配置！");
            }
        }else{
            json.put("resFlag", "fail");
            // Prefers the module's error text and falls back to the generic import-failure
            // message.
            if(StringTools.isEmpty(tablebean.getErrInfo())){
                json.put("msg", "导入数据库表失败,请确认数据库表配置！");
            }else{
                json.put("msg", tablebean.getErrInfo());
            }                 
        }
        return json;
    }
    /**
     * 
     * saveDacpTableInfo:(保存DACP表相关信息). <br/>
     * 
     * @param request
     * @param tableConfigBean
     * @param attrData
     * @return JSONObject
     * @throws SQLException 
     */
    @RequestMapping(value = "/save-dacp-table-info/{funcId}")
    @ResponseBody
    public JSONObject saveDacpTableInfo(TableConfigBean tableConfigBean,String attrData,HttpServletRequest request) throws SQLException{
        // Saves a table imported through the remote service. "success" is returned whenever the
        // module returns normally.
        JSONObject json = new JSONObject();
        UserSessionBean userSessBean =SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        String companyId = userSessBean.getCompanyId();
        dataModule.saveDacpTableInfo(tableConfigBean,attrData,userId,companyId);
        json.put("resFlag", "success");
        return json;
    }
    
    /**
     * 通过DACP单表的链接方式获取数据
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/data-dacp/{funcId}")
    public ModelAndView getDataDacpPage(HttpServletRequest request)throws Exception {
        // Entry point for opening one remote-service table directly. It resolves a local database
        // record, then shows the direct-import page pre-filled with that table.
        ModelAndView mv = new ModelAndView();
        //用户名
        String userName = request.getParameter("userName");
        //数据库名
        String dbName = request.getParameter("dbName");
        //数据名称
        String dataName = request.getParameter("dataName");
        //获取数据库id
        DBConfigBean dbConfigBean = dataModule.addSingleDBInfo(userName,dbName);
        String dbId = dbConfigBean.getDbId();
        //模式名称
        String schemaName = "";
        String tableName = "";
        //获取表的名称和模式
        //通过dacp获取当前登录用户下单表信息
        logger.info("PASS table begin");
        // Schema and display name are looked up for dataName. A null or empty map leaves both as
        // "".
        Map<String, String> dataTableInfo = dataModule.getSingleDataTableInfo(userName,dbName,dataName,dbConfigBean);
        logger.info("PASS table end");
        if(dataTableInfo!=null && dataTableInfo.size()>0){
            logger.info("PASS map have value");
            schemaName = dataTableInfo.get("schemaName");
            // A non-empty schema gets a trailing dot so it can prefix the table. For example,
            // schema "ods" and dataName "t_user" give "ods.t_user".
            if(StringTools.isNotEmpty(schemaName)){
                schemaName = schemaName+".";
            }
            // tableName holds the map's dataCnName value, shown as the table's display name, not
            // the physical name.
            tableName = dataTableInfo.get("dataCnName");
        }
        logger.info("PASS schemaName:"+schemaName);
        logger.info("PASS tableName:"+tableName);
        logger.info("PASS dbId:"+dbId);
        logger.info("PASS dataBaseName:"+dbName);
        logger.info("PASS dataTable:"+schemaName+dataName);
        //从dacp数据库导入
        mv.addObject("dbId", dbId);
        mv.addObject("dataBaseName", dbName);
        // The qualified table uses dataName from the request; only the schema comes from the
        // lookup.
        mv.addObject("dataTable", schemaName+dataName);
        mv.addObject("tableName", tableName);
        // interfaceTag true lets the direct-import page mark this as an interface-driven import.
        // That page posts the flag back to creatFromTableDirect.
        mv.addObject("interfaceTag", true);
        mv.setViewName("view/platform/resmanage/data/data-table-import-direct");
        return mv;
    }
}
