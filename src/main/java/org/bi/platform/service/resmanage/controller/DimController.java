/*
 * Serves the dimension management pages and the JSON endpoints behind them. Each handler reads the
 * logged-in user from the session through SessionInfoUtil and scopes the request by that user's
 * company id, user id, job ids or project ids. It then hands the work to the injected DimModule
 * and returns a ModelAndView, a bean, or a fastjson object. The pages call the list query, the
 * tree and preview endpoints (import data, SQL), the validation check, then save or delete. The
 * only shared state is the injected dimMoudle. Several handlers read jobIdArray[0], so the session
 * needs at least one job id.
 */
package org.bi.platform.service.resmanage.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.bi.bace.DBInfoBean;
import org.bi.bace.LabelBean;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.platform.service.resmanage.bean.DBConfigBean;
import org.bi.platform.service.resmanage.bean.DimBean;
import org.bi.platform.service.resmanage.module.DimModule;
import org.bi.platform.service.resmanage.util.resConstant;
import org.bi.util.Constant;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.HtmlUtils;

/**
*
* 类描述:资源文件清单：维度类
*
 */
@Controller
@RequestMapping("/platform/resmanage/dim")
public class DimController extends ModelAndView {

	/**
	 * 通用业务逻辑 - 维度模块
	 */
	@Autowired 
	private DimModule dimMoudle;
	
	/**
	 * 
	* 方法描述:维度列表页面
	* 参数：@return
	* 返回类型：ModelAndView
	 */
	@RequestMapping("/dim-list/{funcId}")  
	public ModelAndView getDataInfoPage(){
		// Only picks the list view; the funcId path segment is matched but never bound or used.
		ModelAndView mv = new ModelAndView();
		mv.setViewName("view/platform/resmanage/dim/dim-list"); 
	    return mv;
	}
	
    /**
     * 
    * 方法描述:查询维度页面
    * 参数：@param dimInfo
    * 参数：@param session
    * 参数：@param page
    * 参数：@param rows
    * 参数：@return
    * 返回类型：List<DimBean>
    * @throws Exception 
     */
    @RequestMapping("/query-dim-list/{funcId}")
    @ResponseBody
    public List<DimBean> getDimInfoList(DimBean dimInfo,HttpSession session,@RequestParam(required = false, defaultValue = "1") int page, @RequestParam(required = false, defaultValue = "10") int rows) throws Exception {
    	
    	// Keep the raw filter values, because the next lines overwrite the same bean fields with
    	// LIKE patterns.
    	String dimName = dimInfo.getDimName();
    	String dimDesc = dimInfo.getDimDesc();
    	
    	UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
    	// The company id always comes from the session, replacing whatever the request bound into
    	// dimInfo.
    	dimInfo.setCompanyId(userSessBean.getCompanyId());
    	// A non-empty value is wrapped for a LIKE match, so "sales" becomes "%sales%". A null or
    	// empty value becomes "", and the same rule applies to the description on the next line.
    	dimInfo.setDimName(StringTools.isEmpty(dimName)?"":new StringBuilder("%").append(dimName).append("%").toString());
    	dimInfo.setDimDesc(StringTools.isEmpty(dimDesc)?"":new StringBuilder("%").append(dimDesc).append("%").toString());
    	
    	dimInfo.setAdminId(userSessBean.getUserID());
		// Arrays.asList needs a non-null array; a job id equal to "A" switches the query into
		// super-admin mode.
		String[] jobIdArray = userSessBean.getJobIdArray();
		List<String> jobIdList = Arrays.asList(jobIdArray); 
		if(jobIdList.contains("A")){
			dimInfo.setSuperAdmin(true);
		}else{
			dimInfo.setSuperAdmin(false);
		}
    	
    	//将用户的所有项目根据条件拼接
		StringBuilder sb = new StringBuilder();
		List<String> pmProlist = userSessBean.getPmProjectIdList();
		for(String proId : pmProlist){
			// Builds a quoted, comma-joined id list. Projects p1 and p2 give 'p1','p2', and the
			// trailing comma is removed below, leaving 'p1','p2'.
			sb.append("'").append(proId).append("'").append(",");
		}
		// With no projects sb stays empty and the guard skips the deletion, so proIdList is "".
		// Any non-empty sb has at least three characters, so the last comma is always dropped.
		if(1<sb.length()){
			sb.deleteCharAt(sb.length()-1);
		}
		dimInfo.setProIdList(sb.toString());
    	
    	// Paging values pass straight through; when the client omits them they default to page 1
    	// and 10 rows.
    	List<DimBean> dimInfoList = dimMoudle.getDimInfoListPage(userSessBean,dimInfo,page,rows);
        return dimInfoList;
    }
    
    
    
