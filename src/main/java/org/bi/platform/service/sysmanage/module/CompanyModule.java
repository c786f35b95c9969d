/*
 * Looks up company details, join requests, blacklist membership and company types, and writes
 * company and join-request changes, all through CompanyMapper statements. Each write method is
 * @Transactional with rollbackFor Exception, so its several statements are committed together or
 * not at all. updateCompanyFlag first clears the admin's other pending requests and then updates
 * the company, the user and the user's department rows. sendJoinAuthMsg runs in this order: it
 * first updates the applicant's other pending requests, then fetches the company admins with
 * ManageDBUtil, stores one notice addressed to all of them, and finally inserts the new request.
 */
package org.bi.platform.service.sysmanage.module;

import java.sql.SQLException;
import java.util.List;

import org.bi.bace.UserBaceBean;
import org.bi.platform.bean.CompanyBean;
import org.bi.platform.bean.UserBean;
import org.bi.platform.service.sysmanage.bean.CompanyAuthBean;
import org.bi.platform.service.sysmanage.bean.CompanyTypeBean;
import org.bi.util.ManageDBUtil;
import org.bi.util.MsgUtil;
import org.bi.util.StringTools;
import org.bi.webbace.util.InitParamUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.support.SQLHelp;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 平台管理-->企业信息管理的业务处理类
 */
@Service
public class CompanyModule extends BaseModule{

	/**
	 * 根据企业id，查询企业的信息
	 * 
	 * @param companyId 企业id
	 * @return
	 */
	public CompanyBean queryCompanyInfo(String companyId) {
		CompanyBean companyInfo = (CompanyBean) getDAO().selectOne("CompanyMapper.queryCompanyInfo", companyId);
		return companyInfo;
	}

	/**
	 * 返回用户发送的认证信息
	 * @param userID 用户id
	 * @return
	 */
	public List<CompanyAuthBean> haveHandleAuthMsg(String userID) {
		List<CompanyAuthBean> authMsgList = getDAO().selectList("CompanyMapper.queryUserHandleAuthMsg", userID);
		return authMsgList;
	}

	/**
	 * 查询用户是否在企业的黑名单里
	 * @param companyId 企业id
	 * @param userID 用户id
	 * @return
	 */
	public boolean userInBlacklist(String companyId, String userID) {
		UserBean userBean = new UserBean();
		userBean.setUserID(userID);
		userBean.setCompanyId(companyId);
		
		// The bean carries both ids so that one statement can match on the user and the company
		// together.
		CompanyBean companyInfo = (CompanyBean) getDAO().selectOne("CompanyMapper.userInBlacklist", userBean);
		// Any non-null row counts as blacklisted, since only whether a row was found is used.
		if (companyInfo == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * 更新企业信息
	 * 
	 * @param companyBean 用户所填写企业的相关信息
	 */
	@Transactional(rollbackFor = Exception.class)
	public void updateCompanyInfo(CompanyBean companyBean) {
		//更新企业的相关信息
		getDAO().update("CompanyMapper.updateCompanyInfo", companyBean);
		//更新部门表的父部门名字
		getDAO().update("CompanyMapper.updateDeptInfo", companyBean);
	}

	/**
	 * 企业创建时,把企业状态改成正常,并改变所有已发出去的审请 
	 * @param companyBean 用户所填写企业的相关信息
	 */
	@Transactional(rollbackFor = Exception.class)
	public void updateCompanyFlag(CompanyBean companyBean) {
		// 更新相同用户的未处理请求状态
		getDAO().update("CompanyMapper.updateOtherJoinAuthMsg", companyBean.getAdminId());
		
		// 更新企业的状态标志为正常
		getDAO().update("CompanyMapper.updateCompanyFlag", companyBean);
		// 更新用户的企业标志和管理员
		getDAO().update("CompanyMapper.updateUserCompanyFlag", companyBean);
		// 更新用户所管理部门的企业名称
		getDAO().update("CompanyMapper.updateUserDepName", companyBean);
	}

	/**
	 * 给企业管理员发送认证信息
	 * @param companyAuthBean
	 * @throws SQLException 
	 */
	@Transactional(rollbackFor = Exception.class)
	public void sendJoinAuthMsg(CompanyAuthBean companyAuthBean) throws SQLException {
		// 更新相同用户的未处理请求状态
		getDAO().update("CompanyMapper.updateOtherJoinAuthMsg", companyAuthBean.getUserId());
		//获取企业管理员列表 
		List<UserBaceBean> adminList = ManageDBUtil.queryCompanyAdmin(companyAuthBean.getCompanyId(), getDAO());
		// When the company has no admins the method returns normally, before the notice and before
		// the insert. The update of the other pending requests has already run and is kept,
		// because no exception is thrown.
		if (adminList == null || adminList.size() == 0) {// 没查到企业管理员
			return;
		}
		// 企业管理员大于等于1
		String [] acceptUserIdArray = new String [adminList.size()];
		// Each admin's user id is copied into the array at the same index, giving one recipient
		// per admin.
		for (int i=0; i<adminList.size(); i++) {
			UserBaceBean userBaceBean = adminList.get(i);
			acceptUserIdArray[i] = userBaceBean.getUserId();
		}
		String msgTitle = "认证信息";
		String webpath = InitParamUtil.WEB_PATH;
		// The message body is an HTML link built from InitParamUtil.WEB_PATH.
		String sendMsg = "有新用户申请加入企业，请到<a href='"+webpath+
				"/platform/sysmanage/company/cisaw/manage_cisaw'>认证信息</a>中查看";	
		String msgLevel = "1";// 消息类型 1：普通消息
		// The applying user is passed as the sender.
		MsgUtil.saveMsgByInfo(msgTitle,sendMsg, acceptUserIdArray,msgLevel,companyAuthBean.getUserId(),getDAO());
		
		// 新增认证信息
		getDAO().insert("CompanyMapper.sendToJoinAuthMsg", companyAuthBean);
	}

	/**
	 * 查询企业类型<br>
	 * 根据companyTypeName字段作为查找条件，可扩展查找
	 * @param companyTypeName 空：不加查找条件<br> 非空：扩展查找
	 * @return
	 */
	public List<CompanyTypeBean> queryCompanyType(String companyTypeName) {
		List<CompanyTypeBean> dataList = null;
		// If StringTools.isEmpty reports the name as empty, queryCompanyType runs with no
		// parameter. Otherwise queryCompanyTypeExt receives the name. In both branches printSql is
		// given the same statement id and argument as the query that follows it.
		if(StringTools.isEmpty(companyTypeName)) {
			SQLHelp.printSql(getDAO(), "CompanyMapper.queryCompanyType", companyTypeName);
			dataList = getDAO().<CompanyTypeBean>selectList("CompanyMapper.queryCompanyType");
		}else {
			SQLHelp.printSql(getDAO(), "CompanyMapper.queryCompanyTypeExt", companyTypeName);
			dataList = getDAO().<CompanyTypeBean>selectList("CompanyMapper.queryCompanyTypeExt", companyTypeName);
		}
		return dataList;
	}

}
