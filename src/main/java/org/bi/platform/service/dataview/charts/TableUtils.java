/*
 * Builds the JSON payloads for table views. buildDataJson pivots result rows into grid rows: each
 * row-dimension code becomes one output row. Each result row's column-dimension values plus an
 * attribute name are hashed into the field id of a leaf column of the parsed header, and the value
 * lands in that cell. It then fills subtotal columns titled "合计" and, when requested, a
 * grand-total footer; offsetNum helps locate the subtotal columns while the header is walked. The
 * two detail builders emit one flat object per row and hand each cell to addTabData.
 */
package org.bi.platform.service.dataview.charts;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.bi.bace.MapBean;
import org.bi.bace.ResultBean;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.platform.service.dataview.bean.TabDataBean;
import org.bi.platform.service.dataview.bean.TableParamBean;
import org.bi.util.ByteUtil;
import org.bi.util.StringTools;

public class TableUtils {
	/**
	 * 组装json数据
	 * @param dataList 数据源
	 * @param paramBean
	 * @param tabTitle
	 * @param dimCacheMap 维表缓存
	 * @param dimFlag 是否翻译维
	 * @param cntFlag 是否计算合计
	 * @return
	 */
	public static JSONObject buildDataJson(List<List<ResultBean>> dataList,
			TableParamBean paramBean,String tabTitle ,Map<String, Map<String, String>> dimCacheMap,boolean dimFlag,boolean cntFlag) {
		// tabTitle is a JSON array of header rows, each an array of cells. The last row holds the
		// leaf columns whose "field" ids address data cells.
		JSONArray jsonArray = JSONObject.parseArray(tabTitle);
		JSONArray chJsonArray = jsonArray.getJSONArray(jsonArray.size()-1);
		Map<String,Integer> colsMap = new HashMap<String,Integer>();
		List<DataAttrBean> rowsAttrList = paramBean.getRowsData();
		int startNum = 0;
		// With row dimensions, position 0 of every output row holds the row-dimension cell, so
		// leaf columns shift right by one.
		if(rowsAttrList != null && rowsAttrList.size() > 0){
			startNum = 1;
		}
		for(int k=0;k<chJsonArray.size();k++){
			JSONObject jsob = chJsonArray.getJSONObject(k);
			String attrId = jsob.getString("field");
			colsMap.put(attrId, k+startNum);
		}
		
		//合计定位
		int colsCnt = chJsonArray.size();
		int rowsCnt = jsonArray.size();
		List<List<Integer>> cntList = null;
		if(cntFlag){
			cntList = new ArrayList<List<Integer>>();
			// Walks every header row above the leaf row, advancing colsIndex by each cell's
			// colspan. A cell titled "合计" records every leaf position it spans; colspan 2 starting
			// at 4 records 4 and 5. cntList ends with one list per such header row, in header
			// order.
			for(int i=0;i<rowsCnt-1;i++){
				JSONArray childArray = jsonArray.getJSONArray(i);
				List<Integer> childCntList = new ArrayList<Integer>();
				int colsIndex = startNum;
				for(int j=0;j<childArray.size();j++){
					JSONObject jsob = childArray.getJSONObject(j);
					int colspan = jsob.getIntValue("colspan");
					String title = jsob.getString("title");
					if("合计".equals(title)){
						for(int k=colsIndex;k<colsIndex+colspan;k++){
							childCntList.add(k);
						}
					}
					colsIndex += colspan;
					colsIndex += offsetNum(i, colsIndex, cntList);
				}
				cntList.add(childCntList);
			}
		}
		
		List<DataAttrBean> colsAttrList = paramBean.getColsData();
		//指标
		List<DataAttrBean> attrList = paramBean.getAttrArray();
		int colsNum = colsAttrList.size();//未计算字段和指标的数量
		StringBuilder titleBuf = new StringBuilder();
		//按编号缓存
		Map<String,TabDataBean[]> dataMap = new LinkedHashMap<String,TabDataBean[]>();
		int attrIndex = 0;
		TabDataBean[] tabArray = null;
		// Without row dimensions, all result rows fill the single array stored under "AA0", which
		// gives one output row.
		if(startNum == 0){
			tabArray = new TabDataBean[colsCnt+startNum];
			dataMap.put("AA"+0, tabArray);
		}
		// Result row layout: an optional row-dimension code, then one value per column dimension,
		// then the attributes. An avg attribute takes two columns, sum then count.
		for(List<ResultBean> resList : dataList){
			if(startNum ==0){
				attrIndex = 0;
				titleBuf.setLength(0);
			}
			for(int i=0;i<resList.size();i++){
				ResultBean resBean = resList.get(i);
				String val = resBean.getColumnValue();
				String valTxt = val;
				// The row-dimension column is matched to a row attribute by id, ignoring case. It
				// is translated whenever a cache entry exists, with no translation flag checked.
				// Rows sharing a code merge into one array, created on first sight with the code
				// and text in slot 0. Resetting attrIndex and titleBuf starts a fresh column path
				// for this result row.
				if(startNum == 1 && i==0){//维度编号字段
					String attrId = resBean.getColumnName();
					for(DataAttrBean rowAttrBean:rowsAttrList){
						//维度编号确定
						if(attrId.equalsIgnoreCase(rowAttrBean.getAttrId())){
							String dimId = rowAttrBean.getDimId();
							if(StringTools.isNotEmpty(dimId)){
								Map<String,String> dimMap = dimCacheMap.get(dimId);
								if(dimMap != null){
									String txtVal = dimMap.get(val);
									if(StringTools.isNotEmpty(txtVal)){
										valTxt = txtVal;
									}
								}
							}
							break;
						}
					}
					attrIndex = 0;
					titleBuf.setLength(0);
					tabArray = dataMap.get(val);
					if(tabArray == null){
						tabArray = new TabDataBean[colsCnt+startNum];
						TabDataBean dataBean = new TabDataBean();
						dataBean.setAttrId("A"+0);
						dataBean.setDimCode(val);
						dataBean.setDimTxt(valTxt);
						tabArray[0] = dataBean;
						dataMap.put(val, tabArray);
					}
				}else if((i>=colsNum) && !(startNum == 1 && i==colsNum)){//最后几个为指标    重新计算指标
					// The attribute name completes the column path, for example "East#Q1#Sales".
					// Its hashed form must be a "field" in colsMap. The buffer is cut back
					// afterward so the next attribute reuses the same prefix.
					int titLength = titleBuf.length();
					TabDataBean dataBean = new TabDataBean();
					DataAttrBean attrBean = attrList.get(attrIndex);
					titleBuf.append(attrBean.getModifyName());
					dataBean.setAttrNum(true);
					if("max".equals(attrBean.getFuncId())){
						dataBean.setFuncFlag(1);
						dataBean.setDimTxt(resBean.getColumnValue());
					}else if("min".equals(attrBean.getFuncId())){
						dataBean.setFuncFlag(2);
						dataBean.setDimTxt(resBean.getColumnValue());
					}else if("avg".equals(attrBean.getFuncId())){
						// For avg, the next column holds the count. i is advanced so that column
						// is not read again as an attribute.
						dataBean.setSumNum(Double.parseDouble(val));
						resBean = resList.get(i+1);
						i = i+1;
						dataBean.setCntNum(Integer.parseInt(resBean.getColumnValue()));
					}else{
						dataBean.setSumNum(Double.parseDouble(val));
						dataBean.setCntNum(0);
					}
					attrIndex ++;
					String attrId = ByteUtil.getStrUUI(titleBuf.toString());
					int num = colsMap.get(attrId);
					dataBean.setAttrId(attrId);
					tabArray[num] = dataBean;
				
					titleBuf.setLength(titLength);
				}else{
					// Column dimensions are translated only when dimFlag is false. The translated
					// text enters the path, so header fields must be built from the same text.
					if(!dimFlag){
						DataAttrBean attrBean = colsAttrList.get(i-startNum);
						String dimId = attrBean.getDimId();
						if(StringTools.isNotEmpty(dimId)){
							Map<String,String> dimMap = dimCacheMap.get(dimId);
							if(dimMap != null){
								String txtVal = dimMap.get(val);
								if(StringTools.isNotEmpty(txtVal)){
									val = txtVal;
								}
							}
						}
					}
					titleBuf.append(val);
					titleBuf.append("#");
				}
			}
		}
		JSONObject dataObj = new JSONObject();
		// More than 1000 output rows yields only the overflow message, with no rows or footer.
		if(dataMap.size() > 1000){
			dataObj.put("MESSAGE_ID", "ROWS_OVERFLOW$1000");
			return dataObj;
		}
		Iterator<Entry<String,TabDataBean[]>> it = dataMap.entrySet().iterator();
		
		JSONArray jsonary = new JSONArray();
		
		Map<String,TabDataBean> cntMap = null;
		int cntTypeNum = 0;
		int attrNum = attrList.size();
		TabDataBean[][] rowCntArray = null;
		// rowCntArray keeps one running accumulator per subtotal header level and per attribute
		// slot. The slot is the leaf position minus startNum, modulo the attribute count, which
		// assumes attributes repeat in a fixed cycle across leaf columns.
		if(cntFlag){
			 cntTypeNum = cntList.size();
			 rowCntArray = new TabDataBean[cntTypeNum][attrNum];
			 cntMap = new HashMap<String,TabDataBean>();
		}
		
		// The grand-total footer is built only when totals are requested and no clicked attribute
		// id is set.
		boolean allCnt = cntFlag && StringTools.isEmpty(paramBean.getClickAttrId());
		while(it.hasNext()){
			Entry<String,TabDataBean[]> entry = it.next();
			TabDataBean[] beanArray = entry.getValue();
			JSONObject jsob = new JSONObject();
			if(!paramBean.isLast()){
				jsob.put("state", "closed");
			}
			// Cells are visited left to right. Values therefore accumulate into rowCntArray before
			// the empty subtotal cells further right read and reset them; a subtotal column sees
			// only what lies to its left.
			for(int i=0;i<beanArray.length;i++){
				TabDataBean tdbean = beanArray[i];
				if(tdbean != null){
					boolean isAttrNum = tdbean.isAttrNum();
					String attrId = tdbean.getAttrId();
					int funcFlag = tdbean.getFuncFlag();
					if(isAttrNum){
						double sum = tdbean.getSumNum();
						long cnt = tdbean.getCntNum();
						String valTxt = tdbean.getDimTxt();
						// Flag 0 prints the sum, or with a count the mean, rounded half-up to two
						// decimals: sum 10 and count 4 give 2.50. Max and min print their stored
						// text.
						if(tdbean.getFuncFlag() == 0){
							jsob.put(attrId, new BigDecimal(cnt == 0?sum:(sum/(double)cnt)).setScale(2,BigDecimal.ROUND_HALF_UP));
						}else{
							jsob.put(attrId,valTxt);
						}
						if(startNum == 0 && i == 0){
							jsob.put("dimCode","ATTR0");
						}
						//合计计算
						if(allCnt){
							TabDataBean cBean = cntMap.get(attrId);
							if(cBean == null){
								cBean = new TabDataBean();
								cBean.setFuncFlag(funcFlag);
								cntMap.put(attrId, cBean);
							}
							if(1 == funcFlag){
								cBean.autoMaxTxt(valTxt);
							}else if(2 == funcFlag){
								cBean.autoMinTxt(valTxt);
							}else{
								cBean.addCntNum(cnt);
								cBean.addSumNum(sum);
							}
						}
						if(cntFlag && (i>startNum-1)){
							for(int x=0;x<cntTypeNum;x++){
								if(rowCntArray[x][(i-startNum)%attrNum] == null){
									rowCntArray[x][(i-startNum)%attrNum] = new TabDataBean();
									if(1 == funcFlag){
										rowCntArray[x][(i-startNum)%attrNum].setFuncFlag(funcFlag);
										rowCntArray[x][(i-startNum)%attrNum].autoMaxTxt(valTxt);
									}else if(2 == funcFlag){
										rowCntArray[x][(i-startNum)%attrNum].setFuncFlag(funcFlag);
										rowCntArray[x][(i-startNum)%attrNum].autoMinTxt(valTxt);
									}else{
										rowCntArray[x][(i-startNum)%attrNum].addCntNum(cnt);
										rowCntArray[x][(i-startNum)%attrNum].addSumNum(sum);
									}
								}else{
									if(1 == funcFlag){
										rowCntArray[x][(i-startNum)%attrNum].autoMaxTxt(valTxt);
									}else if(2 == funcFlag){
										rowCntArray[x][(i-startNum)%attrNum].autoMinTxt(valTxt);
									}else{
										rowCntArray[x][(i-startNum)%attrNum].addCntNum(cnt);
										rowCntArray[x][(i-startNum)%attrNum].addSumNum(sum);
									}
								}
							}
						}
					}else{
						jsob.put(attrId,tdbean.getDimTxt());
						// For the row-dimension cell, dimCode is prefixed with the clicked parent
						// code: click code "10" and code "1001" give "10---1001".
						if(startNum == 1 && i == 0){
							String parentVal = "";
							String parentType = "";
							String clickVal = paramBean.getClickCode();
							String clickType = paramBean.getClickAttrType();
							if(StringTools.isNotEmpty(clickVal)){
								parentVal = clickVal+"---";
							}
							
							jsob.put("dimCode", parentVal+tdbean.getDimCode());
							jsob.put("clickType",clickType);
						}
					}
				}else{
					// An empty cell at a recorded subtotal position receives that level's
					// accumulated value under its header field and adds it to the grand total. The
					// accumulator's sum, count and text are then cleared, so the next group starts
					// from zero. With nothing accumulated, the cell gets "".
					if(cntFlag){
						for(int k=0;k<cntTypeNum;k++){
							List<Integer> list = cntList.get(k);
							for(int x=0;x<list.size();x++){
								int cntCol = list.get(x);
								if(i == cntCol){
									String attrId = chJsonArray.getJSONObject(i-startNum).getString("field");
									if(rowCntArray[k][(i-startNum)%attrNum] != null){
										double sumNum = rowCntArray[k][(i-startNum)%attrNum].getSumNum();
										long cntNum = rowCntArray[k][(i-startNum)%attrNum].getCntNum();
										String valTxt = rowCntArray[k][(i-startNum)%attrNum].getDimTxt();
										int funcFlag = rowCntArray[k][(i-startNum)%attrNum].getFuncFlag();
										if(funcFlag == 0){
											jsob.put(attrId, new BigDecimal(cntNum == 0?sumNum:(sumNum/(double)cntNum)).setScale(2,BigDecimal.ROUND_HALF_UP));
										}else{
											jsob.put(attrId,valTxt);
										}
										
										if(allCnt){
											TabDataBean cBean = cntMap.get(attrId);
											if(cBean == null){
												cBean = new TabDataBean();
												cBean.setFuncFlag(funcFlag);
												cntMap.put(attrId, cBean);
											}
											if(1 == funcFlag){
												cBean.autoMaxTxt(valTxt);
											}else if(2 == funcFlag){
												cBean.autoMinTxt(valTxt);
											}else{
												cBean.addCntNum(cntNum);
												cBean.addSumNum(sumNum);
											}
										}
									}else{
										jsob.put(attrId, "");
									}
									if(rowCntArray[k][(i-startNum)%attrNum] != null){
										rowCntArray[k][(i-startNum)%attrNum].setCntNum(0);
										rowCntArray[k][(i-startNum)%attrNum].setSumNum(0);
										rowCntArray[k][(i-startNum)%attrNum].setDimTxt(null);
									}
								}
							}
						}
					}
				}
			}
			jsonary.add(jsob);
		}
		
		
		
		
		dataObj.put("rows", jsonary);
		
		if(allCnt){
			JSONArray cjsonary = new JSONArray();
			Iterator<Entry<String,TabDataBean>> cIt = cntMap.entrySet().iterator();
			// The total object is added to the array before its fields are filled; later puts
			// still show, since the array holds the same object. "A0" labels the row-dimension
			// column.
			JSONObject jsob = new JSONObject();
			jsob.put("A0", "合计");
			cjsonary.add(jsob);
			while(cIt.hasNext()){
				Entry<String,TabDataBean> cEntry = cIt.next();
				TabDataBean ctBean = cEntry.getValue();
				String key = cEntry.getKey();
				double sumNum = ctBean.getSumNum();
				long cntNum = ctBean.getCntNum();
				int funcFlag = ctBean.getFuncFlag();
				String valTxt = ctBean.getDimTxt();
				if(funcFlag == 0){
					jsob.put(key, new BigDecimal(cntNum == 0?sumNum:(sumNum/(double)cntNum)).setScale(2,BigDecimal.ROUND_HALF_UP));
				}else{
					jsob.put(key,valTxt);
				}
			}
			dataObj.put("footer", cjsonary);
		}
		
		dataObj.put("MESSAGE_ID", "OK");
		return dataObj;
	}
	
