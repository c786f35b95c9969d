/*
 * Builds the JSON array for a scatter chart, with one object per result row. The leading columns,
 * one per dimension, are translated through the dimension cache where enabled and joined with "||"
 * into a "group" label. The following columns, one per attribute, fill the "value" array, with the
 * attribute names in matching order under "name".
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

/**
 * 
 * @Description：散点图
 */
public class ScatterChartsUtils extends ChartsUtils{

	@Override
	public String buildDataJson(List<List<ResultBean>> dataList,
			ChartParamBean paramBean, Map<String, Map<String, String>> dimCacheMap) throws SQLException {
		List<DataAttrBean> dimArray = paramBean.getDimArray();
		List<DataAttrBean> attrArray = paramBean.getAttrArray();
		JSONArray jsonArray = new JSONArray();
		if(dataList != null){
			for(int k=0;k<dataList.size();k++){
				List<ResultBean> colList = dataList.get(k);
				String dimTxt = "";
				String tmpDimKey = "";
				for(int i=0;i<dimArray.size();i++){
					if(i != 0){
						dimTxt += "||";
					}
					ResultBean rsBean = colList.get(i);
					String tmpDimInfo = rsBean.getColumnValue();
					DataAttrBean dimBean = dimArray.get(i);
					String dimId = dimBean.getDimId();
					
					// Only dimensions with a dimension id and the translation flag set add their
					// raw code to dimKey and get looked up. With codes "01" and "B" translated to
					// "North" and "Retail", group is "North||Retail" and dimKey is "01||B". An
					// absent or empty translation keeps the raw code.
					if(StringTools.isNotEmpty(dimId) && dimBean.isFanyi()){
						if(!StringTools.isEmpty(tmpDimKey)){
							tmpDimKey += "||";
						}
						tmpDimKey += tmpDimInfo;
						Map<String,String> dimMap = dimCacheMap.get(dimId);
						if(dimMap != null){
							 String dimTmpTxt = dimMap.get(tmpDimInfo);
							 if(StringTools.isNotEmpty(dimTmpTxt)){
								 tmpDimInfo = dimTmpTxt;
							 }
						}
					}

					dimTxt += tmpDimInfo;
				}
				
				int attrSize = attrArray.size();
				Object[] valArray = new Object[attrSize];
				String[] nameArray = new String[attrSize];
				for(int i=0;i<attrSize;i++){
					// Attribute columns start right after the dimension columns.
					ResultBean rsBean = colList.get(i+dimArray.size());
					String attrTxt = rsBean.getColumnValue();
					DataAttrBean atBean = attrArray.get(i);
					String attrName = atBean.getAttrName();
					nameArray[i] = attrName;
					// A value stays text only when the attribute has no function id and its type
					// is not "1". Otherwise it is converted to Double, with 0d passed as the
					// fallback.
					if(StringTools.isEmpty(atBean.getFuncId())
							&& (!"1".equals(atBean.getAttrType()))){
						valArray[i] = attrTxt;
					}else{
						Double db = StringTools.convertIntoDouble(attrTxt, 0d);
						valArray[i] = db;
					}
				}
				JSONObject jsob = new JSONObject();
				jsob.put("group", dimTxt);
				jsob.put("dimKey", tmpDimKey);
				jsob.put("value", valArray);
				jsob.put("name", nameArray);
				jsonArray.add(jsob);
			}
		}
		return jsonArray.toString();
	}
	
	
}
