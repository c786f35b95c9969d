/*
 * Exposes the report comment feature over HTTP: a page view, JSON endpoints that save, like, edit,
 * delete, reply to and list comments, and an image endpoint for user photos. Each handler takes
 * the user id, user name or company id it needs from the session bean. It then copies that onto
 * the bound bean or passes it as an argument, and returns the ReportCommentModule result. Paged
 * endpoints default to page 1 with 15 rows.
 */
package org.bi.platform.service.myreport.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.platform.service.myreport.bean.ReportCommAppendBean;
import org.bi.platform.service.myreport.bean.ReportCommentBean;
import org.bi.platform.service.myreport.module.ReportCommentModule;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.InitParamUtil;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * Every mapping here declares a {funcId} segment that is matched but never read.
 */
@Controller
@RequestMapping("/platform/myreport/comment")
public class ReportCommentController{
	
	/**
	 * The logger is only written to by getUserImg's error paths.
	 */
	private Logger logger = LogManager.getLogger(this.getClass());
	@Autowired
	private ReportCommentModule reportCommentModule;
	
	/**
	 * 到言论页面
	 */
	@RequestMapping("/report-comment/{funcId}")
	public ModelAndView getReportCommentPage(HttpServletRequest request) {
		
		ModelAndView mv = new ModelAndView();
		// reportId is read raw from the request and put in the model as is; a missing parameter
		// gives null.
		String reportId = request.getParameter("reportId");
		mv.addObject("reportId", reportId);
		mv.setViewName("view/platform/myreport/report-comment");
		
		return mv;
	}
	
	/**
	 * 保存言论
	 */
	@RequestMapping("/report-comment-save/{funcId}")
	@ResponseBody
	public JSONObject saveReportComment(ReportCommentBean reportCommentBean, HttpServletRequest request,
			@RequestParam(required=false,defaultValue="1") int pageNum,
			@RequestParam(required=false,defaultValue="15") int pageSize) {
		
		// This empty object is replaced by the module's result, as in most handlers below.
		JSONObject json = new JSONObject();
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		
		String userId = userSessBean.getUserID();
		String userName = userSessBean.getUserName();
		
		// The user id and name come from the session, not from the bound bean, along with the
		// paging values.
		json = reportCommentModule.saveReportComment(reportCommentBean, userId, userName, pageNum, pageSize);
		
		return json;
	}
	
	/**
	 * 言论保存点赞
	 */
	@RequestMapping("/comment-like-save/{funcId}")
	@ResponseBody
	public JSONObject saveReportCommentLike(String commentId,HttpServletRequest request) {
		
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String userId = userSessBean.getUserID();
		
		// The like is recorded against the session user's id.
		json = reportCommentModule.saveReportCommentLike(commentId, userId);
		
		return json;
	}
	
	/**
	 * 言论直接删除
	 */
	@RequestMapping("/report-comment-del/{funcId}")
	@ResponseBody
	public JSONObject delReportComment(ReportCommentBean reportCommentBean, HttpServletRequest request,
			@RequestParam(required=false,defaultValue="1") int pageNum,
			@RequestParam(required=false,defaultValue="15") int pageSize) {
		
		JSONObject json = new JSONObject();
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		
		// Only the company id is filled from the session here, and no user id is passed to the
		// module.
		String companyId = userSessBean.getCompanyId();
		reportCommentBean.setCompanyId(companyId);
		
		json = reportCommentModule.delReportComment(reportCommentBean, pageNum, pageSize);
		
		return json;
	}
	
	/**
	 * 言论保存编辑
	 */
	@RequestMapping("/comment-edit-save/{funcId}")
	@ResponseBody
	public JSONObject saveEditReportComment(ReportCommentBean reportCommentBean, HttpServletRequest request,
			@RequestParam(required=false,defaultValue="1") int pageNum,
			@RequestParam(required=false,defaultValue="15") int pageSize) {
		
		JSONObject json = new JSONObject();
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// Overwrites any bound commentUser with the session user before saving.
		reportCommentBean.setCommentUser(userSessBean.getUserID());
		
		boolean flag = reportCommentModule.saveEditReportComment(reportCommentBean);
		
		// On success the caller gets the re-fetched comment with paging. On failure it gets the
		// initial object carrying resFlag "fail".
		if (flag) {
			//保存编辑成功返回保存编辑后的言论对象
			json = reportCommentModule.getSingleComment(reportCommentBean, pageNum, pageSize);
		} else {
			json.put("resFlag", "fail");
		}
		return json;
	}
	
	/**
	 * 言论按评分排序查询
	 */
	@RequestMapping("/comment-query-score/{funcId}")
	@ResponseBody
	public JSONObject queryCommentListByScore(ReportCommentBean reportCommentBean,
			@RequestParam(required=false,defaultValue="1") int pageNum,
			@RequestParam(required=false,defaultValue="15") int pageSize,
			HttpServletRequest request) {
		
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		// The score-sorted and time-sorted queries both set only the company id from the session.
		reportCommentBean.setCompanyId(companyId);
		json = reportCommentModule.queryCommentListByScore(reportCommentBean, pageNum, pageSize);
		
		return json;
	}
	