    /**
     * 
    * 方法描述:维度配置窗口
    * 参数：@param request
    * 参数：@return
    * 返回类型：ModelAndView
     */
    @RequestMapping("/dim-page/{funcId}")
    public ModelAndView showDimOptPage(HttpServletRequest request){
    	// Prepares the configuration window with the connectable databases, the dimId being edited
    	// and the user's project labels.
    	ModelAndView mv = new ModelAndView();
    	//获取用户登录信息
    	UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
    	DBConfigBean dBConfigInfo = new DBConfigBean();
    	dBConfigInfo.setCompanyId(userSessBean.getCompanyId());
    	dBConfigInfo.setUserID(userSessBean.getUserID());
    	// Restricts the database lookup to connection-type entries (INTERFACE_FLAG_CONNECT) for
    	// this company, user and projects.
    	dBConfigInfo.setInterfaceFlag(Constant.INTERFACE_FLAG_CONNECT);
    	dBConfigInfo.setPmProList(userSessBean.getPmProjectIdList());
    	String[] jobIdArray = userSessBean.getJobIdArray();
    	// Only the first job id is used; an empty job array would throw
    	// ArrayIndexOutOfBoundsException here.
    	String jobId = jobIdArray[0];
    	// Passed to the view as received; it is null when the window is opened for a new
    	// dimension.
    	String dimId = request.getParameter("dimId");
    	
    	//可使用的数据库列表
    	List<DBInfoBean> dbList = dimMoudle.getDbInfoList(dBConfigInfo,jobId);
    	mv.addObject("dbList", dbList);
    	mv.addObject("dimId", dimId);
    	
		List<LabelBean> projectList = new ArrayList<LabelBean>();
		List<String> pmList = userSessBean.getPmProjectIdList();
		// A null or empty project list leaves projectList empty rather than failing.
		if(pmList!=null&&!pmList.isEmpty()){
			//获取map，项目ID和项目名称对照关系
			Map<String, String> pjMap =  userSessBean.getProjectIdMap();
			for(int i=0;i<pmList.size();i++){
				String pmId = pmList.get(i);
				// An id missing from the project map yields a label with a null name; the entry is
				// still added.
				String pmName = pjMap.get(pmId);
				
				LabelBean labelBean = new LabelBean();
				labelBean.setLabelCode(pmId);
				labelBean.setLabelName(pmName);
				
				projectList.add(labelBean);
			}
		}
		
		mv.addObject("projectList", projectList);
    	
    	mv.setViewName("view/platform/resmanage/dim/dim-opt");  
    	return mv;
    }
    
    
    /**
     * 
    * 方法描述:获取该节点可以作为父节点的维度值信息
    * 参数：@return
    * 返回类型：JSONArray
     * @throws Exception 
     */
    @RequestMapping("/upper-dim-tree/{funcId}")
    @ResponseBody
    public JSONArray queryUpperDimTree(String proId,HttpServletRequest request,HttpSession session) throws Exception  {
    	// Builds the candidate parent tree, either for one project or for all of the user's
    	// projects.
    	DimBean dimInfo = new DimBean();
    	String dimName = request.getParameter("dimName");

    	UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
    	dimInfo.setCompanyId(userSessBean.getCompanyId());
    	
    	// With no proId, the query covers all of the user's projects, joined as in getDimInfoList.
    	// Otherwise a single id is quoted with backslashes doubled and single quotes doubled, so
    	// a'b becomes 'a''b'.
    	if(StringTools.isEmpty(proId)){
    		//将用户的所有项目根据条件拼接
    		StringBuilder sb = new StringBuilder();
    		List<String> pmProlist = userSessBean.getPmProjectIdList();
    		for(String tproId : pmProlist){
    			sb.append("'").append(tproId).append("'").append(",");
    		}
    		if(1<sb.length()){
    			sb.deleteCharAt(sb.length()-1);
    		}
    		dimInfo.setProIdList(sb.toString());
    	}else{
    		dimInfo.setProIdList(new StringBuilder("'").append(proId.replace("\\", "\\\\").replace("'", "''")).append("'").toString());
    	}
    	
    	List<DimBean> dimInfoList = new ArrayList<DimBean>();
    	// Without a name filter the plain list query is used; with one, the name becomes a %name%
    	// pattern and getDimInfoTree is used. Both results go through buildDimInfoTree.
    	if(StringTools.isEmpty(dimName)){
    		dimInfoList = dimMoudle.getDimInfoList(dimInfo);
    	}else{
    		dimName = new StringBuilder("%").append(dimName).append("%").toString();
    		dimInfo.setDimName(dimName);
    		dimInfoList = dimMoudle.getDimInfoTree(dimInfo);
    	}
    	
    	return dimMoudle.buildDimInfoTree(dimInfoList);
    }
    
    
    
