/*
 * Builds one JSON request with HeaderReq credentials and a BodyReq field list, POSTs it as UTF-8
 * to the bean's URL, and returns the reply body as text. Transport errors come back as a message
 * string.
 */
package org.bi.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.ApiBaseInfoBean;

import com.alibaba.fastjson.JSONObject;

/**
 * 开放API的REST网关调用
 */
public class OpenAPIUtil {

	private static Logger logger = LogManager.getLogger(OpenAPIUtil.class);

	/**
	 * 以POST方式将JSON请求(HeaderReq:ClientId、PassWord、ReqSystem、ApiCode；BodyReq:ResultField)发送到API的访问地址
	 * @param apiBaseInfoBean API基本信息，resultInfoStr为要返回的字段(逗号分隔)
	 * @return 网关返回的报文；调用失败时返回不含BodyResp的错误说明，不返回null
	 */
	public static String resetFulAPI(ApiBaseInfoBean apiBaseInfoBean) {
		JSONObject headerReq = new JSONObject();
		headerReq.put("ClientId", apiBaseInfoBean.getClientId());
		headerReq.put("PassWord", apiBaseInfoBean.getPassWord());
		headerReq.put("ReqSystem", apiBaseInfoBean.getReqSystem());
		headerReq.put("ApiCode", apiBaseInfoBean.getApiCode());
		JSONObject bodyReq = new JSONObject();
		bodyReq.put("ResultField", apiBaseInfoBean.getResultInfoStr());
		JSONObject request = new JSONObject();
		request.put("HeaderReq", headerReq);
		request.put("BodyReq", bodyReq);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(apiBaseInfoBean.getApiUrl()).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(request.toJSONString().getBytes("UTF-8"));
			}
			int code = conn.getResponseCode();
			// From status 400 upward the body is read from the error stream, so gateway error
			// replies reach the caller just like successes, and only the text tells them apart.
			try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// getErrorStream can be null; the loop then reads nothing and the result is an
				// empty string.
				for (int n; in != null && (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
				return body.toString("UTF-8");
			}
		} catch (Exception e) {
			logger.error("调用开放API[" + apiBaseInfoBean.getApiCode() + "]失败：", e);
			// The exception message follows a fixed prefix, so a timeout or refused connection
			// reaches the caller as readable text.
			return "调用开放API失败：" + e.getMessage();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
