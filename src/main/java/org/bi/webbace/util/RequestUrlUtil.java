/*
 * Keeps one eagerly created instance holding a map from page URL to function code, rebuilt from
 * the BaceMapper.queryValidateUrl rows whenever refreshValidateUrlMap is called.
 */
package org.bi.webbace.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bi.webbace.util.mybatis.MybatisDao;

/**
 * 需要权限验证的URL地址：功能页面地址与功能编码的对应关系
 */
public class RequestUrlUtil {

	private static RequestUrlUtil instance = new RequestUrlUtil();

	private Map<String, String> validateUrlMap = new HashMap<String, String>();

	public static RequestUrlUtil getIntance() {
		return instance;
	}

	/**
	 * 从功能表重新载入需要权限验证的URL地址
	 */
	public synchronized void refreshValidateUrlMap() {
		List<Map<String, String>> urlList = MybatisDao.getDAO().selectList("BaceMapper.queryValidateUrl");
		Map<String, String> urlMap = new HashMap<String, String>();
		for (Map<String, String> url : urlList) {
			// When pageUrl repeats, the map keeps the funcId of the last row read.
			urlMap.put(url.get("pageUrl"), url.get("funcId"));
		}
		// The new map replaces the field in one assignment instead of the old map being cleared
		// and refilled in place.
		validateUrlMap = urlMap;
	}
}
