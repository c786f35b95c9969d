/*
 * Turns query rows into a flat JSON array for an indicator chart, with one object per attribute
 * per row. buildDataJson reads the attribute list from the parameter bean and pairs each
 * attribute's display name and postfix with its cell value. Where an attribute carries a format
 * code, the raw text first passes through formatValue.
 */
package org.bi.platform.service.dataview.charts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bi.bace.ResultBean;
import org.bi.platform.service.dataview.bean.ChartParamBean;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.util.StringTools;

/**
 * 
 * @Description：指标图组装数据
 */
public class IndicatorChartsUtils extends ChartsUtils {

	/**
	 * 组装json数据
	 * @param dataList
	 * @param paramBean
	 * @param dimCacheMap
	 * @return
	 * @throws SQLException 
	 */
	@Override
	public String buildDataJson(List<List<ResultBean>> dataList,
			ChartParamBean paramBean,Map<String, Map<String, String>> dimCacheMap) throws SQLException {
		List<DataAttrBean> attrArray = paramBean.getAttrArray();
		JSONArray jsonArray = new JSONArray();
		DataAttrBean attrBean = null;
		JSONObject jsob=null;
		ResultBean rsBean = null;
		String attrName=null;
		String attrPostFix = null;
		String attrFormat = null;
		String attrTxt = null;
		List<ResultBean> colList = null;
		// A null or empty result yields "[]". Column i of every row is read as attribute i, so
		// each row needs at least as many columns as there are attributes.
		if(dataList != null && dataList.size()>0){
			for(int k=0;k<dataList.size();k++){
				colList = dataList.get(k);
				for(int i=0;i<attrArray.size();i++){
					attrBean = attrArray.get(i);
					jsob = new JSONObject();
					rsBean = colList.get(i);
					attrName = attrBean.getModifyName();
					attrPostFix = attrBean.getAttrPostfix();
					attrFormat = attrBean.getAttrFormat();
					attrTxt = rsBean.getColumnValue();
					if(StringTools.isNotEmpty(attrFormat)){
						attrTxt = formatValue(attrTxt,attrFormat);
					}
					jsob.put("attrName",attrName);
					jsob.put("value", attrTxt);
					jsob.put("attrPostfix", attrPostFix);
					
					jsonArray.add(jsob);
				}
			}
		}
		return jsonArray.toString();
	}
	
	private String formatValue(String attrTxt,String attrFormat){
		// Only plain decimal text such as "-12" or "0.5" matches. Text like "1e3" or "1,000" is
		// returned unchanged, as is a value under any format code other than "1" to "6".
		Pattern pattern = Pattern.compile(
				"-?[0-9]+(\\.[0-9]+)?");
		Matcher isNum = pattern.matcher(attrTxt);
		if (isNum.matches()) {
			// The instance follows the JVM default locale, so separators in the formatted text
			// depend on it.
			java.text.DecimalFormat format = (java.text.DecimalFormat) java.text.NumberFormat
					.getInstance();
			Double dblAttrTxt = Double.valueOf(attrTxt);
			if(attrFormat.equals("1")){
				format.applyPattern("###");
				attrTxt = format.format(dblAttrTxt);
			}else if(attrFormat.equals("2")){
				format.setMaximumFractionDigits(0);
				attrTxt = format.format(dblAttrTxt);
			}else if(attrFormat.equals("3")){
				// Percent patterns multiply by 100 themselves: "0.1234" gives "12%" here and
				// "12.34%" under code "5". Codes "4" and "6" multiply by hand and append the sign,
				// also giving "12%" and "12.34%".
				format.applyPattern("###%");
				attrTxt = format.format(dblAttrTxt);
			}else if(attrFormat.equals("4")){
				format.setMaximumFractionDigits(0);
				Double percentAttrTxt = dblAttrTxt * 100;
				attrTxt = format.format(percentAttrTxt)+"%";
			}else if(attrFormat.equals("5")){
				format.applyPattern("###0.00%");
				attrTxt = format.format(dblAttrTxt);
			}else if(attrFormat.equals("6")){
				format.setMaximumFractionDigits(2);
				Double percentAttrTxt = dblAttrTxt * 100;
				attrTxt = format.format(percentAttrTxt)+"%";
			}
		}
		return attrTxt;
	}

}
