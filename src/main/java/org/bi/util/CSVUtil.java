/*
 * Reads a whole CSV file into memory as one String array per record. The charset is chosen by
 * FileUtil.getFileEncode before parsing with the Commons CSV default format.
 */
package org.bi.util;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

/**
 * CSV文件的读取
 */
public class CSVUtil {

	/**
	 * 读取CSV文件的全部行，字符集由FileUtil.getFileEncode判断
	 * @param path 文件路径
	 * @return 每行的各列值；文件无法读取时为null
	 */
	public static List<String[]> readCSV(String path) throws Exception {
		String code = FileUtil.getFileEncode(path);
		// getFileEncode reports an unreadable file with the literal ERROR, which becomes a null
		// result here instead of an exception.
		if ("ERROR".equals(code)) {
			return null;
		}
		List<String[]> dataList = new ArrayList<String[]>();
		try (Reader reader = new InputStreamReader(new FileInputStream(path), code);
				CSVParser parser = CSVFormat.DEFAULT.parse(reader)) {
			for (CSVRecord record : parser) {
				String[] values = new String[record.size()];
				for (int i = 0; i < values.length; i++) {
					// Decoding keeps a byte-order mark as U+FEFF at the start of the first cell;
					// every occurrence in every cell is removed.
					values[i] = record.get(i).replace("\uFEFF", "");
				}
				dataList.add(values);
			}
		}
		return dataList;
	}
}
