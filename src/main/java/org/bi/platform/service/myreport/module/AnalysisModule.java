/*
 * Reads and writes a user's report workspace by running named mapper statements on the shared DAO:
 * labels, home page, report lists, focus, sharing, user pickers and visit logging. Both list
 * queries pass their results through putImg. putImg fetches thumbnails in one extra query and
 * stores the decoded bytes in the HTTP session, keyed by report ID, for a later image read. Write
 * methods return "1"; share returns "0" only when either of its lists is empty.
 */
package org.bi.platform.service.myreport.module;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.bi.platform.bean.UserBean;
import org.bi.platform.service.myreport.bean.ReportInfoBean;
import org.bi.platform.service.myreport.bean.ReportLabelBean;
import org.bi.platform.service.resmanage.bean.NaviConfigBean;
import org.bi.platform.service.resmanage.module.NaviMoudle;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 我的报表及我的首页module：操作成功返回"1"
 */
@Service
public class AnalysisModule extends BaseModule {

	/**
	 * Injected by Spring; used only by searchNavi.
	 */
	@Autowired
	private NaviMoudle naviMoudle;

	/**
	 * 查询企业的报表标签
	 */
	public List<ReportLabelBean> queryLabelList(UserSessionBean userSessBean) {
		return getDAO().selectList("AnalysisMapper.queryLabelList", userSessBean.getCompanyId());
	}

