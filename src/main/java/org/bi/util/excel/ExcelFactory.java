package org.bi.util.excel;

/**
 * Excel读取工具的工厂：xls与xlsx文件
 */
public class ExcelFactory {

	/**
	 * 按文件打开Excel读取工具
	 * @param path 文件路径(.xls或.xlsx)
	 * @return Excel读取工具
	 */
	public static ExcelUtil getInstance(String path) throws Exception {
		return new ExcelUtil(path);
	}
}
