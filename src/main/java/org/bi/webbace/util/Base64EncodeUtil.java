package org.bi.webbace.util;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64编码工具类
 */
public class Base64EncodeUtil {

	/**
	 * Base64解码
	 * @param str Base64编码的字符串
	 * @return 解码后的字节
	 */
	public static byte[] decode(String str) {
		return Base64.decodeBase64(str);
	}
}
