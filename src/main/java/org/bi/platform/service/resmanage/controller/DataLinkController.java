/*
 * Serves the pages and JSON endpoints under /platform/resmanage/datalink for building, previewing,
 * saving, listing and deleting data links. Page handlers only choose a view name, sometimes
 * forwarding a request parameter to it. JSON handlers usually read the logged-in user from the
 * session with SessionInfoUtil, fill a request-bound bean, delegate to DataLinkModule or
 * DataModule, and wrap the results in a fastjson JSONObject. The class holds no per-request state;
 * its fields are the two injected modules and a logger. Saving and deleting run in transactions
 * that roll back on any Exception.
 */
package org.bi.platform.service.resmanage.controller;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.platform.service.resmanage.bean.DataLinkBean;
import org.bi.platform.service.resmanage.bean.FileConfigBean;
import org.bi.platform.service.resmanage.bean.LinkNodeBean;
import org.bi.platform.service.resmanage.bean.LinkSelectBean;
import org.bi.platform.service.resmanage.bean.TableConfigBean;
import org.bi.platform.service.resmanage.module.DataLinkModule;
import org.bi.platform.service.resmanage.module.DataModule;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.webbace.bean.TreeParmaBean;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.bi.webbace.util.ViewDataUitl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/resmanage/datalink")
public class DataLinkController extends ModelAndView{
	/**
	 * Built from the runtime class; only deleteDataLink writes to it, recording who deleted which
	 * data id.
	 */
	protected Logger logger = LogManager.getLogger(this.getClass());
	
	@Autowired
	private DataLinkModule dataLinkModule;
	@Autowired
	private DataModule dataModule;
	
	/**
	 * 数据连接信息采集
	 * @param request
	 * @param model
	 * @param locale
	 * @return
	 */
	@SuppressWarnings("static-access")
	@RequestMapping("/data-link/{funcId}")
	public ModelAndView getDataContact(HttpServletRequest request, Model model, Locale locale) {
		// Both parameters are passed through as raw strings and are null when absent; Spring MVC
		// merges Model attributes into the returned view's model.
		model.addAttribute("MdataId", request.getParameter("dataId"));
		model.addAttribute("linkModifyFlag", request.getParameter("linkModifyFlag"));
		return new ModelAndView("view/platform/resmanage/datalink/data-link");
	}
	
	/**
	 * 在线提交里面的其他数据内容维护主页
	 * @param request
	 * @param locale
	 * @return
	 */
	@RequestMapping("/data-dimension-filter/{funcId}")
	public ModelAndView getDataDimension(HttpServletRequest request, Locale locale){
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("view/platform/resmanage/datalink/data-dimension-filter");
		return modelAndView;
	}
	
	/**
	 * 数据提交页面-提交选择
	 * @param request
	 * @param model
	 * @param locale
	 * @return
	 */
	@SuppressWarnings("static-access")
	@RequestMapping("/data-link-choose/{funcId}")
	public ModelAndView getDataLinkChoose(HttpServletRequest request, Model model, Locale locale){		
		// The funcId path variable is not read here or in the other page handlers.
		return new ModelAndView("view/platform/resmanage/datalink/data-link-choose");
	}
	
	/**
	 * 数据提交-筛选维度
	 * @param request
	 * @param model
	 * @param locale
	 * @return
	 */
	@SuppressWarnings("static-access")
	@RequestMapping("/data-link-filter/{funcId}")
	public ModelAndView getDataLinkFilter(HttpServletRequest request, Model model, Locale locale){
		return new ModelAndView("view/platform/resmanage/datalink/data-link-filter");
	}
	
	/**
	 * 历史链接显示页面
	 * @param request
	 * @param model
	 * @param locale
	 * @return
	 */
	@RequestMapping("/data-link-show/{funcId}")
	public ModelAndView getDataLinkShow(HttpServletRequest request, Model model, Locale locale){
		ModelAndView modelAndView = new ModelAndView();
		// Forwards the dataLinkId parameter so the show page knows which saved link to load.
		model.addAttribute("dataLinkId", request.getParameter("dataLinkId"));
		modelAndView.setViewName("view/platform/resmanage/datalink/data-link-show");
		return modelAndView;
	}
	
