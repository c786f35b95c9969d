package org.bi.platform.service.resmanage.module;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;

/**
 * 数据管理模块
 */
@Service
public class DataModule extends BaseModule {

	/**
	 * 以GET方式调用DACP接口
	 * @param url 接口地址(以?结尾)
	 * @param params 参数
	 * @return 接口的应答，失败时为空串
	 */
	public String getDacpData(String url, HashMap<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int len; (len = in.read(buf)) > 0;) {
					out.write(buf, 0, len);
				}
				return new String(out.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			logger.error("调用DACP接口[" + sb + "]失败：", e);
			return "";
		}
	}

	/**
	 * 解密DACP接口返回的密码(Base64编码)
	 * @param value 加密的密码
	 * @return 密码原文
	 */
	public String getDecryptedValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return new String(Base64.decodeBase64(value), "UTF-8");
		} catch (Exception e) {
			logger.error("解密失败：", e);
			return value;
		}
	}
}
