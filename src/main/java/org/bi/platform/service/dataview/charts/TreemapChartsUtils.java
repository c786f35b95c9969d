/*
 * Turns query rows into a flat JSON array for a treemap and returns it as a string, with one
 * object per measure column per row. Each row is read by position: the first dimArray.size()
 * columns are dimension values, the next graphArray.size() columns are series values, and the rest
 * are measures in attrArray order. Dimension and series values are replaced with display text from
 * dimCacheMap when their bean has a dim ID and isFanyi is set.
 */
package org.bi.platform.service.dataview.charts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.bi.bace.ResultBean;
import org.bi.platform.service.dataview.bean.ChartParamBean;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.util.StringTools;

public class TreemapChartsUtils extends ChartsUtils{
	@Override
	public String buildDataJson(
			List<List<ResultBean>> dataList,
			ChartParamBean paramBean,
			Map<String, Map<String, String>> dimCacheMap) throws SQLException {
		List<DataAttrBean> dimArray = paramBean.getDimArray();
		List<DataAttrBean> graphArray = paramBean.getGraphArray();
		List<DataAttrBean> attrArray = paramBean.getAttrArray();
		
		JSONArray jsonArray = new JSONArray();
		// A null dataList yields "[]".
		if(dataList != null) {
			for(int k = 0; k < dataList.size(); k ++) {
				List<ResultBean> colList = dataList.get(k);
				String dimTxt = "";
				String tmpDimKey = "";
				for(int i = 0; i < dimArray.size(); i ++) {
					if(i != 0) {
						dimTxt += "||";
					}
					ResultBean rsBean = colList.get(i);
					String tmpDimInfo = rsBean.getColumnValue();
					DataAttrBean dimBean = dimArray.get(i);
					String dimId = dimBean.getDimId();
					// The raw column value is kept when dimCacheMap has no map for this dim ID, or
					// when the map gives an empty text for the value.
					if(StringTools.isNotEmpty(dimId) && dimBean.isFanyi()) {
						if(!StringTools.isEmpty(tmpDimKey)) {
							tmpDimKey += "||";
						}
						tmpDimKey += tmpDimInfo; 
						Map<String, String> dimMap = dimCacheMap.get(dimId);
						if(dimMap != null) {
							String dimTmpTxt = dimMap.get(tmpDimInfo);
							//用于维表名称翻译
							if(StringTools.isNotEmpty(dimTmpTxt)) {
								tmpDimInfo = dimTmpTxt;
							}
						}
						
						
					}
					dimTxt += tmpDimInfo;
				}
				
				// grapSize stays 0 when graphArray is null or empty, so measures then start right
				// after the dimensions.
				int grapSize = 0;
				StringBuffer attrBuf = new StringBuffer();
				if(graphArray != null && graphArray.size() > 0) {
					grapSize = graphArray.size();
					for(int z = 0; z < graphArray.size(); z ++) {
						DataAttrBean grapDimBean = graphArray.get(z);
						String grapDimId = grapDimBean.getDimId();
						// With 2 dimensions, series z=0 is read from column 2.
						ResultBean grapBean = colList.get(z + dimArray.size());
						String attrName = grapBean.getColumnValue();
						if(StringTools.isNotEmpty(grapDimId) && grapDimBean.isFanyi()) {
							Map<String, String> grapDimMap = dimCacheMap.get(grapDimId);
							if(grapDimMap != null) {
								String dimTmpTxt = grapDimMap.get(attrName);
								if(StringTools.isNotEmpty(dimTmpTxt)) {
									attrName = dimTmpTxt;
								}
							}
						}
						
						if(z > 0) {
							attrBuf.append("||");
						}
						attrBuf.append(attrName);
						
					}
				}
				
				for(int i = 0; i < attrArray.size();i++) {
					String attrTxt = "";
					String attrName = "";
					DataAttrBean attrBean = attrArray.get(i);
					JSONObject jsob = new JSONObject();
					// With 2 dimensions and 1 series, measure i=1 is read from column 4.
					ResultBean rsBean = colList.get(i + dimArray.size() + grapSize);
					attrTxt = rsBean.getColumnValue();
					// With series columns, the path prefix is their joined values, such as
					// "S1||S2". Without them, it is the measure's modify name.
					if(grapSize > 0) {
						attrName = attrBuf.toString();
					}else {
						attrName = attrBean.getModifyName();
					}
					//path 为 指标名称/维度值
					
					jsob.put("name", dimTxt);
					jsob.put("value", attrTxt);
					// For dimension values "A" and "B" and a measure named "Sales", the row gives
					// name "A||B", that measure's column as value, and path "Sales/A||B".
					jsob.put("path", attrName + "/" +dimTxt);
					jsonArray.add(jsob);
				}
			}
		}
		return jsonArray.toString();
	}
}
