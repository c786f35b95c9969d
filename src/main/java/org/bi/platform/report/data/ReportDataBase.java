/*
 * Turns a report view's JSON settings into parameter beans and builds the multi-row header JSON
 * for cross tables. The parse methods read row, column, measure and filter entries into
 * DataAttrBean lists. Along the way they fill the caller's dimCacheMap with code-to-label maps,
 * fetched from Redis or loaded by SQL, and fill fdCacheMap with level rules. They also attach each
 * dimension's per-user authority codes. The changeAttrIdBy methods then rewrite attribute ids into
 * field names taken from the attribute configuration. createTabTitle reads the labels that parsing
 * left in dimCacheMap. Every mapper call goes through the shared sqlSession field, so it must be
 * assigned before use.
 */
package org.bi.platform.report.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.DBInfoBean;
import org.bi.bace.ResultBean;
import org.bi.platform.service.dataview.bean.AttrRuleBean;
import org.bi.platform.service.dataview.bean.ChartParamBean;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.platform.service.dataview.bean.LevelRuleBean;
import org.bi.platform.service.dataview.bean.TableParamBean;
import org.bi.platform.service.resmanage.bean.AttrConfigBean;
import org.bi.platform.service.resmanage.bean.DataLinkBean;
import org.bi.redis.RedisManage;
import org.bi.util.ByteUtil;
import org.bi.util.Constant;
import org.bi.util.SqlUtil;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;

public class ReportDataBase {

	/**
	 * Created from getClass(), so log lines carry the name of the runtime subclass.
	 */
	protected Logger logger = LogManager.getLogger(this.getClass());
	/**
	 * Starts as null; every method that runs a mapper statement needs it assigned first.
	 */
	protected SqlSession sqlSession = null;

	/**
	 * Builds the column header for a cross table. Each row in titleList holds an optional leading
	 * row-dimension cell, then colsNum column-dimension values. These rows are merged into a tree,
	 * codes are replaced by labels, and the private overload turns the tree into header rows. The
	 * result holds MESSAGE_ID, "columns" (an array with one header row per slot) and, when row
	 * dimensions exist, "firstColumn". Translated labels are written back into the ResultBeans, so
	 * the caller's titleList changes too.
	 */
	protected JSONObject createTabTitle(List<DataAttrBean> rowsData,
			int colsNum, List<List<ResultBean>> titleList, List<DataAttrBean> attrList,
			List<DataAttrBean> colsArray,Map<String, Map<String, String>> dimCacheMap, boolean cntFlag) {
		
		// A tree of nested maps with one level per column dimension; leaves are empty maps. For
		// example, rows (A,X), (A,Y), (B,X) with colsNum 2 give {A:{X:{},Y:{}}, B:{X:{}}}. Because
		// these are HashMaps, sibling order follows hashing, not input order.
		Map<String, Map> rootMap = new HashMap<String, Map>();
		Map<String, Map> currMap = null;
		// With row dimensions present, cell 0 of each row holds the row value, so column values
		// start at index 1.
		int startNum = 0;
		if(rowsData != null && rowsData.size()>0){
			startNum = 1;
		}
		for (int i = 0; i < titleList.size(); i++) {
			List<ResultBean> mapList = titleList.get(i);
			for (int j = startNum; j < startNum+colsNum; j++) {
				ResultBean rsBean = mapList.get(j);
				String key = rsBean.getColumnValue();
				// colsArray is indexed relative to the first column cell, so it needs at least
				// colsNum entries, and each row needs startNum+colsNum cells.
				DataAttrBean colAttr = colsArray.get(j-startNum);
				String dimId = colAttr.getDimId();
				// A code is replaced only when its dimension has a cached map and that map gives a
				// non-empty label; otherwise the raw code stays as the key.
				if(StringTools.isNotEmpty(dimId)){
					Map<String, String> dimMap = dimCacheMap.get(dimId);
					if(dimMap != null){
						String txtKey = dimMap.get(key);
						if(StringTools.isNotEmpty(txtKey)){
							key = txtKey;
							rsBean.setColumnValue(key);
						}
					}
				}
				// The first column cell of each row restarts the descent at the root.
				if(j == startNum)
					currMap = rootMap;
				// A repeated value at the same level reuses the existing node, so duplicates merge
				// into one header cell.
				Map<String, Map> childMap = currMap.get(key);
				if (childMap == null) {
					childMap = new HashMap<String, Map>();
					currMap.put(key, childMap);

				}
				currMap = childMap;
			}
		}
		// Slots 0 to colsNum-1 receive one header row per column level, and slot colsNum receives
		// the measure row. With colsNum 2: slot 0 is level one, slot 1 is level two, slot 2 holds
		// the measures.
		String[] tabTitleArray = new String[colsNum+1];
		JSONObject firstCol = createTabTitle(colsNum, rowsData,rootMap, "",tabTitleArray, attrList,dimCacheMap,cntFlag);
		String messageId = firstCol.getString("MESSAGE_ID");
		JSONObject resObj = new JSONObject();
		resObj.put("MESSAGE_ID", messageId);
		// When there are too many leaf columns, only the message id is returned, with no columns.
		if(!"OK".equals(messageId))
			return resObj;
		if(startNum == 1)
			resObj.put("firstColumn",firstCol);

		// Each slot already holds a JSON array string; joining them with commas inside brackets
		// yields an array of header rows.
		StringBuilder sbd = new StringBuilder();
		sbd.append("[");
		for (int i = 0; i < tabTitleArray.length; i++) {
			if (i > 0) {
				sbd.append(",");
			}
			sbd.append(tabTitleArray[i]);
		}
		sbd.append("]");
		JSONArray titArray = JSON.parseArray(sbd.toString());
		resObj.put("columns", titArray);
		return resObj;
	}

	/**
	 * Walks the top level of the tree and writes slot 0, using getColsPan for deeper levels. Every
	 * full leaf path goes into titleList. One measure column per leaf path and measure is then
	 * written into slot colSize. The returned object describes the row-dimension column "A0" and
	 * carries MESSAGE_ID. rowsData must be non-null, since it is iterated directly.
	 */
	private JSONObject createTabTitle(int colSize, List<DataAttrBean> rowsData,
			Map<String, Map> rootMap, String parentTitle,String[] tabTitleArray,
			List<DataAttrBean> attrList, Map<String, Map<String, String>> dimCacheMap, boolean cntFlag) {

		int attrSize = attrList.size();
		JSONArray jarray = new JSONArray();
		StringBuffer sbf = new StringBuffer();//获取行维度相连成字符串
		// Joins the row dimensions' display names, e.g. "Region->City".
		for(DataAttrBean attrBean:rowsData){
			sbf.append(attrBean.getModifyName());
			sbf.append("->");
		}
		// Drops the trailing "->"; with no row dimensions the buffer is empty and is left as is.
		if(sbf.length()>2)
			sbf.setLength(sbf.length()-2);

		
		JSONObject rowsObj = new JSONObject();
		rowsObj.put("title",  sbf.toString());
		rowsObj.put("field", "A0");
		rowsObj.put("align","left");
		rowsObj.put("halign","center");
		rowsObj.put("sortable",true);
		Iterator<Map.Entry<String, Map>> it = rootMap.entrySet().iterator();
		List<String> titleList = new ArrayList<String>();
		while (it.hasNext()) {
			Map.Entry<String, Map> en = it.next();
			String key = en.getKey();
			Map<String, Map> map = en.getValue();
			JSONObject jsob = new JSONObject();
			jsob.put("title", key);
			// With more than one level, the span of a top cell is the number of leaf columns under
			// it, counted by recursion starting at level 2. The top key becomes the path prefix,
			// so leaf paths look like "A#X".
			if (colSize > 1) {
				int colspan = getColsPan(2, colSize, map, tabTitleArray,attrSize, key,titleList,dimCacheMap,cntFlag);
				jsob.put("colspan", colspan);
			} else {
				// With a single level, each cell spans one column per measure, and its key is
				// already a full leaf path.
				jsob.put("colspan", attrSize);
				titleList.add(key);
			}
			jsob.put("rowspan", 1);
			jarray.add(jsob);
		}
		// The total cell has rowspan colSize, so it covers every column-header row above the
		// measure row.
		if(cntFlag){
			JSONObject jsob = new  JSONObject();
			jsob.put("title", "合计");
			jsob.put("rowspan", colSize);
			jsob.put("colspan", attrSize);
			jarray.add(jsob);
		}
		// Written after the loop; the recursion has already filled the deeper rows.
		tabTitleArray[0] = jarray.toJSONString();
		// The grand-total path goes last, so its measure columns end up at the far right, matching
		// the header cell added above.
		if(cntFlag)
			titleList.add("合计");
		JSONArray attrArray = new JSONArray();
		for(String title:titleList){
			for(DataAttrBean attrBean:attrList){
				JSONObject attrJsob = new JSONObject();
				attrJsob.put("title", attrBean.getModifyName());
				String allTitle = attrBean.getModifyName();
				// With no column dimensions, the field key is the measure name alone.
				if(colSize > 0)
					allTitle =  title + "#" + attrBean.getModifyName();
				// The field id comes from the full path plus the measure name. For example, path
				// "A#X" and measure "Sales" give ByteUtil.getStrUUI("A#X#Sales"). Data rows must
				// build their keys the same way to land in this column.
				attrJsob.put("field", ByteUtil.getStrUUI(allTitle));
				attrJsob.put("rowspan", 1);
				attrJsob.put("colspan", 1);
				attrJsob.put("sortable",true);
				attrArray.add(attrJsob);
			}
		}
		// Counts leaf columns, which equals leaf paths times measures. For example, 26 paths times
		// 4 measures is 104, which exceeds 100 and gives COLUMNS_OVERFLOW$100. The header rows are
		// stored either way.
		if(attrArray.size() > 100)
			rowsObj.put("MESSAGE_ID", "COLUMNS_OVERFLOW$100");
		else
			rowsObj.put("MESSAGE_ID", "OK");
		tabTitleArray[colSize] = attrArray.toJSONString();
		return rowsObj;
	}

