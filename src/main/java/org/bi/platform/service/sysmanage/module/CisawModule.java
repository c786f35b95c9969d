/*
 * Reads and changes company authentication requests, blacklist entries, user details and job
 * records through statements in the CisawMapper namespace on the DAO inherited from BaseModule.
 * Lookup and delete methods pack their arguments into a string map whose keys the mapper
 * statements read by name. operateCisawList branches on the handle state to blacklist, approve or
 * reject a request, sends the applicant a message for approval or rejection, and then updates the
 * stored request. Every method that writes runs in a transaction that rolls back on any exception.
 */
package org.bi.platform.service.sysmanage.module;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bi.platform.service.sysmanage.bean.BlackListBean;
import org.bi.platform.service.sysmanage.bean.CompanyAuthBean;
import org.bi.platform.service.sysmanage.bean.JobInfoBean;
import org.bi.platform.service.sysmanage.bean.UserInfoBean;
import org.bi.util.MsgUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** 
 * 认证信息模块接口
*/
@Service
public class CisawModule extends BaseModule{
	/**
	 * 根据企业ID查找认证信息 
	 * @param companyId  企业id
	 * @param timeStart 查询的开始时间
	 * @param timeEnd 查询的结束时间
	 * @return
	 */
	public List<CompanyAuthBean> getCisawList(String companyId,String timeStart, String timeEnd) {
		// The keys must match the parameter names used in queryCisawList; a null bound is stored
		// as null in the map.
		Map<String, String> map = new HashMap<String, String>();
		map.put("companyId",companyId);
		map.put("timeStart",timeStart);
		map.put("timeEnd",timeEnd);
		return getDAO().selectList("CisawMapper.queryCisawList",map);
	}
	
	/**
	 * 审核认证信息并发信息
	 * @param companyAuthBean
	 * @return
	 */
	@Transactional(rollbackFor = Exception.class)
	public String operateCisawList(CompanyAuthBean companyAuthBean) {
		// The constant comes first in each equals call, so a null handle state falls through to
		// the rejection branch.
		if("3".equals(companyAuthBean.getHandleState())){//3 加入黑名单
			//加入企业的黑名单
			getDAO().insert("CisawMapper.addBlackList",companyAuthBean);
		}else if("2".equals(companyAuthBean.getHandleState())){
			//判断企业认证人数是否超过最大人数
			String count = (String) getDAO().selectOne("CisawMapper.queryMaxUserNum", companyAuthBean.getCompanyId());
			// Any count other than "1", including null, returns "0" before any message is sent or
			// the request is updated, so the request stays unchanged.
			if(!"1".equals(count)){
				return "0";
			}
			String msgTitle = "提示";
			String sendMsg = "你好，你所申请的认证信息已经被同意！";
			// A one-element array, so only the applicant gets the message, and the admin id is
			// passed as the sender.
			String[] acceptUserIdArray = {companyAuthBean.getUserId()}; 
			String msgLevel = "1";
			MsgUtil.saveMsgByInfo(msgTitle,sendMsg, acceptUserIdArray,msgLevel,companyAuthBean.getAdminId(),getDAO());
		}else{
			// Reached for every handle state other than "2" and "3".
			String msgTitle = "提示";
			String sendMsg = "你好，你所申请的认证信息已经被拒绝！";	
			String[] acceptUserIdArray = {companyAuthBean.getUserId()}; 
			String msgLevel = "1";// 消息类型 1：普通消息
			MsgUtil.saveMsgByInfo(msgTitle,sendMsg, acceptUserIdArray,msgLevel,companyAuthBean.getAdminId(),getDAO());
		}
		//根据id更新认证信息
	    getDAO().update("CisawMapper.operateCisaw",companyAuthBean);
		// Only reached after the update, so "1" covers blacklisting, approval and rejection alike.
		return "1";
	}

	/**
	 * 直接删除认证信息
	 * @param msgId
	 * @param companyId 企业id
	 * @return
	 */
	@Transactional(rollbackFor = Exception.class)
	public int delCisaw(String msgId, String companyId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("msgId",msgId);
		map.put("companyId",companyId);
		// Returns the number of deleted rows, scoped by both the message id and the company id.
		return getDAO().delete("CisawMapper.delCisaw",map);
	}
	/**
	 * 删除黑名单
	 * @param blackListBean 
	 * @return
	 */
	@Transactional(rollbackFor = Exception.class)
	public int delBkank(BlackListBean blackListBean){
		return getDAO().delete("CisawMapper.delBkank",blackListBean);
	}
	/**
	 * 根据企业ID查找黑名单信息 
	 * @param searchName 查询条件
	 * @param companyId 企业id
	 * @return
	 */
	public List<BlackListBean> getBlackList(String searchName, String companyId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("searchName",searchName);
		map.put("companyId",companyId);
		return getDAO().selectList("CisawMapper.queryBlackList",map);
	}

	/**
	 * Looks up one user scoped to a company and casts the single result to UserInfoBean.
	 */
	public UserInfoBean getUserInfoById(String userId, String companyId) {		
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId",userId);
		map.put("companyId",companyId);
		return (UserInfoBean) getDAO().selectOne("CisawMapper.getUserInfoById",map) ;
	}
	
	/**
	 * 查询所有的管理岗位信息
	 * @return
	 */
	public List<JobInfoBean> getManageJobInfo(){
		// The fixed string "A" is the only parameter passed to queryJobInfo.
		return getDAO().selectList("CisawMapper.queryJobInfo","A");
	}
}