    /**
     * ======================================================================
     * 下面是导入数据配维度使用
     * ======================================================================
     */
    
    /**
     * 
    * 方法描述:获取维度使用的导入数据列表
    * 参数：@param request
    * 参数：@param session
    * 参数：@return
    * 参数：@throws Exception
    * 返回类型：JSONArray
     */
    @RequestMapping("/import-data-tree/{funcId}")
    @ResponseBody
    public JSONArray getImportDataTreeInfo(HttpServletRequest request,HttpSession session) throws Exception
    {
		// Optional name filter for the import data tree.
		String dataName = request.getParameter("dataName");
		
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(session);
		String userId = userSessionBean.getUserID();
		String companyId = userSessionBean.getCompanyId();
		String jobId = userSessionBean.getJobIdArray()[0];
		List<DimBean> importDataList = new ArrayList<DimBean>();
		// An empty filter becomes "%", so the LIKE condition matches every data name.
		if(StringTools.isNotEmpty(dataName)){
			dataName = new StringBuilder("%").append(dataName).append("%").toString();
		}else{
			dataName = "%";
		}
		DimBean dimInfo = new DimBean();
		dimInfo.setDataName(dataName);
		dimInfo.setCreateId(userId);
		dimInfo.setCompanyId(companyId);
		// As in showDimOptPage, only the first job id is passed on.
		dimInfo.setJobId(jobId);
		importDataList = dimMoudle.getImportDataList(dimInfo);
		return dimMoudle.buildImportDataTree(importDataList);
    }


