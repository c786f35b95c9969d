/*
 * Holds one page of query results together with the total row count over all pages, so a caller
 * can show the page and work out the number of pages.
 */
package org.bi.bace;

import java.util.List;

/**
 * 分页查询的结果：总条数及当前页的数据
 */
public class PagerCacheBean {

	private int cntNum;	//总条数
	/**
	 * This is null until it is set. No empty list is given by default.
	 */
	private List<List<MapBean>> dataList;	//当前页的数据，每行为列名与值的列表

	public int getCntNum() {
		return cntNum;
	}
	public void setCntNum(int cntNum) {
		this.cntNum = cntNum;
	}
	public List<List<MapBean>> getDataList() {
		return dataList;
	}
	public void setDataList(List<List<MapBean>> dataList) {
		this.dataList = dataList;
	}
}
