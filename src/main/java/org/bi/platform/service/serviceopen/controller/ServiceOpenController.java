/*
 * Spring MVC controller for the service-opening pages under /platform/serviceopen; every handler
 * first reads the logged-in user's bean from the session through SessionInfoUtil and takes the
 * company ID from it, so a request only sees or changes its own company's data. Two page handlers
 * look up the company's current total and the unit price for one fixed service code and pass them
 * to a view. The list handler returns one page of orders as JSON. The save handler either updates
 * an existing order or checks the company's remaining points before inserting a new order and
 * raising its totals. The close handler hands the order to ServiceOpenModule for closing. The
 * {funcId} path segment is matched, but no handler reads it.
 */
package org.bi.platform.service.serviceopen.controller;

import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.bi.bace.CompanyOrderServiceBean;
import org.bi.platform.service.serviceopen.module.ServiceOpenModule;
import org.bi.util.Constant;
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

/**
 * 描述:服务开通
 *
 */
@Controller
@RequestMapping("/platform/serviceopen")
public class ServiceOpenController extends ModelAndView {
	
	/**
	 * Single collaborator; every query and write in this controller goes through the module.
	 */
	@Autowired
	private ServiceOpenModule module;
	
	/**
	 * 
	 * 描述: 点击增加空间弹出框
	 * @param session
	 * @return
	 */
	@RequestMapping("/extend-storage/{funcId}")
	public ModelAndView showExtendStorage(HttpSession session){
		// The storage code makes module.queryTotalNum choose the space-count query rather than the
		// user-count one.
		String serviceId = Constant.SERVICE_CODE_STORAGE;
		//获取用户所属的公司
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Company comes from the session, not the request, so the page shows the logged-in
		// company's figures.
		String companyId = userSessBean.getCompanyId();
		//获取租用的空间、人数
		String totalNum = module.queryTotalNum(serviceId, companyId);
		//获取单个服务的价格
		String servicePrice = module.queryServicePrice(serviceId);
		ModelAndView mv = new ModelAndView();
		mv.addObject("servicePrice", servicePrice);
		mv.addObject("totalNum", totalNum);
		mv.addObject("serviceId", serviceId);
		mv.setViewName("view/platform/serviceopen/extend-storage");
		return mv;
	}
	
	/**
	 * 
	 * 描述: 点击增加用户数
	 * @param session
	 * @return
	 */
	@RequestMapping("/order-usernum/{funcId}")
	public ModelAndView toOrderUsernum(HttpSession session) {
		// Same flow as showExtendStorage, but the user-count code makes queryTotalNum read the
		// total user count.
		String serviceId = Constant.SERVICE_CODE_USERNUM;
		//获取用户所属的公司
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		//获取租用的空间、人数
		String totalNum = module.queryTotalNum(serviceId, companyId);
		//获取单个服务的价格
		String servicePrice = module.queryServicePrice(serviceId);
		ModelAndView mv = new ModelAndView();
		mv.addObject("servicePrice", servicePrice);
		mv.addObject("totalNum", totalNum);
		mv.addObject("serviceId", serviceId);
		mv.setViewName("view/platform/serviceopen/order-usernum");
		return mv;
	}
	
	/**
	 * 
	 * 描述: 查询用户服务开通、续费列表
	 * @param orderServiceBean
	 * @param request
	 * @param page
	 * @param rows
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/order-list/{funcId}")
	@ResponseBody
	public List<CompanyOrderServiceBean> queryOrderServiceList(CompanyOrderServiceBean orderServiceBean, HttpServletRequest request, 
			HttpSession session, @RequestParam(required = false, defaultValue = "1") int page, 
			@RequestParam(required = false, defaultValue = "10") int rows) throws Exception{
		//获取用户所属的公司ID
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Overwrites any companyId bound from request parameters, so the list is limited to the
		// session's company.
		orderServiceBean.setCompanyId(userSessBean.getCompanyId());
		// page and rows default to 1 and 10 when absent, so a bare request gets the first ten
		// orders.
		List<CompanyOrderServiceBean> list = module.queryOrderServiceList(page, rows, orderServiceBean);
		return list;
	}
	
	/**
	 * 
	 * 描述:保存开通服务的信息
	 * @param orderServiceBean
	 * @param session
	 * @return
	 */
	@Transactional(rollbackFor={RuntimeException.class, Exception.class})
	@RequestMapping("/save-order/{funcId}")
	@ResponseBody
	public JSONObject saveServiceOrderInfo(CompanyOrderServiceBean orderServiceBean, HttpSession session) throws SQLException{
		JSONObject jsonObject = new JSONObject();
		//获取登录用户信息
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		String userId = userSessBean.getUserID();	//管理员
		orderServiceBean.setCompanyId(companyId);
		// The session user is recorded as the admin on the order, whatever the request sent.
		orderServiceBean.setAdminId(userId);	
		orderServiceBean.setCompanyId(companyId);
			
		// A non-empty orderId means an existing order (a renewal) and skips the points check; an
		// empty orderId creates a new order.
		if(StringTools.isNotEmpty(orderServiceBean.getOrderId())) {
			module.updateOrderServiceInfo(orderServiceBean);
			jsonObject.put("saveFlag", "true");
		}else{
			//判断积分是否够本次开通的花销
			int vantAges = module.querySurplusIntegral(companyId);
			// The check is strictly greater-than: with 300 points left, a cost of 300 passes,
			// while a cost of 500 returns saveFlag false and integralNum 300 and writes nothing.
			int costNum = orderServiceBean.getSumConstIntegral();
			if(costNum>vantAges){
				jsonObject.put("saveFlag", "false");
				jsonObject.put("integralNum", vantAges);
			} else {
				// The ID is set before the insert so that the inserted row carries it.
				orderServiceBean.setOrderId(module.getOrderId());
				module.saveOrderServiceInfo(orderServiceBean);	//保存服务开通信息
				//修改用户空间、最大用户数
				module.updateTotalNum(orderServiceBean);
				jsonObject.put("saveFlag", "true");
			}
		}
		// saveFlag is always present; integralNum appears only when points are short.
		return jsonObject;
	}
	
	
	/**
	 * 
	 * 描述:关闭服务的信息
	 * @param orderServiceBean
	 * @param session
	 * @return
	 * @throws Exception 
	 */
	@Transactional(rollbackFor={RuntimeException.class, Exception.class})
	@RequestMapping("/close-order/{funcId}")
	@ResponseBody
	public JSONObject closeSeriveOrderInfo(CompanyOrderServiceBean orderServiceBean, HttpSession session) throws Exception{
		JSONObject jsonObject = new JSONObject();
		//获取登录用户信息
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String companyId = userSessBean.getCompanyId();
		String userId = userSessBean.getUserID();	//管理员
		orderServiceBean.setAdminId(userId);
		orderServiceBean.setCompanyId(companyId);
		// The module sets the end date and runs the update; saveFlag is true unless an exception
		// is thrown.
		module.closeSeriveOrderInfo(orderServiceBean);
		jsonObject.put("saveFlag", "true");
		return jsonObject;
	}
}