    /**
     * 
    * 方法描述: 根据数据主键获取数据内容
    * 参数：@param request
    * 参数：@param session
    * 参数：@param dimInfo
    * 参数：@return
    * 参数：@throws Exception
    * 返回类型：JSONObject
     */
    @RequestMapping("/dim-import-data/{funcId}")
    @ResponseBody
    public JSONObject getDataByDataId(HttpServletRequest request,HttpSession session,DimBean dimInfo) throws Exception{
    	// Returns escaped header cells, a title length and the data rows for one import data set.
    	JSONObject obj = new JSONObject();
    	
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		
		// 读取数据属性，设置标题
    	List<DataAttrBean> dataAttrList = dimMoudle.getDataAttrByDataId(dimInfo.getDataId());
    	// 读取数据内容
    	List<List<String>> dataList = dimMoudle.getDataByDataId(dimInfo, userSessBean.getCompanyId(), dataAttrList);
    	

    	List<String> titleList = new ArrayList<String>();
    	for(int i=0;i<dataAttrList.size();i++){
    		DataAttrBean attrInfo = dataAttrList.get(i);
    		// Each header is a div whose key is the raw attribute id and whose value and text are
    		// the HTML-escaped name. A name of A&B becomes A&amp;B, and a null name becomes the
    		// text "null" through String.valueOf.
    		String html = new StringBuilder("<div class='data-head' key='")
    		    .append(attrInfo.getAttrId())
    			.append("' value='")
    			.append(HtmlUtils.htmlEscape(String.valueOf(attrInfo.getAttrName())))
    			.append("' >").toString();
    		html = new StringBuilder(html).append(HtmlUtils.htmlEscape(String.valueOf(attrInfo.getAttrName()))).toString();
    		html = new StringBuilder(html).append("<b class='caret' /></div>").toString();
    		titleList.add(html);
    	}
    	
    	// The title length is computed by the module from the same attribute list used for the
    	// headers.
    	obj.put("titleLength", dimMoudle.getTitleLength(dataAttrList));
    	obj.put("titleList", titleList);
    	obj.put("dataList", dataList);
    	
    	return obj;
    }


    
    /**
     * 
    * 方法描述:获取维度导入数据结果
    * 参数：@param request
    * 参数：@param session
    * 参数：@return
    * 参数：@throws Exception
    * 返回类型：JSONObject
     */
    @RequestMapping("/get-import-result/{funcId}")
    @ResponseBody
    public JSONObject getDataDimResult(HttpServletRequest request,HttpSession session,DimBean dimInfo) throws Exception{
    	JSONObject obj = new JSONObject();
    	
    	// Unlike getDataByDataId, the columns come from the mapping in dimInfo (built by
    	// buildTitleList), not from the stored attributes of the data set.
    	List<DataAttrBean> dataAttrList = dimMoudle.buildTitleList(dimInfo);

		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		
		List<List<String>> dataList = dimMoudle.getDataByDataId(dimInfo, userSessBean.getCompanyId(), dataAttrList);
    	
    	obj.put("dataList", dataList);
    	
    	return obj;
    }
    
    
    /**
     * 
    * 方法描述: sql配置维度，点击获取sql语句结果
    * 参数：@param request
    * 参数：@param session
    * 参数：@param dimInfo
    * 参数：@return
    * 参数：@throws Exception
    * 返回类型：JSONObject
     */
    @RequestMapping("/get-sql-result/{funcId}")
    @ResponseBody
    public JSONObject getSqlDimResult(HttpServletRequest request,HttpSession session,DimBean dimInfo) throws Exception{
    	JSONObject obj = new JSONObject();
    	
    	List<DataAttrBean> dataAttrList = dimMoudle.buildTitleList(dimInfo);
    	
    	UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
    	
    	// Same shape as the import preview, but the rows come from the configured SQL through
    	// getDataBySql.
    	List<List<String>> dataList = dimMoudle.getDataBySql(dimInfo, userSessBean.getCompanyId(), dataAttrList);
    	
    	obj.put("dataList", dataList);
    	
    	return obj;
    }
    
    
    /**
     * 
    * 方法描述: 输入配置维度，数据刷新（返回空结果）
    * 参数：@param request
    * 参数：@param session
    * 参数：@return
    * 参数：@throws Exception
    * 返回类型：JSONObject
     */
    @RequestMapping("/getInputDimResult/{funcId}")
    @ResponseBody
    public JSONObject getInputDimResult(HttpServletRequest request,HttpSession session) throws Exception{
    	// Manual-input dimensions have nothing to refresh, so an empty object is always returned.
    	JSONObject obj = new JSONObject();
    	return obj;
    }
    
    
    
    
    /**
     * ======================================================================
     * 维度数据保存、删除
     * ======================================================================
     */
    
