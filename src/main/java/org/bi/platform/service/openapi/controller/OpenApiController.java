/*
 * Serves the open-API pages and JSON endpoints under one URL prefix, taking the current user and
 * company from the session bean and handing work to a static API utility or the injected module.
 * The list page is returned as a view carrying an optional ApiCode, which the page can send back
 * to the list query. Dimension lookup decodes two JSON strings, rebuilds connection settings from
 * one and picks matching parameters from the other. The funcId path segment is matched by every
 * mapping but read by none.
 */
package org.bi.platform.service.openapi.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.ApiBaseInfoBean;
import org.bi.platform.service.openapi.bean.ApiDimBean;
import org.bi.platform.service.openapi.bean.ParamInfoBean;
import org.bi.platform.service.openapi.module.OpenApiModule;
import org.bi.platform.service.openapi.util.APIUtil;
import org.bi.platform.service.resmanage.bean.ClassifyBean;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/openapi")
public class OpenApiController {

	/**
	 * Uses getClass, so a subclass logs under its own name.
	 */
	protected Logger logger = LogManager.getLogger(this.getClass());

	@Autowired
	private OpenApiModule openApiModule;

	@RequestMapping(value = "/openapi-queryone/{funcId}")
	public ModelAndView openApiQueryOne(HttpServletRequest request) {
		// May be null when the request omits it; it is logged and passed to the view unchanged.
		String ApiCode = request.getParameter("ApiCode");
		logger.info(new StringBuilder("openApiQueryOne:").append(ApiCode).toString());
		ModelAndView mv = new ModelAndView();
		mv.addObject("ApiCode", ApiCode);
		mv.setViewName("view/platform/openapi/openapi-list");
		return mv;
	}
	
	@RequestMapping(value = "/openapi-list-page/{funcId}")
	public String openApiPage(HttpServletRequest request) {
		return "/view/platform/openapi/openapi-list";
	}

	@RequestMapping(value = "/query-openapi-list/{funcId}")
	@ResponseBody
	public List<ApiBaseInfoBean> queryOpenApiList(HttpServletRequest request, String ApiCode) throws IOException {
		UserSessionBean userSessionBean;
		userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
		logger.info(new StringBuilder("queryOpenApiList-ApiCode:").append(ApiCode).toString());
		// The first argument is passed as null; only ApiCode and the session user's ID are
		// supplied.
		List<ApiBaseInfoBean> listAPI = APIUtil.queryOpenApi(null, ApiCode, userSessionBean.getUserID());
		return listAPI;
	}

	@RequestMapping(value = "/query-dim-info/{funcId}")
	@ResponseBody
	public List<ApiDimBean> queryDimInfo(HttpSession session, HttpServletRequest request, String paramInfoStr,
			String paramCode, String apiBaseInfoStr) throws UnsupportedEncodingException {
		// apiBaseInfoStr carries passWord and accessKey, so its content is not logged
		logger.info("queryDimInfo-apiBaseInfoStr received");
		// Text that arrived decoded as ISO-8859-1 is turned back into its bytes and re-read as
		// UTF-8 so non-ASCII text survives; a missing parameter throws here, outside the try
		// block.
		paramInfoStr = new String(paramInfoStr.getBytes("ISO-8859-1"), "UTF-8");
		apiBaseInfoStr = new String(apiBaseInfoStr.getBytes("ISO-8859-1"), "UTF-8");
		logger.info(new StringBuilder("queryDimInfo-paramInfoStr:").append(paramInfoStr).toString());
		List<ApiDimBean> listDim = new ArrayList<ApiDimBean>();
		String reqSystem = null;
		try {
			JSONObject object = JSONObject.parseObject(apiBaseInfoStr);
			ApiBaseInfoBean apiBaseInfoBean = new ApiBaseInfoBean();
			// String.valueOf turns an absent key into the text "null" rather than a null
			// reference, so downstream code receives that string.
			apiBaseInfoBean.setApiUrl(String.valueOf(object.get("apiUrl")));
			apiBaseInfoBean.setClientId(String.valueOf(object.get("clientId")));
			apiBaseInfoBean.setPassWord(String.valueOf(object.get("passWord")));
			// sysId takes precedence over reqSystem when present and non-empty
			if(object.get("sysId")==null){
				reqSystem=String.valueOf(object.get("reqSystem"));
			}else{
				reqSystem=String.valueOf(object.get("sysId"));
				// Example: a sysId given as an empty string falls back to reqSystem; if reqSystem
				// is also absent, the value becomes the text "null".
				if(reqSystem.isEmpty()){
					reqSystem=String.valueOf(object.get("reqSystem"));
				}
			}
			apiBaseInfoBean.setReqSystem(reqSystem);
			apiBaseInfoBean.setIsDes(String.valueOf(object.get("isDes")));
			apiBaseInfoBean.setAccessKey(String.valueOf(object.get("accessKey")));

			List<ParamInfoBean> listParam = JSONObject.parseArray(paramInfoStr, ParamInfoBean.class);
			for (ParamInfoBean paramInfo : listParam) {
				// Only entries whose code equals paramCode and whose rule type is "2" trigger a
				// lookup; if several match, each call replaces listDim and the last result wins. A
				// null paramCode throws and is caught below.
				if (paramCode.equals(paramInfo.getParamCode()) && "2".equals(paramInfo.getParamRuleType())) {
					logger.info(new StringBuilder("paramInfoStr:").append(paramInfo.getParamRuleData()).toString());
					listDim = APIUtil.queryDimInfo(paramInfo, apiBaseInfoBean);
				}
			}
			return listDim;
		} catch (Exception e) {
			// Any failure, bad JSON included, is logged and the method falls through to return
			// listDim, which is empty unless an earlier match already filled it.
			logger.error("error:", e);
		}
		return listDim;
	}

	@RequestMapping(value = "/query-business-type-info/{funcId}")
	@ResponseBody
	public List<ClassifyBean> queryBusinessTypeInfo(HttpServletRequest request) {
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessionBean.getCompanyId();
		return openApiModule.queryBusinessTypeInfo(companyId);
	}

	@RequestMapping(value = "/save-openapi-table/{funcId}")
	@ResponseBody
	public JSONObject saveOpenApiTable(HttpSession session,ApiBaseInfoBean apiBaseInfo, String tableName, String updateType, String updateTime,
			String storageType, String businessType, String description) throws SQLException {
		JSONObject retMsg = new JSONObject();
		// Spring binds apiBaseInfo from request parameters by property name, while user and
		// company come from the session, not the request.
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(session);
		String userId = userSessionBean.getUserID();
		String companyId = userSessionBean.getCompanyId();
		openApiModule.saveOpenApiTable(userId,companyId,apiBaseInfo,tableName,updateType,updateTime,storageType,businessType,description);
		// Success is reported whenever the save returns; a SQLException propagates instead of
		// producing a failure response.
		retMsg.put("resFlag", "success"); 
		return retMsg;
	}
	
	@RequestMapping("/set-openapi-invalid/{funcId}")
	@ResponseBody
	public JSONObject setOpenApiInvalid(HttpSession session, String serviceApiId) {
		JSONObject json = new JSONObject();
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessionBean.getCompanyId();
		// The module builds the whole response, so its keys and status values are defined there;
		// the session's company ID is passed alongside the API ID.
		json = openApiModule.setOpenApiInvalid(serviceApiId, companyId);
		return json;
	}
}
