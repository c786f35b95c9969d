package org.bi.platform.service.resmanage.util;

/**
 * 数据管理的常量
 */
public class DataConstant {

	// 路径分隔符
	public static final String DATA_BACKSLASH = "/";

	// 逗号分隔符
	public static final String DATA_COMMA = ",";
}
