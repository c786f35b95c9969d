package org.bi.util;

/**
 * 平台常量
 */
public class Constant {

	// 服务编码：存储空间扩容
	public static final String SERVICE_CODE_STORAGE = "FW10001";

	// 服务编码：用户数扩容
	public static final String SERVICE_CODE_USERNUM = "FW10002";
}
