/*
 * Serves the date-format, calculated-field and personalised-attribute dialogs under
 * /platform/dataview/format. The page handlers only pick a view name. The JSON handlers delegate
 * to AttrCustomModule and return its result or a count. The save handlers read the user ID from
 * the session bean and pass it on with the request parameters, URL-decoding free-text values as
 * UTF-8 first. Every mapping matches a {funcId} path segment, but no method parameter is bound to
 * it.
 */
package org.bi.platform.service.dataview.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.platform.service.dataview.module.AttrCustomModule;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/dataview/format")
public class AttrCustomController extends ModelAndView {
	/**
	 * Records UnsupportedEncodingException raised by URL decoding.
	 */
	private Logger logger = LogManager.getLogger(AttrCustomController.class);
	
	@Autowired
	private AttrCustomModule attrCustomModule;
	/**
	 * Renders the date-format dialog with dataId and the module's date attribute list for dataId
	 * and dataType.
	 */
	@RequestMapping(value = "/new-date-format/{funcId}")
	public ModelAndView newDateFormat(String dataId, String dataType) {
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.addObject("dataId", dataId);
		List<DataAttrBean> dataAttrBeanList = attrCustomModule.getDateAttrList(dataId, dataType);
		modelAndView.addObject("dataAttrBeanList", dataAttrBeanList);
		modelAndView.setViewName("view/platform/dataview/component/date-format");
		return modelAndView;
	}
	
	@RequestMapping(value = "/has-date-attr/{funcId}")
	@ResponseBody
	public JSONObject hasDateAttr(String dataId, String dataType) {
		List<DataAttrBean> dataAttrBeanList = attrCustomModule.getDateAttrList(dataId, dataType);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("dateAttrNum", dataAttrBeanList.size());
		return jsonObject;
	}
	
	/**
	 * rollbackFor lists Exception as well as RuntimeException, so checked exceptions also mark the
	 * transaction for rollback.
	 */
	@Transactional(rollbackFor={RuntimeException.class,Exception.class})
	@RequestMapping(value = "/save-date-format-attr/{funcId}")
	@ResponseBody
	public JSONObject saveDateFormatAttr(HttpSession session, String dataId, String dataType, String attrId, String viewAttrId, String dateFormatName, String groupId, String formatRule) {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String userId = userSessBean.getUserID();
		String attrName = null;
		try {
			// The format name arrives URL-encoded, and decoding turns %XX escapes and '+' back
			// into characters. If decoding threw, attrName would stay null and still be passed to
			// the module.
			attrName = URLDecoder.decode(dateFormatName,"UTF-8");
        } catch (UnsupportedEncodingException e) {
        	logger.error(e.getMessage(),e);
        }
		
		JSONObject jsonObject = attrCustomModule.saveDataAttrRule(userId, dataId,dataType,attrId,viewAttrId,attrName,groupId,formatRule);
		return jsonObject;
	}
	
	@RequestMapping(value = "/calc-page/{funcId}")
	public ModelAndView calcPage() {
		return new ModelAndView("view/platform/dataview/component/calc_panel");
	}
	
	@RequestMapping(value="/save-calc-info/{funcId}")
	@ResponseBody
    public JSONObject saveCalcInfo(String attrRule, String dbConnectAttrRule, String viewAttrRule, String calcName, String dataType,
    		DataAttrBean attrBean, HttpServletRequest request) throws SQLException{
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String userId = userSessBean.getUserID();
		String attrName = null;
		
		// All four texts are decoded in one try block, so if one decode threw, the values after it
		// would be passed on still encoded. Every Java platform must support UTF-8, so this catch
		// is not expected to run.
		try {
			attrName = URLDecoder.decode(calcName, "UTF-8");
			attrRule = URLDecoder.decode(attrRule, "UTF-8");
			dbConnectAttrRule = URLDecoder.decode(dbConnectAttrRule, "UTF-8");
			viewAttrRule = URLDecoder.decode(viewAttrRule, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage(),e);
		}

		json = attrCustomModule.addAttrInfo(attrRule, dbConnectAttrRule, viewAttrRule, attrName, dataType, attrBean, userId);
		return json;
	}
	
	@RequestMapping(value = "/personalize-choose/{funcId}")
	public ModelAndView personalizeChoose() {
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("view/platform/dataview/component/personalized-choose");
		return modelAndView;
	}

	@RequestMapping(value = "/personal-attr-page/{funcId}")
	public ModelAndView personalAttrPage() {
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("view/platform/dataview/component/personal-attr");
		return modelAndView;
	}

	@RequestMapping(value = "/condition-set-page/{funcId}")
	public ModelAndView conditionSetPage() {
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setViewName("view/platform/dataview/component/condition-set");
		return modelAndView;
	}
	
	/**
	 * The same rollback rule applies here. Unlike saveDateFormatAttr, attrName and rule are passed
	 * on without URL decoding.
	 */
	@Transactional(rollbackFor={RuntimeException.class,Exception.class})
	@RequestMapping(value = "/save-personal-attr/{funcId}")
	@ResponseBody
	public JSONObject savePersonalAttr(HttpSession session, String dataId, String dataType, String attrId, String attrName, String groupId, String rule) {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String userId = userSessBean.getUserID();
		JSONObject jsonObject = attrCustomModule.savePersonalAttr(userId, dataId, dataType, attrId, attrName, groupId, rule);
		return jsonObject;
	}
}
