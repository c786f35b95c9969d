/*
 * Builds the data for the login index page. It resolves a function's entry URL and assembles
 * navigation menu HTML for each system from flat lists of systems, folders and functions. It also
 * reads user avatar and company theme image bytes and basic image metadata. querySysMenuList loads
 * the three lists once each and calls getMenuHTML for every system. getMenuHTML recurses through
 * folders by parent id and returns HTML plus subtree counts, which decide whether a system is
 * shown as a dropdown. All reads go through the inherited DAO using LoginMapper statements.
 */
package org.bi.platform.service.frame.login.module;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.bi.platform.bean.FolderInfoBean;
import org.bi.platform.bean.FuncInfoBean;
import org.bi.platform.bean.SysInfoBean;
import org.bi.platform.bean.UserBean;
import org.bi.platform.param.DynamicParam;
import org.bi.util.StringTools;
import org.bi.webbace.util.InitParamUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;

/**
 * <p>索引页的基础功能</p>
 *
 */
@Service
public class IndexModule extends BaseModule {

	/**
	 * <p>获取某个功能的索引Url</p>
	 * @param jobId
	 * @return
	 */
	public String queryJobIndexUrl(String jobId) {

		// 定义索引页URL
		String jobIndexUrl = "";

		// 载入功能及索引页信息
		FuncInfoBean funcBean = (FuncInfoBean) getDAO().selectOne(
				"LoginMapper.queryJobIndexPage", jobId);

		// With no function row, the configured default index page is used if set, otherwise the
		// 404 page.
		if (funcBean == null) {

			// 默认索引页
			if (StringTools.isNotEmpty(DynamicParam.INDEX_PAGE_URL)) {

				jobIndexUrl = DynamicParam.INDEX_PAGE_URL;
			} else {

				// 系统准备of404错误页面
				jobIndexUrl = "/404.jsp";
			}
		} else {

			// Inserts "/" plus the lowercased function id before any query string; for example
			// "/rpt/view?a=1" with id "F01" becomes "/rpt/view/f01?a=1", and "/rpt/view" becomes
			// "/rpt/view/f01". A null page URL or function id throws here.
			String pageUrl = funcBean.getPageUrl();
			int index = pageUrl.indexOf("?");

			// The test here is index > -1 while getMenuHTML uses tagIndex > 0, so a URL starting
			// with "?" gets the id in front here but appended at the end in the menu.
			if (index > -1) {

				jobIndexUrl = new StringBuilder(pageUrl.substring(0, index))
						.append("/").append(funcBean.getFuncId().toLowerCase())
						.append(pageUrl.substring(index)).toString();
			} else {

				jobIndexUrl = new StringBuilder(pageUrl).append("/")
						.append(funcBean.getFuncId().toLowerCase()).toString();
			}
		}

		return jobIndexUrl;
	}

	/**
	 * <p>
	 * 获得当前职位的菜单
	 * </p>
	 * @param jobIds 用户的职位
	 * @return 菜单的HTML文档
	 */
	public List<String> querySysMenuList(String jobIds, String companyFlag) {

		// 系统列表
		List<SysInfoBean> sysList = getDAO().selectList(
				"LoginMapper.querySysList", jobIds);

		// 文件夹列表
		List<FolderInfoBean> folderList = getDAO().selectList(
				"LoginMapper.queryFolderList");

		// 功能列表
		UserBean userParam = new UserBean();
		// The function query gets both the job ids and the company flag in one bean.
		userParam.setJobIds(jobIds);
		userParam.setCompanyFlag(companyFlag);
		List<FuncInfoBean> funcList = getDAO().selectList(
				"LoginMapper.queryFuncList", userParam);

		// 菜单列表
		List<String> sysMenuList = new ArrayList<>();

		// HTML文档片段
		StringBuffer sysMenuBuf = new StringBuffer();

		// Systems are handled in query order; a system whose menu HTML is empty is skipped, so the
		// result can be shorter than sysList.
		for (int i = 0; i < sysList.size(); i++) {

			// 获取系统的菜单HTML
			SysInfoBean sysBean = sysList.get(i);
			JSONObject menuJson = getMenuHTML(sysBean.getSysId(), folderList,
					funcList);

			// 定义菜单HTML
			String menuHTML = menuJson.getString("menuHTML");

			// 一级文件夹
			int lowerFolder = menuJson.getIntValue("lowerFolder");
			int lowerFunc = menuJson.getIntValue("lowerFunc");

			// A system whose whole subtree holds no folder and at most one function adds its HTML
			// directly; otherwise it is wrapped in a dropdown item titled with the system name.
			if (StringTools.isNotEmpty(menuHTML)) {

				// 定义系统菜单HTML文档
				if (lowerFolder < 1 && lowerFunc <= 1) {

					sysMenuList.add(menuHTML);
				} else {

					// 有子文件夹或者子功能多于1个
					String sysName = sysBean.getSysName();
					sysMenuBuf.append("<li class='parent' style='position: relative;'>");
					sysMenuBuf.append("<a data-toggle='dropdown'>");
					sysMenuBuf.append(sysName)
							.append("<div class='fa fa-caret-down down'></div></a>");
					sysMenuBuf.append("<ul class='dropdown-menu bi-nav-child'>")
							.append(menuHTML).append("</ul>");
					sysMenuBuf.append("</li>");
					sysMenuList.add(sysMenuBuf.toString());
					// The buffer is reused across systems, so it is cleared after each item to
					// keep the next one separate.
					sysMenuBuf.setLength(0);
				}
			}
		}

		return sysMenuList;
	}

