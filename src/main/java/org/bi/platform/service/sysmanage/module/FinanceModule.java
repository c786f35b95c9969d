/*
 * Lists consumption and recharge records and records recharges through FinanceMapper statements.
 * queryConsumeList rewrites each record's serviceName into a label made of the quantity, a unit
 * and the name, and then filters those labels by the caller's search text. insertCompamyRecharge
 * converts the amount into a whole number of hundredths, assigns an id from UniqueCodeUtil, and
 * inserts the record before updating the company through insertCompanyVantages. No method in this
 * class is annotated @Transactional.
 */
package org.bi.platform.service.sysmanage.module;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bi.platform.service.sysmanage.bean.ConsumeBean;
import org.bi.platform.service.sysmanage.bean.RechargeBean;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.support.SQLHelp;
import org.springframework.stereotype.Service;

/**
 * 平台管理-->财务信息管理的业务处理类
 */
@Service
public class FinanceModule extends BaseModule{
	/**
	 * 查询消费记录列表
	 * @param consumeBean
	 * @return
	 */
	public List<ConsumeBean> queryConsumeList(ConsumeBean consumeBean){
		List<ConsumeBean> resultList = new ArrayList<ConsumeBean>();
		// The search text is saved before the loop, because the loop overwrites serviceName on
		// every record.
		String serviceName = consumeBean.getServiceName();
		List<ConsumeBean> consumeList = getDAO().selectList("FinanceMapper.queryConsumeList", consumeBean);
		
		for (ConsumeBean bean : consumeList) {
			String consumeName = null;
			//算上单位
			if("FW10001".equals(bean.getServiceId())){
				 //base
		        int base = 1024;
		        //set storage size unit
		        String[] sizes = new String[] {"MB","GB","TB","PB","EB","ZB","YB"};
		        //case MB
		        double result = Math.log(bean.getOrderNum()) / Math.log(base);
		        // result is the base-1024 logarithm of orderNum. For 512 it is 0.9, giving "512MB"
		        // plus the name. For 2048 it is about 1.1, so floor 1 selects "GB" and the value
		        // is 2048/1024, shown as "2.00GB". An orderNum of 0 gives negative infinity and
		        // therefore "0MB".
		        if (result <= 1) {
		        	consumeName = bean.getOrderNum()+sizes[0]+bean.getServiceName();
		        	bean.setServiceName(consumeName);
		            // continue skips the assignment at the end of the loop, so the label must be
		            // set here.
		            continue;
		        }

		        //calculate
		        double p = base;
		        double value = bean.getOrderNum() / Math.pow(p, Math.floor(result));
		        // The "%.2f" format uses the default locale for the decimal mark.
		        consumeName = String.format("%.2f", value) + sizes[(int) Math.floor(result)]+bean.getServiceName();
			}else{
				//term
				consumeName = bean.getOrderNum()+"人"+bean.getServiceName();
			}
			// Records with any other service id are labelled as orderNum, then "人", then the name.
			bean.setServiceName(consumeName);
		}
		
		//模糊查询
		if(StringTools.isNotEmpty(serviceName)){
			for (ConsumeBean bean : consumeList) {
				// The match is a case-sensitive substring test on the rewritten labels, so unit
				// text such as "GB" can also match.
				if(bean.getServiceName().indexOf(serviceName) > -1){
					resultList.add(bean);
				}
			}
		}else{
			// With no search text, the list from the query is returned as it is.
			resultList = consumeList;
		}
		
		return resultList;
	}
	
	/**
	 * 查询充值列表
	 * @param rechargeBean
	 * @return
	 */
	public List<RechargeBean> queryRechargeList(RechargeBean rechargeBean){
		String startTime = rechargeBean.getRechargeStartTime();
		if(StringTools.isNotEmpty(startTime)){
			// Date-only bounds are widened to the start and end of the day, so both days count in
			// full. The caller's bean is changed in place.
			rechargeBean.setRechargeStartTime(startTime+" 00:00:00");
		}
		String endTime = rechargeBean.getRechargeEndTime();
		if(StringTools.isNotEmpty(endTime)){
			rechargeBean.setRechargeEndTime(endTime+" 23:59:59");
		}
		List<RechargeBean> consumeList = getDAO().selectList("FinanceMapper.queryRechargeList", rechargeBean);
		return consumeList;
	}
	
	/**
	 * 选择充值时-->记录公司的充值记录和优势
	 * @param rechargeBean
	 * @throws SQLException 
	 */
	public void insertCompamyRecharge(RechargeBean rechargeBean) throws SQLException{
		String payMoneyStr = rechargeBean.getPayMoneyStr();
		// The amount is multiplied by 100 as a float and rounded to the nearest whole number, so
		// "12.34" becomes 1234. Text that is not a number throws NumberFormatException.
		int payMoney = Integer.parseInt(String.valueOf(Math.round(Float.parseFloat(payMoneyStr)*100)));
		rechargeBean.setPayMoney(payMoney);
		
		//生成交易号
		rechargeBean.setRechargeId(UniqueCodeUtil.queryReChargeId(getDAO()));
		//更新公司的消费信息
		//1.先记录充值记录表
		SQLHelp.printSql(getDAO(), "FinanceMapper.insertCompanyRecharge", rechargeBean);
		// The recharge row is inserted first, and the company update runs only after it.
		getDAO().insert("FinanceMapper.insertCompanyRecharge", rechargeBean);
		//2.修改企业优势信息
		insertCompanyVantages(rechargeBean);
	}
	
	/**
	 * 选择充值时-->更新公司的优势信息
	 * @param rechargeBean
	 */
	private void insertCompanyVantages(RechargeBean rechargeBean){
		SQLHelp.printSql(getDAO(), "FinanceMapper.insertCompanyVantages", rechargeBean);
		getDAO().update("FinanceMapper.insertCompanyVantages", rechargeBean);
	}
	
	/**
	 * 查询公司优势金额
	 * @param companyId
	 */
	public int queryConmpanyVantages(String companyId){
		// The single value from queryConmpanyVantages is cast to Integer and then unboxed into the
		// int that is returned.
		Integer vantages = (Integer) getDAO().selectOne("FinanceMapper.queryConmpanyVantages", companyId);
		return vantages;
	}
	
}