	/**
	 * Handles level i, counted from 1 and written to slot i-1. It returns how many leaf columns
	 * lie under the given node, subtotal included. Example: colSize 2, attrSize 3, node A with
	 * children X and Y, and colsCnt true. The cells X(3), Y(3) and subtotal(3) are produced and 9
	 * is returned. Without the subtotal, 6 is returned.
	 */
	private int getColsPan(int i, int colSize, Map<String, Map> map,String[] tabTitleArray,
			int attrSize, String parentTitle,List<String> titleList, Map<String, Map<String, String>> dimCacheMap, boolean colsCnt) {
		Iterator<Map.Entry<String, Map>> it = map.entrySet().iterator();
		int parentColspan = 0;
		JSONArray jarray = null;
		// Cells under different parents share one header row, so the existing row is parsed and
		// appended to rather than replaced.
		if(tabTitleArray[i-1] != null)
			jarray = JSONObject.parseArray(tabTitleArray[i-1]);
		else
			jarray = new JSONArray();
		
		
		while (it.hasNext()) {
			Map.Entry<String, Map> en = it.next();
			String key = en.getKey();
			String title = parentTitle + "#" + key;
			Map<String, Map> childMap = en.getValue();
			JSONObject jsob = new JSONObject();
			jsob.put("title", key);
			// The recursion writes only slot i and deeper, so the row held locally for slot i-1
			// stays current while children are processed.
			if(i < colSize){
				int colspan = getColsPan(i + 1, colSize, childMap,
						tabTitleArray, attrSize, title,titleList,dimCacheMap,colsCnt);
				parentColspan +=colspan;
				jsob.put("colspan", colspan);
			}else{
				// At the last level, each cell spans one column per measure, and its path becomes
				// a leaf in titleList.
				jsob.put("colspan", attrSize);
				parentColspan +=attrSize;
				titleList.add(title);
			}
			jsob.put("rowspan",1);
			jarray.add(jsob);
		}
		// The subtotal's rowspan colSize-i+1 reaches from this row down to the last level; with
		// colSize 3 and i 2 it spans 2 rows.
		if(colsCnt){
			JSONObject jsob = new  JSONObject();
			jsob.put("title", "合计");
			jsob.put("rowspan", colSize-i+1);
			jsob.put("colspan", attrSize);
			jarray.add(jsob);
		}
		tabTitleArray[i-1] = jarray.toJSONString();
		// The subtotal path "parent#" plus the total label is added after the children's paths, so
		// the measure columns keep the order of the header cells.
		if(colsCnt){
			titleList.add(parentTitle + "#"  + "合计");
			parentColspan +=attrSize;
		}
		return parentColspan;
	}