	/**
	 * 查询主节点信息（源数据信息）
	 * @param linkNodeBean
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/main-data-node/{funcId}")
	@ResponseBody
	public JSONObject queryMainDataNode(LinkNodeBean linkNodeBean, HttpServletRequest request) throws Exception {
		//根据主节点id查询主节点树形数据
		linkNodeBean = dataLinkModule.getLinkNodeBeanByDataId(linkNodeBean, true);
		// delFlag is computed from the bean returned by the lookup, not from the bound request
		// bean, so the lookup must run first.
		JSONObject nodeJsonObject = new JSONObject();
		nodeJsonObject.put("linkNodeBean",linkNodeBean);
		nodeJsonObject.put("delFlag", dataLinkModule.queryDelFlagByDataId(linkNodeBean));
		return nodeJsonObject;
	}
	
	/**
	 * 查询数据信息列表(提交选择页面)
	 * @param request
	 * @param linkNodeBean
	 * @param page
	 * @param rows
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/query-data-node/{funcId}")
	@ResponseBody
	public List<TableConfigBean> queryDataNodeList(LinkNodeBean linkNodeBean, HttpServletRequest request, 
			@RequestParam(required=false, defaultValue="1") int page, 
			@RequestParam(required=false, defaultValue="10") int rows) throws Exception {
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
		List<TableConfigBean> tableConfigBeanList = null;
		// dataId may hold several comma-separated ids; for example "a,b" splits into ["a","b"],
		// and StringTools.arryToStr turns that array into the dataIds value the module receives.
		if(StringTools.isNotEmpty(linkNodeBean.getDataId())){
			String[] dataIdArray = linkNodeBean.getDataId().split(",");
			linkNodeBean.setDataIds(StringTools.arryToStr(dataIdArray));
		}
		// A non-empty name filter is wrapped in percent signs, so "sales" becomes "%sales%"; an
		// empty one is replaced by "".
		linkNodeBean.setNodeDataName(StringTools.isEmpty(linkNodeBean.getNodeDataName()) ? "" : 
			new StringBuilder("%").append(linkNodeBean.getNodeDataName()).append("%").toString());
		// User and company come from the session and overwrite any values the client bound into
		// the bean, which scopes the query to the caller.
		linkNodeBean.setUserId(userSessionBean.getUserID());
		linkNodeBean.setCompanyId(userSessionBean.getCompanyId());
	
		// Only the first job id is checked; "A" selects the admin query, and any other value
		// selects the regular one. page and rows default to 1 and 10.
		String jobId = userSessionBean.getJobIdArray()[0];
		if("A".equals(jobId)){
			//管理员查询数据提交列表
			tableConfigBeanList = dataLinkModule.queryDataNodeListForAdmin(page, rows, linkNodeBean);
		}else{
			//查询数据提交查询
			tableConfigBeanList = dataLinkModule.queryDataNodeList(page, rows, linkNodeBean);
		}
		return tableConfigBeanList;
	}
	
	/***
	 * 	预览链接结果
	 */
	@RequestMapping("/preview-link-result/{funcId}")
	@ResponseBody
	public JSONObject queryDataResultList(LinkNodeBean linkNodeBean, HttpServletRequest request) throws Exception{
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		//返回原始数据的Sql和表头数组
		List<LinkSelectBean> linkSelectBeanList = new ArrayList<LinkSelectBean>();
		// Here dataId carries JSON text describing the link, not an id; the same parsed object
		// feeds both the SQL builder and the checked-column extraction.
		JSONObject jsonObject = JSONObject.parseObject(linkNodeBean.getDataId());
		String strsql = dataLinkModule.getDataResultArray(jsonObject, userSessBean);
		DataLinkBean dataLinkBean = dataLinkModule.getDataCheckedArr(jsonObject);
		// Only checked columns whose filterType is "1" are passed on to getResultList.
		for(LinkSelectBean linkSelectBean : dataLinkBean.getCheckedArr()){
			if("1".equals(linkSelectBean.getFilterType())){
				linkSelectBeanList.add(linkSelectBean);
			}
		}
		//根据前台传的参数返回数据内容
		JSONObject resultJson = dataLinkModule.getResultList("1", "10", strsql, userSessBean, linkSelectBeanList);
		// The result comes from a call with page "1" and size "10" fixed in code, not from paging
		// values in the request.
		return resultJson;
	}
	
	
	/**
	 * 保存数据连接
	 * @param request
	 * @param dataStr
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/save-data-link/{funcId}")
	@Transactional(rollbackFor = Exception.class)
	@ResponseBody
	public JSONObject saveDataLink(HttpServletRequest request, String dataStr) throws Exception {
		// Stays empty; the client sees success when no exception is thrown, and any exception
		// rolls back the transaction.
		JSONObject jsonReturn = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// dataStr is a JSON string; a key missing from it yields null for the matching field.
		JSONObject jsonObject = JSONObject.parseObject(dataStr);
		String dataId = jsonObject.getString("dataId");
		String dataName = jsonObject.getString("dataName");
		String followOrigin = jsonObject.getString("followOrigin");
		String dataDesc = jsonObject.getString("dataDesc");
		String saveFlag = jsonObject.getString("saveFlag");
		String classifyId = jsonObject.getString("classifyId");

		// The module builds the bean from the whole JSON, then the header fields below overwrite
		// whatever it set from the same JSON and the session.
		DataLinkBean dataLinkBean = dataLinkModule.getDataLinkByStr(jsonObject);
		dataLinkBean.setDataId(dataId);
		dataLinkBean.setDataName(dataName);
		dataLinkBean.setFollowOrigin(followOrigin);
		dataLinkBean.setDataDesc(dataDesc);
		dataLinkBean.setCreateId(userSessBean.getUserID());
		// Run state "1" is the same value reBuildLink sets when data is regenerated.
		dataLinkBean.setRunState("1");
		// Create and admin times come from two separate getToday calls in the same format, so they
		// can differ if a second boundary falls between them.
		dataLinkBean.setCreateTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		dataLinkBean.setAdminId(userSessBean.getUserID());
		dataLinkBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		// When StringTools.isEmpty reports the classify id empty, null is stored; otherwise the id
		// is kept as given.
		if(StringTools.isEmpty(classifyId)){
			dataLinkBean.setClassifyId(null);
		}else{
			dataLinkBean.setClassifyId(classifyId);
		}
		//保存数据连接
		dataLinkModule.saveDataLink(dataLinkBean,saveFlag);
		return jsonReturn;
	}
	
	/**
	 * 查询链接列表
	 * @param request
	 * @param dataLinkBean
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping("/link-data-list/{funcId}")
	@ResponseBody
	public JSONObject getDataLinkBeanList(HttpServletRequest request,
			DataLinkBean dataLinkBean) throws Exception {
		JSONObject jsonObject = new JSONObject();
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// The module gets the session user and the bound bean, which carries any paging fields the
		// client sent; companyFlag is added beside its result.
		JSONObject linkJson = dataLinkModule.getDataLinkBeanListByPageNum(userSessionBean, dataLinkBean);
		jsonObject.put("companyFlag", userSessionBean.getCompanyFlag());
		jsonObject.put("linkJson", linkJson);
		return jsonObject;
	}
	
	/**
	 * 查询链接显示参数
	 * @param dataLinkBean
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/query-show-param/{funcId}")
	@ResponseBody
	public JSONObject getShowParamArray(DataLinkBean dataLinkBean, HttpServletRequest request) throws Exception {
		JSONObject jsonObject = new JSONObject();
		// The select list is read from the bound request bean before the next line replaces that
		// variable with the loaded link.
		List<LinkSelectBean> linkSelectBeanList = dataLinkModule.getSelectBeanList(dataLinkBean);	
		dataLinkBean = dataLinkModule.getDataLinkBean(dataLinkBean);
		jsonObject.put("selectParamArray", linkSelectBeanList);
		jsonObject.put("dataLinkBean", dataLinkBean);
		return jsonObject;
	}
	
	/**
	 * 查询链接结果
	 * @param dataLinkBean
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/query-show-result/{funcId}")
	@ResponseBody
	public JSONObject queryResultListForShow(DataLinkBean dataLinkBean, int page, int rows, HttpServletRequest request) throws Exception {
		List<LinkSelectBean> linkSelectBeanList = new ArrayList<LinkSelectBean>();
		//返回原始数据的Sql和表头数组
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// The link is reloaded first because both the SQL and the checkedArr loop below read the
		// loaded bean, not the request one.
		dataLinkBean = dataLinkModule.getDataLinkBean(dataLinkBean);
		String strsql = dataLinkModule.getDataResultShow(dataLinkBean, userSessBean);
		for(LinkSelectBean linkSelectBean : dataLinkBean.getCheckedArr()){
			if("1".equals(linkSelectBean.getFilterType())){
				linkSelectBeanList.add(linkSelectBean);
			}
		}
		// Unlike queryDataNodeList, page and rows have no defaults; they are turned into strings
		// for getResultList, so page 2 and rows 20 become "2" and "20".
		String pageNum = String.valueOf(page);
		String pageSize = String.valueOf(rows);
		//根据前台传的参数返回数据内容
		JSONObject resultJson = dataLinkModule.getResultList(pageNum, pageSize, strsql, userSessBean, linkSelectBeanList);
		return resultJson;
	}
	
	/**
	 * 数据连接修改对象信息
	 * @param dataLinkBean
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/query-datalink-info/{funcId}")
	@ResponseBody
	public JSONObject queryDataLinkForModify(DataLinkBean dataLinkBean, HttpServletRequest request) throws Exception {
		boolean reportFlag = false;
		JSONObject jsonObject = new JSONObject();
		// A separate bean, holding only the id and the type, is used for the usage check, so the
		// loaded link object returned to the client is not changed by it.
		DataLinkBean dataUseBean = new DataLinkBean();
		dataUseBean.setDataId(dataLinkBean.getDataId());
		dataUseBean.setDataType("3");   //数据类型：3 数据连接
		
		//查询数据连接的对象信息
		dataLinkBean = dataLinkModule.getDataLinkBean(dataLinkBean);
		List<DataLinkBean> dataLinkBeans = dataLinkModule.getDataIsUseByReport(dataUseBean);
		// reportFlag is true when at least one using report comes back; a null or empty list
		// leaves it false.
		if(dataLinkBeans != null && dataLinkBeans.size() > 0){
			reportFlag = true;
		}
		jsonObject.put("dataLinkObj", dataLinkBean);
		jsonObject.put("reportFlag", reportFlag);
		return jsonObject;
	}
	
	/**
	 * 删除数据连接
	 * @param dataLinkBean
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/delete-data-link/{funcId}")
	@Transactional(rollbackFor = Exception.class)
	@ResponseBody
	public JSONObject deleteDataLink(DataLinkBean dataLinkBean
			,HttpServletRequest request) throws Exception{
		JSONObject jsonObject = new JSONObject();
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// Admin id and time are stamped on the bean before it is passed to the module's delete.
		dataLinkBean.setAdminId(userSessionBean.getUserID());
		dataLinkBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		FileConfigBean fileConfigBean = new FileConfigBean();
		fileConfigBean.setDataType("3");
		fileConfigBean.setDataId(dataLinkBean.getDataId());
		// Looks up the link's build state by data id with data type "3".
		JSONObject js = dataModule.ajaxQueryDataState(fileConfigBean);
		//如果正在生成，提示不允许删除
		if("2".equals(js.get("dataType"))){
			js.put("resFlag", "fail");
			js.put("msg", "数据连接正在生成，请稍候再试！");
			return js;
		}
		// resFlag is "success" whatever delFlag holds; the module's boolean is passed to the
		// client separately.
		boolean delFlag = dataLinkModule.deleteDataLink(dataLinkBean, userSessionBean);
		logger.info(userSessionBean.getUserID() + "删除数据：" + dataLinkBean.getDataId());
		jsonObject.put("resFlag", "success");
		jsonObject.put("delFlag", delFlag);
		return jsonObject;
	}
	
	/**
	 * 获取数据分类树数据
	 * @param paramBean
	 * @param session
	 * @return
	 */
	@RequestMapping("/query-tree-data/{funcId}")
	@ResponseBody
	public JSONObject getTreeData(TreeParmaBean paramBean
			, HttpSession session){
		//获取会话实例
		UserSessionBean userSession = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSession.getCompanyId();
		// The session's company id replaces any companyId bound from the request before the tree
		// is built.
		paramBean.setCompanyId(companyId);
		return ViewDataUitl.getTreeData(paramBean);
	}
	
	
	/**
	 * 重新生成数据
	 * @param dataLinkBean
	 * @param session
	 * @return
	 */
	@RequestMapping("/update-datalink-state/{funcId}")
	@ResponseBody
	public JSONObject reBuildLink(DataLinkBean dataLinkBean
			, HttpSession session){
		JSONObject jsonObject = new JSONObject();
		// Resets the run state to "1", as a fresh save does, and returns an empty object; the
		// session parameter is not read.
		dataLinkBean.setRunState("1");
		dataLinkModule.updateLinkRunState(dataLinkBean);
		return jsonObject;
	}
	
