/*
 * Serves the report-browsing page and its endpoints under /platform/myreport/view. Most handlers
 * take the UserSessionBean from the session for scoping and user ids and delegate to
 * AnalysisModule. Report listing shares AnalysisModule.queryReportList with the management
 * controller but passes "view" and an empty navi. Home-page settings and the foucs and nofoucs
 * calls each run in a transaction. Report thumbnails come from byte arrays kept in the session
 * under the report id, with a default image when none is there.
 */
package org.bi.platform.service.myreport.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.bi.platform.service.frame.login.module.IndexModule;
import org.bi.platform.service.myreport.bean.ReportInfoBean;
import org.bi.platform.service.myreport.bean.ReportLabelBean;
import org.bi.platform.service.myreport.module.AnalysisModule;
import org.bi.platform.service.resmanage.module.DataModule;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.InitParamUtil;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 分析views
 */
@Controller
@RequestMapping("/platform/myreport/view")
public class ReportViewController extends ModelAndView{
	/**
	 * AnalysisModule handles lists, labels, home and foucs operations. IndexModule is used here
	 * only to detect image format, and DataModule only for getAllDataJobj.
	 */
	@Autowired
    private AnalysisModule module;
	@Autowired
	private IndexModule indexModule;
	@Autowired
	private DataModule dataModule;
	
	@RequestMapping("/report-list/{funcId}")
	public ModelAndView analysis(HttpSession session){
		ModelAndView mv = new ModelAndView();
		mv.setViewName("view/platform/myreport/report-list");
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// getJobIdArray must not be null, because Arrays.asList throws NullPointerException when
		// given a null array.
		List<String> jobIdList = Arrays.asList(userSessBean.getJobIdArray()); 
		String jobId = ""; 
		// The first match wins in the fixed order "A", "B", "C". A user holding none of these gets
		// an empty job string in the model.
		if(jobIdList.contains("A")){
			jobId = "A";
		}else if(jobIdList.contains("B")){
			jobId = "B";
		}else if(jobIdList.contains("C")){
			jobId = "C";
		}
		mv.addObject("job", jobId);
		// This page always sets appType to "1" for its later queries.
		mv.addObject("appType", "1");
		return mv;
	}

	@RequestMapping("/query-label/{funcId}")
	@ResponseBody
	public List<ReportLabelBean> queryLabelList(HttpSession session) {
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		//组装数据
		List<ReportLabelBean> labelList = module.queryLabelList(userSessBean);
		return labelList;
	}
	
	@RequestMapping("/query-myhome/{funcId}")
	@ResponseBody
	public List<ReportInfoBean> queryMyHome(HttpSession session) {
        // Home-page reports are resolved per user, and the session itself is also handed to the
        // module.
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		//组装数据
        List<ReportInfoBean> myHomeList = module.queryMyHome(userSessBean,session);
		return myHomeList;
	}

	@RequestMapping("/query-reps/{funcId}")
	@ResponseBody
	public Map<String,List<ReportInfoBean>> queryRepData(HttpServletRequest request,String appType,
			HttpSession session,
			@RequestParam(required=false,defaultValue="1") int page, 
			@RequestParam(required=false,defaultValue="20") int rows,
			String type,String labelIds,String searchText) 
					throws Exception{
        // Unlike the manage endpoint, this call tags itself "view" and always passes an empty
        // navi.
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// A non-empty labelIds is split on commas and rejoined by StringTools.arryToStr, and an
		// empty value is passed unchanged.
		if(StringTools.isNotEmpty(labelIds)){
			String [] arry = labelIds.split(",");
			labelIds = StringTools.arryToStr(arry);
		}
		//组装数据
		Map<String,List<ReportInfoBean>> resultMap = module.queryReportList(userSessBean, page, rows,type,labelIds,searchText,appType, "view",session,"");
		return resultMap;
	}
	
	/**
	 * Checked exceptions also trigger rollback here, so a failure inside setHome undoes its work
	 * within this transaction.
	 */
	@Transactional(rollbackFor = Exception.class)
	@RequestMapping("/set-home/{funcId}")
	@ResponseBody
	public String setHome(HttpServletRequest request,
			HttpSession session,String reportIds) throws Exception{
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// reportIds is passed exactly as received. Any splitting of the list is done by the
		// module.
		String flag = module.setHome(reportIds,userSessBean.getUserID());
		return flag;
	}
	
	@Transactional(rollbackFor = Exception.class)
	@RequestMapping("/set-home-users/{funcId}")
	@ResponseBody
	public String setHomeUsers(HttpServletRequest request,
			HttpSession session,String reportIds,String userIds) throws Exception{
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Both id lists are forwarded raw, and the acting user comes from the session.
		String flag = module.setHomeUsers(reportIds,userIds,userSessBean.getUserID());
		return flag;
	}
	
	@Transactional(rollbackFor = Exception.class)
	@RequestMapping("/foucs/{funcId}")
	@ResponseBody
	public String foucs(HttpServletRequest request,
			HttpSession session,String reportId) throws Exception{
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Takes one reportId plus the session user id, and the module's flag is returned as the
		// body.
		String flag = module.foucs(reportId,userSessBean.getUserID());
		return flag;
	}
	
	@Transactional(rollbackFor = Exception.class)
	@RequestMapping("/nofoucs/{funcId}")
	@ResponseBody
	public String nofoucs(HttpServletRequest request,
			HttpSession session,String reportId) throws Exception{
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Mirrors foucs with the same arguments, calling module.nofoucs instead.
		String flag = module.nofoucs(reportId,userSessBean.getUserID());
		return flag;
	}
	
	/**
	 * 读取报表缩略图
	 * @param session
	 */
	@RequestMapping("/readReportImg/{funcId}")
    public void readUserHeaderImg(HttpSession session, HttpServletResponse reponse, String reportId) {
		// The report id is used directly as the session attribute name. A missing attribute gives
		// null and leads to the default image, and a value that is not a byte[] would throw
		// ClassCastException.
		byte[] imgByte = (byte[])session.getAttribute(reportId);
        
        if(imgByte != null){
        	ByteArrayInputStream bis = new ByteArrayInputStream(imgByte);
        	Map<String, String> imageInfoMap = indexModule.getFormatName(bis);
        	
        	// The content type is built from the detected format, so a FORMAT of png gives
        	// image/png.
        	String fileFormat = imageInfoMap.get("FORMAT");
        	reponse.setContentType("image/" + fileFormat);
        	
        	ServletOutputStream sos = null;
            // The stream is closed in finally whether or not the write succeeds. Exceptions from
            // writing and from closing are both caught, so the handler returns without throwing.
            try {
                sos = reponse.getOutputStream();
                sos.write(imgByte);
                sos.flush();
            } catch (Exception e) {
            } finally{
            	try{
            		if(sos != null)sos.close();
            	}catch(Exception ex){}
            }
        }else{
        	try {
				// With no bytes in the session, the client is redirected to a default image under
				// InitParamUtil.RES_PATH, and a failed redirect is ignored.
				reponse.sendRedirect(InitParamUtil.RES_PATH + "/resources/platform/myhome/img/default.png");
			} catch (Exception e) {
			}
        }
    }
	
	@RequestMapping("/get-all-Data/{funcId}")
    @ResponseBody
    public JSONObject getAllDataJobj(HttpSession session) throws Exception{
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Returns DataModule's JSON for the session user, with an empty string as the second
		// argument.
		JSONObject retJSON = dataModule.getAllDataJObj(userSessBean, "");
		return retJSON;
    }
}
