/*
 * Serves the user list screen: a paged user query that labels each user with the chain of
 * departments they administer, soft removal of a user with their job and image rows, and creation
 * and editing of users. Creation checks phone and email uniqueness, gives the user a new id and
 * the configured initial password (MD5-hashed when enabled), and then sends the initial password
 * by in-app message, email and SMS. The string results "phone", "email" and "success" tell the
 * caller which check failed.
 */
package org.bi.platform.service.sysmanage.module;

import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bi.bace.EmailBean;
import org.bi.platform.bean.DepBean;
import org.bi.platform.bean.UserBean;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.service.sysmanage.bean.JobInfoBean;
import org.bi.platform.service.sysmanage.bean.UserInfoBean;
import org.bi.util.MD5;
import org.bi.util.MsgUtil;
import org.bi.util.SendEmail;
import org.bi.util.SendSms;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserListModule extends BaseModule{
	
	/**
	 * 查询用户信息
	 * @param page
	 * @param rows
	 * @param userBean
	 * @return: List<UserBean>
	 */
	public List<UserBean> getUserList(int page,int rows,UserBean userBean) {
		// A comma list of department ids is turned into a quoted list for the mapper: "d1,d2"
		// becomes "'d1','d2'"; the trailing comma is cut off.
		String depId = userBean.getDepId();
		if (StringUtils.isNotEmpty(depId)){
			String[] depIds = depId.split(",");
			depId = "";
			for (String depIdParam : depIds) {
				depId += '\'' + depIdParam + "',";
			}
			userBean.setDepId(depId.substring(0, depId.length() - 1));
		}
		
		List<UserBean> list=getDAO().selectList("UserListMapper.queryUserList", userBean, new PageBounds(page, rows));
		
		if (list.size() > 0) {
			// Builds an SQL-style list of the page's user ids, such as ('u1','u2'), to fetch in
			// one query the departments those users administer.
			StringBuffer sb = new StringBuffer("(");
			for(UserBean user: list) {
				sb.append("'").append(user.getUserID()).append("',");
				// Every depName is reset to empty so the loop below can append department names.
				user.setDepName("");
			} 
			sb.replace(sb.lastIndexOf(","), sb.lastIndexOf(",") + 1, "");
			sb.append(")");
			
			List<DepBean> depList = getDAO().selectList("UserListMapper.getParantsDep", sb.toString());	
				
			for (DepBean dept : depList) {
				for (UserBean user : list) {
					if (dept.getAdminId().equals(user.getUserID())) {
						// Each department whose adminId is the user's id is appended with a " -> "
						// separator, in the order getParantsDep returns them.
						user.setDepName(user.getDepName() + dept.getDepName() + " -> ");
					}
				}
			}
			
			for(UserBean user : list) {
				StringBuffer depName = new StringBuffer(user.getDepName());
				// Only the last " -> " is cut, so "HQ -> Sales -> " becomes "HQ -> Sales"; users
				// who administer no department keep an empty name.
				int sepIndex = depName.lastIndexOf(" -> ");
				if (sepIndex >= 0) {
					user.setDepName(depName.replace(sepIndex, sepIndex + 4, "").toString());
				}
			}
		}
		
		return list;
	}	
	
	/**  
	* @Description: 删除用户数据并删除此用户关联用户图片及职位等信息
	* @return JSONObject
	*
	*/
	@Transactional(rollbackFor = Exception.class) 
	public JSONObject deleteUserList(String userId) {
		JSONObject jsonObject = new JSONObject();
		getDAO().update("UserListMapper.updateUserList", userId);
		getDAO().delete("UserListMapper.deleteJob", userId);
		getDAO().delete("UserListMapper.deleteUserImg", userId);
		jsonObject.put("resFlag", "success");
		return jsonObject;
	}
	
	
	public String getUserId() {
		// Returns an empty string if fetching a new id throws SQLException.
		String userId="";
		try {
			userId=UniqueCodeUtil.queryUserId(getDAO());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return userId;
	}

	/**  
	* @Description: 添加用户数据并诶用户关联用户职位等信息
	* @return String
	*
	*/
	public String userListAdd(UserInfoBean userBean) {
		// The check statements return counts as text, and anything other than "0", null included,
		// rejects the new user.
		String countPhone=(String) getDAO().selectOne("UserListMapper.CheckPhone", userBean);
		if(!"0".equals(countPhone)){
			return "phone";
		}
		String countEmail=(String) getDAO().selectOne("UserListMapper.CheckEmail", userBean);
		if(!"0".equals(countEmail)){
			return "email";
		}
		try {
			// If id generation throws SQLException, it is only printed and the user keeps whatever
			// id the bean held.
			userBean.setUserId(UniqueCodeUtil.queryUserId(getDAO()));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		//初始密码
		userBean.setUserPassword(DynamicParam.INIT_PASSWD);
		
		if (DynamicParam.IS_MD5_ENCRYPTED) {
			userBean.setUserPassword(MD5.getMD5Encrypt(DynamicParam.INIT_PASSWD));
		}
		// The user row is inserted before the job row, and both come before the message, email and
		// SMS, which need the new id and name.
		getDAO().insert("UserListMapper.addUserList", userBean);
		getDAO().insert("UserListMapper.addUserJob", userBean);
		
		String msgTitle = "欢迎使用数据分析平台";
		String msgContent = "<span style='font-weight: bold;font-size: 14px;color: #474747;'>尊敬的" + userBean.getUserName() + "</span>:<br>欢迎使用数据分析平台，请尽快修改初始密码！";
		
		//创建消息并发送
		MsgUtil.saveMsgByInfo(msgTitle, msgContent, userBean.getUserId(), "1", userBean.getAdminId(), getDAO());
		
		 /**
		  * 邮件信息
		  */
        
        EmailBean emailBean = new EmailBean();
        emailBean.setEmailSmpt(DynamicParam.EMAIL_SMPT);// 邮件服务器的地址
        emailBean.setFromAddress(DynamicParam.EMAIL_FROM_ADDRESS);
        emailBean.setSendLoginName(DynamicParam.EMAIL_SEND_LOGIN_NAME);// 邮箱的用户名（用户名和发件人地址可能不一致）
        emailBean.setSendLoginPwd(DynamicParam.EMAIL_SEND_LOGIN_PWD);// 授权码
        emailBean.setSendToAddress(userBean.getEmail());// 发送到邮箱
        // The mail body and the SMS both carry the plain initial password, not the MD5 value
        // stored for the user.
        emailBean.setEmailSubject("Saas初始密码通知");// 邮件的主题
        String text="";
        text = "<html>"
        	+"<head></head>"
        	+"<body>"
        	+"<h2>亲爱的用户  "+userBean.getUserName()+" 您好!</h2><br/>"
        	+"<span>您已成功加入Sass数据分析平台， "
        	+"初始密码为： "+DynamicParam.INIT_PASSWD+"，请尽快登录系统修改初始密码！</span><br/><br/>"
        	+"<span>如有疑问请联络管理员，我们将一如既往、热忱的为您服务！</sapn></body></html>";
        emailBean.setEmailBody(text);// 邮件的文本内容
        SendEmail.sendEmail(emailBean);
        
        String smsContent = "亲爱的用户"+userBean.getUserName()+" 您好!您已成功加入Sass数据分析平台，初始密码为："+DynamicParam.INIT_PASSWD+"，请尽快登录系统修改初始密码！"+"如有疑问请联络管理员，我们将一如既往、热忱的为您服务！";
        SendSms.sendSms(this.getDAO(), userBean.getMobileNum(), smsContent);
		return "success";
	}

	
	/**  
	* @Description: 编辑用户数据
	* @return String
	*
	*/
	public String userListEdit(UserInfoBean userBean,String userId) {
		String email=userBean.getEmail();
		String phone=userBean.getMobileNum();
		
		// A phone number or email is checked for duplicates only when it is non-empty.
		if(StringUtils.isNotEmpty(phone)){
			String countPhone=(String) getDAO().selectOne("UserListMapper.CheckChangePhone", userBean);
			if(!"0".equals(countPhone)){
				return "phone";
			}
		}
		
		if(StringUtils.isNotEmpty(email)){
			String countEmail=(String) getDAO().selectOne("UserListMapper.CheckChangeEmail", userBean);
			if(!"0".equals(countEmail)){
				return "email";
			}
		}
		
		//初始密码
		userBean.setUserPassword(DynamicParam.INIT_PASSWD);
		if (DynamicParam.IS_MD5_ENCRYPTED) {
			userBean.setUserPassword(MD5.getMD5Encrypt(DynamicParam.INIT_PASSWD));
		}
		
		// When the edited user is the given userId, email and phone are blanked, job ids are set
		// to "A", and the job update is skipped.
		if(userBean.getUserId().equals(userId)){
			userBean.setEmail("");
			userBean.setMobileNum("");
			userBean.setJobIds("A");
		}
		getDAO().update("UserListMapper.editUserList", userBean);
		if(!userBean.getUserId().equals(userId)){
			getDAO().update("UserListMapper.editUserJob", userBean);
		}
		return "success";
	}

	/**  
	* @Description: 获取用户职位信息
	* @return List<JobInfoBean>
	*
	*/
	public List<JobInfoBean> getManageJobInfo() {
		// Lists the job entries selected by the fixed value "A".
		return getDAO().selectList("UserListMapper.queryJobInfo","A");
	}

	
	/**  
	* @Description: 获取用户跟职位信息
	* @return UserInfoBean
	*
	*/
	public UserInfoBean getUserInfoById(String userId) {
		return (UserInfoBean) getDAO().selectOne("UserListMapper.getUserInfoById",userId);
	}


	public String isFullUser(String companyId) {
		// Returns the value of CisawMapper.queryMaxUserNum for the company as text.
		return (String) getDAO().selectOne("CisawMapper.queryMaxUserNum",companyId);
	}

	
}