	/**
	 * Fills a TableParamBean from "rowsData", "colsData" and "attrData" in dimAttrJsonStr, plus
	 * the filter, chart-link and click JSON. As side effects it loads level rules and dimension
	 * labels into the passed caches. dataId is used here only to pick filters and links; it is not
	 * stored on the bean. changeAttrIdByTable reads it from the bean, so it has to be set in
	 * between.
	 */
	protected TableParamBean parseTabJSONStr(String dataId,String dimAttrJsonStr,String filterJsonStr,String chartLinkJsonStr,String clickJsonStr,Connection conn,String dimSql,Map<String, Map<String, String>> dimCacheMap,Map<String, List<LevelRuleBean>> fdCacheMap,String chartType,String sortStr,String orderStr,String userId) {
		JSONObject paramObj = JSON.parseObject(dimAttrJsonStr);
		TableParamBean paramBean = new TableParamBean();
		JSONObject clkObj = null;
		// Defaults to empty, so the later split gives a single empty element, which is skipped.
		String clickCode = "";
		String clickAttrId = "";
		String clickAttrType = "";
		DataAttrBean clickBean = null;

		if(StringTools.isNotEmpty(clickJsonStr))	{
			clkObj = JSON.parseObject(clickJsonStr);
			clickCode = clkObj.getString("clickCode");
			clickAttrId = clkObj.getString("clickAttrId");
			clickAttrType = clkObj.getString("clickAttrType");
			paramBean.setClickCode(clickCode); 
			paramBean.setClickAttrId(clickAttrId);
			paramBean.setClickAttrType(clickAttrType);
		}
		List<DataAttrBean> rowArray = new ArrayList<DataAttrBean>();
		paramBean.setRowsData(rowArray);
		// paramObj is dereferenced directly, so dimAttrJsonStr must be a JSON object.
		JSONArray rowsDimJSONArray = paramObj.getJSONArray("rowsData");

		//最底层清单维度钻取时表头最后一个维度不能再过滤，同表头交叉
		if((rowsDimJSONArray == null ||rowsDimJSONArray.size() == 1) ||(StringTools.isNotEmpty(clickAttrId) && clickAttrId.equalsIgnoreCase(rowsDimJSONArray.getJSONObject(rowsDimJSONArray.size()-2).getString("attrId")))){
			paramBean.setLast(true);
		}
		if(rowsDimJSONArray != null){
			for (int i = 0; i < rowsDimJSONArray.size(); i++) {
				JSONObject dimObj = rowsDimJSONArray.getJSONObject(i);
				DataAttrBean dimAttrBean = new DataAttrBean();
				String attrClass = dimObj.getString("attrClass");
				String attrId = dimObj.getString("attrId");
				String fdId = dimObj.getString("levelId");
				String orderBy = dimObj.getString("order");
				String dimId = dimObj.getString("dimId");
				String attrType = dimObj.getString("attrType");
				String fieldName = dimObj.getString("fieldName");
				String diyRelation = dimObj.getString("diyRelation");
				int columnScale = dimObj.getIntValue("columnScale");
				String filterType = dimObj.getString("filterType");
				boolean fanyi = false;
				// A level id takes precedence; a dimension is considered for label translation
				// only when no level is given.
				if(StringTools.isNotEmpty(fdId)){
					getFDCache(fdId, fdCacheMap);
				}else if(StringTools.isNotEmpty(dimId)){
					fanyi = dimObj.getBooleanValue("fanyi");
					// The label map is loaded only once per dimension per cache map. Redis holds
					// it as a one-element list under the dimension id. On a miss it is read from
					// the database and kept in Redis for 3600 seconds.
					if(fanyi && dimCacheMap.get(dimId) == null ){
						List<Map<String, String>> dimListMap = RedisManage.getList(dimId);
						Map<String, String> map = null;
						if(dimListMap == null || dimListMap.size() ==0){//重置缓存
							map = getDimCache(dimId, conn, dimSql);
							dimListMap = new ArrayList<Map<String,String>>();
							dimListMap.add(map);
							RedisManage.setex(dimId, 3600, dimListMap);
						}else
							map = dimListMap.get(0);
						dimCacheMap.put(dimId, map);	
					}
				}
				String attrName = dimObj.getString("attrName");
				String modifyName = dimObj.getString("modifyName");
				dimAttrBean.setFanyi(fanyi);
				dimAttrBean.setAttrId(attrId);
				dimAttrBean.setFdId(fdId);
				dimAttrBean.setOrderBy(orderBy);
				dimAttrBean.setDimId(dimId);
				dimAttrBean.setAttrName(attrName);
				dimAttrBean.setModifyName(modifyName);
				dimAttrBean.setAttrType(attrType);
				dimAttrBean.setAttrClass(attrClass);
				// Format and personal attributes get their rule, and for format also the source
				// attribute, from buildCustomAttrBean; the same bean comes back.
				if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)||Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
					dimAttrBean = buildCustomAttrBean(dimAttrBean, attrId);
				}
				dimAttrBean.setFieldName(fieldName);
				dimAttrBean.setDiyRelation(diyRelation);
				dimAttrBean.setColumnScale(columnScale);
				dimAttrBean.setFilterType(filterType);
				// Each dimension carries the codes the user is authorised for.
				if(StringTools.isNotEmpty(dimId)){
					String[] dimCodeArray = getDimAuthorityCodeArray(dimId, userId);
					dimAttrBean.setDimCodeArray(dimCodeArray);
				}
				rowArray.add(dimAttrBean);

			}
		}

		List<DataAttrBean> colsArray = new ArrayList<DataAttrBean>();
		paramBean.setColsData(colsArray);
		// Column dimensions are read like row dimensions, except that filterType is not taken and
		// they do not affect the last flag.
		JSONArray colsDimJSONArray = paramObj.getJSONArray("colsData");
		if(colsDimJSONArray != null){
			int colsSize = colsDimJSONArray.size();
			for (int i = 0; i < colsSize; i++) {
				JSONObject dimObj = colsDimJSONArray.getJSONObject(i);
				DataAttrBean dimAttrBean = new DataAttrBean();
				String attrClass = dimObj.getString("attrClass");
				String attrId = dimObj.getString("attrId");
				if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)||Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
					dimAttrBean = buildCustomAttrBean(dimAttrBean,attrId);
				}
				String fdId = dimObj.getString("levelId");
				String orderBy = dimObj.getString("order");
				String dimId = dimObj.getString("dimId");
				String attrType = dimObj.getString("attrType");
				boolean fanyi = false;
				if(StringTools.isNotEmpty(fdId)){
					getFDCache(fdId, fdCacheMap);
				}else if(StringTools.isNotEmpty(dimId)){
					fanyi = dimObj.getBooleanValue("fanyi");
					if(fanyi && dimCacheMap.get(dimId) == null ){
						List<Map<String, String>> dimListMap = RedisManage.getList(dimId);
						Map<String, String> map = null;
						if(dimListMap == null || dimListMap.size() ==0){//重置缓存
							map = getDimCache(dimId, conn, dimSql);
							dimListMap = new ArrayList<Map<String,String>>();
							dimListMap.add(map);
							RedisManage.setex(dimId, 3600, dimListMap);
						}else
							map = dimListMap.get(0);
						dimCacheMap.put(dimId, map);	
					}
				}
				String attrName = dimObj.getString("attrName");
				String modifyName = dimObj.getString("modifyName");
				String fieldName = dimObj.getString("fieldName");
				String diyRelation = dimObj.getString("diyRelation");
				int columnScale = dimObj.getIntValue("columnScale");
				dimAttrBean.setFanyi(fanyi);
				dimAttrBean.setAttrId(attrId);
				dimAttrBean.setFdId(fdId);
				dimAttrBean.setOrderBy(orderBy);
				dimAttrBean.setDimId(dimId);
				dimAttrBean.setAttrName(attrName);
				dimAttrBean.setModifyName(modifyName);
				dimAttrBean.setAttrType(attrType);
				dimAttrBean.setAttrClass(attrClass);
				dimAttrBean.setFieldName(fieldName);
				dimAttrBean.setDiyRelation(diyRelation);
				dimAttrBean.setColumnScale(columnScale);
				if(StringTools.isNotEmpty(dimId)){
					String[] dimCodeArray = getDimAuthorityCodeArray(dimId, userId);
					dimAttrBean.setDimCodeArray(dimCodeArray);
				}
				colsArray.add(dimAttrBean);
			}
		}

		List<DataAttrBean> attrArray = new ArrayList<DataAttrBean>();
		paramBean.setAttrArray(attrArray);
		JSONArray attrJSONArray = paramObj.getJSONArray("attrData");
		// Without measures, a count measure is built from the first row dimension, or else the
		// first column dimension. This happens for every chart type except "tableDet". At least
		// one dimension must exist, otherwise colsArray.get(0) fails.
		if (attrJSONArray != null && attrJSONArray.size() > 0) {
			for (int i = 0; i < attrJSONArray.size(); i++) {
				JSONObject attrObj = attrJSONArray.getJSONObject(i);
				DataAttrBean attrBean = new DataAttrBean();
				String attrClass = attrObj.getString("attrClass");
				String attrId = attrObj.getString("attrId");
				
				if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)||Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
					attrBean = buildCustomAttrBean(attrBean, attrId);
				}
				
				
				String funcId = attrObj.getString("funcName");
				String orderBy = attrObj.getString("order");
				String attrName = attrObj.getString("attrName");
				String modifyName = attrObj.getString("modifyName");
				String fieldName = attrObj.getString("fieldName");
				String diyRelation = attrObj.getString("diyRelation");
				String dimId = attrObj.getString("dimId");
				int columnScale = attrObj.getIntValue("columnScale");
				attrBean.setAttrId(attrId);
				attrBean.setFuncId(funcId);
				attrBean.setOrderBy(orderBy);
				attrBean.setAttrName(attrName);
				attrBean.setModifyName(modifyName);
				attrBean.setAttrClass(attrClass);
				attrBean.setFieldName(fieldName);
				attrBean.setDiyRelation(diyRelation);
				attrBean.setDimId(dimId);
				attrBean.setColumnScale(columnScale);
				if(StringTools.isNotEmpty(dimId)){
					String[] dimCodeArray = getDimAuthorityCodeArray(dimId, userId);
					attrBean.setDimCodeArray(dimCodeArray);
				}
				attrArray.add(attrBean);
			}
		}else if(!"tableDet".equalsIgnoreCase(chartType)){
			DataAttrBean attrBean = new DataAttrBean();
			DataAttrBean daBean = null;
			if(rowArray.size() > 0)
				daBean = rowArray.get(0);
			else
				daBean = colsArray.get(0);
			attrBean.setAttrId(daBean.getAttrId());
			attrBean.setFuncId("count");
			attrBean.setAttrName("计算个数");
			attrBean.setModifyName("计算个数");
			attrBean.setAttrClass(daBean.getAttrClass());
			attrBean.setFieldName(daBean.getFieldName());
			attrBean.setColumnScale(daBean.getColumnScale());
			if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrBean.getAttrClass())||Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrBean.getAttrClass())){
				attrBean = buildCustomAttrBean(attrBean, attrBean.getAttrId());
			}
			attrArray.add(attrBean);
		}
		
		List<DataAttrBean> filterArray = new ArrayList<DataAttrBean>();
		paramBean.setFilterArray(filterArray);
		// filterJsonStr is a JSON array; each entry becomes a filter of kind 1.
		JSONArray filterJSONArray = JSON.parseArray(filterJsonStr);
		if (filterJSONArray != null) {
			for (int i = 0; i < filterJSONArray.size(); i++) {
				JSONObject filterObj = filterJSONArray.getJSONObject(i);
				DataAttrBean filterBean = new DataAttrBean();
				String attrId = null;
				filterBean.setFilterKind(1);
				JSONArray attrArr = filterObj.getJSONArray("attrArr");
				// A filter with attrArr applies per data set: dataArr[j] holds a data id and
				// attrArr[j] the attribute to use. Example: dataArr ["d1","d2"], attrArr
				// ["a1","a2"] and dataId "d2" give "a2". Filters not listing this dataId are
				// skipped.
				if(attrArr != null && attrArr.size()>0){
					JSONArray dataArr = filterObj.getJSONArray("dataArr");
					int j = 0;
					boolean falg = false;
					for (j = 0; j < dataArr.size(); j++) {
						if(dataArr.getString(j).equals(dataId)){
							falg = true;
							break;
						}
					}
					if(!falg)
						continue;
					attrId = attrArr.getString(j);
					
				}else{
					attrId = filterObj.getString("attrId");
				}
				String attrType = filterObj.getString("attrType");
				String filterSelectValue = filterObj.getString("filterSelectValue");
				String filterValueType = filterObj.getString("filterValueType");
				String filterAttrClass = filterObj.getString("attrClass");
				String filterType = "";
				// Takes the text before the first comma and keeps only its digits. For example,
				// "3,xyz" gives "3" and "op12" gives "12". A comma at position 0 means the whole
				// string is used. If no digits remain, the entry's own filterType is used.
				if(filterSelectValue != null && filterSelectValue.length()>0){
					int index = filterSelectValue.indexOf(",");
					filterType = filterSelectValue.substring(0,index > 0?index:filterSelectValue.length()).replaceAll("[\\D]+", "");
				}
				if(StringTools.isEmpty(filterType))
					filterType = filterObj.getString("filterType");
				// For attribute type "2", the raw filterType is also kept as filterAttrType.
				if("2".equals(attrType))
					filterBean.setFilterAttrType(filterObj.getString("filterType"));
				String defFilterType = filterObj.getString("defFilterType");
				String filterValue = filterObj.getString("filterValue");
				try {
					// Values longer than two characters go through a UTF-8 URL encode and decode;
					// on any exception the raw JSON value is restored.
					if (StringTools.isNotEmpty(filterValue) && filterValue.length() > 2) {
						filterValue = URLEncoder.encode(filterValue, "UTF-8");
						filterValue = URLDecoder.decode(filterValue,"UTF-8");
					}
				} catch (Exception e) {
					filterValue = filterObj.getString("filterValue");
				}
				filterBean.setAttrId(attrId);
				filterBean.setAttrType(attrType);
				filterBean.setFilterType(filterType);
				filterBean.setDefFilterType(defFilterType);
				filterBean.setFilterValue(filterValue);
				filterBean.setFilterValueType(filterValueType);
				filterBean.setAttrClass(filterAttrClass);
				filterArray.add(filterBean);
			}
		}

		// Link filters are appended after the ordinary filters.
		JSONObject chartLinkJSONObject = JSON.parseObject(chartLinkJsonStr);
		if (chartLinkJSONObject != null)
			addChartLinkInfo(dataId,chartLinkJSONObject, filterArray);
		// A drill click carries one value per level in clickCode, separated by "---", and one type
		// per level in clickAttrType, separated by "@". Part i pairs with row dimension i.
		// Example: "A---B" with "1@1" adds equality filters ("3") on row dimensions 0 and 1.
		// clickAttrType needs at least as many parts as clickCode, and rowArray at least as many
		// entries.
		if(clickCode != null){
			String[] ckColdArray = clickCode.split("---");
			String[] ckTypeArray = clickAttrType.split("@");
			for(int i=0;i<ckColdArray.length;i++){
				if(StringTools.isNotEmpty(ckColdArray[i]) && StringTools.isNotEmpty(ckTypeArray[i])){
					clickBean = new DataAttrBean();
					clickBean.setAttrId(rowArray.get(i).getAttrId());
					clickBean.setFilterValue(ckColdArray[i]);
					clickBean.setAttrType(ckTypeArray[i]);
					clickBean.setFilterType("3");
					clickBean.setAttrClass(rowArray.get(i).getAttrClass());
					// The click filter takes its value type from the row dimension's filterType.
					clickBean.setFilterValueType(rowArray.get(i).getFilterType());
					filterArray.add(clickBean);
				}
			}
		}
		// Sort entries are attribute ids; changeAttrIdByTable later maps them to field names.
		if(StringTools.isNotEmpty(sortStr)){
			String[] sortArray = sortStr.split(",");
			paramBean.setSortArray(sortArray);
		}
		if(StringTools.isNotEmpty(orderStr)){
			String[] orderArray= orderStr.split(",");
			paramBean.setOrderArray(orderArray);
		}
		return paramBean;
	}

	/**
	 * Rewrites the four lists in place through changeArray; the reassigned locals point to the
	 * same list objects. The sort array is replaced by a new array of field names or rule
	 * expressions. Every sort id, upper-cased, must be a key of the attribute map.
	 */
	protected TableParamBean changeAttrIdByTable(TableParamBean paramBean, String dataType) {
		String dataId = paramBean.getDataId();
		Map<String, AttrConfigBean> map = queryAttrIdAndAttrFieldName(dataId);
		List<DataAttrBean> rowsData = paramBean.getRowsData();
		rowsData = changeArray(map, rowsData, dataType);
		List<DataAttrBean> colsData = paramBean.getColsData();
		colsData = changeArray(map, colsData, dataType);
		List<DataAttrBean> attrArray = paramBean.getAttrArray();
		attrArray = changeArray(map, attrArray, dataType);
		List<DataAttrBean> filterArray = paramBean.getFilterArray();
		filterArray = changeArray(map, filterArray, dataType);
		String[] sortArray = paramBean.getSortArray();
		paramBean.setSortArray(changeArray(map, sortArray));
		return paramBean;
	}

	/**
	 * Makes one ChartParamBean per "indiData" entry. Each bean holds a single measure and that
	 * entry's own "filterContent" filters. The filters from filterJsonStr are then appended to
	 * every bean.
	 */
	protected List<ChartParamBean> parseIndicatorJSONStr(String dataId, String dimAttrJsonStr,String filterJsonStr, String chartLinkJsonStr,Connection conn,String dimSql,Map<String, Map<String, String>> dimCacheMap,Map<String, List<LevelRuleBean>> fdCacheMap) {
		List<ChartParamBean> chartParamBeans = new ArrayList<ChartParamBean>();
		JSONObject paramObj = JSON.parseObject(dimAttrJsonStr);
		JSONArray attrJSONArray = paramObj.getJSONArray("indiData");
		if (attrJSONArray != null) {
			for (int i = 0; i < attrJSONArray.size(); i++) {
				ChartParamBean paramBean = new ChartParamBean();
				List<DataAttrBean> attrArray = new ArrayList<DataAttrBean>();
				paramBean.setAttrArray(attrArray);
				List<DataAttrBean> filterArray = new ArrayList<DataAttrBean>();
				paramBean.setFilterArray(filterArray);
				JSONObject attrObj = attrJSONArray.getJSONObject(i);
				DataAttrBean attrBean = new DataAttrBean();
				String attrId = attrObj.getString("attrId");
				String funcId = attrObj.getString("funcName");
				String attrName = attrObj.getString("attrName");
				String attrClass = attrObj.getString("attrClass");
				String fieldName = attrObj.getString("fieldName");
				int columnScale = attrObj.getIntValue("columnScale");
				String modifyName = attrObj.getString("modifyName");
				String attrType = attrObj.getString("attrType");
				String attrPostfix = attrObj.getString("attrPostfix");
				String attrFormat = attrObj.getString("attrFormat");
				attrBean.setAttrId(attrId);
				attrBean.setFuncId(funcId);
				attrBean.setAttrName(attrName);
				attrBean.setModifyName(modifyName);
				attrBean.setAttrType(attrType);
				attrBean.setAttrClass(attrClass);
				attrBean.setAttrPostfix(attrPostfix);
				attrBean.setAttrFormat(attrFormat);
				
				// Only the format class is expanded here.
				if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
					attrBean = buildCustomAttrBean(attrBean,attrId);
				}
				
				// fieldName must be non-null. A "/" after position 0 marks a division, which
				// SqlUtil.verbDivisorZero rewrites.
				if(fieldName.indexOf("/") > 0 ){
					fieldName = SqlUtil.verbDivisorZero(fieldName);
				}
				attrBean.setFieldName(fieldName);
				attrBean.setColumnScale(columnScale);
				attrArray.add(attrBean);
				JSONArray filterJSONArray = attrObj.getJSONArray("filterContent");
				if(filterJSONArray != null){
					for(int j=0;j<filterJSONArray.size();j++){
						JSONObject filterObj = filterJSONArray.getJSONObject(j);
						DataAttrBean filterBean = new DataAttrBean();
						String filterAttrId = filterObj.getString("attrId");
						String filterAttrType = filterObj.getString("attrType");
						String filterValue = filterObj.getString("filterValue");
						String filterValueType = filterObj.getString("filterValueType");
						String filterType = filterObj.getString("filterType");
						try {
							if(StringTools.isNotEmpty(filterValue) && filterValue.length()>2){
								filterValue = URLEncoder.encode(filterValue, "UTF-8");
								filterValue = URLDecoder.decode(filterValue,"UTF-8");
							}
						} catch (Exception e) {
							filterValue = filterObj.getString("filterValue");
						}
						if(StringTools.isEmpty(filterType))
							filterType = filterObj.getString("filterType");
						if("2".equals(filterAttrType))
							filterBean.setFilterAttrType(filterObj.getString("filterType"));
						filterBean.setAttrId(filterAttrId);
						filterBean.setAttrType(filterAttrType);
						filterBean.setFilterType(filterType);
						filterBean.setFilterValue(filterValue);
						filterBean.setFilterValueType(filterValueType);
						filterArray.add(filterBean);
					}
				}
				chartParamBeans.add(paramBean);
			}
		}

		// filterJsonStr is parsed again for each bean, so every bean gets its own filter
		// instances. These filters set neither kind nor attribute class.
		for(int k=0;k<chartParamBeans.size();k++){
			List<DataAttrBean> filterArray = chartParamBeans.get(k).getFilterArray();
			JSONArray filterJSONArray = JSON.parseArray(filterJsonStr);
			if(filterJSONArray != null){
				for(int i=0;i<filterJSONArray.size();i++){

					JSONObject filterObj = filterJSONArray.getJSONObject(i);
					DataAttrBean filterBean = new DataAttrBean();
					String attrId = null; 

					JSONArray attrArr = filterObj.getJSONArray("attrArr");
					if(attrArr != null && attrArr.size()>0){
						JSONArray dataArr = filterObj.getJSONArray("dataArr");
						int j = 0;
						boolean falg = false;
						for (j = 0; j < dataArr.size(); j++) {
							if(dataArr.getString(j).equals(dataId)){
								falg = true;
								break;
							}
						}
						if(!falg)
							continue;
						attrId = attrArr.getString(j);
					}else{
						attrId = filterObj.getString("attrId");
					}

					String attrType = filterObj.getString("attrType");
					String defFilterType = filterObj.getString("defFilterType");
					String filterValue = filterObj.getString("filterValue");
					String filterSelectValue = filterObj.getString("filterSelectValue");
					String filterValueType = filterObj.getString("filterValueType");
					String filterType = "";
					try {
						if (StringTools.isNotEmpty(filterValue) && filterValue.length() > 2) {
							filterValue = URLEncoder.encode(filterValue, "UTF-8");
							filterValue = URLDecoder.decode(filterValue,"UTF-8");
						}
					} catch (Exception e) {
						filterValue = filterObj.getString("filterValue");
					}
					if(filterSelectValue != null && filterSelectValue.length()>0){
						int index = filterSelectValue.indexOf(",");
						filterType = filterSelectValue.substring(0,index > 0?index:filterSelectValue.length()).replaceAll("[\\D]+", "");
					}
					if(StringTools.isEmpty(filterType))
						filterType = filterObj.getString("filterType");
					if("2".equals(attrType))
						filterBean.setFilterAttrType(filterObj.getString("filterType"));
					filterBean.setAttrId(attrId);
					filterBean.setAttrType(attrType);
					filterBean.setFilterType(filterType);
					filterBean.setDefFilterType(defFilterType);
					filterBean.setFilterValue(filterValue);
					filterBean.setFilterValueType(filterValueType);
					filterArray.add(filterBean);
				}
			}
		}

		return chartParamBeans;
	}

	/**
	 * Fills a ChartParamBean for chart data sets. "dimData" and "graphData" are read through
	 * parseDimInfo, and "attrData" gives the measures. Global filters are kind 1, and link filters
	 * follow them. Dimension and authority lookups fill the same caches as the table parser.
	 */
	protected ChartParamBean parseJSONStr(String dataId, String dimAttrJsonStr,String filterJsonStr, String chartLinkJsonStr,Connection conn,String dimSql,Map<String, Map<String, String>> dimCacheMap,Map<String, List<LevelRuleBean>> fdCacheMap,String userId,String chartType) {
		JSONObject paramObj = JSON.parseObject(dimAttrJsonStr);
		ChartParamBean paramBean = new ChartParamBean();
		JSONArray dimJSONArray = paramObj.getJSONArray("dimData");
		List<DataAttrBean> dimArray = parseDimInfo(dimCacheMap,fdCacheMap,null,conn,dimSql,dimJSONArray,userId);
		paramBean.setDimArray(dimArray);

		JSONArray graphJSONArray = paramObj.getJSONArray("graphData");
		List<DataAttrBean> graphArray = parseDimInfo(dimCacheMap,fdCacheMap, null,conn,dimSql,graphJSONArray,userId);
		paramBean.setGraphArray(graphArray);

		List<DataAttrBean> attrArray = new ArrayList<DataAttrBean>();
		paramBean.setAttrArray(attrArray);
		JSONArray attrJSONArray = paramObj.getJSONArray("attrData");
		if (attrJSONArray != null) {
			for (int i = 0; i < attrJSONArray.size(); i++) {
				JSONObject attrObj = attrJSONArray.getJSONObject(i);
				DataAttrBean attrBean = new DataAttrBean();
				String attrId = attrObj.getString("attrId");
				String funcId = attrObj.getString("funcName");
				String orderBy = attrObj.getString("order");
				String attrName = attrObj.getString("attrName");
				String attrClass = attrObj.getString("attrClass");
				String fieldName = attrObj.getString("fieldName");
				String dimId = attrObj.getString("dimId");
				int columnScale = attrObj.getIntValue("columnScale");
				String modifyName = attrObj.getString("modifyName");
				String attrType = attrObj.getString("attrType");
				
				attrBean.setAttrId(attrId);
				attrBean.setFuncId(funcId);
				attrBean.setOrderBy(orderBy);
				attrBean.setAttrName(attrName);
				attrBean.setModifyName(modifyName);
				attrBean.setAttrType(attrType);
				attrBean.setAttrClass(attrClass);
				attrBean.setDimId(dimId);
				
				// Only for the indicator chart type, compared case-insensitively, does each
				// measure carry a postfix, a format and its own filter list.
				if(Constant.ECHARTS_TYPE_INDICATOR.equalsIgnoreCase(chartType)){
					String attrPostfix = attrObj.getString("attrPostfix");
					String attrFormat = attrObj.getString("attrFormat");
					JSONArray filterContentArr = attrObj.getJSONArray("filterContent");
					List<DataAttrBean> filterList = getIndicatorFilter(filterContentArr);
					attrBean.setAttrPostfix(attrPostfix);
					attrBean.setAttrFormat(attrFormat);
					attrBean.setFilterList(filterList);
				}
				
				if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)||Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
					attrBean = buildCustomAttrBean(attrBean, attrId);
				}
				// As in the indicator parser, fieldName must be non-null, and divisions are passed
				// to SqlUtil.verbDivisorZero.
				if(fieldName.indexOf("/") > 0 ){
					fieldName = SqlUtil.verbDivisorZero(fieldName);
				}
				attrBean.setFieldName(fieldName);
				if(StringTools.isNotEmpty(dimId)){
					String[] dimCodeArray = getDimAuthorityCodeArray(dimId, userId);
					attrBean.setDimCodeArray(dimCodeArray);
				}
				attrBean.setColumnScale(columnScale);
				attrArray.add(attrBean);
			}

		}
		List<DataAttrBean> filterArray = new ArrayList<DataAttrBean>();
		paramBean.setFilterArray(filterArray);
		JSONArray filterJSONArray = JSON.parseArray(filterJsonStr);
		if (filterJSONArray != null) {
			for (int i = 0; i < filterJSONArray.size(); i++) {
				JSONObject filterObj = filterJSONArray.getJSONObject(i);
				DataAttrBean filterBean = new DataAttrBean();
				filterBean.setFilterKind(1);
				String attrId = null;
				JSONArray attrArr = filterObj.getJSONArray("attrArr");
				if(attrArr != null && attrArr.size()>0){
					JSONArray dataArr = filterObj.getJSONArray("dataArr");
					int j = 0;
					boolean falg = false;
					for (j = 0; j < dataArr.size(); j++) {
						if(dataArr.getString(j).equals(dataId)){
							falg = true;
							break;
						}
					}
					if(!falg)
						continue;
					attrId = attrArr.getString(j);
				}else{
					attrId = filterObj.getString("attrId");
				}
				String attrType = filterObj.getString("attrType");
				String defFilterType = filterObj.getString("defFilterType");
				String filterValue = filterObj.getString("filterValue");
				String filterSelectValue = filterObj.getString("filterSelectValue");
				String filterValueType = filterObj.getString("filterValueType");
				String filterAttrClass = filterObj.getString("attrClass");
				String filterType = "";
				try {
					// Here a value is URL-decoded only when its value type is "7"; other values
					// pass through untouched.
					if (StringTools.isNotEmpty(filterValue) && filterValue.length() > 2 && "7".equals(filterValueType)) {
						filterValue = URLDecoder.decode(filterValue,"UTF-8");
					}
				} catch (Exception e) {
					filterValue = filterObj.getString("filterValue");
				}
				
				if(filterSelectValue != null && filterSelectValue.length()>0){
					int index = filterSelectValue.indexOf(",");
					filterType = filterSelectValue.substring(0,index > 0?index:filterSelectValue.length()).replaceAll("[\\D]+", "");
				}
				if(StringTools.isEmpty(filterType))
					filterType = filterObj.getString("filterType");
				if("2".equals(attrType))
					filterBean.setFilterAttrType(filterObj.getString("filterType"));
				filterBean.setAttrId(attrId);
				filterBean.setAttrType(attrType);
				filterBean.setFilterType(filterType);
				filterBean.setDefFilterType(defFilterType);
				filterBean.setFilterValue(filterValue);
				filterBean.setFilterValueType(filterValueType);
				filterBean.setAttrClass(filterAttrClass);
				filterArray.add(filterBean);
			}
		}

		JSONObject chartLinkJSONObject = JSON.parseObject(chartLinkJsonStr);
		if (chartLinkJSONObject != null)
			addChartLinkInfo(dataId,chartLinkJSONObject, filterArray);
		return paramBean;
	}

	/**
	 * Adds equality filters ("3") from a linked chart click. When the link's dataId matches this
	 * data set, the index-aligned arrays attrId, attrClass, attrType, attrValue and filterType are
	 * used directly, with kind 0. Otherwise each dimId is mapped to this data set's attribute with
	 * queryCurAttrConfig, and the first match is used. Entries with an empty dimId or no match are
	 * skipped.
	 */
	private void addChartLinkInfo(String dataId, JSONObject chartLinkJSONObject, List<DataAttrBean> filterArray) {
		DataAttrBean linkBean = null;
		String sDataId = chartLinkJSONObject.getString("dataId");
		JSONArray filterTypeArr =  chartLinkJSONObject.getJSONArray("filterType");
		JSONArray attrTypeArr =  chartLinkJSONObject.getJSONArray("attrType");
		JSONArray attrClassArr =  chartLinkJSONObject.getJSONArray("attrClass");
		JSONArray attrVlaueArr =  chartLinkJSONObject.getJSONArray("attrValue");
		String attrId = null;
		String attrClass = null;
		String attrType = null;
		String attrVlaue = null;
		String filterType = null;
		// dataId must be non-null, since equals is called on it.
		if(dataId.equals(sDataId)){
			JSONArray attrIdArr = chartLinkJSONObject.getJSONArray("attrId");

			if (attrIdArr != null && attrIdArr.size() > 0) {

				for (int i = 0; i < attrIdArr.size(); i++){
					attrId = attrIdArr.getString(i);
					attrClass = attrClassArr.getString(i);
					attrType = attrTypeArr.getString(i);
					attrVlaue = attrVlaueArr.getString(i);
					filterType = filterTypeArr.getString(i);
					//高级属性拼接成日期函数
					if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)){
						AttrRuleBean attrRuleBean =  sqlSession.selectOne("AttrCustomMapper.queryCustomAttrRule",attrId.toUpperCase());
						if(attrRuleBean != null){
							// The rule text is "rule,sourceAttrId". For example,
							// "YYYY-MM,create_time" becomes "substring(create_time,1,7)";
							// "YYYY-MM-DD" uses length 10 and "YYYY" length 4.
							String[] attrAndRule = attrRuleBean.getAttrRule().split(",");
							String attrRule = attrAndRule[0];
							String sourceAttrId = attrAndRule[1];
							StringBuilder rule = new StringBuilder("substring(");
							if("YYYY-MM-DD".equals(attrRule)){
								rule.append(sourceAttrId).append(",1,10)");
							}else if("YYYY-MM".equals(attrRule)){
								rule.append(sourceAttrId).append(",1,7)");
							}else if("YYYY".equals(attrRule)){
								rule.append(sourceAttrId).append(",1,4)");
							}
							// The filter now carries an SQL expression instead of an id.
							// changeArray rewrites only common and custom classes, so this
							// format-class filter is not looked up again later.
							attrId = rule.toString();
						}
					}
					linkBean = new DataAttrBean();
					linkBean.setAttrId(attrId);
					linkBean.setAttrType(attrType);
					linkBean.setFilterType("3");//连接字段为等于
					linkBean.setDefFilterType(null);
					linkBean.setFilterValue(attrVlaue);
					linkBean.setFilterValueType(filterType);
					linkBean.setAttrClass(attrClass);
					linkBean.setFilterKind(0);
					filterArray.add(linkBean);
				}
			}					
		}else{
			JSONArray dimIdArr = chartLinkJSONObject.getJSONArray("dimId");
			String dimId = null;

			if (dimIdArr != null && dimIdArr.size() > 0) {
				AttrConfigBean attrBean = null;
				List<AttrConfigBean> attrList = null;
				for (int j = 0; j < dimIdArr.size(); j++) {
					dimId = dimIdArr.getString(j);
					if(StringTools.isNotEmpty(dimId)){
						attrType = attrTypeArr.getString(j);
						attrClass = attrClassArr.getString(j);
						attrVlaue = attrVlaueArr.getString(j);
						filterType = filterTypeArr.getString(j);
						attrBean = new AttrConfigBean();
						attrBean.setDataId(dataId);
						attrBean.setDimId(dimId);
						attrList = sqlSession.selectList("DataViewMapper.queryCurAttrConfig",attrBean);
						if(attrList != null && attrList.size()>0){
							attrId = attrList.get(0).getAttrId(); 
							linkBean = new DataAttrBean();
							linkBean.setAttrId(attrId);
							linkBean.setAttrType(attrType);
							linkBean.setFilterType("3");
							linkBean.setDefFilterType(null);
							linkBean.setFilterValue(attrVlaue);
							linkBean.setFilterValueType(filterType);
							linkBean.setAttrClass(attrClass);
							filterArray.add(linkBean);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds dimension beans from a JSON array, recursing into "complex" entries. A complex entry
	 * adds its parentDimInfo to parDimArray and parses its "dimList" with that list. The list
	 * passed in goes to the first entry parsed; after each entry parDimArray is reset. Each later
	 * entry therefore starts a fresh list holding only its own parentDimInfo. A null array gives
	 * an empty list.
	 */
	private List<DataAttrBean> parseDimInfo(Map<String, Map<String, String>> dimCacheMap, Map<String, List<LevelRuleBean>> fdCacheMap,
			List<DataAttrBean> parDimArray, Connection conn, String dimSql ,JSONArray dimJSONArray, String userId) {

		List<DataAttrBean> dimArray = new ArrayList<DataAttrBean>();
		if (dimJSONArray != null) {
			for (int i = 0; i < dimJSONArray.size(); i++) {
				JSONObject dimObj = dimJSONArray.getJSONObject(i);
				if(parDimArray == null)
					parDimArray = new ArrayList<DataAttrBean>();
				if("complex".equalsIgnoreCase(dimObj.getString("dimType"))){
					JSONArray parDimJSONArray = dimObj.getJSONArray("parentDimInfo");
					setParDimArray(parDimArray, parDimJSONArray);
					JSONArray complexDimArray = dimObj.getJSONArray("dimList");
					dimArray.addAll(parseDimInfo(dimCacheMap,fdCacheMap, parDimArray, conn,dimSql, complexDimArray,userId));
					parDimArray = null;
				}else{
					DataAttrBean dimAttrBean = new DataAttrBean();
					String attrClass = dimObj.getString("attrClass");
					String attrId = dimObj.getString("attrId");
					String fdId = dimObj.getString("levelId");
					String orderBy = dimObj.getString("order");
					String dimId = dimObj.getString("dimId");
					String attrType = dimObj.getString("attrType");
					String filterType = dimObj.getString("filterType");
					String fieldName = dimObj.getString("fieldName");
					int columnScale = dimObj.getIntValue("columnScale");
					boolean fanyi = false;
					if(StringTools.isNotEmpty(fdId)){
						getFDCache(fdId, fdCacheMap);
					}else if(StringTools.isNotEmpty(dimId) &&dimObj.containsKey("fanyi")&& dimObj.containsKey("fanyi")){
						fanyi = dimObj.getBoolean("fanyi");
						if(fanyi && dimCacheMap.get(dimId) == null ){
							List<Map<String, String>> dimListMap = RedisManage.getList(dimId);
							Map<String, String> map = null;
							if(dimListMap == null || dimListMap.size() ==0){//重置缓存
								map = getDimCache(dimId, conn, dimSql);
								dimListMap = new ArrayList<Map<String,String>>();
								dimListMap.add(map);
								RedisManage.setex(dimId, 3600, dimListMap);
							}else
								map = dimListMap.get(0);
							dimCacheMap.put(dimId, map);	
						}
					}
					String attrName = dimObj.getString("attrName");
					
					String modifyName = dimObj.getString("modifyName");
					JSONArray parDimJSONArray = dimObj.getJSONArray("parentDimInfo");
					// The entry's own parent dimensions are appended to the current list, which
					// then becomes this bean's parentDimInfo.
					setParDimArray(parDimArray, parDimJSONArray);
					dimAttrBean.setFanyi(fanyi);
					dimAttrBean.setAttrId(attrId);
					dimAttrBean.setFdId(fdId);
					dimAttrBean.setOrderBy(orderBy);
					dimAttrBean.setDimId(dimId);
					dimAttrBean.setAttrName(attrName);
					dimAttrBean.setModifyName(modifyName);
					dimAttrBean.setAttrType(attrType);
					dimAttrBean.setFilterType(filterType);
					dimAttrBean.setAttrClass(attrClass);
					if(Constant.DATA_ATTR_CLASS_FORMAT.equals(attrClass)||Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
						dimAttrBean = buildCustomAttrBean(dimAttrBean, attrId);
					}
					if(fieldName.indexOf("/") > 0 ){
						fieldName = SqlUtil.verbDivisorZero(fieldName);
					}
					dimAttrBean.setFieldName(fieldName);
					dimAttrBean.setColumnScale(columnScale);
					dimAttrBean.setParentDimInfo(parDimArray);
					if(StringTools.isNotEmpty(dimId)){
						String[] dimCodeArray = getDimAuthorityCodeArray(dimId, userId);
						dimAttrBean.setDimCodeArray(dimCodeArray);
					}
					dimAttrBean.setColumnScale(columnScale);
					dimArray.add(dimAttrBean);
					parDimArray = null;
				}
			}
			return dimArray;
		} else {
			return dimArray;
		}
	}

	/**
	 * Loads a code-to-label map for one dimension. dimSql gets " where dim_id=?" appended, so it
	 * must be a query without its own WHERE that returns code_value and label_value. A repeated
	 * code keeps the last label. On SQLException the error is logged and the map read so far,
	 * possibly empty, is returned; callers cache whatever comes back. The connection stays open
	 * for the caller.
	 */
	private Map<String, String> getDimCache(String dimId,Connection conn, String dimSql) {
		Map<String, String> dimMap = new HashMap<String,String>();
		StringBuilder sql = new StringBuilder(dimSql);
		sql.append(" where dim_id=?");
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareStatement(sql.toString());
			stmt.setString(1, dimId);
			rs = stmt.executeQuery();
			while(rs.next()){
				String paramCode = rs.getString("code_value");
				String paramLabel = rs.getString("label_value");
				dimMap.put(paramCode, paramLabel);
			}

		} catch (SQLException e) {
			logger.error("error:", e);
		}finally {
			if(rs != null)
				try {
					rs.close();
				} catch (SQLException e) {

				}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {

				}
			}
		}
		return dimMap;
	}

	/**
	 * Loads a level's interval rules once per fdId into fdCacheMap. The stored JSON must be an
	 * object with a "rule" array. Each element gives an interval with begin and end type and
	 * value; intervalId is kept as a string, for example 2 becomes "2".
	 */
	private void getFDCache(String fdId, Map<String, List<LevelRuleBean>> fdCacheMap) {
		if(fdCacheMap.get(fdId) == null){
			String jsonRule = (String)this.sqlSession.selectOne("DataViewMapper.selectLevelRule",fdId);
			JSONObject ruleObj = JSON.parseObject(jsonRule);
			JSONArray ruleArray = ruleObj.getJSONArray("rule");
			List<LevelRuleBean> levelList = new ArrayList<LevelRuleBean>();
			for(int i=0;i<ruleArray.size();i++){
				JSONObject jsob = ruleArray.getJSONObject(i);
				LevelRuleBean ruleBean = new LevelRuleBean();
				ruleBean.setLevelId(fdId);
				int intervalId = jsob.getIntValue("intervalId");
				String intervalName = jsob.getString("intervalName");
				String beginType = jsob.getString("beginType");
				String beginValue = jsob.getString("beginValue");
				String endType = jsob.getString("endType");
				String endValue = jsob.getString("endValue");
				ruleBean.setIntervalId(intervalId+"");
				ruleBean.setIntervalName(intervalName);
				ruleBean.setBeginType(beginType);
				ruleBean.setBeginValue(beginValue);
				ruleBean.setEndType(endType);
				ruleBean.setEndValue(endValue);
				levelList.add(ruleBean);
			}
			fdCacheMap.put(fdId, levelList);
		}

	}

	/**
	 * Appends one bean per parent entry to the given list, which must be non-null whenever the
	 * JSON array is. Format and personal parents are expanded with their rules.
	 */
	private void setParDimArray(List<DataAttrBean> parDimArray, JSONArray parDimJSONArray) {
		if(parDimJSONArray != null){
			for(int j=0;j<parDimJSONArray.size();j++){
				JSONObject parDimObj = parDimJSONArray.getJSONObject(j);
				DataAttrBean parentDimInfo = new DataAttrBean();
				String parAttrId = parDimObj.getString("attrId");
				String parAttrName = parDimObj.getString("attrName");
				String parAttrType = parDimObj.getString("attrType");
				String parFilterType = parDimObj.getString("filterType");
				String parAttrValue = parDimObj.getString("attrValue");
				String parAttrClass = parDimObj.getString("attrClass");
				parentDimInfo.setAttrId(parAttrId);
				parentDimInfo.setAttrName(parAttrName);
				parentDimInfo.setAttrType(parAttrType);
				parentDimInfo.setFilterType(parFilterType);
				parentDimInfo.setAttrValue(parAttrValue);
				parentDimInfo.setAttrClass(parAttrClass);
				if(Constant.DATA_ATTR_CLASS_FORMAT.equals(parAttrClass)|| Constant.DATA_ATTR_CLASS_PERSONAL.equals(parAttrClass)){
					parentDimInfo = buildCustomAttrBean(parentDimInfo, parAttrId);
				}
				parDimArray.add(parentDimInfo);
			}
		}
	}
	
	/**
	 * Looks up the rule row for the upper-cased id; a row must exist. For a personal attribute the
	 * whole rule text becomes attrRule. Any other class splits it on the comma into rule and
	 * sourceAttrId, so a second part is required. The same bean is returned.
	 */
	public DataAttrBean buildCustomAttrBean(DataAttrBean dataAttrBean,String attrId){
		AttrRuleBean attrRuleBean = (AttrRuleBean) sqlSession.selectOne("AttrCustomMapper.queryCustomAttrRule",attrId.toUpperCase());
		String attrRule = "";
		if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(dataAttrBean.getAttrClass())){
			attrRule = attrRuleBean.getAttrRule();
		}else{
			String[] attrAndRule = attrRuleBean.getAttrRule().split(",");
			attrRule =attrAndRule[0];
			String sourceAttrId = attrAndRule[1];
			dataAttrBean.setSourceAttrId(sourceAttrId);
		}
		
		dataAttrBean.setAttrRule(attrRule);
		return dataAttrBean;
	}
	
	
	
	/**
	 * Parses an indicator's own filters like the chart filters: URL-decoding only for value type
	 * "7", and filterType taken from the digits of filterSelectValue when present. A null or empty
	 * array gives an empty list.
	 */
	private List<DataAttrBean> getIndicatorFilter(JSONArray filterContentArr){
		List<DataAttrBean> filterList = new ArrayList<DataAttrBean>();
		JSONObject filterObj = null;
		String attrId = null;
		String attrType =null;
		String defFilterType=null;
		String filterValue=null;
		String filterSelectValue = null;
		String filterValueType=null;
		String filterAttrClass=null;
		String filterType  = null;
		DataAttrBean filterBean = null;
		if(filterContentArr != null && filterContentArr.size() > 0){
			for(int i=0;i<filterContentArr.size();i++){
				filterBean = new DataAttrBean();
				filterObj = filterContentArr.getJSONObject(i);
				// Reset on every pass, so a value from the previous filter cannot carry over.
				filterType = null;
				attrId = filterObj.getString("attrId");
				attrType = filterObj.getString("attrType");
				defFilterType = filterObj.getString("defFilterType");
				filterValue = filterObj.getString("filterValue");
				filterSelectValue = filterObj.getString("filterSelectValue");
				filterValueType = filterObj.getString("filterValueType");
				filterAttrClass = filterObj.getString("attrClass");
				try {
					if (StringTools.isNotEmpty(filterValue) && filterValue.length() > 2 && "7".equals(filterValueType)) {
						filterValue = URLDecoder.decode(filterValue,"UTF-8");
					}
				} catch (Exception e) {
					filterValue = filterObj.getString("filterValue");
				}
				if(filterSelectValue != null && filterSelectValue.length()>0){
					int index = filterSelectValue.indexOf(",");
					filterType = filterSelectValue.substring(0,index > 0?index:filterSelectValue.length()).replaceAll("[\\D]+", "");
				}
				if(StringTools.isEmpty(filterType))
					filterType = filterObj.getString("filterType");
				if("2".equals(attrType))
					filterBean.setFilterAttrType(filterObj.getString("filterType"));
				filterBean.setAttrId(attrId);
				filterBean.setAttrType(attrType);
				filterBean.setFilterType(filterType);
				filterBean.setDefFilterType(defFilterType);
				filterBean.setFilterValue(filterValue);
				filterBean.setFilterValueType(filterValueType);
				filterBean.setAttrClass(filterAttrClass);
				filterList.add(filterBean);
			}
			
		}else
			return filterList;
		return filterList;
	}
	
	/**
	 * Type "5" reads the connection through getConnectDBInfo, and type "7" through
	 * getViewConnectDBInfo. Any other type, or an empty dataId, returns null.
	 */
	public DBInfoBean getConnectDBInfo(String dataId,String type) {
		DBInfoBean dbInfo = null;
		if (StringTools.isNotEmpty(dataId)) {
			if ("5".equals(type)) {
				dbInfo =  (DBInfoBean) this.sqlSession.selectOne("DataViewMapper.getConnectDBInfo", dataId);
			}
			else if("7".equals(type)){
				dbInfo =  (DBInfoBean) this.sqlSession.selectOne("DataViewMapper.getViewConnectDBInfo", dataId);
			}
		}
		return dbInfo;
	}
	
	/**
	 * Maps attribute ids to SQL text for sorting. A personal attribute yields its rule expression;
	 * every other class yields its configured field name. The map must contain each upper-cased
	 * id. A null input returns null, and the input array is left as it is.
	 */
	private String[] changeArray(Map<String, AttrConfigBean> map, String[] array){	
		String[] newArray = null;
		String attrRule = null;
		if(array != null ){
			newArray = new String[array.length];
			for(int i=0;i<array.length;i++)
			{
				String attrId = array[i];
				AttrConfigBean tempAttrInfo = map.get(attrId.toUpperCase());
				String attrClass = tempAttrInfo.getAttrClass();
				if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
					AttrRuleBean attrRuleBean =  sqlSession.selectOne("AttrCustomMapper.queryCustomAttrRule",attrId.toUpperCase());
					attrRule = attrRuleBean.getAttrRule();
					newArray[i] = attrRule;
				}else{
					newArray[i] = tempAttrInfo.getFieldName();
				}
			}
		}
		return newArray;
	}
	/**
	 * Same as changeAttrIdByTable for chart beans: the lists are rewritten in place and the bean
	 * itself is returned.
	 */
	protected ChartParamBean changeAttrIdByChart(ChartParamBean paramBean,String dataType){
		String dataId = paramBean.getDataId();
		Map<String, AttrConfigBean> fieldMap = queryAttrIdAndAttrFieldName(dataId);
		List<DataAttrBean> dimArray = paramBean.getDimArray();
		dimArray = changeArray(fieldMap, dimArray,dataType);
		
		List<DataAttrBean> graphArray = paramBean.getGraphArray();
		graphArray = changeArray(fieldMap, graphArray,dataType);
		
		List<DataAttrBean> attrArray = paramBean.getAttrArray();
		attrArray = changeArray(fieldMap, attrArray,dataType);
		
		List<DataAttrBean> filterArray = paramBean.getFilterArray();
		filterArray = changeArray(fieldMap, filterArray,dataType);
		return paramBean;
	}
	/**
	 * Rewrites common and custom attributes in place. attrId becomes the configured field name,
	 * the original id moves to attrCode, and the expression is copied. For example, id "a1" with
	 * field "AMOUNT" ends as attrId "AMOUNT" and attrCode "a1". Parent dimensions and per-measure
	 * filters are rewritten the same way. Other classes are left untouched. Because ids are
	 * replaced, each bean should go through this only once.
	 */
	private List<DataAttrBean> changeArray(
			Map<String, AttrConfigBean> map, List<DataAttrBean> array,String dataType) {
		DataAttrBean dataAttrBean = null;
		String dataId = null;
		String attrId = null;
		AttrConfigBean attrConfigBean = null;
		String fieldName = null;
		String expression = null;
		List<DataAttrBean> parList = null;
		List<DataAttrBean> filterList = null;
		DataAttrBean parAttrBean = null;
		DataAttrBean filterBean = null;
		String attrClass = null;
		if (array != null && array.size()>0) {
			for (int i = 0; i < array.size(); i++) {
				dataAttrBean = array.get(i);
				
				attrClass = dataAttrBean.getAttrClass();
				if(Constant.DATA_ATTR_CLASS_COMMON.equals(attrClass)||Constant.DATA_ATTR_CLASS_CUSTOM.equals(attrClass)){
					attrId = dataAttrBean.getAttrId();
					// Lookups upper-case the id, so the configuration map must be keyed by
					// upper-case ids, and every id must be present.
					attrConfigBean = map.get(attrId.toUpperCase());
					fieldName = attrConfigBean.getFieldName();
					expression = attrConfigBean.getExpression();
					
					dataAttrBean.setAttrId(fieldName);
					dataAttrBean.setAttrCode(attrId);
					dataAttrBean.setExpression(expression);
					// For data type "7", each bean also records the data id its attribute belongs
					// to, as dataSchema.
					if("7".equals(dataType)){
						dataId = attrConfigBean.getDataId();
						dataAttrBean.setDataSchema(dataId);
					}
					
					parList = dataAttrBean.getParentDimInfo();
					if (parList != null && parList.size()>0) {
						for (int j = 0; j < parList.size(); j++) {
							parAttrBean = parList.get(j);
							attrId = parAttrBean.getAttrId();
							attrConfigBean = map.get(attrId.toUpperCase());
							fieldName = attrConfigBean.getFieldName();
							expression = attrConfigBean.getExpression();
							parAttrBean.setAttrId(fieldName);
							parAttrBean.setAttrCode(attrId);
							parAttrBean.setExpression(expression);
							if("7".equals(dataType)){
								dataId = attrConfigBean.getDataId();
								parAttrBean.setDataSchema(dataId);
							}
						}
					}
					filterList = dataAttrBean.getFilterList();
					if(filterList != null && filterList.size() > 0){
						for(int k = 0;k<filterList.size();k++){
							filterBean = filterList.get(k);
							attrId = filterBean.getAttrId();
							attrConfigBean = map.get(attrId.toUpperCase());
							fieldName = attrConfigBean.getFieldName();
							expression = attrConfigBean.getExpression();
							filterBean.setAttrId(fieldName);
							filterBean.setAttrCode(attrId);
							filterBean.setExpression(expression);
							if("7".equals(dataType)){
								dataId = attrConfigBean.getDataId();
								filterBean.setDataSchema(dataId);
							}
						}
					}
				}
				
			}
		}
		
		return array;
	}
	/**
	 * Lists the user's shareable data links. A non-empty name is wrapped in "%" for a contains
	 * match, for example "sales" becomes "%sales%"; an empty one is passed as "".
	 */
	private List<DataLinkBean> getDataLinkBeanListForShare(UserSessionBean userSessionBean, String dataName) {
		List<DataLinkBean> dataLinkBeanList = null;
		DataLinkBean dataLinkBean = new DataLinkBean();
		dataLinkBean.setDataName(StringTools.isEmpty(dataName) ? "" : new StringBuilder("%").append(dataName)
				.append("%").toString());
		// 將創建人id賦值到查詢方法
		dataLinkBean.setCreateId(userSessionBean.getUserID());
		// 查詢DataLinkBean
		dataLinkBeanList = sqlSession.<DataLinkBean>selectList("DataLinkMapper.queryDataLinkListForShare",
				dataLinkBean);
		return dataLinkBeanList;
	}
	
	
	/**
	 * Same mapping as the two-argument form, but queries through the given session instead of the
	 * field.
	 */
	private String[] changeArray(SqlSession sqlSession, Map<String, AttrConfigBean> map, String[] array) {
		String[] newArray = null;
		String attrRule = null;
		if(array != null ){
			newArray = new String[array.length];
			for(int i=0;i<array.length;i++){
				String attrId = array[i];
				AttrConfigBean tempAttrInfo = map.get(attrId.toUpperCase());
				String attrClass = tempAttrInfo.getAttrClass();
				if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass)){
					AttrRuleBean attrRuleBean =  sqlSession.selectOne("AttrCustomMapper.queryCustomAttrRule",attrId.toUpperCase());
					attrRule = attrRuleBean.getAttrRule();
					newArray[i] = attrRule;
				}else{
					newArray[i] = tempAttrInfo.getFieldName();
				}
			}
		}
		return newArray;
	}
	
	/**
	 * Keys are the attribute ids exactly as the mapper returns them; a repeated id keeps the last
	 * row. No rows give an empty map.
	 */
	protected Map<String, AttrConfigBean> queryAttrIdAndAttrFieldName(String dataId) {
		Map<String, AttrConfigBean> map = new HashMap<String, AttrConfigBean>();
		List<AttrConfigBean> attrList = this.sqlSession.selectList("DataViewMapper.queryAttrIdAndAttrFieldName",dataId);
		AttrConfigBean attrConfigBean = null;
		String attrId = null;
		if (attrList != null && attrList.size()>0) {
			for (int i = 0; i < attrList.size(); i++) {
				attrConfigBean = attrList.get(i);
				attrId = attrConfigBean.getAttrId();
				map.put(attrId, attrConfigBean);
			}
		}
		return map;
	}
	
	/**
	 * 获得维度的授权范围
	 */
	public String[] getDimAuthorityCodeArray (String dimId,String userId) {
		// An empty dimId gives null. Otherwise the result holds the user's codes for that
		// dimension, and no codes give an empty array.
		String[] dimCodeArray = null;
		if (StringTools.isNotEmpty(dimId)) {
			
			Map<String,String> paramMap = new HashMap<String,String>();
			paramMap.put("userId", userId);
			paramMap.put("dimId", dimId);
			List<String> dimCodes = this.sqlSession.selectList("AuthorityMapper.queryDimCodes",paramMap);
			dimCodeArray = dimCodes.toArray(new String[dimCodes.size()]);
		}
		return dimCodeArray;
	}
	
	
	
}
