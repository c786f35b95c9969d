/*
 * Builds gauge data from only the first result row. Each attribute becomes one name/value object,
 * using the attribute's display name and the column at the same index. Dimensions, groups and
 * dimCacheMap are not read, so the row's columns must begin with the measures.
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

public class GaugeChartsUtils extends ChartsUtils {

  @Override
  public String buildDataJson(List<List<ResultBean>> dataList, ChartParamBean paramBean,
      Map<String, Map<String, String>> dimCacheMap) throws SQLException {
    List<DataAttrBean> attrArray = paramBean.getAttrArray();
    JSONArray jsonArray = new JSONArray();
    if (dataList != null) {
      List<ResultBean> colList;
      //仪表盘只取第一行数据
      int k = 0;
      // Runs at most once. A null or empty dataList yields an empty JSON array.
      if (k < dataList.size()) {
        colList = dataList.get(k);
        for (int i = 0; i < attrArray.size(); i++) {
          DataAttrBean attrBean = attrArray.get(i);
          ResultBean rsBean = colList.get(i);
          String attrTxt = rsBean.getColumnValue();
          String name = attrBean.getModifyName();
          JSONObject jsob = new JSONObject();
          jsob.put("name", name);
          jsob.put("value", attrTxt);
          jsonArray.add(jsob);
        }
      }
    }
    return jsonArray.toString();
  }

}
