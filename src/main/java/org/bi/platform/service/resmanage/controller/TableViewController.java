/*
 * Serves the custom table-view editor: a page that carries a view id into the template, plus JSON
 * endpoints that list a connection's tables, work out the fields of joined tables or views, save a
 * view definition and load one back. Each JSON endpoint parses its array arguments from JSON
 * strings with fastjson and hands them to TableViewModule, which does all the work. The session
 * user is used to list tables, load a view and record the saving user id.
 */
package org.bi.platform.service.resmanage.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.bi.platform.service.resmanage.bean.AttrConfigBean;
import org.bi.platform.service.resmanage.bean.ConnectConfigBean;
import org.bi.platform.service.resmanage.bean.TableViewConfigBean;
import org.bi.platform.service.resmanage.module.TableViewModule;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * @ClassName: TableViewController
 * @Description: 自定义视图配置类
 */
@Controller
@RequestMapping("/platform/resmanage/tableview")
public class TableViewController extends ModelAndView {

	/**
	 * Module that does all the table, field and view work for these endpoints.
	 */
	@Autowired
	private TableViewModule tableViewModule;

	@RequestMapping(value = "/table-view/{funcId}")
	public ModelAndView getTableViewPage(HttpServletRequest request) {

		ModelAndView mv = new ModelAndView();
		// The viewId request parameter is copied into the model as received, and it is null when
		// the parameter is absent.
		String viewId = request.getParameter("viewId");
		mv.addObject("viewId", viewId);
		mv.setViewName("view/platform/resmanage/tableview/table-view");
		return mv;
	}

	/**
	 * 
	 * @Description: 获取数据库连接下的所有表和视图
	 * @param dbId
	 *            数据库id
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/get-connect-table/{funcId}")
	@ResponseBody
	public JSONObject getConnectTable(HttpServletRequest request, String dbId, String tableType) throws Exception {
		JSONObject json = new JSONObject();
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// The session user goes to the module along with the connection id and table type.
		List<ConnectConfigBean> tableList = tableViewModule.getConnectTable(userSessionBean, dbId, tableType);
		json.put("tableList", tableList);
		return json;
	}

	/**
	 * 
	 * @Description: 获取联合表字段
	 * @param dataArrJson
	 *            表数据
	 * @param opType
	 *            操作类型
	 * @param joinArrJson
	 *            联合表数据
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/get-link-field/{funcId}")
	@ResponseBody
	public JSONObject getLinkField(HttpServletRequest request, String dataArrJson, String opType, String joinArrJson)
			throws Exception {
		JSONObject json = new JSONObject();
		// Both JSON strings are parsed into fastjson arrays before the module is called.
		JSONArray dataJsonArray = JSONArray.parseArray(dataArrJson);
		JSONArray joinJsonArray = JSONArray.parseArray(joinArrJson);
		List<AttrConfigBean> attrList = tableViewModule.getLinkField(dataJsonArray, opType, joinJsonArray);
		// resFlag is "success" only when at least one field is returned. Otherwise it is "fail"
		// and attrList is omitted.
		if (attrList != null && attrList.size() > 0) {
			json.put("resFlag", "success");
			json.put("attrList", attrList);
		} else {
			json.put("resFlag", "fail");
		}
		return json;
	}

	@RequestMapping(value = "/get-view-field/{funcId}")
	@ResponseBody
	public JSONObject getViewField(HttpServletRequest request, String dataArrJson, String opType, String viewArrJson)
			throws Exception {
		JSONObject json = new JSONObject();
		JSONArray dataJsonArray = JSONArray.parseArray(dataArrJson);
		JSONArray viewJsonArray = JSONArray.parseArray(viewArrJson);
		List<AttrConfigBean> attrList = tableViewModule.getViewField(dataJsonArray, opType, viewJsonArray);
		// resFlag is "success" only when the list is non-empty. Otherwise the response carries
		// only "fail".
		if (attrList != null && attrList.size() > 0) {
			json.put("resFlag", "success");
			json.put("attrList", attrList);
		} else {
			json.put("resFlag", "fail");
		}
		return json;
	}
	/**
	 * 
	 * @Description: 保存表或视图信息
	 * @param request
	 * @param dataArrJson
	 *            view表数据
	 * @param opType
	 * 			操作类型
	 * @param viewArrJson
	 *            字段数据
	 * @param joinArrJson
	 *            联合表数据
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/save-view-info/{funcId}")
	@ResponseBody
	public JSONObject saveViewInfo(HttpServletRequest request, TableViewConfigBean tableViewConfigInfo,String dataArrJson,String joinArrJson,String viewArrJson,String opType ) throws Exception {
		JSONObject json = new JSONObject();
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String userId = userSessionBean.getUserID();
		JSONArray dataJsonArray = JSONArray.parseArray(dataArrJson);
		JSONArray joinJsonArray = JSONArray.parseArray(joinArrJson);
		JSONArray viewJsonArray = JSONArray.parseArray(viewArrJson);
		// The current user's id is passed along for the save. resFlag is "success" whenever the
		// module returns without throwing.
		tableViewModule.saveViewInfo(userId,tableViewConfigInfo,dataJsonArray,joinJsonArray,viewJsonArray,opType);
		json.put("resFlag", "success");
		return json;
	}

	/**
	 * 
	 * @Description: 获取视图数据以及连接表数据
	 * @param request
	 * @param viewId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/get-table-view/{funcId}")
	@ResponseBody
	public JSONObject getTableViewInfo(HttpServletRequest request, String viewId) throws Exception{
		JSONObject json = new JSONObject();
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// The module's JSON replaces the empty object and is returned unchanged.
		json = tableViewModule.getTableViewInfo(userSessionBean,viewId);
		return json;
	}
}