	/**
	 * Returns 0 for header levels 0 and 1. For deeper levels it counts recorded subtotal positions
	 * at levels 1 to index-1 that lie left of colsIndex; level 0 is not counted. For example,
	 * index 2 with level 1 holding [3] and colsIndex 5 gives 1.
	 */
	private static int offsetNum(int index,int colsIndex,List<List<Integer>> cntList){
		int offsetNum = 0;
		if(index<2){
			return offsetNum;
		}
		for(int i=index-1;i>0;i--){
			List<Integer> parentList = cntList.get(i);
			for(int k=0;k<parentList.size();k++){
				if(colsIndex > parentList.get(k)){
					offsetNum ++;
				}
			}
		}
		return offsetNum;
	}
	
	
	/**
	 * 表格明细组装json数据
	 * @param mapList
	 * @param rowsData
	 * @param dimCacheMap
	 * @return
	 */
	public static JSONObject buildTabDetPageDataJson(List<List<MapBean>> mapList,
			List<DataAttrBean> rowsData ,Map<String, Map<String, String>> dimCacheMap) {
		// Builds one JSON object per row, reading only the first rowsData.size() columns; a null
		// list gives an empty "rows" array.
		JSONObject jsob = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if(mapList != null){
			for(int k=0;k<mapList.size();k++){
				List<MapBean> colList = mapList.get(k);
				String dimTxt = "";
				JSONObject rowObj = new JSONObject();
				for(int i=0;i<rowsData.size();i++){
					MapBean mapBean = colList.get(i);
					dimTxt = mapBean.getMapValue();
					addTabData(dimTxt,rowsData,i,dimCacheMap,rowObj);
				}
				jsonArray.add(rowObj);
			}
		}
		jsob.put("rows", jsonArray);
		return jsob;
		
	}
	