    /**
     * 
    * 方法描述:保存维度内容
    * 参数：@param request
    * 参数：@param session
    * 参数：@param dimInfo
    * 参数：@return
    * 参数：@throws Exception
    * 返回类型：JSONObject
     */
    @Transactional(rollbackFor = {RuntimeException.class, Exception.class})
    @RequestMapping("/save-dim-info/{funcId}")
    @ResponseBody
    public JSONObject saveDimResult(HttpServletRequest request,HttpSession session,DimBean dimInfo) throws Exception{
    	// Runs in a transaction whose rollbackFor includes Exception, so checked exceptions roll
    	// back as well as runtime ones.
    	JSONObject json = new JSONObject();
    	
    	// tableData is passed on to the module as the raw request string.
    	String tableData = request.getParameter("tableData");
    	
    	// One timestamp is used for both the creation time and the admin time, so they always
    	// match on save.
    	String today = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
    	UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
    	dimInfo.setCreateId(userSessBean.getUserID());
    	dimInfo.setCreateTime(today);
    	dimInfo.setAdminId(userSessBean.getUserID());
    	dimInfo.setAdminTime(today);
    	
    	//输入类型不需要赋值的字段,赋空值
    	if(resConstant.DIM_CREATE_TYPE_INPUT.equals(dimInfo.getCreateType())){
    		// For manual input, the import and mapping fields that do not apply are forced to
    		// STRING_BLANK, whatever the client sent.
    		dimInfo.setDataId(resConstant.STRING_BLANK);
    		dimInfo.setImportType(resConstant.STRING_BLANK);
    		dimInfo.setLastUpdateTime(resConstant.STRING_BLANK);
    		dimInfo.setDimCodeAttr(resConstant.STRING_BLANK);
    		dimInfo.setDimLabelAttr(resConstant.STRING_BLANK);
    		dimInfo.setParentCodeAttr(resConstant.STRING_BLANK);
    		dimInfo.setDimOrderAttr(resConstant.STRING_BLANK);
    	}
    	
    	dimMoudle.saveDimResult(dimInfo, tableData,userSessBean);
    	
    	// "succeed" is only reached when saveDimResult returns without throwing; any exception
    	// propagates instead.
    	json.put("result", "succeed");
    	return json;
    }
    
    
    /**
     * 
    * 方法描述: 获取维度信息
    * 参数：@param request
    * 参数：@return
    * 参数：@throws Exception
    * 返回类型：DimBean
     */
    @RequestMapping("/query-dim-info/{funcId}")
    @ResponseBody
    public DimBean getDimInfoByDimId(HttpServletRequest request) throws Exception{
    	String dimId = request.getParameter("dimId");
    	UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
    	// The dimension is loaded by id alone, and the company check below decides whether it is
    	// returned.
    	DimBean dimInfo = dimMoudle.getDimInfoByDimId(dimId);
    	// 只返回本企业的维度
    	return userSessBean.getCompanyId().equals(dimInfo.getCompanyId()) ? dimInfo : null;
    }
    
    
    /**
     * 
    * 方法描述: 获取维度数据信息
    * 参数：@param request
    * 参数：@return
    * 参数：@throws Exception
    * 返回类型：JSONObject
     */
    @RequestMapping("/dim-edit-data/{funcId}")
    @ResponseBody
    public JSONObject getDimDataByDimId(HttpServletRequest request,HttpSession session) throws Exception{
    	JSONObject json = new JSONObject();
    	
    	String dimId = request.getParameter("dimId");
    	UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);

    	// The company id is passed so the module can limit the rows to the session user's company.
    	List<List<String>> dataList = dimMoudle.getDimDataByDimId(dimId, userSessBean.getCompanyId());
    	
    	json.put("dataList", dataList);
    	
