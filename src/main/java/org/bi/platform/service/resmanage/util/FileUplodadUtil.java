/*
 * Validates an uploaded comma-separated text, CSV or Excel file and infers a column schema from
 * its contents, writing the outcome into the FileConfigBean it is given. Each check method reads
 * every row and treats the first row as titles or as data, depending on the bean's first-line
 * setting. It caps the width at 500 columns and requires each later row to match the first row's
 * column count. getColumnInfo classifies every data cell as date ("2"), number ("1") or text ("3")
 * with a length, scale and filter code, and the check methods merge these row by row so a column
 * only widens from date to number to text. The first ten data rows are also rendered into a sample
 * values string. On success the bean gets checkFlag true plus the arrays and counts; otherwise it
 * gets checkFlag false and the collected error text.
 */
package org.bi.platform.service.resmanage.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.platform.service.resmanage.bean.FileConfigBean;
import org.bi.util.CSVUtil;
import org.bi.util.DateUtil;
import org.bi.util.FileUtil;
import org.bi.util.StringTools;
import org.bi.util.excel.ExcelFactory;
import org.bi.util.excel.ExcelUtil;

/**
 * Every member is static; each check method works only on its own locals and the bean passed in,
 * and shares nothing with the others except the logger.
 */
public class FileUplodadUtil {
	/**
	 * Used by the CSV and Excel checks; the text check prints stack traces instead.
	 */
	private static Logger logger = LogManager.getLogger(FileUplodadUtil.class);
	