	/**
	 * 查询我的首页上的报表，缩略图放入session
	 */
	public List<ReportInfoBean> queryMyHome(UserSessionBean userSessBean, HttpSession session) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("userId", userSessBean.getUserID());
		List<ReportInfoBean> list = getDAO().selectList("AnalysisMapper.queryMyHome", m);
		putImg(list, session);
		return list;
	}

	/**
	 * 分页查询报表列表，缩略图放入session
	 * 
	 * @param type：1-自己的，2-分享给我的，3-关注的，其他-全部
	 * @param labelIds：以逗号分隔的标签
	 * @param flag：manage-管理(自己的，管理员为企业的)，view-查看(自己的及分享给自己的)
	 * @param navi：导航编码
	 * @return：rows为报表列表
	 */
	public Map<String, List<ReportInfoBean>> queryReportList(UserSessionBean userSessBean, int page, int rows,
			String type, String labelIds, String searchText, String appType, String flag, HttpSession session,
			String navi) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("userId", userSessBean.getUserID());
		m.put("companyId", userSessBean.getCompanyId());
		// True only when the job ID array holds the exact element "A".
		m.put("isAdmin", Arrays.asList(userSessBean.getJobIdArray()).contains("A"));
		m.put("flag", flag);
		m.put("type", type);
		m.put("labelIds", labelIds);
		m.put("searchText", searchText);
		m.put("appType", appType);
		m.put("navi", navi);
		// The page number and page size go to the paginator through PageBounds, and the result
		// page is wrapped under the "rows" key.
		List<ReportInfoBean> list = getDAO().selectList("AnalysisMapper.queryReportList", m, new PageBounds(page, rows));
		putImg(list, session);
		Map<String, List<ReportInfoBean>> resultMap = new HashMap<String, List<ReportInfoBean>>();
		resultMap.put("rows", list);
		return resultMap;
	}

	/**
	 * 将报表的缩略图(Base64)以报表编码为名放入session，供读取缩略图
	 */
	private void putImg(List<ReportInfoBean> list, HttpSession session) {
		List<String> reportIds = new ArrayList<String>();
		for (ReportInfoBean report : list) {
			reportIds.add(report.getReportId());
		}
		// Returns early so that an empty result never triggers a thumbnail query with an empty ID
		// string.
		if (reportIds.isEmpty()) {
			return;
		}
		// All IDs travel in one comma-joined string, so ["r1","r2"] becomes "r1,r2" and a single
		// query covers the whole page.
		List<ReportInfoBean> imgList = getDAO().selectList("AnalysisMapper.queryImg", String.join(",", reportIds));
		for (ReportInfoBean img : imgList) {
			String thumb = img.getThumbURL();
			if (StringTools.isNotEmpty(thumb)) {
				// Only the text after the first comma is decoded, so "prefix,AAAA" decodes "AAAA";
				// with no comma, indexOf gives -1, +1 gives 0, and the whole string is decoded.
				// Reports without a thumbnail leave any earlier session attribute of the same name
				// in place.
				session.setAttribute(img.getReportId(), Base64.decodeBase64(thumb.substring(thumb.indexOf(',') + 1)));
			}
		}
	}

	/**
	 * 设置我的首页
	 */
	public String setHome(String reportIds, String userId) {
		// The user is recorded as their own admin.
		saveHome(reportIds, userId, userId);
		return "1";
	}

	/**
	 * 设置其他用户的首页
	 */
	public String setHomeUsers(String reportIds, String userIds, String adminId) {
		// A null or empty userIds writes nothing but still returns "1".
		if (StringTools.isNotEmpty(userIds)) {
			for (String userId : userIds.split(",")) {
				saveHome(reportIds, userId, adminId);
			}
		}
		return "1";
	}

	/**
	 * 用户首页上的报表替换为reportIds
	 */
	private void saveHome(String reportIds, String userId, String adminId) {
		// Deleting first makes this a replacement rather than an append; an empty reportIds
		// therefore clears the home page.
		getDAO().delete("AnalysisMapper.deleteHome", userId);
		if (StringTools.isEmpty(reportIds)) {
			return;
		}
		Map<String, String> m = new HashMap<String, String>();
		m.put("userId", userId);
		m.put("adminId", adminId);
		// One timestamp is shared by every inserted row, and the same map is reused so only
		// reportId changes between inserts.
		m.put("adminTime", DateUtil.getDateTime());
		for (String reportId : reportIds.split(",")) {
			m.put("reportId", reportId);
			getDAO().insert("AnalysisMapper.insertHome", m);
		}
	}

	/**
	 * 关注报表
	 */
	public String foucs(String reportId, String userId) {
		getDAO().insert("AnalysisMapper.insertFocus", focusParam(reportId, userId));
		return "1";
	}

	/**
	 * 取消关注
	 */
	public String nofoucs(String reportId, String userId) {
		getDAO().delete("AnalysisMapper.deleteFocus", focusParam(reportId, userId));
		return "1";
	}

	/**
	 * Builds the parameter map shared by foucs and nofoucs, stamped with the current time.
	 */
	private Map<String, String> focusParam(String reportId, String userId) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("reportId", reportId);
		m.put("userId", userId);
		m.put("adminTime", DateUtil.getDateTime());
		return m;
	}

	/**
	 * 删除报表(逻辑删除)
	 */
	public String delRep(String reportId) {
		// Returns "1" whatever the update affected, including a reportId that matches nothing.
		getDAO().update("AnalysisMapper.delRep", reportId);
		return "1";
	}

	public ReportInfoBean getReportById(String reportId) {
		return (ReportInfoBean) getDAO().selectOne("AnalysisMapper.getReportById", reportId);
	}

	/**
	 * 报表的标签
	 */
	public List<ReportLabelBean> getLabelById(String reportId) {
		return getDAO().selectList("AnalysisMapper.getLabelById", reportId);
	}

	/**
	 * 企业中除自己外的用户
	 */
	public List<UserBean> getUserInfo(String userName, UserSessionBean userSessBean, String userId, String sex,
			String createId) {
		// Excludes the caller's own user ID from the result.
		return queryUserInfo(userName, userSessBean, userId, sex, userSessBean.getUserID(), false);
	}

	/**
	 * 企业中除报表创建人外的用户
	 */
	public List<UserBean> getUserInfo2(String userName, UserSessionBean userSessBean, String userId, String sex,
			String createId) {
		// Excludes the given createId rather than the caller.
		return queryUserInfo(userName, userSessBean, userId, sex, createId, false);
	}

	/**
	 * 企业中有邮箱的用户
	 */
	public List<UserBean> getUserInfo3(String userName, UserSessionBean userSessBean, String userId, String sex,
			String createId) {
		// No exclusion ID; restricts the search to users with an email address.
		return queryUserInfo(userName, userSessBean, userId, sex, null, true);
	}

	/**
	 * All three pickers run this one statement, scoped to the caller's company and differing only
	 * in excludeId and emailOnly.
	 */
	private List<UserBean> queryUserInfo(String userName, UserSessionBean userSessBean, String userId, String sex,
			String excludeId, boolean emailOnly) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("companyId", userSessBean.getCompanyId());
		m.put("userName", userName);
		m.put("userId", userId);
		m.put("sex", sex);
		m.put("excludeId", excludeId);
		m.put("emailOnly", emailOnly);
		return getDAO().selectList("AnalysisMapper.queryUserInfo", m);
	}

	/**
	 * 报表已分享的用户
	 * 
	 * @param type：分享方式，空为全部
	 */
	public List<UserBean> shareUserInfo(String reportId, String type) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("reportId", reportId);
		m.put("type", type);
		return getDAO().selectList("AnalysisMapper.shareUserInfo", m);
	}

	/**
	 * 分享报表
	 * 
	 * @param wayArry：以逗号分隔的分享方式
	 * @param userArry：以逗号分隔的用户
	 */
	public String share(String reportId, String wayArry, String userArry, String userId) {
		// Either list empty means nothing to share, so no row is written.
		if (StringTools.isEmpty(wayArry) || StringTools.isEmpty(userArry)) {
			return "0";
		}
		Map<String, String> m = new HashMap<String, String>();
		m.put("reportId", reportId);
		m.put("adminId", userId);
		m.put("adminTime", DateUtil.getDateTime());
		// Writes one row for every way-user pair: 2 ways and 3 users give 6 inserts, reusing one
		// map and one timestamp.
		for (String way : wayArry.split(",")) {
			for (String shareUser : userArry.split(",")) {
				m.put("shareWay", way);
				m.put("userId", shareUser);
				getDAO().insert("AnalysisMapper.insertShare", m);
			}
		}
		return "1";
	}

	/**
	 * 企业的导航
	 */
	public List<NaviConfigBean> searchNavi(String companyId) {
		// Passes empty strings for the four other filters, so only the company narrows the result.
		return naviMoudle.searchNavi("", "", "", "", companyId);
	}

	/**
	 * 记录报表访问：写入当月的访问记录表，表不存在时创建
	 */
	public String recordVisit(String reportId, String userId, HttpServletRequest request) {
		Map<String, String> m = new HashMap<String, String>();
		// The current month selects which monthly visit table both statements use.
		m.put("month", DateUtil.getCurMonth());
		m.put("reportId", reportId);
		m.put("userId", userId);
		// getRemoteAddr gives the direct peer's address, which is a proxy's address when one sits
		// in front.
		m.put("ipAddress", request.getRemoteAddr());
		m.put("visitTime", DateUtil.getDateTime());
		// Must run before the insert so that the first visit of a new month has a table to write
		// into.
		getDAO().update("AnalysisMapper.createVisitTable", m);
		getDAO().insert("AnalysisMapper.insertVisit", m);
		return "1";
	}
}
