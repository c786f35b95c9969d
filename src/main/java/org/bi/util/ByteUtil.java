package org.bi.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 字节工具类
 */
public class ByteUtil {

	/**
	 * 由字符串生成固定的编码：相同的字符串得到相同的编码，可用作字段名
	 * @param str 字符串，如表头标题
	 * @return 以F开头的32位十六进制编码
	 */
	public static String getStrUUI(String str) {
		return "F" + UUID.nameUUIDFromBytes(str.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}
}
