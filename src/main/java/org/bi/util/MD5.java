/*
 * Hashes a string with Commons Codec MD5, passing null through as null.
 */
package org.bi.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5加密
 */
public class MD5 {

	/**
	 * 获取字符串的MD5值(32位小写十六进制)
	 */
	public static String getMD5Encrypt(String str) {
		return str == null ? null : DigestUtils.md5Hex(str);
	}
}
