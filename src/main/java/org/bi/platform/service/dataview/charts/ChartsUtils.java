/*
 * Turns query result rows into a JSON array of chart points. Each row's columns are read by
 * position: first the dimension columns, then the grouping columns, then one column per measure.
 * This follows the order of the paramBean's dim, graph and attr lists. A dimension or group value
 * is translated through dimCacheMap when its bean has a dimension id and isFanyi is set. One JSON
 * object is emitted per row per attribute, and subclasses override buildDataJson for chart types
 * that need another shape.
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

public class ChartsUtils {

  /**
   * A null dataList yields an empty JSON array. Otherwise dimArray and attrArray must be non-null,
   * and every row needs at least dims + groups + attrs columns, or colList.get throws
   * IndexOutOfBoundsException.
   */
  public String buildDataJson(List<List<ResultBean>> dataList, ChartParamBean paramBean,
      Map<String, Map<String, String>> dimCacheMap) throws SQLException {
	//维度对象
    List<DataAttrBean> dimArray = paramBean.getDimArray();
    //First grouping 饼图，柱图，条形图
    List<DataAttrBean> graphArray = paramBean.getGraphArray();
    //属性对象
    List<DataAttrBean> attrArray = paramBean.getAttrArray();
    //返回值
    JSONArray jsonArray = new JSONArray();
    if (dataList != null) {
      //结果集对象
      List<ResultBean> colList;
      for (int k = 0; k < dataList.size(); k++) {
        colList = dataList.get(k);
        String dimTxt = "";
        String tmpDimKey = "";
        //拼装维度信息
        for (int i = 0; i < dimArray.size(); i++) {
          if (i != 0) {
            dimTxt += "||";
          }
          ResultBean rsBean = colList.get(i);
          String tmpDimInfo = rsBean.getColumnValue();
          DataAttrBean dimBean = dimArray.get(i);
          String dimId = dimBean.getDimId();
          
          
          // tmpDimKey gathers the raw codes of translated dimensions only, joined by "||". For a
          // row ["A","2020"] where the first dimension maps "A" to "North" and the second is
          // untranslated, name becomes "North||2020" and dimKey becomes "A".
          if (StringTools.isNotEmpty(dimId) && dimBean.isFanyi()) {// 维度翻译，判断是否需要翻译维度信息
            if(!StringTools.isEmpty(tmpDimKey)){
              tmpDimKey+="||";
            }
            tmpDimKey+=tmpDimInfo;
            
            Map<String, String> dimMap = dimCacheMap.get(dimId);
            // A missing cache map, or a missing or empty translation, leaves the raw code in
            // place.
            if (dimMap != null) {
              String dimTmpTxt = dimMap.get(tmpDimInfo);
              if (StringTools.isNotEmpty(dimTmpTxt)) {
                tmpDimInfo = dimTmpTxt;
              }
            }
          }

          dimTxt += tmpDimInfo;
        }

        int grapSize = 0;//维度分组个数
        StringBuffer attrBuf = new StringBuffer();
        if (graphArray != null && graphArray.size() > 0) {//维度分组对象数量不为空
          grapSize = graphArray.size();
          for (int z = 0; z < graphArray.size(); z++) {
            DataAttrBean grapDimBean = graphArray.get(z);
            String grapDimId = grapDimBean.getDimId();

            // Group columns sit right after the dimension columns, so with two dimensions the
            // first group value is column 2.
            ResultBean grapBean = colList.get(z + dimArray.size());
            String attrName = grapBean.getColumnValue();
            if (StringTools.isNotEmpty(grapDimId) && grapDimBean.isFanyi()) {// 维度翻译，判断是否需要翻译维度信息
              Map<String, String> grapDimMap = dimCacheMap.get(grapDimId);
              if (grapDimMap != null) {
                String dimTmpTxt = grapDimMap.get(attrName);
                if (StringTools.isNotEmpty(dimTmpTxt)) {
                  attrName = dimTmpTxt;
                }
              }
            }
            if (z > 0) {
              attrBuf.append("||");
            }
            attrBuf.append(attrName);
          }
        }
        // Emits one object per attribute. With 2 dimensions, 1 group and 3 attributes, attribute i
        // reads column 3+i, and the row yields 3 objects sharing the same name.
        for (int i = 0; i < attrArray.size(); i++) {
          String attrTxt = "";
          String attrName = "";
          DataAttrBean attrBean = attrArray.get(i);
          JSONObject jsob = new JSONObject();
          ResultBean rsBean = colList.get(i + dimArray.size() + grapSize);
          attrTxt = rsBean.getColumnValue();
          // When grouping columns exist, every attribute of the row gets the joined group text as
          // its group label instead of its own display name.
          if (grapSize > 0) {
            attrName = attrBuf.toString();
          } else {
            attrName = attrBean.getModifyName();
          }
          jsob.put("name", dimTxt);
          jsob.put("dimKey", tmpDimKey);
          jsob.put("group", attrName);
          jsob.put("value", attrTxt);
          jsonArray.add(jsob);
        }
      }
    }
    return jsonArray.toString();
  }

}