	/**
	 * Returns whatever usage and limit object the module builds for the session user.
	 */
	@RequestMapping("/query-link-data/{funcId}")
	@ResponseBody
	/**
	 * 根据companyId查询数据连接已使用的数量和数量的上限
	 * @param session
	 * @return
	 */
	public JSONObject getLinkDataNumByCompanyId(HttpSession session){
		UserSessionBean userSession = SessionInfoUtil.getUserSessBean(session);
		JSONObject jsonObject = dataLinkModule.getLinkDataNumByCompanyId(userSession);
		return jsonObject;
	}
	
	@RequestMapping("/data-usedby-report/{funcId}")
	@ResponseBody
	/**
	 * 数据连接是否被报表使用
	 * @return
	 */
	public JSONObject getDataIsUseByReport(HttpSession session, DataLinkBean dataLinkBean){
		
		// The bound bean is passed directly, so unlike queryDataLinkForModify no data type is set
		// here; the client's fields are used for both the report list and the view count.
		List<DataLinkBean> dataLinkBeanList = dataLinkModule.getDataIsUseByReport(dataLinkBean);
		String viewCount = dataLinkModule.getViewCount(dataLinkBean);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("reportUseList", dataLinkBeanList);
		jsonObject.put("viewCount", viewCount);
		return jsonObject;
	}
}