	/**
	 * <p>
	 * 获取指定文件夹路径下的HTML菜单
	 * </p>
	 * @param parentId
	 * @param folderList
	 * @param funcList
	 * @return
	 */
	private JSONObject getMenuHTML(String parentId,
			List<FolderInfoBean> folderList, List<FuncInfoBean> funcList) {

		// 定义返回对象
		JSONObject retJson = new JSONObject();

		// 定义子文件夹
		int lowerFolder = 0;

		// 定义子功能数量
		int lowerFunc = 0;

		// 父节点是文件夹
		boolean parentIsFolder = true;

		// Collects the list items of child folders, which are later placed before this level's
		// function links.
		StringBuffer folderBuf = new StringBuffer();

		for (int i = 0; i < folderList.size(); i++) {

			FolderInfoBean folderBean = folderList.get(i);

			// 检查父文件夹ID是否存在
			if (parentId.equals(folderBean.getParentId())) {

				// Counted before the recursion result is checked, so a child folder with empty
				// HTML still raises lowerFolder even though it is skipped below.
				lowerFolder += 1;

				// 是系统的话，则为顶层
				if (parentId.equals(folderBean.getSysId())) {

					// A child whose system id equals parentId shows that this call was made for a
					// system, not a folder.
					parentIsFolder = false;
				}

				// 获取子文件夹
				JSONObject menuJson = getMenuHTML(folderBean.getFolderId(),
						folderList, funcList);

				String menuHTML = menuJson.getString("menuHTML");
				if (StringTools.isEmpty(menuHTML)) {
					continue;
				}

				// Nested counts are added, so the totals cover the whole subtree; for example, a
				// system with one folder holding two functions reports lowerFolder 1 and lowerFunc
				// 2.
				lowerFolder += menuJson.getIntValue("lowerFolder");
				lowerFunc += menuJson.getIntValue("lowerFunc");

				// 文件夹名称
				String folderName = folderBean.getFolderName();

				folderBuf.append("<li><div class='nav-list-title'>")
						.append(folderName).append("</div>");
				folderBuf.append(menuHTML);
				folderBuf.append("</li>");
			}
		}

		StringBuffer menuBuf = new StringBuffer();

		for (int i = 0; i < funcList.size(); i++) {

			FuncInfoBean funcBean = funcList.get(i);

			// 检查父文件夹ID是否存在
			if (parentId.equals(funcBean.getFolderId())) {

				// Every function whose folder id matches parentId is counted and rendered at this
				// level.
				lowerFunc += 1;

				// 是系统的话，则为顶层
				if (parentId.equals(funcBean.getSysId())) {

					parentIsFolder = false;
				}

				// 定义功能名称
				String funcName = funcBean.getFuncName();
				String pageUrl = funcBean.getPageUrl();
				String icon = funcBean.getIcon();

				// 整理路径
				int tagIndex = pageUrl.indexOf("?");

				if (tagIndex > 0) {
					pageUrl = new StringBuilder(pageUrl.substring(0, tagIndex))
							.append("/")
							.append(funcBean.getFuncId().toLowerCase())
							.append(pageUrl.substring(tagIndex)).toString();
				} else {
					pageUrl = new StringBuilder(pageUrl).append("/")
							.append(funcBean.getFuncId().toLowerCase())
							.toString();
				}

				// An empty function target writes a bare "tag" attribute; any other value opens
				// the link in a new window.
				menuBuf.append("<a ")
						.append(StringTools.isEmpty(funcBean.getFuncTarget()) ? "tag"
								: "target='_blank'");
				// Links are prefixed with the web application path from InitParamUtil.
				menuBuf.append(" href='").append(InitParamUtil.WEB_PATH)
						.append(pageUrl).append("'><i ");
				if (StringTools.isNotEmpty(icon)) {
					menuBuf.append("class='").append(icon).append("' ");
				}
				menuBuf.append("style='width: 14px; height: 14px;'></i><span>");
				menuBuf.append(funcName);
				menuBuf.append("<span></a>");
			}
		}

		// 判断是否需要生成文件夹
		if ((parentIsFolder || lowerFolder >= 1 || lowerFunc > 1)
				&& menuBuf.length() > 0) {

			// 补充开始头
			menuBuf.insert(0, "<div class='nav-list'>");
			// The links get a nav-list wrapper when the parent is a folder, or when the subtree
			// holds any folder or more than one function.
			menuBuf.append("</div>");
		}

		// 直接挂在系统下的功能包一层<li>
		if (!parentIsFolder && menuBuf.length() > 0) {

			// Functions hanging directly under a system get their own list item so they sit beside
			// the folder items.
			menuBuf.insert(0, "<li>");
			menuBuf.append("</li>");
		}

		// 文件夹
		if (folderBuf.length() > 0) {

			// Folder items are inserted at the front, so folders come before functions in the
			// output.
			menuBuf.insert(0, folderBuf);
		}

		// 菜单
		retJson.put("menuHTML", menuBuf.toString());

		// 一级文件夹
		retJson.put("lowerFolder", lowerFolder);
		// 一级功能数量
		retJson.put("lowerFunc", lowerFunc);

		return retJson;
	}

