/*
 * Looks up where an IP address is located by sending a GET to the ip.location.url address with the
 * query text appended, then returns the parsed JSON reply. The properties file is reread on every
 * call.
 */
package org.bi.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * IP地址归属地查询：询问platform.properties的ip.location.url所指的服务，任何失败都返回null
 */
public class IPAddressUtils {

	private static Logger logger = LogManager.getLogger(IPAddressUtils.class);

	/**
	 * 查询IP地址的归属地
	 * @param content 查询参数，格式为ip=a.b.c.d
	 * @return {country, region, city}，失败时为null
	 */
	public JSONObject getAddresses(String content) {
		HttpURLConnection conn = null;
		try (InputStream in = IPAddressUtils.class.getClassLoader().getResourceAsStream("platform.properties")) {
			Properties props = new Properties();
			props.load(in);
			conn = (HttpURLConnection) new URL(props.getProperty("ip.location.url") + "?" + content).openConnection();
			// Both timeouts are 3 seconds, so a slow service yields null quickly instead of
			// blocking the caller.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			// Any status other than 200 is treated as no answer.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			JSONObject address = JSON.parseObject(IOUtils.toString(conn.getInputStream(), StandardCharsets.UTF_8));
			// A reply without a country key is dropped, so a non-null result always carries one.
			return address != null && address.containsKey("country") ? address : null;
		} catch (Exception e) {
			logger.error("查询IP地址" + content + "的归属地时出现错误：" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
