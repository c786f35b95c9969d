/*
 * Spring MVC controller for a company's user-management screens: listing, adding, editing and
 * deleting users, plus the helper calls those pages make. Company and operator details come from
 * the session's UserSessionBean, while data access goes through UserListModule and image cropping
 * through UserModule. Adding is gated by the module's isFullUser count, and editing by the session
 * user holding job "A". The job list from getManageJobInfo is returned with the list, add-init,
 * edit-init and info-by-id responses.
 */
package org.bi.platform.service.sysmanage.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.bi.platform.bean.UserBean;
import org.bi.platform.service.sysmanage.bean.JobInfoBean;
import org.bi.platform.service.sysmanage.bean.UserInfoBean;
import org.bi.platform.service.sysmanage.module.UserListModule;
import org.bi.platform.service.sysmanage.module.UserModule;
import org.bi.util.DateUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/sysmanage/userlist")
public class UserListController extends ModelAndView {
	@Autowired
	private UserListModule userListModule;
	@Autowired
	private UserModule userModule;
	/**
	 * @return 用户管理页面
	 */
	@RequestMapping("/list-page/{funcId}")
	public ModelAndView listPage() {
		ModelAndView mv = new ModelAndView();
		mv.setViewName("view/platform/sysmanage/user/user-list");
		// Job definitions from the module are passed to the list view.
		List<JobInfoBean> jobInfoList = userListModule.getManageJobInfo();
		mv.addObject("jobInfoList", jobInfoList);

		return mv;
	}

	/**
	 * @return 查询用户列表信息
	 */
	@RequestMapping("/user-list/{funcId}")
	@ResponseBody
	public List<UserBean> getUserList(UserBean userBean, HttpServletRequest request,HttpSession session,
			@RequestParam(required = false, defaultValue = "1") int page, @RequestParam(required = false, defaultValue = "10") int rows)
			throws Exception {
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Any companyId sent in the request is replaced by the session's, so the query uses the
		// operator's company.
		userBean.setCompanyId(userSessBean.getCompanyId());
		List<UserBean> list = userListModule.getUserList(page, rows, userBean);

		return list;
	}

	/**
	 * 性别转换
	 * 
	 * @param gender
	 * @return
	 */
	public String genderChange(String gender) {
		// Maps "1" to 男, "0" to 女 and "9" to 未知; any other value, null included, is returned as it
		// is.
		if ("1".equals(gender)) {
			return "男";
		} else if ("0".equals(gender)) {
			return "女";
		} else if ("9".equals(gender)) {
			return "未知";
		} else {
			return gender;
		}
	}

	/**
	 * 删除方法
	 * 
	 * @return
	 */
	@RequestMapping("/user-list-del/{funcId}")
	@ResponseBody
	public JSONObject deleteUserList(String userId, HttpServletRequest request,HttpSession session) {
		JSONObject jsonObject = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// A request to delete the logged-in user returns {"resFlag":"0"} without calling the
		// module; otherwise the module's JSON is returned unchanged.
		if(userId.equals(userSessBean.getUserID())){//不能删除当前登录用户
			jsonObject.put("resFlag", "0");
		}else{
			jsonObject = userListModule.deleteUserList(userId);
		}
		return jsonObject;
	}
	
	@RequestMapping("/user-list-addUserId/{funcId}")
	@ResponseBody
	public JSONObject userListAddUserId() {
		JSONObject jsonObject = new JSONObject();
		List<JobInfoBean> jobInfoList = userListModule.getManageJobInfo();
		// Returns a user ID from the module together with the job list in one JSON object.
		jsonObject.put("userId", userListModule.getUserId());
		jsonObject.put("jobInfoList", jobInfoList);
		return jsonObject;
	}