	/**
	 * <p>
	 * 查询员工图片
	 * </p>
	 * @param userID
	 * @return
	 */
	public byte[] queryUserHeaderImg(String userID) {

		// 查询用户头像
		UserBean userBean = (UserBean) getDAO().selectOne(
				"LoginMapper.queryUserImg", userID);
		// Returns null when no user row is found.
		if (userBean == null) {
			return null;
		}

		return userBean.getImageByte();
	}

	/**
	 * <p>获取图片格式</p>
	 * 
	 * @param object 包含图片数据的对象
	 * @return Map key为归类名字，如：WIDTH(宽度)， HEIGHT(高度)， FORMAT(格式)
	 */
	public Map<String, String> getFormatName(Object object) {

		// Callers get an empty map when no reader matches or reading fails, so keys must be
		// checked before use.
		Map<String, String> map = new HashMap<String, String>();
		ImageInputStream iis = null;
		try {
			iis = ImageIO.createImageInputStream(object);
			Iterator<ImageReader> iter = ImageIO.getImageReaders(iis);
			if (!iter.hasNext()) {
				logger.info("没有找到reader");
				return map;
			}
			ImageReader reader = iter.next();
			// Reads only image index 0 and sets seek-forward-only mode on the stream.
			reader.setInput(iis, true);

			map.put("WIDTH", reader.getWidth(0) + "");
			map.put("HEIGHT", reader.getHeight(0) + "");
			map.put("FORMAT", reader.getFormatName());

			reader.dispose();
			return map;

		} catch (Exception e) {
			logger.error("error:", e);
		} finally {
			// The stream is closed on every path, including the early return when no reader is
			// found.
			if (iis != null)
				try {
					iis.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
		}
		return map;
	}

	/**
	 * <p>
	 * 查询企业图片
	 * </p>
	 * @param companyId
	 * @return
	 */
	public byte[] queryTheme(String companyId) {

		// 查询企业主题图片
		UserBean userBean = (UserBean) getDAO().selectOne(
				"LoginMapper.queryTheme", companyId);

		// Returns null when no theme row is found for the company.
		if (userBean == null) {
			return null;
		}

		return userBean.getImageByte();
	}
}
