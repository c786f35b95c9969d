/*
 * Reads the first sheet of a .xls or .xlsx file into a rectangular string grid, with each cell
 * rendered by DataFormatter as its displayed text. A first pass finds the widest row, and a second
 * pass fills every row index up to the last one, so blank rows and missing cells come out as empty
 * strings.
 */
package org.bi.util.excel;

import java.io.File;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Excel文件的读取(Apache POI)：第一个工作表，单元格按显示的文本读取
 */
public class ExcelUtil {

	private String path;

	public ExcelUtil(String path) {
		this.path = path;
	}

	/**
	 * 读取第一个工作表的全部行，各行以空串补齐到工作表的宽度
	 * @return 行列数据
	 */
	public String[][] getExcelAll() throws Exception {
		try (Workbook workbook = WorkbookFactory.create(new File(path), null, true)) {
			Sheet sheet = workbook.getSheetAt(0);
			DataFormatter formatter = new DataFormatter();
			int rowNum = sheet.getLastRowNum() + 1;
			int width = 0;
			for (Row row : sheet) {
				// getLastCellNum is one past the last cell index, so it equals the width needed; a
				// row with no cells reports -1, which max ignores.
				width = Math.max(width, row.getLastCellNum());
			}
			if (width == 0) {
				// A sheet with no cells in any row returns a zero-length array, not rows of empty
				// strings.
				return new String[0][];
			}
			String[][] allData = new String[rowNum][width];
			for (int i = 0; i < rowNum; i++) {
				Row row = sheet.getRow(i);
				for (int j = 0; j < width; j++) {
					allData[i][j] = row == null || row.getCell(j) == null ? "" : formatter.formatCellValue(row.getCell(j));
				}
			}
			return allData;
		}
	}
}
