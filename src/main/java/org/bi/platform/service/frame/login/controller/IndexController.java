/*
 * Handles the pages and images served after login. framePage loads the user's menu list into the
 * session bean, stamps the session as changed and redirects to the index URL of the user's first
 * job. The three image endpoints share one pattern: obtain bytes, from IndexModule by an ID taken
 * from the request or the session, or from Base64 text in Redis. They then ask
 * IndexModule.getFormatName for the image format to build the content type and stream the bytes.
 * When no bytes are found they redirect to a default image under InitParamUtil.RES_PATH.
 */
package org.bi.platform.service.frame.login.controller;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.platform.service.frame.login.module.IndexModule;
import org.bi.redis.RedisManage;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.InitParamUtil;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * Class Name:IndexController <br/>
 * <b>功能说明:</b><br/>
 * 1、登录成功后的逻辑跳转 <br/>
 */
@Controller
@RequestMapping("/platform")
public class IndexController extends ModelAndView {
	private Logger logger = LogManager.getLogger(this.getClass());

	@Autowired
	private IndexModule module;

	/**
	 * 
	 * framePage:(页面合并). <br/>
	 * 1、加载用户的菜单信息 <br/>
	 * 
	 * @param:
	 * @return:
	 */
	@RequestMapping("/frame/{funcId}")
	public String framePage(HttpSession session, HttpServletRequest request) {
		// 获取用户的Session信息
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
		// Only the first entry of this array picks the index page below, so the session bean must
		// hold at least one job ID.
		String[] jobIdArray = userSessBean.getJobIdArray();
		String companyFlag = userSessBean.getCompanyFlag();

		// 根据用户查询的菜单列表的信息
		List<String> sysMenuList = module.querySysMenuList(
				StringTools.arryToStr(userSessBean.getJobIdArray()),companyFlag);

		// The menu list lives on the session bean itself, so it is visible to later requests of
		// the same session.
		userSessBean.setSysMenuList(sysMenuList);
		// 记录更新信息
		session.setAttribute("__changed__", System.currentTimeMillis());
		// 查询用户的首页对应的链接地址
		String jobIndexUrl = module.queryJobIndexUrl(jobIdArray[0]);
		// 重定向到frame
		return new StringBuilder("redirect:").append(jobIndexUrl).toString();
	}

