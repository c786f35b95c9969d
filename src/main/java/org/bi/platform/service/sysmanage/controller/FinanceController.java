/*
 * Serves the finance pages for the session user's company: two views, JSON lists of consumption
 * and recharge records, and a recharge save. Each data handler overwrites the bound bean's
 * companyId with the session's before calling FinanceModule, so filters and inserts apply only to
 * that company. The detail view also carries the company's vantages figure from the module.
 */
package org.bi.platform.service.sysmanage.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.bi.platform.service.sysmanage.bean.ConsumeBean;
import org.bi.platform.service.sysmanage.bean.RechargeBean;
import org.bi.platform.service.sysmanage.module.FinanceModule;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 财务管理中心
 */
@Controller
@RequestMapping("/platform/sysmanage/finance")
public class FinanceController extends ModelAndView {

	@Autowired
	private FinanceModule module;

	/**
	 * 客户充值
	 * 
	 * @return
	 */
	@RequestMapping("/recharge/{funcId}")
	public ModelAndView financeRecharge() {
		// Plain view lookup with no model data.
		ModelAndView modelView = new ModelAndView();
		modelView.setViewName("view/platform/sysmanage/finance/recharge");
		return modelView;
	}

	/**
	 * 消费明细
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping("/detail/{funcId}")
	public ModelAndView financeDetail(HttpServletRequest request) {
		ModelAndView modelView = new ModelAndView();
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// The module's vantages figure is put in the model as companyVantages for the detail page.
		int companyVantages = module.queryConmpanyVantages(userSessionBean.getCompanyId());
		modelView.setViewName("view/platform/sysmanage/finance/detail");
		modelView.addObject("companyVantages", companyVantages);
		return modelView;
	}

	/**
	 * 消费列表
	 * 
	 * @param request
	 * @param paramBean
	 * @return
	 */
	@RequestMapping(value = "/consume-list/{funcId}")
	@ResponseBody
	public List<ConsumeBean> queryConsumeList(HttpServletRequest request, ConsumeBean paramBean) {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		// The company id from the session replaces any posted value.
		paramBean.setCompanyId(companyId);
		String serviceName = paramBean.getServiceName();
		try {
			// A non-empty serviceName is URL-decoded once more as UTF-8, so "cloud%20storage"
			// becomes "cloud storage"; UTF-8 is always supported, so the catch branch does not run
			// in practice.
			if (StringTools.isNotEmpty(serviceName)) {
				serviceName = URLDecoder.decode(serviceName, "UTF-8");
			}
			paramBean.setServiceName(serviceName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<ConsumeBean> consumeList = module.queryConsumeList(paramBean);
		return consumeList;
	}

	/**
	 * 充值列表
	 * 
	 * @param request
	 * @param paramBean
	 * @return
	 */
	@RequestMapping(value = "/recharge-list/{funcId}")
	@ResponseBody
	public List<RechargeBean> queryRechargeList(HttpServletRequest request, RechargeBean paramBean) {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		// The company id from the session replaces any posted value, so only that company's
		// recharges are listed.
		paramBean.setCompanyId(companyId);
		List<RechargeBean> rechargeList = module.queryRechargeList(paramBean);
		return rechargeList;
	}

	/**
	 * 保存客户充值
	 * 
	 * @param request
	 * @param rechargeBean
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/save-company-recharge/{funcId}")
	@Transactional(rollbackFor = Exception.class)
	@ResponseBody
	public JSONObject saveCompanyRecharge(HttpServletRequest request, RechargeBean rechargeBean) throws Exception {
		JSONObject jsonReturn = new JSONObject();
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// Company, admin and both timestamps are set on the server, overwriting posted values; two
		// separate getToday calls fill them, so they can differ if a second ticks over between the
		// calls.
		rechargeBean.setCompanyId(userSessionBean.getCompanyId());
		rechargeBean.setAdminId(userSessionBean.getUserID());
		rechargeBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		rechargeBean.setRechargeTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
		// Because rollbackFor is Exception.class, any checked or unchecked exception from the
		// insert rolls the transaction back when the method is called through Spring's proxy.
		module.insertCompamyRecharge(rechargeBean);
		// The flag is set only after the insert returns; failures surface as exceptions rather
		// than as a flag value.
		jsonReturn.put("flag", "success");
		return jsonReturn;
	}
}