	/**
	 * 言论按评论时间排序查询
	 */
	@RequestMapping("/comment-query-order/{funcId}")
	@ResponseBody
	public JSONObject queryCommentListByOrder(ReportCommentBean reportCommentBean,
			@RequestParam(required=false,defaultValue="1") int pageNum,
			@RequestParam(required=false,defaultValue="15") int pageSize,
			HttpServletRequest request) {
		
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		reportCommentBean.setCompanyId(companyId);
		json = reportCommentModule.queryCommentListByOrder(reportCommentBean, pageNum, pageSize);
		
		return json;
	}
	
	/**
	 * 言论查询
	 */
	@RequestMapping("/comment-query-list/{funcId}")
	@ResponseBody
	public JSONObject queryCommentList(ReportCommentBean reportCommentBean,
			@RequestParam(required=false,defaultValue="1") int pageNum,
			@RequestParam(required=false,defaultValue="15") int pageSize,
			HttpServletRequest request) {
		
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		
		String userId = userSessBean.getUserID();
		String companyId = userSessBean.getCompanyId();
		// Unlike the two sorted queries, this one also sets commentUser to the session user
		// besides the company id.
		reportCommentBean.setCommentUser(userId);
		reportCommentBean.setCompanyId(companyId);
		
		json = reportCommentModule.queryCommentList(reportCommentBean, pageNum, pageSize);
		
		return json;
	}
	
	/**
	 * 获取单个言论对象
	 */
	@RequestMapping("/comment-info/{funcId}")
	@ResponseBody
	public JSONObject getSingleComment(ReportCommentBean reportCommentBean, HttpServletRequest request,
			@RequestParam(required=false,defaultValue="1") int pageNum,
			@RequestParam(required=false,defaultValue="15") int pageSize) {
		
		JSONObject json = new JSONObject();
		
		// No session values are applied, so the bean is passed exactly as bound from the request.
		json = reportCommentModule.getSingleComment(reportCommentBean, pageNum, pageSize);
		
		return json;
	}
	
	/**
	 * 回复操作
	 */
	@RequestMapping("/report-comment-reply/{funcId}")
	@ResponseBody
	public JSONObject saveReplyInfo(ReportCommAppendBean reportCommAppendBean, HttpServletRequest request) {
		
		JSONObject json = new JSONObject();
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String userId = userSessBean.getUserID();
		
		// The reply is saved with the session user id passed separately from the bound append
		// bean.
		json = reportCommentModule.saveReplyInfo(reportCommAppendBean, userId);
		
		return json;
	}
	
	
	/**
	 * 回复删除
	 */
	@RequestMapping("/comment-append-del/{funcId}")
	@ResponseBody
	public JSONObject delAppend(String appendId, HttpServletRequest request) {
		
		JSONObject json = new JSONObject();
		
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		// The module's boolean is turned into resFlag "success" or "fail".
		boolean flag = reportCommentModule.delAppend(appendId, userSessBean.getUserID());
		
		if (flag) {
			json.put("resFlag", "success");
		} else {
			json.put("resFlag", "fail");
		}
		
		return json;
	}
	/**
	 * 获取用户图片
	 */
	@RequestMapping("/comment-user-img/{funcId}")
	public void getUserImg(String userId, HttpServletResponse reponse) {
		// A null result means the user has no photo and leads to the redirect branch.
		byte[] imgByte = reportCommentModule.queryUserImg(userId);
		if (imgByte != null) {
			//has photo and show this photo
			ByteArrayInputStream bis = new ByteArrayInputStream(imgByte);
			
			//获取图片的文件格式
			Map<String, String> imageInfoMap = reportCommentModule.getFormatName(bis);
			// getFormatName reads from the stream, but the bytes written below come from imgByte
			// itself, so the output is not affected by what it consumed.
			String fileFormat = imageInfoMap.get("FORMAT");
			 
			// For example, a FORMAT of png yields the content type image/png.
			reponse.setContentType("image/" + fileFormat);
			ServletOutputStream sos = null;
			try{
				sos = reponse.getOutputStream();
				// Write failures are logged and not rethrown, and the stream is closed in finally
				// either way.
				sos.write(imgByte);
				sos.flush();
			}catch (Exception e) {
				logger.error("error:",e);
			} finally {
				try{
					if(sos!=null){sos.close();}
				}catch (Exception e) {
					logger.error(e.toString());
				}
			}
		}
		else {
			//no photo, return no photo
			try {
				// With no photo, the browser is redirected to the default image under RES_PATH; a
				// failed redirect is only logged.
				reponse.sendRedirect(InitParamUtil.RES_PATH + "/bace/img/default.jpg");
				
			} catch (Exception e) {
				logger.error(e.toString());
			}
		}
		
	}

}