    	return json;
    }
    
    
    /**
     * 
    * 方法描述: 删除维度数据
    * 参数：@param request
    * 参数：@param session
    * 参数：@return
    * 参数：@throws Exception
    * 返回类型：JSONObject
     */
    @Transactional(rollbackFor = {RuntimeException.class, Exception.class})
    @RequestMapping("/del-dim-info/{funcId}")
    @ResponseBody
    public JSONObject delDimInfo(HttpServletRequest request,HttpSession session) throws Exception{
    	JSONObject json = new JSONObject();
    	
    	String dimId = request.getParameter("dimId");
    	UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
    	// 查看该维度是否有数据要素在使用,有则不能删除
    	List<DimBean> dataList = dimMoudle.getDataNameByDimId(dimId);

    	// If any data element uses the dimension, the response carries those entries and
    	// "disable", and nothing is deleted.
    	if(dataList.size()>0){
    		json.put("dataList", dataList);
    		json.put("result", "disable");
    	}else{
    		// 删除该维度信息
    		dimMoudle.delDimResult(dimId, userSessBean.getCompanyId());
    		json.put("result", "succeed");
    	}
    	
    	return json;
    }
    
    
    /**
     * 
    * 方法描述: 校验维度数据
    * 参数：@param request
    * 参数：@param session
    * 参数：@param dimInfo
    * 参数：@param dataList
    * 参数：@return
    * 参数：@throws Exception
    * 返回类型：JSONObject
     */
    @RequestMapping("/check-dim-data/{funcId}")
    @ResponseBody
    public JSONObject checkDimData(HttpServletRequest request,HttpSession session,DimBean dimInfo,String dataList) throws Exception{
    	JSONObject json = new JSONObject();
    	
    	// An empty message at the end means the data passed validation.
    	String msg = "";
    	// 创建类型：2 导入数据，3 sql配置，其余为手工输入
    	if("2".equals(dimInfo.getCreateType())){
        	// Import-type dimensions are validated against the column mapping in dimInfo.
        	List<DataAttrBean> dataAttrList = dimMoudle.buildTitleList(dimInfo);
        	UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
    		msg = dimMoudle.checkDataImport(dimInfo, userSessBean.getCompanyId(), dataAttrList);
    	}else if(!"3".equals(dimInfo.getCreateType())){
    		// For manual input, dataList is a JSON array of rows, each [value, name, parent]. For
    		// example, [["01","North",""]] yields dimId "01", dimName "North" and no parent.
    		JSONArray list = JSONArray.parseArray(dataList);
    		for(int i=0;i<list.size();i++){
    			// Each row must be an array with at least three string entries, or the cast or get
    			// call throws.
    			JSONArray dataObj = (JSONArray) list.get(i);
    			String dimValue = (String) dataObj.get(0);
    			String dimName = (String) dataObj.get(1);
    			String parentDim = (String) dataObj.get(2);
    			
    			DimBean checkInfo = new DimBean();
    			checkInfo.setDimId(dimValue);
    			checkInfo.setDimName(dimName);
    			// An empty parent leaves parentDimId unset, so the row is treated as a top-level
    			// value.
    			if(StringTools.isNotEmpty(parentDim)){
    				checkInfo.setParentDimId(parentDim);
    			}
    			
    			// Rows are numbered from 1 for the message, and the loop stops at the first row
    			// that returns a non-empty message.
    			msg = dimMoudle.checkDimValue(checkInfo,i+1);
    			if(StringTools.isNotEmpty(msg)){
    				break;
    			}
    		}
    	}else{
        	List<DataAttrBean> dataAttrList = dimMoudle.buildTitleList(dimInfo);
        	UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
        	// SQL-type dimensions have their configured statement checked against the mapped
        	// columns.
        	msg = dimMoudle.checkConfigSql(dimInfo, userSessBean.getCompanyId(), dataAttrList);
    	}
    	
    	// Any non-empty message marks the result invalid and is returned to the client.
    	if(StringTools.isEmpty(msg)){
    		json.put("result", "valid");
    	}else{
    		json.put("result", "invalid");
    		json.put("msg", msg);
    	}

    	return json;
    }
    
}
