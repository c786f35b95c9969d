/*
 * Serves the message inbox pages and the JSON endpoints behind them. It lists the signed-in user's
 * received messages along with their level info, and marks or deletes a comma-separated batch of
 * messages. The user id always comes from the session, and each data call is handed to MsgModule.
 */
package org.bi.platform.service.message.controller;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.bi.bace.MsgInfoBean;
import org.bi.platform.service.message.bean.LevelInfoBean;
import org.bi.platform.service.message.module.MsgModule;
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
 * Every mapping here that declares a {funcId} segment matches it but never reads it.
 */
@Controller
@RequestMapping("/platform/msg")
public class MessageController extends ModelAndView{
	
	@Autowired
	private MsgModule module;
	
	@RequestMapping("/msg-list/{funcId}")
	public ModelAndView msgList(){
		// Returns only the view name with no model data.
		return new ModelAndView("view/platform/message/msg");
	}
	
	@RequestMapping("/msg-info/{funcId}")
	public ModelAndView msgInfo(){
		return new ModelAndView("view/platform/message/msg-info");
	}
	
	/**
	 * With neither page nor rows given, the defaults of 1 and 10 ask for the first ten messages;
	 * both values pass unchanged into PageBounds in MsgModule.
	 */
	@RequestMapping("/get-msg")
	@ResponseBody
	public JSONObject getMsg(HttpSession session,
			@RequestParam(required=false,defaultValue="1") int page,
			@RequestParam(required=false,defaultValue="10") int rows,
			MsgInfoBean msgBean,String type){
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Overwrites any acceptUserId bound from the request, so the query only sees the session
		// user's own messages.
		msgBean.setAcceptUserId(userSessBean.getUserID());
		
		List<MsgInfoBean> msgList=module.getMsg(msgBean,page,rows);
		
		JSONObject retMsg=new JSONObject();
		retMsg.put("msgList", msgList);
		
		// The level info is looked up with the same session user id as the message list.
		LevelInfoBean levelInfo=module.getLevelInfo(userSessBean.getUserID());
		retMsg.put("levelInfo", levelInfo);
		// The type parameter is echoed back unchanged, and is null when absent.
		retMsg.put("type", type);
		
		return retMsg;
	}
	
	/**
	 * rollbackFor=Exception.class makes checked exceptions roll back the transaction as well as
	 * unchecked ones.
	 */
	@RequestMapping("/set-read-state/{funcId}")
	@Transactional(rollbackFor=Exception.class)
	@ResponseBody
	public String setReadState(HttpSession session, String msgIdArr){
		
		// For example "3,5" becomes ["3","5"], and that array becomes the SQL IN list in
		// MsgModule.
		String[] arry=msgIdArr.split(",");
		String flag=module.setReadState(arry, SessionInfoUtil.getUserSessBean(session).getUserID());
		
		return flag;
	}
	
	@RequestMapping("/delete-msg/{funcId}")
	@Transactional(rollbackFor=Exception.class)
	@ResponseBody
	public String deleteMsg(HttpSession session, String msgIdArr){
		
		// The ids are split exactly as in setReadState; only the mapper statement differs.
		String[] arry=msgIdArr.split(",");
		String flag=module.deleteMsg(arry, SessionInfoUtil.getUserSessBean(session).getUserID());
		
		return flag;
		
	}

}
