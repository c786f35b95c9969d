package org.bi.bace;

import java.util.List;

/**
 * 分页查询结果：总条数及当前页数据
 */
public class PagerCacheBean {

	// 总条数
	private int cntNum;
	// 当前页数据，每行按查询字段顺序
	private List<List<MapBean>> dataList;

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
