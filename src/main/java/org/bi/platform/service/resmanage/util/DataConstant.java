/*
 * Shared string constants for data management: the path, comma and period separators, the append
 * and edit operation types, the success marker, and the "1"/"0" flags for a title in the first
 * line and for a used field.
 */
package org.bi.platform.service.resmanage.util;

/**
 * 数据管理的常量
 */
public class DataConstant {

	// 路径分隔符
	public static final String DATA_BACKSLASH = "/";

	// 逗号分隔符
	public static final String DATA_COMMA = ",";

	// 数据的操作类型：追加、编辑
	public static final String DATA_APPEND = "append";

	public static final String DATA_EDIT = "edit";

	// 处理成功
	public static final String DATA_SUCCESS = "success";

	// 首行是否为标题：1-是，0-否
	public static final String DATA_TITLE_IN_FIRSTLINE = "1";

	public static final String DATA_NOT_TITLE_IN_FIRSTLINE = "0";

	// 文件名与后缀的分隔符
	public static final String DATA_PERIOD = ".";

	// 字段已使用
	public static final String DATA_USED = "1";
}
