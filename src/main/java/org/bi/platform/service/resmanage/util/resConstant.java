/*
 * Holds shared string codes: how a dimension is created (input "1", data "2", SQL "3") and where
 * imported data comes from (file "1", table "2", data link "3"), plus a blank string.
 */
package org.bi.platform.service.resmanage.util;

public class resConstant {
	/**
	 * 空字符常量
	 */
	public static String STRING_BLANK = "";
	/**
	 * 维度创建方式-输入：1
	 */
	public static String DIM_CREATE_TYPE_INPUT = "1";
	/**
	 * 维度创建方式-数据：2
	 */
	public static String DIM_CAEATE_TYPE_DATA = "2";
	/**
	 * 维度创建方式-SQL：3
	 */
	public static String DIM_CAEATE_TYPE_SQL = "3";
	/**
	 * 维度导入数据文件类型 文件：1
	 */
	public static String DATA_IMPORT_TYPE_FILE = "1";
	/**
	 * 维度导入数据文件类型 表数据：2
	 */
	public static String DATA_IMPORT_TYPE_TABLE = "2";
	/**
	 * 维度导入数据文件类型 数据连接：3
	 */
	public static String DATA_IMPORT_TYPE_DATALINK = "3";

}