	/**
	 * 表格非明细组装json数据
	 * @param dataList
	 * @param rowsData
	 * @param dimCacheMap
	 * @return
	 */
	public static JSONObject buildTabDetDataJson(
			List<List<ResultBean>> dataList,
			List<DataAttrBean> rowsData ,Map<String, Map<String, String>> dimCacheMap) {
		JSONObject jsob = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		if(dataList != null){
			for(int k=0;k<dataList.size();k++){
				List<ResultBean> colList = dataList.get(k);
				String dimTxt = "";
				JSONObject rowObj = new JSONObject();
				for(int i=0;i<rowsData.size();i++){
					ResultBean resBean = colList.get(i);
					dimTxt = resBean.getColumnValue();
					addTabData(dimTxt,rowsData,i,dimCacheMap,rowObj);
				}
				jsonArray.add(rowObj);
			}
		}
		jsob.put("rows", jsonArray);
		return jsob;
		
	}
	
	private static void addTabData(String dimTxt,List<DataAttrBean> rowsData,int i,Map<String, Map<String, String>> dimCacheMap,JSONObject rowObj){
		DataAttrBean dimBean = rowsData.get(i);
		String dimId = dimBean.getDimId();
		String attrCode = dimBean.getAttrCode();
		// Translation needs both a dimension id and the translation flag; a missing or empty
		// cached text keeps the raw value. The key is the attribute code when present, otherwise
		// the attribute id.
		if(StringTools.isNotEmpty(dimId) && dimBean.isFanyi()){
			Map<String,String> dimMap = dimCacheMap.get(dimId);
			if(dimMap != null){
				String dimTmpTxt = dimMap.get(dimTxt);
				if(StringTools.isNotEmpty(dimTmpTxt)){
					dimTxt = dimTmpTxt;
				}
			}
		}
		rowObj.put(StringTools.isNotEmpty(attrCode)?attrCode:dimBean.getAttrId(), dimTxt);
	}
}
