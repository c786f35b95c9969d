/*
 * Holds the data access and checks behind the recovery controller: it resolves an account, loads
 * the bound phone or email, sends codes and changes the password. It shares state with the
 * controller through the session attributes userId, mobileNum and email. CreateSmsContent and
 * SendValidateEmail put codes into Redis. A new password must pass the company's level rule in
 * checkPwdLevel before the optional MD5 step and the two updates.
 */
package org.bi.platform.service.frame.retripsd.module;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpSession;

import org.bi.platform.bean.UserBean;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.service.sysmanage.bean.UserPwdHisBean;
import org.bi.util.DateUtil;
import org.bi.util.MD5;
import org.bi.util.SendSms;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RetripsdModule extends BaseModule{
	@Transactional(rollbackFor={RuntimeException.class, Exception.class})
	public JSONObject checkUser(HttpSession session,String userId,String type){
		JSONObject retMsg = new JSONObject();
		String user = null;
		
		// For phone and email the userId argument holds the number or address and the query
		// returns the account's user ID; otherwise the input is upper-cased first, so abc01 is
		// looked up as ABC01.
		if("phone".equals(type)){
			user = (String) getDAO().selectOne("RetripsdMapper.queryUserIdByMobileNum", userId);
		}else if("email".equals(type)){
			user = (String) getDAO().selectOne("RetripsdMapper.queryUserIdByEmail", userId);
		}else{
			userId = userId.toUpperCase();
			user = (String) getDAO().selectOne("RetripsdMapper.queryUserIdByUserId", userId);
		}
		
		if(user == null){
			logger.info("登陆的用户信息不存在：" + userId);
			retMsg.put("validateFlag", false);
			retMsg.put("errorMsg", "retripsd.msg.noneUser");
			return retMsg;
		}else{
			// All three attributes are blanked first, so values from an earlier lookup in the same
			// session cannot mix with this account.
			session.setAttribute("mobileNum", "");
			session.setAttribute("email", "");
			session.setAttribute("userId", "");
			
			if("phone".equals(type)){
				session.setAttribute("mobileNum", userId);
				session.setAttribute("userId",user);
			}else if("email".equals(type)){
				session.setAttribute("email", userId);
				session.setAttribute("userId",user);
			}else{
				session.setAttribute("userId", userId);
			}
			
			retMsg.put("validateFlag", true);
			return retMsg;
		}
	}
	
	public JSONObject findMobileNum(HttpSession session,String userId){
		JSONObject retMsg = new JSONObject();
		String userMobile = (String) getDAO().selectOne("RetripsdMapper.findMobile", userId);
		
		if(userMobile == null || userMobile.trim().length()==0){
			logger.info("账号手机未绑定:" + userId);
			retMsg.put("validateFlag", false);
			retMsg.put("errorMsg", "retripsd.msg.noBindingMobile");
		}else{
			retMsg.put("validateFlag", true);
			session.setAttribute("userId", userId);
			session.setAttribute("mobileNum", userMobile);
		}
		
		return retMsg;
	}
	
	public JSONObject findEmail(HttpSession session,String userId){
		JSONObject retMsg = new JSONObject();
		String userEmail = (String) getDAO().selectOne("RetripsdMapper.findEmail", userId);
		
		if(userEmail == null || userEmail.trim().length()==0){
			logger.info("账号邮箱未绑定:" + userId);
			retMsg.put("validateFlag", false);
			retMsg.put("errorMsg", "retripsd.msg.noBindingEmail");
		}else{
			retMsg.put("validateFlag", true);
			session.setAttribute("userId", userId);
			session.setAttribute("email", userEmail);
		}
		
		return retMsg;
	}
	
	public JSONObject sendSms(HttpSession session){
		JSONObject retMsg = new JSONObject();
		String type = "retripsd";
		
		String mobileNum = (String) session.getAttribute("mobileNum");
		// CreateSmsCode stores the code under this same session value, which check-validateCode
		// later reads as its Redis key.
		String smsContent = CreateSmsContent.CreateSmsCode(mobileNum, type);
		SendSms.sendSms(this.getDAO(), mobileNum, smsContent);
		logger.info("短信已发送:" + mobileNum);
		retMsg.put("validateFlag", true);
		
		return retMsg;
	}
	
	@Transactional(rollbackFor={RuntimeException.class, Exception.class})
	public JSONObject changePsd(String password,String userId){
		JSONObject retMsg = new JSONObject();
		UserBean userBean = new UserBean();
		userBean.setUserID(userId);
		userBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));	
		String companyId = (String) getDAO().selectOne("RetripsdMapper.queryCompanyId", userId);
		// The rule is checked on plain text; reassigning password inside checkPwdLevel changes
		// only its own copy, so the hashing below runs once.
		Boolean pwdFlag = checkPwdLevel(userId,companyId,password);
		if(!pwdFlag){
			retMsg.put("validateFlag", false);
			retMsg.put("errorMsg", "retripsd.msg.password.simple");
			return retMsg;
		}
		if (DynamicParam.IS_MD5_ENCRYPTED) {
			password = MD5.getMD5Encrypt(password);
		}
		userBean.setUserPassword(password);
	
		// Under @Transactional both updates commit together, so a failure in the second rolls back
		// the first.
		getDAO().update("RetripsdMapper.updatePsd", userBean);
		getDAO().update("RetripsdMapper.insertPsdTime", userBean);
		retMsg.put("validateFlag", true);
		return retMsg;
	}
	
	public JSONObject sendEmail(String to){
		SendValidateEmail.sendEmail(to);
		JSONObject retMsg = new JSONObject();
		retMsg.put("validateFlag", true);
		return retMsg;
	}
	/**
	 * Level 1 needs six characters after trimming, 2 needs letters and digits, 3 and 4 need a
	 * letter, a digit and another character, and 4 also rejects earlier passwords; any other or
	 * null level accepts everything.
	 */
	public Boolean checkPwdLevel(String userID,String CompanyId, String password){
		String level = "";
		Pattern p;
		Matcher m;
		level = (String)getDAO().selectOne("RetripsdMapper.queryPsdLevel",CompanyId);
		if ("1".equalsIgnoreCase(level)) {
			if (password.trim().length() >= 6) {
				// eg:密码长度不少于6位
				return true;
			}
			return false;
		} else if ("2".equalsIgnoreCase(level)) {
			// abc123 passes, while 123456 and abcdef fail the lookaheads.
			p = Pattern
					.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9a-zA-Z]{6,}");
			m = p.matcher(password);
			if (m.find()) {
				// eg:密码由数字，字符混合而成
				return true;
			}
			return false;
		}else if("3".equalsIgnoreCase(level)){
				// For example ab12#x passes at the first position, while abc123 fails because
				// every suffix is only letters and digits.
				p = Pattern.compile("(?![a-zA-Z0-9]+$)(?![^a-zA-Z]+$)(?![^0-9]+$).{6,}");
				m = p.matcher(password);
				if(m.find()){
					// eg:密码须由字母+数字+特殊符号组成
					return true;
				}
				return false;
		}else if("4".equalsIgnoreCase(level)){
				p = Pattern.compile("(?![a-zA-Z0-9]+$)(?![^a-zA-Z]+$)(?![^0-9]+$).{6,}");
				m = p.matcher(password);
				if(m.find()){
					// eg:密码须由字母+数字+特殊符号组成
					List<UserPwdHisBean> pwdList = getDAO().selectList("RetripsdMapper.queryOldPassword", userID);
					if(pwdList.size() > 0){
						// 按配置决定是否进行MD5加密
						if (DynamicParam.IS_MD5_ENCRYPTED) {
							// The candidate is hashed the same way changePsd hashes before
							// storing, so it is compared in stored form.
							password = MD5.getMD5Encrypt(password);
						}
						for(UserPwdHisBean oldPwd: pwdList){
							if(oldPwd.getUserPassword().equals(password)){
								//新增密码与历史密码一样，不允许修改
								return false;
							}
						}
					}
					return true;
				}
				return false;
		}
		return true;
	}

	/**
	 * Resolves the user's company and returns its level, the same value checkPwdLevel branches on.
	 */
	public String searchPsdLevel(String userId) {
		String companyId = (String) getDAO().selectOne("RetripsdMapper.queryCompanyId", userId);
	    String psdLevel = (String) getDAO().selectOne("RetripsdMapper.queryPsdLevel", companyId);
	    return psdLevel;
	}
}