	/**
	 * Reads the file line by line in the encoding that FileUtil.getFileEncode detects. There is no
	 * quote handling, so every comma starts a new column. If an exception is thrown, its stack
	 * trace is printed and the bean is returned with whatever fields it held at that moment.
	 */
	public static FileConfigBean checkTxtFile(File uploadFile,FileConfigBean fileConfigBean) {
		String titleType = fileConfigBean.getFirstLineTitle();
		StringBuffer errInfo = new StringBuffer();
		int errorNum = 0;
		InputStream inStream = null;
		BufferedReader bufReader = null;
		String line =  null;
		int lineNum = 0;
		String[] columnArr = null;
		int columnNum = 0;
		String[] typeArr = null;
		int[] lengthArr = null;
		int[] scaleArr = null;
		String[] titleArr = null;
		// Collects sample tuples shaped like "('v1',null,...,n),"; the single trailing comma is
		// cut off when the string is stored on the bean.
		StringBuffer valuesBuf = new StringBuffer();

		Map<String, Object> map = null;
		String[] filterArr = null;
		String currType = null;
		int currLength = 0;
		int currScale = 0;
		String currFilter = null;
		String value = null;
		List<String> otherLineList = null;

		try {
			inStream = new FileInputStream(uploadFile);
			String code = FileUtil.getFileEncode(uploadFile.getPath());
			// A result of "ERROR" is treated as an encoding failure and reported without reading
			// any line.
			if (!"ERROR".equals(code)) {
				bufReader = new BufferedReader(new InputStreamReader(inStream, code));
				while ((line = bufReader.readLine()) != null) {
					if (lineNum == 0) {
						// The limit of -1 keeps trailing empty strings, so "a,b," gives three
						// columns; data lines are split by checkOtherLineByIndexOf, which counts
						// the same way.
						columnArr = line.split(",", -1);
						if (columnArr.length < 1) {
							errInfo.append("第").append(lineNum + 1).append("行:上传的文件至少要有一列的数据！\r\n");
							errorNum++;
							break;
						}
						columnNum = columnArr.length;
						// When this break happens, typeArr stays null, so the length padding after
						// the loop is guarded by columnNum <= 500.
						if (columnNum > 500) {
							errInfo.append("第").append(lineNum + 1).append("行:上传的文件列数超过最大控制列数500列！\r\n");
							errorNum++;
							break;
						}
						typeArr = new String[columnNum];
						lengthArr = new int[columnNum];
						scaleArr = new int[columnNum];
						filterArr = new String[columnNum];
						if ("1".equals(titleType)) {
							titleArr = new String[columnNum];
						}
					} else {
						otherLineList = checkOtherLineByIndexOf(line);
						if (otherLineList.size() < 1) {
							errInfo.append("第").append(lineNum + 1).append("行:上传的文件至少要有一列的数据！\r\n");
							errorNum++;
							continue;
						} else if (otherLineList.size() != columnNum) {
							errInfo.append("第").append(lineNum + 1).append("行:格式有误!");
							errInfo.append("实际存在").append(otherLineList.size()).append("列数据！");
							errInfo.append("按格式应该有").append(columnNum).append("列数据！\r\n");
							errorNum++;
							break;
						} else {
							columnArr = listToStringArr(otherLineList);
						}
					}
					if ((lineNum > 0 && lineNum < 11 && DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType))
							|| (lineNum < 10 && DataConstant.DATA_NOT_TITLE_IN_FIRSTLINE.equals(titleType))) {
						valuesBuf.append("(");
					}

					for (int i = 0; i < columnNum; i++) {
						value = columnArr[i].trim();
						// Title cells only fill titleArr and never take part in type inference.
						if ((lineNum == 0) && DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType)) {
							if (StringTools.isEmpty(value)) {
								errInfo.append("第一行,第").append(i + 1).append("列:上传的文件字段标题为空！\r\n");
								errorNum++;
							}
							titleArr[i] = value;
						} else {
							map = getColumnInfo(value);
							currType = (String) map.get("currType");
							currLength = (int) map.get("currLength");
							currScale = (int) map.get("currScale");
							currFilter = (String) map.get("currFilter");
							// The first data row seeds every column; later rows are merged by the
							// branches below, so the type only widens and the length and scale
							// only grow.
							if ((DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType) && lineNum == 1)
									|| (DataConstant.DATA_NOT_TITLE_IN_FIRSTLINE.equals(titleType) && lineNum == 0)) {
								typeArr[i] = currType;
								lengthArr[i] = currLength;
								scaleArr[i] = currScale;
								filterArr[i] = currFilter;
							} else if ("2".equals(currType)) {
								if ("2".equals(typeArr[i])) {
									if (currFilter.compareTo(filterArr[i]) > 0) {
										filterArr[i] = currFilter;
									}
								}
								if (currLength > lengthArr[i] && !"1".equals(typeArr[i])) {
									lengthArr[i] = currLength;
								}
							} else if ("1".equals(currType)) {
								if ("2".equals(typeArr[i])) {
									typeArr[i] = "1";
									filterArr[i] = "2";
								}
								if (currLength > lengthArr[i]) {
									lengthArr[i] = currLength;
								}
								if (currScale > scaleArr[i]) {
									scaleArr[i] = currScale;
								}
							} else if ("3".equals(currType)) {
								if (!"3".equals(typeArr[i])) {
									typeArr[i] = "3";
									filterArr[i] = "9";
								}
								if (currLength > lengthArr[i]) {
									lengthArr[i] = currLength;
								}
							}
						}
						// Blank cells are written as null; any other cell is single-quoted, with
						// embedded quotes doubled by escapeSingleQuotes.
						if ((lineNum > 0 && lineNum < 11 && DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType))
								|| (lineNum < 10 && DataConstant.DATA_NOT_TITLE_IN_FIRSTLINE.equals(titleType))) {
							if (StringTools.isEmpty(value)) {
								valuesBuf.append("null");
							} else {
								valuesBuf.append("'");
								valuesBuf.append(escapeSingleQuotes(value));
								valuesBuf.append("'");
							}
							valuesBuf.append(",");
						}
					}
					if ((lineNum > 0 && lineNum < 11 && DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType))
							|| (lineNum < 10 && DataConstant.DATA_NOT_TITLE_IN_FIRSTLINE.equals(titleType))) {
						if (DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType)) {
							valuesBuf.append(lineNum);
						} else {
							valuesBuf.append(lineNum + 1);
						}
						valuesBuf.append(")");
						valuesBuf.append(",");
					}
					// The count is checked once per row, after the row is processed, so one row
					// can push it past ten. A break skips lineNum++, so lineNum counts only
					// completed lines.
					if (errorNum >= 10) {
						break;
					}
					lineNum++;
				}
				// Each non-numeric column gets 10 added to its length; for example, a longest text
				// of 8 characters becomes 18. Numeric columns keep 25.
				if (columnNum <= 500) {
					for (int i = 0; i < columnNum; i++) {
						if (!"1".equals(typeArr[i])) {
							lengthArr[i] += 10;
						}
					}
				}
				// After a normal end of input, line is null, so lineNum 0 here means the file had
				// no lines at all.
				if (StringTools.isEmpty(line) && lineNum == 0) {
					errInfo.append("上传的文件为空文件！\r\n");
					errorNum++;
				}
				// Exactly one line read with titles enabled means the file holds only the header.
				if (DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType) && line == null && 1 == lineNum) {
					errInfo.append("上传的文件除字段标题行外，无数据信息！\r\n");
					errorNum++;
				}
				if (errorNum == 0) {
					fileConfigBean.setCheckFlag(true);
					fileConfigBean.setColumnNum(columnNum);
					fileConfigBean.setTypeArr(typeArr);
					fileConfigBean.setLengthArr(lengthArr);
					fileConfigBean.setScaleArr(scaleArr);
					if (DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType)) {
						// dataNum excludes the title line.
						fileConfigBean.setDataNum(lineNum - 1);
					} else {
						fileConfigBean.setDataNum(lineNum);
					}
					fileConfigBean.setTitleArr(titleArr);
					// Reaching success requires at least one data row, so the buffer ends with a
					// comma and this drops it.
					fileConfigBean.setValuesStr(
							valuesBuf.toString().substring(0, valuesBuf.length() - 1));
					fileConfigBean.setFilterArr(filterArr);
					return fileConfigBean;
				} else {
					fileConfigBean.setCheckFlag(false);
					fileConfigBean.setErrInfo(errInfo.toString());
					return fileConfigBean;
				}

			} else {
				fileConfigBean.setCheckFlag(false);
				fileConfigBean.setErrInfo("文件编码获取失败！");
				return fileConfigBean;
			}
		} catch (Exception e) {
			// Control then passes to finally and to the final return, leaving checkFlag as it was
			// before the failure.
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the stream it wraps. The stream is closed directly
			// only when no reader was created, for example after an encoding failure.
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				bufReader = null;
			} else if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}

		return fileConfigBean;

	}

	/**
	 * Applies the same inference, merging and sample building as checkTxtFile to rows already
	 * split by CSVUtil.readCSV, so any quoting rules are that utility's. Row numbers in messages
	 * are list indices plus one. Any exception sets checkFlag false with a generic upload error.
	 */
	public static FileConfigBean checkCsvFile(File uploadFile,FileConfigBean fileConfigBean) {
		String titleType = fileConfigBean.getFirstLineTitle();
		StringBuffer errInfo = new StringBuffer();
		int errorNum = 0;

		int rowNum = 0;
		int columnNum = 0;
		String[] typeArr = null;
		int[] lengthArr = null;
		int[] scaleArr = null;
		String[] titleArr = null;
		StringBuffer valuesBuf = new StringBuffer();

		Map<String, Object> map = null;
		String[] filterArr = null;
		String currType = null;
		int currLength = 0;
		int currScale = 0;
		String currFilter = null;
		String value = null;
		List<String[]> allData = null;

		try {
			if (StringTools.isNotEmpty(uploadFile.getAbsolutePath())) {
				logger.info("开始校验csv文件，临时文件上传路径：" + uploadFile.getAbsolutePath());
				allData = CSVUtil.readCSV(uploadFile.getAbsolutePath());
				if (allData != null) {
					logger.info("已成功读取csv文件数据！");
					rowNum = allData.size();
					
					// An empty list returns at once, before any column checks.
					if(rowNum == 0){
						fileConfigBean.setCheckFlag(false);
						fileConfigBean.setErrInfo("上传的文件为空文件！");
						return fileConfigBean;
					}
					
					// A title-only file is recorded as an error, but the loop still runs so header
					// problems are reported as well.
					if (DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType) && rowNum == 1) {
						errInfo.append("上传的文件除字段标题行外，无数据信息！\r\n");
						errorNum++;
					}
					logger.info("开始校验读取数据！");
					for (int i = 0; i < rowNum; i++) {
						if (i == 0) {
							if (allData.get(0).length < 1) {
								errInfo.append("第").append(i + 1).append("行:上传的文件至少要有一列的数据！\r\n");
								errorNum++;
								break;
							}
							columnNum = allData.get(0).length;
							if (columnNum > 500) {
								errInfo.append("第").append(i + 1).append("行:上传的文件列数超过最大控制列数500列！\r\n");
								errorNum++;
								break;
							}
							typeArr = new String[columnNum];
							lengthArr = new int[columnNum];
							scaleArr = new int[columnNum];
							filterArr = new String[columnNum];
							if (DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType)) {
								titleArr = new String[columnNum];
							}
						} else {
							if (allData.get(i).length < 1) {
								errInfo.append("第").append(i + 1).append("行:上传的文件至少要有一列的数据！\r\n");
								errorNum++;
								continue;
							} else if (allData.get(i).length != columnNum) {
								errInfo.append("第").append(i + 1).append("行:格式有误!");
								errInfo.append("实际存在").append(allData.get(i).length).append("列数据！");
								errInfo.append("按格式应该有").append(columnNum).append("列数据！\r\n");
								errorNum++;
								break;
							}
						}
						if ((i > 0 && i < 11 && DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType))
								|| (i < 10 && DataConstant.DATA_NOT_TITLE_IN_FIRSTLINE.equals(titleType))) {
							valuesBuf.append("(");
						}
						for (int j = 0; j < columnNum; j++) {
							// Cells are trimmed before they are classified, sampled or stored as
							// titles.
							value = allData.get(i)[j].trim();
							if ((i == 0) && DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType)) {
								if (StringTools.isEmpty(value)) {
									errInfo.append("第一行,第").append(j + 1).append("列:上传的文件字段标题为空！\r\n");
									errorNum++;
								}
								titleArr[j] = value;
							} else {
								map = getColumnInfo(value);
								currType = (String) map.get("currType");
								currLength = (int) map.get("currLength");
								currScale = (int) map.get("currScale");
								currFilter = (String) map.get("currFilter");
								if ((DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType) && i == 1)
										|| (DataConstant.DATA_NOT_TITLE_IN_FIRSTLINE.equals(titleType) && i == 0)) {
									typeArr[j] = currType;
									lengthArr[j] = currLength;
									scaleArr[j] = currScale;
									filterArr[j] = currFilter;
								} else if ("2".equals(currType)) {
									if ("2".equals(typeArr[j])) {
										if (currFilter.compareTo(filterArr[j]) > 0) {
											filterArr[j] = currFilter;
										}
									}
									if (currLength > lengthArr[j] && !"1".equals(typeArr[j])) {
										lengthArr[j] = currLength;
									}
								} else if ("1".equals(currType)) {
									if ("2".equals(typeArr[j])) {
										typeArr[j] = "1";
										filterArr[j] = "2";
									}
									if (currLength > lengthArr[j]) {
										lengthArr[j] = currLength;
									}
									if (currScale > scaleArr[j]) {
										scaleArr[j] = currScale;
									}
								} else if ("3".equals(currType)) {
									if (!"3".equals(typeArr[j])) {
										typeArr[j] = "3";
										filterArr[j] = "9";
									}
									if (currLength > lengthArr[j]) {
										lengthArr[j] = currLength;
									}
								}
							}
							if ((i > 0 && i < 11 && DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType))
									|| (i < 10 && DataConstant.DATA_NOT_TITLE_IN_FIRSTLINE.equals(titleType))) {
								if (StringTools.isEmpty(value)) {
									valuesBuf.append("null");
								} else {
									valuesBuf.append("'");
									valuesBuf.append(escapeSingleQuotes(value));
									valuesBuf.append("'");
								}
								valuesBuf.append(",");
							}
						}
						if ((i > 0 && i < 11 && DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType))
								|| (i < 10 && DataConstant.DATA_NOT_TITLE_IN_FIRSTLINE.equals(titleType))) {
							if (DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType)) {
								valuesBuf.append(i);
							} else {
								valuesBuf.append(i + 1);
							}
							valuesBuf.append(")");
							valuesBuf.append(",");
						}
						if (errorNum >= 10) {
							break;
						}
					}
					// Non-numeric columns are padded the same way as in checkTxtFile.
					if (columnNum <= 500) {
						for (int m = 0; m < columnNum; m++) {
							if (!"1".equals(typeArr[m])) {
								lengthArr[m] += 10;
							}
						}
					}
					if (errorNum == 0) {
						fileConfigBean.setCheckFlag(true);
						fileConfigBean.setColumnNum(columnNum);
						fileConfigBean.setTypeArr(typeArr);
						fileConfigBean.setLengthArr(lengthArr);
						fileConfigBean.setScaleArr(scaleArr);
						if (DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType)) {
							// rowNum counts every row from the reader, so the title row is
							// subtracted here.
							fileConfigBean.setDataNum(rowNum - 1);
						} else {
							fileConfigBean.setDataNum(rowNum);
						}
						fileConfigBean.setTitleArr(titleArr);
						fileConfigBean.setValuesStr(
								valuesBuf.toString().substring(0, valuesBuf.length() - 1));

						fileConfigBean.setFilterArr(filterArr);
					} else {
						fileConfigBean.setCheckFlag(false);
						fileConfigBean.setErrInfo(errInfo.toString());
					}
				} else {
					logger.info("读取excel数据为空！");
					fileConfigBean.setCheckFlag(false);
					fileConfigBean.setErrInfo("文件读取数据为空！");
				}
			} else {
				fileConfigBean.setCheckFlag(false);
				fileConfigBean.setErrInfo("未找到临时文件！");
			}
		} catch (Exception e) {
			fileConfigBean.setCheckFlag(false);
			fileConfigBean.setErrInfo("文件上传出错！");
		}
		logger.info("读取的数据使用结束,将读取数据置为空！") ;
		allData = null;
		
		return fileConfigBean;
	}

	/**
	 * Rows come as a String[][] from the ExcelUtil that ExcelFactory selects for the path. The
	 * difference from the CSV check is that trailing blank title cells are not counted as columns,
	 * and the same count is subtracted from every row's length before comparing.
	 */
	public static FileConfigBean checkXlsFile(File uploadFile,FileConfigBean fileConfigBean ) {
		String titleType = fileConfigBean.getFirstLineTitle();
		StringBuffer errInfo = new StringBuffer();
		int errorNum = 0;

		int rowNum = 0;
		int columnNum = 0;
		String[] typeArr = null;
		int[] lengthArr = null;
		int[] scaleArr = null;
		String[] titleArr = null;
		StringBuffer valuesBuf = new StringBuffer();

		Map<String, Object> map = null;
		String[] filterArr = null;
		String currType = null;
		int currLength = 0;
		int currScale = 0;
		String currFilter = null;
		String value = null;
		String[][] allData = null;
		int nullCount = 0;
		
		try {
			if (StringTools.isNotEmpty(uploadFile.getAbsolutePath())) {
				logger.info("开始校验excel文件，临时文件上传路径：" + uploadFile.getAbsolutePath());
				ExcelUtil excelUtil = ExcelFactory.getInstance(uploadFile.getAbsolutePath());
				allData = excelUtil.getExcelAll();
				if (allData != null) {
					logger.info("已成功读取excel文件数据！");
					rowNum = allData.length;
					if(rowNum == 0){
						fileConfigBean.setCheckFlag(false);
						fileConfigBean.setErrInfo("上传的文件为空文件！");
						return fileConfigBean;
					}
					
					if (DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType) && rowNum == 1) {
						errInfo.append("上传的文件除字段标题行外，无数据信息！\r\n");
						errorNum++;
					}
					logger.info("开始校验读取数据！");
					for (int i = 0; i < rowNum; i++) {
						if (i == 0) {
							if (allData[0].length < 1) {
								errInfo.append("第").append(i + 1).append("行:上传的文件至少要有一列的数据！\r\n");
								errorNum++;
								break;
							}
							// For example, a title row ["id","name","",""] gives nullCount 2 and
							// columnNum 2. A data row of length 4 then matches, while one of
							// length 3 reports 1 column and fails.
							nullCount = getExcelColumnNum(allData[0],titleType);
							columnNum = allData[0].length-nullCount;
							if (columnNum > 500) {
								errInfo.append("第").append(i + 1).append("行:上传的文件列数超过最大控制列数500列！\r\n");
								errorNum++;
								break;
							}
							typeArr = new String[columnNum];
							lengthArr = new int[columnNum];
							scaleArr = new int[columnNum];
							filterArr = new String[columnNum];
							if (DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType)) {
								titleArr = new String[columnNum];
							}
						} else {
							if (allData[i].length < 1) {
								errInfo.append("第").append(i + 1).append("行:上传的文件至少要有一列的数据！\r\n");
								errorNum++;
								continue;
							} else if (allData[i].length-nullCount != columnNum) {
								errInfo.append("第").append(i + 1).append("行:格式有误!");
								errInfo.append("实际存在").append(allData[i].length-nullCount).append("列数据！");
								errInfo.append("按格式应该有").append(columnNum).append("列数据！\r\n");
								errorNum++;
								break;
							}
						}
						if ((i > 0 && i < 11 && DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType))
								|| (i < 10 && DataConstant.DATA_NOT_TITLE_IN_FIRSTLINE.equals(titleType))) {
							valuesBuf.append("(");
						}
						for (int j = 0; j < columnNum; j++) {
							// Only the first columnNum cells of each row are read, so the trailing
							// cells past the titles are ignored.
							value = allData[i][j].trim();
							if ((i == 0) && DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType)) {
								if (StringTools.isEmpty(value)) {
									errInfo.append("第一行,第").append(j + 1).append("列:上传的文件字段标题为空！\r\n");
									errorNum++;
								}
								titleArr[j] = value;
							} else {
								map = getColumnInfo(value);
								currType = (String) map.get("currType");
								currLength = (int) map.get("currLength");
								currScale = (int) map.get("currScale");
								currFilter = (String) map.get("currFilter");
								if ((DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType) && i == 1)
										|| (DataConstant.DATA_NOT_TITLE_IN_FIRSTLINE.equals(titleType) && i == 0)) {
									typeArr[j] = currType;
									lengthArr[j] = currLength;
									scaleArr[j] = currScale;
									filterArr[j] = currFilter;
								} else if ("2".equals(currType)) {
									if ("2".equals(typeArr[j])) {
										if (currFilter.compareTo(filterArr[j]) > 0) {
											filterArr[j] = currFilter;
										}
									}
									if (currLength > lengthArr[j] && !"1".equals(typeArr[j])) {
										lengthArr[j] = currLength;
									}
								} else if ("1".equals(currType)) {
									if ("2".equals(typeArr[j])) {
										typeArr[j] = "1";
										filterArr[j] = "2";
									}
									if (currLength > lengthArr[j]) {
										lengthArr[j] = currLength;
									}
									if (currScale > scaleArr[j]) {
										scaleArr[j] = currScale;
									}
								} else if ("3".equals(currType)) {
									if (!"3".equals(typeArr[j])) {
										typeArr[j] = "3";
										filterArr[j] = "9";
									}
									if (currLength > lengthArr[j]) {
										lengthArr[j] = currLength;
									}
								}
							}
							if ((i > 0 && i < 11 && DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType))
									|| (i < 10 && DataConstant.DATA_NOT_TITLE_IN_FIRSTLINE.equals(titleType))) {
								if (StringTools.isEmpty(value)) {
									valuesBuf.append("null");
								} else {
									valuesBuf.append("'");
									valuesBuf.append(escapeSingleQuotes(value));
									valuesBuf.append("'");
								}
								valuesBuf.append(",");
							}
						}
						if ((i > 0 && i < 11 && DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType))
								|| (i < 10 && DataConstant.DATA_NOT_TITLE_IN_FIRSTLINE.equals(titleType))) {
							if (DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType)) {
								valuesBuf.append(i);
							} else {
								valuesBuf.append(i + 1);
							}
							valuesBuf.append(")");
							valuesBuf.append(",");
						}
						if (errorNum >= 10) {
							break;
						}
					}
					if (columnNum <= 500) {
						for (int m = 0; m < columnNum; m++) {
							if (!"1".equals(typeArr[m])) {
								lengthArr[m] += 10;
							}
						}
					}
					if (errorNum == 0) {
						fileConfigBean.setCheckFlag(true);
						fileConfigBean.setColumnNum(columnNum);
						fileConfigBean.setTypeArr(typeArr);
						fileConfigBean.setLengthArr(lengthArr);
						fileConfigBean.setScaleArr(scaleArr);
						if (DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType)) {
							fileConfigBean.setDataNum(rowNum - 1);
						} else {
							fileConfigBean.setDataNum(rowNum);
						}
						fileConfigBean.setTitleArr(titleArr);
						fileConfigBean.setValuesStr(
								valuesBuf.toString().substring(0, valuesBuf.length() - 1));
						fileConfigBean.setFilterArr(filterArr);
					} else {
						fileConfigBean.setCheckFlag(false);
						fileConfigBean.setErrInfo(errInfo.toString());
					}
				} else {
					logger.info("读取excel数据为空！");
					fileConfigBean.setCheckFlag(false);
					fileConfigBean.setErrInfo("文件读取数据为空！");
				}
			} else {
				fileConfigBean.setCheckFlag(false);
				fileConfigBean.setErrInfo("未找到临时文件！");
			}
		} catch (Exception e) {
			fileConfigBean.setCheckFlag(false);
			fileConfigBean.setErrInfo("文件上传出错！");
		}
		logger.info("读取的数据使用结束,将读取数据置为空！") ;
		allData = null;
		return fileConfigBean;
	}

	// Counts the trailing empty cells of the title row (the first cell is never counted)
	private static int getExcelColumnNum(String[] data,String titleType) {
		int columnNum = data.length;
		int nullCount = 0;
		String value = null;
		// Without a title row nothing is trimmed, so every cell of the first row is a column.
		if (DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(titleType)) {
			// For example, ["id","name","",""] counts indices 3 and 2, then stops at "name" and
			// returns 2.
			for (int i = columnNum-1; i > 0; i--) {
				value =data[i];
				if(StringTools.isEmpty(value)){
					nullCount++;
				}else{
					return nullCount;
				}
			}
			return nullCount;
		} else {
			return nullCount;
		}
	}

	/**
	 * Splits text with a StringTokenizer that returns delimiters as tokens, then rebuilds the
	 * fields from the previous token: two consecutive "," tokens yield an empty field, a non-comma
	 * token is a field, and a single "," is skipped. For example, "a,,b" gives ["a","","b"] and
	 * ",a," gives ["a"], so leading and trailing empty fields are not produced. These comparisons
	 * use "," literally, whatever seperators holds.
	 */
	public static String[] tokenizeToStringArray(String text, String seperators) {
		String curElement = "";
		String preElement = "";
		List<String> strList = new ArrayList<String>();
		StringTokenizer token = new StringTokenizer(text, seperators, true);
		while (token.hasMoreElements()) {
			curElement = token.nextToken();
			if (curElement.equals(",") && preElement.equals(",")) {
				strList.add("");
				preElement = curElement;
			} else if ((!curElement.equals(",") && preElement.equals(","))
					|| (!curElement.equals(",") && !preElement.equals(","))) {
				strList.add(curElement);
				preElement = curElement;
			} else if (curElement.equals(",") && !preElement.equals(",")) {
				preElement = curElement;
			}
		}
		return strList.toArray(new String[strList.size()]);
	}

	/**
	 * Returns a map with the keys currType, currFilter, currLength and currScale, which the check
	 * methods read with casts; the int values are boxed.
	 */
	private static Map<String, Object> getColumnInfo(String text) {
		Map<String, Object> map = new HashMap<String, Object>();
		String attrType = null;
		String filterType = null;
		int length = 0;
		int scale = 0;
		boolean flag = true;
		int tagNum = 0;
		int index = 0;

		// A blank value is text with length 0.
		if (StringTools.isEmpty(text)) {
			attrType = "3";
			filterType = "9";
			length = 0;
			scale = 0;
		} else {
			// The date test runs first, and only for values of six or more characters, so anything
			// DateUtil.judgeTimeField accepts becomes a date even if it is all digits. Tags 1, 2
			// and 3 or more map to filters "4", "6" and "7", and the length is the raw text
			// length.
			if (text.length() >= 6) {
				tagNum = DateUtil.judgeTimeField(text);
				if (tagNum > 0) {
					attrType = "2";
					if (tagNum == 1) {
						filterType = "4";
					} else if (tagNum == 2) {
						filterType = "6";
					} else if (tagNum >= 3) {
						filterType = "7";
					}
					length = text.length();
					scale = 0;
					flag = false;
				}
			}
			if (flag) {
				// The pattern allows an optional minus sign, digits, at most one dot and more
				// digits; the value must also be under 20 characters.
				if (Pattern.matches("^-?\\d*(\\.)?\\d*$", text) && text.length() < 20) {

					index = text.indexOf(".");
					// Integers with a leading zero, such as "007", fall through to text, while
					// "0", "0.5" and "012.3" count as numbers.
					if (!text.startsWith("0") || index >= 0 || (text.startsWith("0") && text.length() == 1)) {
						attrType = "1";
						filterType = "2";
						// Numeric length is always 25. The scale is the number of digits after the
						// dot; for "12.345" the dot is at index 2, so the scale is 6 - 3 = 3.
						length = 25;
						if (index < 0) {
							scale = 0;
						} else {
							scale = text.length() - (index + 1);
						}
						flag = false;
					}
				}
			}
			// Anything not recognised above is text with its own length.
			if (flag) {
				attrType = "3";
				filterType = "9";
				length = text.length();
				scale = 0;
			}
		}
		map.put("currType", attrType);
		map.put("currFilter", filterType);
		map.put("currLength", length);
		map.put("currScale", scale);
		return map;
	}

	/**
	 * Splits on every comma and keeps both empty and trailing fields, so "a,,b," gives
	 * ["a","","b",""] and an empty line gives [""]. The result always has at least one element.
	 */
	private static List<String> checkOtherLineByIndexOf(String line){
		List<String> dataList = new ArrayList<String>();
		int start = 0;
		int index = 0;
		while(start <= line.length()){
			index = line.indexOf(",", start);
			if(index >= 0){
				dataList.add(line.substring(start, index));
				start = (index + 1);
			} else {
				// When the last comma is the final character, start equals the length, and an
				// empty last field is added.
				if(start == line.length()){
					dataList.add("");
				} 
				else {
					dataList.add(line.substring(start, line.length()));
				}
				break;
			}
		}

		return dataList;
	}

	/**
	 * Copies the list into an array in the same order.
	 */
	private static String[] listToStringArr(List<String> list){
		int size = list.size();
		String[] arr = new String[size];
		for(int i = 0; i < size; i++){
			arr[i] = list.get(i);
		}
		return arr;
	}

	/**
	 * Doubles each single quote so the value can sit inside '...' in valuesStr; for example, it's
	 * becomes it''s.
	 */
	private static String escapeSingleQuotes(String value) {
		if (value.indexOf("'") > -1) {
			value = value.replaceAll("'", "''");
		}
		return value;
	}

}
