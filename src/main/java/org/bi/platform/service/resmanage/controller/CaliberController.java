/*
 * Spring MVC controller under /platform/resmanage/caliber that lists, adds, edits and deletes
 * field caliber entries through the injected CaliberMoudle. The list page pairs the session user's
 * project IDs with names from the session project map. The data query turns those IDs into a
 * quoted, comma-separated string and also passes the user ID. The add/edit handler stamps the
 * current time and user, then uses the module's name and ID lookups to choose between editing,
 * adding or reporting a name clash, and replies with nameExist and result flags.
 */
package org.bi.platform.service.resmanage.controller;

import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.bi.bace.LabelBean;
import org.bi.platform.service.resmanage.bean.CaliberBean;
import org.bi.platform.service.resmanage.module.CaliberMoudle;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/platform/resmanage/caliber")
public class CaliberController extends ModelAndView {

	@Autowired
	private CaliberMoudle CaliberMoudle;

	/**
	 * 跳转到字段口径查询首页
	 * 
	 * @param httpSession
	 * @return
	 */
	@RequestMapping(value = "/caliber-list/{funcId}")
	public ModelAndView fieldCaliber(HttpSession httpSession) {

		UserSessionBean userSessBean = SessionInfoUtil
				.getUserSessBean(httpSession);
		List<String> pmProjectIdList = userSessBean.getPmProjectIdList();
		List<LabelBean> projectLabelBeanList = new ArrayList<LabelBean>();
		// A null or empty ID list yields an empty label list. An ID absent from the project map
		// gets a null label name.
		if (pmProjectIdList != null && pmProjectIdList.size() > 0) {
			Map<String, String> pjMap = userSessBean.getProjectIdMap();
			for (int i = 0; i < pmProjectIdList.size(); i++) {
				String pmId = pmProjectIdList.get(i);
				String pmName = pjMap.get(pmId);
				LabelBean labelBean = new LabelBean();
				labelBean.setLabelCode(pmId);
				labelBean.setLabelName(pmName);
				projectLabelBeanList.add(labelBean);
			}
		}
		ModelAndView mav = new ModelAndView("view/platform/resmanage/caliber/caliber-list");
		mav.addObject("projectLabelBeanList", projectLabelBeanList);
		return mav;
	}

	/**
	 * 查询字段口径内容
	 * 
	 * @param caliberBean
	 * @param page
	 * @param rows
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/query-caliber-date/{funcId}")
	@ResponseBody
	public List<CaliberBean> queryCaliberDateList(CaliberBean caliberBean,
			@RequestParam(required = false, defaultValue = "1") int page,
			@RequestParam(required = false, defaultValue = "10") int rows,
			HttpSession session) {
		UserSessionBean userSessBean = SessionInfoUtil
				.getUserSessBean(session);
		// 项目ID拼接为 'id1','id2' 形式
		StringBuilder sb = new StringBuilder();
		List<String> pmProlist = userSessBean.getPmProjectIdList();
		// For IDs a and b the builder first holds "'a','b',", and removing the last character
		// gives "'a','b'". With no IDs the string stays "".
		for (String proId : pmProlist) {
			sb.append("'").append(proId).append("'").append(",");
		}
		if (1 < sb.length()) {
			sb.deleteCharAt(sb.length() - 1);
		}
		caliberBean.setProIdList(sb.toString());
		
		String adminId = userSessBean.getUserID();
		caliberBean.setAdminId(adminId);

		List<CaliberBean> list = null;

		list = CaliberMoudle.queryCaliberDateList(
				caliberBean, page, rows);

		return list;
	}

	/**
	 * 新建或修改字段口径内容
	 * 
	 * @param caliberBean
	 * @param session
	 * @return
	 * @throws SQLException 
	 */
	@RequestMapping(value = "/add-edit-caliber-date/{funcId}")
	@ResponseBody
	public JSONObject addCaliberDate(CaliberBean caliberBean, HttpSession session) throws SQLException {
        
		UserSessionBean userSessBean = SessionInfoUtil
				.getUserSessBean(session);
		
		Date date = new Date();
		// The timestamp is formatted in the JVM's default time zone. A new SimpleDateFormat is
		// built on each call, so no formatter instance is shared between requests.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String time = format.format(date);
	    
	    String caliberId = caliberBean.getCaliberId();
	    String createId = userSessBean.getUserID();
	    
		caliberBean.setAdminTime(time);
		caliberBean.setAdminId(createId);
		JSONObject r = new JSONObject();
	    // Branch trace: if the lookup returns a non-empty name equal to the submitted name, the
	    // edit proceeds only when the module's ID for it matches the submitted caliberId. So
	    // editing entry 5 under its own name succeeds, while a new entry (empty caliberId) reusing
	    // a taken name gets result "0". If the lookup returns a different name, the reply is also
	    // result "0". An empty lookup means the name is free: a non-empty caliberId edits and an
	    // empty one adds.
	    String caliberName = CaliberMoudle.queryCaliberName(caliberBean);
		String caliberEditName = caliberBean.getCaliberName();
	    if (!StringTools.isEmpty(caliberName)) {
			if (caliberName.equals(caliberEditName)) {
				String caliberQueryId = CaliberMoudle.queryCaliberId(caliberBean);
				if (caliberQueryId.equals(caliberId)) {
					CaliberMoudle.editCaliberDate(caliberBean);
					r.put("nameExist", "1");
					r.put("result", "1");
				} else {
					 r.put("nameExist", "1");
		             r.put("result","0");
				}
			} else {
				 r.put("nameExist", "1");
	             r.put("result","0");
			}
			
		} else {
			r.put("nameExist", "0");
			if (StringTools.isNotEmpty(caliberId)) {
				CaliberMoudle.editCaliberDate(caliberBean);
                r.put("result", "1");
			} else {
				CaliberMoudle.addCaliberDate(caliberBean);
                r.put("result", "1");
			}
		}
	    
		return r;
	}

	/**
	 * 删除字段口径表中的内容
	 * 
	 * @param caliberBean
	 * @return
	 * @throws SQLException 
	 */
	@RequestMapping(value = "/del-caliber-date/{funcId}")
	@ResponseBody
	public JSONObject delCaliberDate(CaliberBean caliberBean) throws SQLException {
        JSONObject m = new JSONObject();
        // The bound bean is passed as-is, without session data. result is "1" whenever the module
        // call returns without throwing.
        CaliberMoudle.delCaliberDate(caliberBean);
		m.put("result","1");
		return m;
	}

}
