/*
 * Builds heatmap cells from result rows laid out like the base class: dimensions, then groups,
 * then attributes. The first two translated dimension values become the x and y labels. Each
 * label's index comes from its first appearance, and each point's value is [xIndex, yIndex,
 * measure]. xDimList, yDimList, subIdx and groupName are shared across all rows. Once every row is
 * processed, each x/y pair never emitted is added with a zero value, so the grid is complete.
 */
package org.bi.platform.service.dataview.charts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bi.bace.ResultBean;
import org.bi.platform.service.dataview.bean.ChartParamBean;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.util.StringTools;

public class HeatmapChartsUtils extends ChartsUtils {

  
  /**
   * Needs at least two dimensions, because dimList.get(0) and get(1) are read. Every attribute
   * value must parse as a double, or Double.valueOf throws NumberFormatException. A null dataList
   * yields an empty array.
   */
  @Override
  public String buildDataJson(List<List<ResultBean>> dataList,
      ChartParamBean paramBean, Map<String, Map<String, String>> dimCacheMap)
      throws SQLException {
    List<DataAttrBean> dimArray = paramBean.getDimArray();
    List<DataAttrBean> graphArray = paramBean.getGraphArray();
    List<DataAttrBean> attrArray = paramBean.getAttrArray();
    JSONArray jsonArray = new JSONArray();
    if(dataList!=null){
      List<ResultBean>  colList;
      //x维度值
      List<String> xDimList = new ArrayList<String>();
      //y维度值
      List<String> yDimList = new ArrayList<String>();
      //记录所有维度处理过的
      List<String> subIdx = new ArrayList<String>();

      String groupName = "";
      
      for(int k=0;k<dataList.size();k++){
        colList = dataList.get(k);
        String dimTxt="";
        //翻译前的维度编码
        String tmpDimKey = "";
        //x轴y轴项目值 
        List<String> dimList = new ArrayList<String>();
        //翻译前的维度编码列表
        List<String> dimKeyList = new ArrayList<String>();
        for (int i =0; i<dimArray.size();i++ ) {
          if(i!=0){
            dimTxt+="||";
          }
          ResultBean rsBean = colList.get(i);
          String tmpDimInfo = rsBean.getColumnValue();
          DataAttrBean dimBean =  dimArray.get(i);
          String dimId = dimBean.getDimId();
          
          if (StringTools.isNotEmpty(dimId) && dimBean.isFanyi()) {// 维度翻译，判断是否需要翻译维度信息
            if(!StringTools.isEmpty(tmpDimKey)){
              tmpDimKey+="||";
            }
            tmpDimKey+=tmpDimInfo;
            
            dimKeyList.add(tmpDimInfo);
            
            Map<String, String> dimMap = dimCacheMap.get(dimId);
            if (dimMap != null) {
              String dimTmpTxt = dimMap.get(tmpDimInfo);
              if (StringTools.isNotEmpty(dimTmpTxt)) {
                tmpDimInfo = dimTmpTxt;
              }
            }
          }
          // dimList holds the translated text of each dimension, so the x and y labels are display
          // text, not codes.
          dimList.add(tmpDimInfo);
          dimTxt += tmpDimInfo;
        }
        int grapSize = 0;
        StringBuffer attrBuf = new StringBuffer();
        if (graphArray != null && graphArray.size() > 0) {
          
          grapSize = graphArray.size();
          
          for (int z = 0; z < graphArray.size(); z++) {
            
            DataAttrBean grapDimBean = graphArray.get(z);
            String grapDimId = grapDimBean.getDimId();
            
            //从分组(z+dimArray.size())得到值
            ResultBean grapBean = colList.get(z+dimArray.size());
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
            
            if(z>0){
              attrBuf.append("||");
            }
            attrBuf.append(attrName);
          }
          
          
        }
        
        // Indices follow first appearance. Rows (a,p), (b,p), (a,q) give x indices a=0, b=1 and y
        // indices p=0, q=1, so the third row's point is [0,1,v].
        String xName = dimList.get(0);
        String yName = dimList.get(1);
        if(!xDimList.contains(xName)){
          xDimList.add(xName);
        }
        
        if(!yDimList.contains(yName)){
          yDimList.add(yName);
        }
        
        for (int i = 0; i < attrArray.size(); i++) {
          String attrTxt="";
          String attrName="";
          DataAttrBean attrBean = attrArray.get(i);
          JSONObject jsob = new JSONObject();
          ResultBean rsBean = colList.get(i+dimArray.size()+grapSize);
          attrTxt = rsBean.getColumnValue();
          
          if(grapSize>0){
            attrName =  attrBuf.toString();
          }else{
            attrName = attrBean.getModifyName();
          }
          // Holds the last attribute name seen, which the zero-filled cells later reuse as their
          // group.
          groupName = attrName;
          jsob.put("name", dimTxt);
          jsob.put("xname", dimList.get(0));
          jsob.put("yname", dimList.get(1));
          jsob.put("group", attrName);
          // curValue carries the measure on its own, alongside the index triple in value.
          jsob.put("curValue", Double.valueOf(attrTxt));
          //[x轴下标, y轴下标, 值]
          List<Double> valueList = new ArrayList<Double>();
          valueList.add(Double.valueOf(xDimList.indexOf(xName)));
          valueList.add(Double.valueOf(yDimList.indexOf(yName)));
          valueList.add(Double.valueOf(attrTxt));
          jsob.put("value", valueList);
          jsonArray.add(jsob);
          
          //(xDimList.get(x),yDimList.get(y))使用名称
          subIdx.add(dimTxt);
        }
        
        
      }
      
      //补齐没有数据的格子，值为0
      for(int i=0;i<xDimList.size();i++){
        // Checks every x/y index pair against the emitted names. If only (a,p) and (b,q) were
        // seen, it adds (a,q) as [0,1,0] and (b,p) as [1,0,0]; these filler objects carry no
        // curValue.
        for(int j=0;j<yDimList.size();j++){
          // The lookup key is rebuilt as "x||y", which equals an emitted dimTxt when exactly two
          // dimensions make up the name.
          String dimName = xDimList.get(i) + "||" + yDimList.get(j);
          if(!subIdx.contains(dimName)){
            JSONObject jsob = new JSONObject();
            jsob.put("name", dimName);
            jsob.put("xname", xDimList.get(i));
            jsob.put("yname", yDimList.get(j));
            jsob.put("group", groupName);
            List<Double> valueList = new ArrayList<Double>();
            valueList.add(Double.valueOf(i));
            valueList.add(Double.valueOf(j));
            valueList.add(Double.valueOf(0.0));
            jsob.put("value", valueList);
            jsonArray.add(jsob);
          }
          
        }
      }
      
    }
    return jsonArray.toString();
  }

}
