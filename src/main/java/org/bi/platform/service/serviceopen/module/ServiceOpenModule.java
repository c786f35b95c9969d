/*
 * Service-layer logic for opened services: each method runs a named statement of ServiceOpenMapper
 * through BaseModule's getDAO(). Before each write it stamps times from DateUtil. It branches on
 * the service code to choose between the storage and user-count statements. Lists are paged with
 * PageBounds, and remaining points come from ManageDBUtil using the current month's last day. The
 * controller calls getOrderId, then saveOrderServiceInfo, then updateTotalNum when creating an
 * order.
 */
package org.bi.platform.service.serviceopen.module;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bi.bace.CompanyOrderServiceBean;
import org.bi.util.Constant;
import org.bi.util.DateUtil;
import org.bi.util.ManageDBUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 描述:服务开通
 *
 */
@Service
public class ServiceOpenModule extends BaseModule {
	
	/**
	 * 描述:创建订单号
	 * @return
	 */
	public String getOrderId(){
		// Delegates to UniqueCodeUtil; the controller assigns the result before
		// saveOrderServiceInfo.
		String orderId = UniqueCodeUtil.getOrderId();
		return orderId;
	}
	
	/**
	 * 
	 * 描述: 保存service到数据库
	 * @param orderServiceBean
	 */
	public void saveOrderServiceInfo(CompanyOrderServiceBean orderServiceBean){
		// These stamps overwrite any values bound from the request: admin and order time get the
		// current date-time, and the start date gets today in yyyy-MM-dd.
		orderServiceBean.setAdminTime(DateUtil.getDateTime());
		orderServiceBean.setOrderTime(DateUtil.getDateTime());
		orderServiceBean.setOrderStartDate(DateUtil.getToday("yyyy-MM-dd"));
		getDAO().insert("ServiceOpenMapper.insertOrderServiceInfo",orderServiceBean);
	}
	
	/**
	 * 
	 * 描述: 修改总用户数和总空间
	 * @param orderServiceBean
	 */
	public void updateTotalNum(CompanyOrderServiceBean orderServiceBean){
		orderServiceBean.setAdminTime(DateUtil.getDateTime());
		String serviceId = orderServiceBean.getServiceId();
		// serviceId must be non-null, since equals is called on it; any code other than the two
		// constants updates nothing.
		if(serviceId.equals(Constant.SERVICE_CODE_STORAGE)){
			getDAO().update("ServiceOpenMapper.updateAllSpaceNum", orderServiceBean);
		}else if(serviceId.equals(Constant.SERVICE_CODE_USERNUM)){
			getDAO().update("ServiceOpenMapper.updateAllUserNum", orderServiceBean);
		}
	}
	
	/**
	 * 
	 * 描述: 查询总用户数和总空间
	 * @param serviceId
	 * @param companyId
	 * @return
	 */
	public String queryTotalNum(String serviceId, String companyId){
		// Returns "" for an unknown service code; known codes return the query's result.
		String totalNum = "";
		if(serviceId.equals(Constant.SERVICE_CODE_STORAGE)){
			totalNum = (String)getDAO().selectOne("ServiceOpenMapper.queryAllSpaceNum", companyId);
		}else if(serviceId.equals(Constant.SERVICE_CODE_USERNUM)){
			totalNum = (String)getDAO().selectOne("ServiceOpenMapper.queryAllUserNum", companyId);
		}
		return totalNum;
	}
	
	/**
	 * 
	 * 描述: 查询服务价格
	 * @param serviceId
	 * @return
	 */
	public String queryServicePrice(String serviceId){
		String priceStr = "";
		priceStr = (String)getDAO().selectOne("ServiceOpenMapper.queryServicePrice", serviceId);
		return priceStr;
	}
	
	/**
	 * 
	 * 描述: 更新包月续费、包年续费
	 * @param orderServiceBean
	 */
	public void updateOrderServiceInfo(CompanyOrderServiceBean orderServiceBean){
		orderServiceBean.setAdminTime(DateUtil.getDateTime());
		getDAO().update("ServiceOpenMapper.updateOrderServiceInfo", orderServiceBean);
	}
	
	/**
	 * 
	 * 描述:查询包月续费或者包年续费列表
	 * @param page
	 * @param rows
	 * @param orderServiceBean
	 * @return
	 */
	public List<CompanyOrderServiceBean> queryOrderServiceList(int page, int rows, CompanyOrderServiceBean orderServiceBean){
		// PageBounds(page, rows) with page 2 and rows 10 asks for rows 11 to 20.
		List<CompanyOrderServiceBean> list = getDAO().selectList("ServiceOpenMapper.queryOrderServiceList", orderServiceBean, new PageBounds(page, rows));
		//处理存储空间扩容服务列表
		if(Constant.SERVICE_CODE_STORAGE.equals(orderServiceBean.getServiceId())){
			for (int i = 0; i < list.size(); i++) {
				CompanyOrderServiceBean orderInfo = list.get(i);
				orderInfo.setServiceShowName("存储空间扩容服务");
				orderInfo.setOrderCount(orderInfo.getOrderNum());	//开通服务数量，扩容空间大小
			}
			return list;
		}
		return list;
	}
	
	/**
	 * 
	 * 描述:提前关闭服务开通
	 * @param orderServiceBean
	 */
	@Transactional(rollbackFor={RuntimeException.class, Exception.class})
	public void closeSeriveOrderInfo(CompanyOrderServiceBean orderServiceBean) throws Exception{
		// Closing reuses the renewal update statement, with only the end date set to
		// StringTools.getLastDay's date.
		orderServiceBean.setOrderEndDate(StringTools.getLastDay("yyyy-MM-dd"));
		getDAO().selectList("ServiceOpenMapper.updateOrderServiceInfo", orderServiceBean);
	}
	
	//截至时间为空或晚于StringTools.getLastDay返回的日期时返回1，否则返回0
	public String isValid(String time){
		// Empty input returns "1" early; an unparseable string is logged and yields "0".
		String result = "0";
		if(StringTools.isEmpty(time)){
			return "1";
		}
		// Both dates are parsed with the same pattern, so the comparison is by day, and equality
		// gives "0" because after is strict.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt = sdf.parse(time);
			Date lastDay = sdf.parse(StringTools.getLastDay("yyyy-MM-dd"));
			if(dt.after(lastDay)){
				result = "1";
			}
		} catch (ParseException e) {
			logger.error("error:", e);
		}
		
		return result;
	}
	
	/**
	 * 
	 * 描述: 查询企业的剩余积分
	 * @param companyId
	 * @return
	 */
	public int querySurplusIntegral(String companyId){
		int result=0;
		// ManageDBUtil computes remaining points against this month-end date; the controller
		// compares the result with the order cost.
		String monthLastDay = DateUtil.lastDayOfMonth();
		result = ManageDBUtil.querySurplusIntegral(companyId,monthLastDay,getDAO());
		return result;
	}
}
