/*
 * Builds two parallel lists for a given column count, position-based names C1..Cn and plain
 * ordinals 1..n, so index i in both lists refers to the same column.
 */
package org.bi.platform.service.resmanage.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入数据的列名工具：临时表及数据表按列的位置命名
 */
public class ColumnUtil {

	/**
	 * 按列数生成可作为SQL列名的名称：C1,C2...Cn
	 * @param columnNum 列数
	 * @return 列名列表
	 */
	public static List<String> getColumnNameList(int columnNum) {
		List<String> nameList = new ArrayList<String>();
		// A zero or negative count gives an empty list; a count of 3 gives C1, C2, C3 here and 1,
		// 2, 3 below.
		for (int i = 1; i <= columnNum; i++) {
			nameList.add("C" + i);
		}
		return nameList;
	}

	/**
	 * 按列数生成列的序号：1,2...n
	 * @param columnNum 列数
	 * @return 序号列表
	 */
	public static List<String> getColumnNumList(int columnNum) {
		List<String> numList = new ArrayList<String>();
		for (int i = 1; i <= columnNum; i++) {
			numList.add(String.valueOf(i));
		}
		return numList;
	}
}
