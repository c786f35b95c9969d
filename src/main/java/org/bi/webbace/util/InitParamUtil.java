/*
 * Copies context-param values into public static fields when the web application starts, so any
 * class can read them afterwards without a ServletContext. Until contextInitialized has run, the
 * fields keep their declared defaults.
 */
package org.bi.webbace.util;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.lang.StringUtils;
import org.bi.util.StringTools;

/**
 * 系统初始化参数：启动时从web.xml的context-param读取
 */
public class InitParamUtil implements ServletContextListener {

	// 运行模式：product为生产模式
	public static String RUN_MODE = null;
	// 应用的访问路径
	public static String WEB_PATH = "";
	// 静态资源的访问路径
	public static String RES_PATH = "";
	// 应用在服务器上的根目录(ServletContext.getRealPath("/"))
	public static String REAL_WEB_PATH = "";
	// 部署方式：1为企业版(系统总览显示企业页面)，否则为平台版
	public static int COMPANY = 0;

	@Override
	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		// RUN_MODE stays null when the parameter is absent, whereas defaultString turns the
		// missing path values below into empty strings.
		RUN_MODE = context.getInitParameter("RUN_MODE");
		WEB_PATH = StringUtils.defaultString(context.getInitParameter("WEB_PATH"));
		RES_PATH = StringUtils.defaultString(context.getInitParameter("RES_PATH"));
		REAL_WEB_PATH = StringUtils.defaultString(context.getRealPath("/"));
		COMPANY = StringTools.convertIntoInt(context.getInitParameter("COMPANY"), 0);
	}

	/**
	 * Nothing is reset on shutdown; the static values remain as they were last loaded.
	 */
	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}
}
