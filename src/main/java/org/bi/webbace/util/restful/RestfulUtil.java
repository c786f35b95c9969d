/*
 * Wraps a single GET call to the DACP data-source URL for a project and turns any failure into a
 * logged error and a null result, so callers must check for null.
 */
package org.bi.webbace.util.restful;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.platform.param.DynamicParam;
import org.springframework.web.client.RestTemplate;

/**
 * 调用RESTful接口的工具类
 */
public class RestfulUtil {

	private static Logger logger = LogManager.getLogger(RestfulUtil.class);

	/**
	 * 获取项目的DACP数据源
	 * @param template RestTemplate
	 * @param projectId 项目编码
	 * @return 接口的应答，失败时为null
	 */
	public static String getDBSourceByProject(RestTemplate template, String projectId) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("projectId", projectId);
			// RestTemplate fills {projectId} from the params map through URI template expansion,
			// which encodes the value.
			return template.getForObject(DynamicParam.DACP_DB_URL + "?projectId={projectId}", String.class, params);
		} catch (Exception e) {
			logger.error("获取项目[" + projectId + "]的DACP数据源失败：" + e.getMessage());
			return null;
		}
	}
}