	/**
	 * 
	 * readUserHeaderImg:(直接读取用户头像信息). <br/>
	 * 
	 * @param:
	 * @param session
	 * @param reponse
	 * @return:
	 */
	@RequestMapping("/readUserImg/{funcId}")
	public void readUserHeaderImg(HttpSession session, HttpServletResponse reponse, String userImgId) {
		byte[] imgByte = null;
		// 通过参数获取
		if (StringUtils.isNotEmpty(userImgId)) {
			// An explicit userImgId in the request takes precedence over the session user's own
			// ID.
			imgByte = module.queryUserHeaderImg(userImgId);
		} else {// 通过Session信息获取
			// 获取用户的Session信息
			UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
			imgByte = module.queryUserHeaderImg(userSessBean.getUserID());
		}

		// A null result means no stored image, and the else branch redirects to the default
		// picture instead of writing a body.
		if (imgByte != null) {
			// 获取图片的格式
			ByteArrayInputStream bis = new ByteArrayInputStream(imgByte);
			// The "FORMAT" value becomes the MIME subtype: a value of png yields the content type
			// image/png.
			Map<String, String> imageInfoMap = module.getFormatName(bis);
			String fileFormat = imageInfoMap.get("FORMAT");

			// 设置图像返回信息
			reponse.setContentType(new StringBuilder("image/").append(fileFormat).toString());
			// 定义返回流
			ServletOutputStream sos = null;
			try {
				// The content type is set before getOutputStream and write, so the header is in
				// place before the body commits the response.
				sos = reponse.getOutputStream();
				sos.write(imgByte);
				sos.flush();
			} catch (Exception e) {
				// Write failures are only logged; the request ends normally with whatever part of
				// the body was sent.
				logger.error("error:", e);
			} finally {
				// Closing in finally releases the stream even when write or flush failed; a
				// failure to close is logged and swallowed.
				try {
					if (sos != null)
						sos.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
			}
		} else {
			try {
				reponse.sendRedirect(
						new StringBuilder(String.valueOf(InitParamUtil.RES_PATH)).append("/bace/img/default.jpg").toString());
			} catch (Exception e) {
				logger.error(e.toString());
			}
		}
	}

	/**
	 * @param session
	 * @param reponse
	 * @param request
	 * @return void
	 * @throws IOException
	 * @Title: readByteImg
	 * @Description: 读取base64 格式的图片
	 */
	@RequestMapping("/readByteImg/{funcId}")
	public void readByteImg(HttpSession session, HttpServletResponse reponse, HttpServletRequest request)
			throws IOException {
		// 获取用户的Session信息
		UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(session);
		String tmpStr = null;
		String userFlag = request.getParameter("userFlag");
		String companyFlag = request.getParameter("companyFlag");
		// 通过Session中的用户从缓存获取
		if (StringTools.isNotEmpty(companyFlag)) {
			// The key is chosen by flag: companyFlag present gives userID + "_company_logo", else
			// userFlag gives userID + "_upload_pic_user", else userID + "_upload_pic". For user
			// 1001 with only userFlag set, the key is 1001_upload_pic_user.
			tmpStr = RedisManage
					.get(new StringBuilder(String.valueOf(userSessionBean.getUserID())).append("_company_logo").toString());

		} else {
			if (StringTools.isNotEmpty(userFlag)) {
				tmpStr = RedisManage
						.get(new StringBuilder(String.valueOf(userSessionBean.getUserID())).append("_upload_pic_user").toString());
			} else {
				tmpStr = RedisManage
						.get(new StringBuilder(String.valueOf(userSessionBean.getUserID())).append("_upload_pic").toString());
			}

		}
		// 缓存中没有图片时使用默认图片
		byte[] imgByte = tmpStr == null ? null : Base64.decodeBase64(tmpStr.getBytes());
		// Only a missing Redis entry reaches the redirect. An empty cached string decodes to a
		// zero-length array, which is non-null and takes the streaming branch.
		if (imgByte != null) {
			// 获取图片的格式
			ByteArrayInputStream bis = new ByteArrayInputStream(imgByte);
			Map<String, String> imageInfoMap = module.getFormatName(bis);
			String fileFormat = imageInfoMap.get("FORMAT");

			// 设置图像返回信息
			reponse.setContentType(new StringBuilder("image/").append(fileFormat).toString());
			// 定义返回流
			ServletOutputStream sos = null;
			try {
				sos = reponse.getOutputStream();
				sos.write(imgByte);
				sos.flush();
			} catch (Exception e) {
				logger.error("error:", e);
			} finally {
				try {

					if (sos != null)
						sos.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
			}
		} else {
			try {
				reponse.sendRedirect(
						new StringBuilder(String.valueOf(InitParamUtil.RES_PATH)).append("/bace/img/default.jpg").toString());
			} catch (Exception e) {
				logger.error(e.toString());
			}
		}
	}

	/**
	 * 
	 * readTheme:(读取主题). <br/>
	 * 
	 * @param:
	 * @param session
	 * @param reponse
	 * @param companyId
	 * @return:
	 */
	@RequestMapping("/read-theme/{funcId}")
	public void readTheme(HttpSession session, HttpServletResponse reponse, String companyId) {
		byte[] imgByte = null;
		// 通过参数获取
		if (StringUtils.isNotEmpty(companyId)) {
			// A companyId from the request takes precedence over the session user's company.
			imgByte = module.queryTheme(companyId);
		} else {// 通过Session信息获取
			// 获取用户的Session信息
			UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
			imgByte = module.queryTheme(userSessBean.getCompanyId());
		}

		if (imgByte != null) {
			// 获取图片的格式
			ByteArrayInputStream bis = new ByteArrayInputStream(imgByte);
			Map<String, String> imageInfoMap = module.getFormatName(bis);
			String fileFormat = imageInfoMap.get("FORMAT");

			// 设置图像返回信息
			reponse.setContentType(new StringBuilder("image/").append(fileFormat).toString());
			// 定义返回流
			ServletOutputStream sos = null;
			try {
				sos = reponse.getOutputStream();
				sos.write(imgByte);
				sos.flush();
			} catch (Exception e) {
				logger.error("error:", e);
			} finally {
				try {
					if (sos != null)
						sos.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
			}
		} else {
			// With no theme bytes the fallback is the system logo image, not the default avatar
			// used by the other two endpoints.
			try {
				// 如果客户没有上传主题，去默认主题中找
				reponse.sendRedirect(new StringBuilder(String.valueOf(InitParamUtil.RES_PATH))
						.append("/resources/platform/sysmanage/theme/img/system-logo.png").toString());
			} catch (Exception e) {
				logger.error(e.toString());
			}
		}
	}
}