	/**
	 * 用户信息添加
	 * 
	 * @param userBean
	 * @return
	 * @throws IOException 
	 */
	@RequestMapping("/user-list-add/{funcId}")
	@ResponseBody
	public JSONObject userListAdd(HttpServletRequest request,UserInfoBean userBean,HttpSession session,String operType) throws IOException {
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// The count is compared as a string. When it is "0", no user is added and the response is
		// just {"count":"0"}; any other value goes ahead with the add.
		String count = userListModule.isFullUser(userSessBean.getCompanyId());
		if("0".equals(count)){
			json.put("count", count);
		}else{
			// The audit fields are filled from the session: the current time as "yyyy-MM-dd
			// HH:mm:ss", the operator's ID and the operator's company.
			userBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
			userBean.setAdminId(userSessBean.getUserID());
			userBean.setCompanyId(userSessBean.getCompanyId());
			String result = userListModule.userListAdd(userBean);
			json.put("flag", result);
			
			// The crop runs whatever userListAdd returned and uses the user ID bound from the
			// form. A failed crop overwrites "flag" with "fail".
			if("1".equals(operType)){
				Boolean saveFlag = userModule.cropImage(request,userBean.getUserId());
				if(!saveFlag){
					json.put("flag", "fail");
				}
			}
		}
		return json;
	}

	/**
	 * 用户信息更新
	 * 
	 * @param userBean
	 * @return
	 * @throws IOException 
	 */
	@RequestMapping("/user-list-edit/{funcId}")
	@ResponseBody
	public JSONObject userListEdit(HttpServletRequest request,UserInfoBean userBean,HttpSession session,String operType) throws IOException {
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		String[] jobIds = userSessBean.getJobIdArray();
		// The session's job array must contain "A". For example, ["B","A"] passes, while ["B"]
		// returns only "msg" with no "flag" key.
		if(!Arrays.asList(jobIds).contains("A")){
			json.put("msg", "没有修改权限!");
		}else{
			userBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
			userBean.setAdminId(userSessBean.getUserID());
			// The operator's ID is passed both in adminId and as a separate argument.
			String result = userListModule.userListEdit(userBean,userSessBean.getUserID());
			json.put("flag", result);
			
			if("1".equals(operType)){
				Boolean saveFlag = userModule.cropImage(request,userBean.getUserId());
				if(!saveFlag){
					json.put("flag", "fail");
				}
			}
		}
		return json;
	}
	

	/**
	 * 根据用户ID获取用户信息
	 * 
	 * @param userId
	 * @return
	 */
	@RequestMapping("/user-info-by-id/{funcId}")
	@ResponseBody
	public JSONObject getUserInfoById(String userId) {
		JSONObject jsonObject = new JSONObject();
		// The bean and the job list are returned together, so an edit form can be filled from one
		// call.
		UserInfoBean userInfoBean = userListModule.getUserInfoById(userId);
		jsonObject.put("userInfoBean", userInfoBean);
		List<JobInfoBean> jobInfoList = userListModule.getManageJobInfo();
		jsonObject.put("jobInfoList", jobInfoList);
		return jsonObject;
	}


	@RequestMapping("/user-edit-init/{funcId}")
	public ModelAndView userEidt(String userId) {
		ModelAndView mv = new ModelAndView();
		// An empty or null userId means a new user: the view gets a null "userInfoBean" and no
		// "isSuper" attribute.
		if (StringUtils.isEmpty(userId)) {
			//新建用户
			mv.addObject("userInfoBean", null);
		} else {
			//编辑用户
			UserInfoBean userInfoBean = userListModule.getUserInfoById(userId);
			// "isSuper" is the position of "A" in the job ID string, or -1 when it is absent; for
			// example, "B,A" gives 2.
			mv.addObject("isSuper", userInfoBean.getJobIds().indexOf("A"));
			mv.addObject("userInfoBean",userInfoBean);
		}
		
		List<JobInfoBean> jobInfoList = userListModule.getManageJobInfo();
		mv.addObject("jobInfoList", jobInfoList);
		mv.setViewName("view/platform/sysmanage/user/user-edit");
		return mv;
	}
	
	@RequestMapping("/get-userId/{funcId}")
	@ResponseBody
	public JSONObject getUserId(){
		// Wraps the module's getUserId result as {"userId": ...}.
		String userId = userListModule.getUserId();
		
		JSONObject retJSON = new JSONObject();
		retJSON.put("userId", userId);
		return retJSON;
	}
	
	@RequestMapping("/is-full-user/{funcId}")
	@ResponseBody
	public JSONObject isFullUser(HttpSession session) {
		JSONObject jsonObject = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// "fullFlag" is the same string that userListAdd checks, so the client sees "0" in exactly
		// the case where an add would be skipped.
		String count = userListModule.isFullUser(userSessBean.getCompanyId());
		jsonObject.put("fullFlag", count);
		return jsonObject;
	}
	
	
}
