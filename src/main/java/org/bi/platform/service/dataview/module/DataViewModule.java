/*
 * Backs the data-analysis screens: reads and writes report definitions, labels, levels, templates,
 * logs and navigation nodes through named MyBatis statements on getDAO(), returning fastjson
 * objects or beans. saveViewInfo keeps many tables in step with one report JSON by deleting and
 * reinserting the report, its labels, navigation node, linked data sets, chart caches, template
 * counts and menu/URL rows, and queryViewInfo rebuilds the same menu shape on read. Chart and
 * table queries go to a ReportData implementation chosen per call. preViewDataSrc pages raw rows
 * itself and swaps dimension codes for Redis-cached labels.
 */
package org.bi.platform.service.dataview.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.ibatis.session.SqlSession;
import org.bi.bace.DBInfoBean;
import org.bi.bace.EmailLogBean;
import org.bi.bace.MapBean;
import org.bi.bace.PagerCacheBean;
import org.bi.db.StorageDBUtil;
import org.bi.platform.report.ReportCache;
import org.bi.platform.report.bean.ReportCacheBean;
import org.bi.platform.report.bean.ReportDataBean;
import org.bi.platform.report.data.ReportDataFactory;
import org.bi.platform.report.data.iface.ReportData;
import org.bi.platform.report.sql.SqlStatementPlatFormUtils;
import org.bi.platform.service.dataview.bean.AttrLevelBean;
import org.bi.platform.service.dataview.bean.AttrRuleBean;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.platform.service.dataview.bean.DataInfoBean;
import org.bi.platform.service.dataview.bean.DownLoadLogBean;
import org.bi.platform.service.dataview.bean.GroupInfoBean;
import org.bi.platform.service.dataview.bean.ReportInfoBean;
import org.bi.platform.service.dataview.bean.ReportMenuInfoBean;
import org.bi.platform.service.dataview.bean.ReportUrlInfoBean;
import org.bi.platform.service.dataview.bean.TplInfoBean;
import org.bi.platform.service.dataview.handler.DateViewAttrHandler;
import org.bi.platform.service.dataview.handler.DateViewGroupHandler;
import org.bi.platform.service.myreport.bean.ReportLabelBean;
import org.bi.platform.service.resmanage.bean.AttrConfigBean;
import org.bi.platform.service.resmanage.bean.NaviConfigBean;
import org.bi.platform.service.resmanage.bean.TableViewConfigBean;
import org.bi.platform.service.resmanage.module.DataModule;
import org.bi.platform.service.resmanage.module.NaviMoudle;
import org.bi.redis.RedisManage;
import org.bi.util.Constant;
import org.bi.util.DBQueryCacheUtil;
import org.bi.util.DateUtil;
import org.bi.util.FileUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * Spring singleton whose only fields are injected modules, so every method builds its own beans
 * and maps and reaches the database through the inherited getDAO() session.
 */
@Service
public class DataViewModule extends BaseModule {

	/**
	 * Handed to ReportDataBean so the ReportData implementations can call back into it; also used
	 * here for the visible data-set ids and for the table and join SQL of view-type sources.
	 */
	@Autowired
	private DataModule dataModule;
	
	/**
	 * Creates the level-3 navigation node written for each saved report.
	 */
	@Autowired
	private NaviMoudle naviMoudle;

	/**
	 * Builds the attribute tree for one data set as {Rows:[...]}: groups come first, in the order
	 * the group handler returns them, each with a children array, and attributes with an empty
	 * groupId follow at the root. The same statement runs twice, once through DateViewAttrHandler
	 * to bucket attributes by group id and once as a flat list to find the ungrouped ones.
	 */
	public JSONObject getAttrTree(DataAttrBean attrBean) {
		DateViewAttrHandler attrHandler = new DateViewAttrHandler();
		getDAO().select("DataViewMapper.queryValidAttrByDataId", attrBean,
				attrHandler);
		
		List<DataAttrBean> list = getDAO().selectList(
				"DataViewMapper.queryValidAttrByDataId", attrBean);

		DateViewGroupHandler groupHandler = new DateViewGroupHandler();
		getDAO().select("DataViewMapper.queryAttrGroupByDataId", attrBean,
				groupHandler);

		List<GroupInfoBean> groupList = groupHandler.getGroupList();
		Map<String, List<DataAttrBean>> groupMap = attrHandler.getGroupMap();

		JSONObject jsonObj = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonObj.put("Rows", jsonArray);

		for (GroupInfoBean infoBean : groupList) {
			String groupId = infoBean.getGroupId();
			String groupName = infoBean.getGroupName();

			JSONObject jsob = new JSONObject();
			jsob.put("attrId", groupId);
			jsob.put("attrName", groupName);
			jsonArray.add(jsob);

			// A group with sub-groups recurses, and buildChild also appends the group's own
			// attributes after its sub-groups; a leaf group only gets the attributes bucketed
			// under its id.
			List<GroupInfoBean> childGroupList = infoBean.getChildList();
			if (childGroupList != null) {
				buildChild(childGroupList, jsob, groupMap, groupId);
			} else {
				List<DataAttrBean> attrList = groupMap.get(groupId);
				addAttrChild(jsob, attrList, null);
			}
		}

		// Root-level attribute nodes carry importType, which the grouped nodes built in
		// addAttrChild don't.
		for (DataAttrBean dataAttrBean : list) {
			// 未分组的指标
			if (StringTools.isEmpty(dataAttrBean.getGroupId())) {
				String attrId = dataAttrBean.getAttrId();
				String attrName = dataAttrBean.getAttrName();
				String attrType = dataAttrBean.getAttrType();
				String attrClass = dataAttrBean.getAttrClass();
				String fieldName = dataAttrBean.getFieldName();
				int columnScale = dataAttrBean.getColumnScale();
				String filterType = dataAttrBean.getFilterType();
				String dmId = dataAttrBean.getDimId();
				String importType= dataAttrBean.getImportType();
				String dataId= dataAttrBean.getDataId();
				String diyRelation=dataAttrBean.getDiyRelation();
				
				JSONObject childJsob = new JSONObject();
				childJsob.put("attrId", attrId);
				childJsob.put("attrName", attrName);
				childJsob.put("attrType", attrType);
				childJsob.put("attrClass", attrClass);
				childJsob.put("fieldName", fieldName);
				childJsob.put("columnScale", columnScale);
				childJsob.put("filterType", filterType);
				childJsob.put("dimId", dmId);
				childJsob.put("importType", importType);
				childJsob.put("dataId", dataId);
				childJsob.put("diyRelation", diyRelation);
				childJsob.put("iconClass", getIconClass(attrType,dmId,filterType));

				jsonArray.add(childJsob);
			}
		}
		return jsonObj;
	}

	/**
	 * Recursive: each call creates the children array for jsob, fills it with one node per
	 * sub-group, then appends the attributes that belong directly to groupId to that same array,
	 * so sub-groups always precede attributes. Recursion depth follows the nesting of
	 * getChildList().
	 */
	private void buildChild(List<GroupInfoBean> groupList, JSONObject jsob,
			Map<String, List<DataAttrBean>> groupMap, String groupId) {
		JSONArray jsonArray = new JSONArray();
		jsob.put("children", jsonArray);

		for (GroupInfoBean infoBean : groupList) {
			String childGroupId = infoBean.getGroupId();
			String groupName = infoBean.getGroupName();

			JSONObject childJsob = new JSONObject();
			childJsob.put("attrId", childGroupId);
			childJsob.put("attrName", groupName);
			jsonArray.add(childJsob);

			List<GroupInfoBean> childGroupList = infoBean.getChildList();
			if (childGroupList != null) {
				buildChild(childGroupList, childJsob, groupMap, childGroupId);
			} else {
				List<DataAttrBean> attrList = groupMap.get(childGroupId);
				addAttrChild(childJsob, attrList, null);
			}
		}

		List<DataAttrBean> attrList = groupMap.get(groupId);
		addAttrChild(jsob, attrList, jsonArray);
	}

	/**
	 * Passing null for jsonArray makes this create and attach a fresh children array, so even a
	 * group with no attributes (attrList null) ends up with an empty children list; buildChild
	 * passes its existing array instead so attributes share it with sub-groups.
	 */
	private void addAttrChild(JSONObject jsob, List<DataAttrBean> attrList,
			JSONArray jsonArray) {
		if (jsonArray == null) {
			jsonArray = new JSONArray();
			jsob.put("children", jsonArray);
		}
		if (attrList != null) {
			for (DataAttrBean attrBean : attrList) {
				String attrId = attrBean.getAttrId();
				String attrName = attrBean.getAttrName();
				String attrType = attrBean.getAttrType();
				String attrClass = attrBean.getAttrClass();
				String filterType = attrBean.getFilterType();
				String fieldName = attrBean.getFieldName();
				int columnScale = attrBean.getColumnScale();
				String dmId = attrBean.getDimId();
				String dataId = attrBean.getDataId();
				String diyRelation = attrBean.getDiyRelation();

				JSONObject childJsob = new JSONObject();
				childJsob.put("attrId", attrId);
				childJsob.put("attrName", attrName);
				childJsob.put("attrType", attrType);
				childJsob.put("attrClass", attrClass);
				childJsob.put("filterType", filterType);
				childJsob.put("fieldName", fieldName);
				childJsob.put("columnScale", columnScale);
				childJsob.put("dimId", dmId);
				childJsob.put("dataId", dataId);
				childJsob.put("diyRelation", diyRelation);

				childJsob.put("iconClass", getIconClass(attrType,dmId,filterType));

				jsonArray.add(childJsob);

			}
		}
	}

	/**
	 * Dimension wins over type: any non-empty dmId or filterType A, B or C gives icon-attr-dim
	 * even when attrType is "1"; otherwise "1" and "2" pick the number and time icons, and
	 * everything else, including null, falls back to icon-attr-str.
	 */
	private String getIconClass(String attrType, String dmId,String filterType) {
		String iconClass = "icon-attr-str";
		if (StringTools.isNotEmpty(dmId) || "A".equals(filterType) || "B".equals(filterType)|| "C".equals(filterType)) { // 维度
			iconClass = "icon-attr-dim";
		} else if ("1".equals(attrType)) { // 数字
			iconClass = "icon-attr-num";
		} else if ("2".equals(attrType)) { // 时间
			iconClass = "icon-attr-time";
		}
		return iconClass;
	}

	/**
	 * 查看图表结果
	 * 
	 * @param dataId
	 * @param chartType
	 * @param dataType
	 * @param dimAttrJsonStr
	 * @param filterJsonStr
	 * @param chartLinkJsonStr
	 * @param companyId
	 * @return
	 */
	public String viewChartData(String dataId, String chartType,
			String dataType, String dimAttrJsonStr, String filterJsonStr,
			String chartLinkJsonStr, String companyId, String userId,String containerid,String isViewPage) {
		// Packs the request into a ReportDataBean, including this module and the current
		// SqlSession, so the chosen ReportData can run its own queries.
		ReportDataBean reportDataBean = new ReportDataBean();
		reportDataBean.setDataId(dataId);
		reportDataBean.setChartType(chartType);
		reportDataBean.setDataType(dataType);
		reportDataBean.setDimAttrJsonStr(dimAttrJsonStr);
		reportDataBean.setFilterJsonStr(filterJsonStr);
		reportDataBean.setChartLinkJsonStr(chartLinkJsonStr);
		reportDataBean.setCompanyId(companyId);
		reportDataBean.setUserId(userId);
		reportDataBean.setDataModule(dataModule);
		SqlSession sqlSession = getDAO();
		reportDataBean.setSqlSession(sqlSession);
		
		ReportData reportData = null;
		
		// The cached implementation is used only when isViewPage and containerid are both
		// non-empty and the container maps to a report table name; any other combination, e.g. a
		// call with no isViewPage, goes through the normal implementation.
		if(StringTools.isEmpty(isViewPage)||StringTools.isEmpty(containerid)) {
			reportData = ReportDataFactory.openReportDataNormal();
		}else {
			
			String reportTableName = (String)sqlSession.selectOne("DataViewMapper.selectReportTableNameById",containerid);
			
			if(StringTools.isEmpty(reportTableName)) {
				reportData = ReportDataFactory.openReportDataNormal();
			}else {
				reportDataBean.setReportTableName(reportTableName);
				reportData = ReportDataFactory.openReportDataCache();
			}
		}
		
		return reportData.viewChartData(reportDataBean);
	}

	/**
	 * Loads code-to-label pairs for one dimension; dimSql must be a select without a WHERE clause
	 * that yields code_value and label_value columns, since the filter is appended. On a SQL error
	 * it logs and returns whatever pairs were read so far. The connection belongs to the caller
	 * and stays open.
	 */
	private Map<String, String> getDimCache(String dimId, Connection conn, String dimSql) {
		Map<String, String> dimMap = new HashMap<String, String>();
		StringBuilder sql = new StringBuilder(dimSql);
		sql.append(" where dim_id=?");
		PreparedStatement stmt = null;
		ResultSet  rs = null;
		try {
			stmt = conn.prepareStatement(sql.toString());
			stmt.setString(1, dimId);
			rs = stmt.executeQuery();
			// A repeated code_value keeps the label of the last row read.
			while(rs.next()){
				String paramCode = rs.getString("code_value");
				String paramLabel = rs.getString("label_value");
				dimMap.put(paramCode, paramLabel);
			}
		} catch (SQLException e) {
			logger.error("error:",e);
		}finally {
			if(rs!=null){
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
			if(stmt!=null){
				try {
					stmt.close();
				} catch (SQLException e) {
				}
			}
		}
		return dimMap;
	}

	/**
	 * Creates or replaces a report, decided by whether reportId is set. Editing keeps the stored
	 * creator and creation time when the old row exists, then deletes it so the insert below can
	 * rewrite every column; an id with no stored row is saved with the admin as creator. The
	 * returned object always carries result OK or ERROR, and reportId once one is known.
	 */
	@Transactional(rollbackFor = Exception.class)
	public JSONObject saveViewInfo(ReportInfoBean reportBean) {
		JSONObject jsob = new JSONObject();
		// isAdd is later handed to ReportCache.saveReportCache, so it reflects whether a reportId
		// was supplied, not whether the old row was found.
		boolean isAdd = true;
		String reportId = reportBean.getReportId();
		try {
			String nowTime = DateUtil.getDateTime();
			if (StringTools.isNotEmpty(reportId)) {
				isAdd = false;
				
				ReportInfoBean oldReportBean = (ReportInfoBean)getDAO().selectOne("DataViewMapper.selectReportById", reportId);
				if(oldReportBean!=null) {
					reportBean.setCreateId(oldReportBean.getCreateId());
					reportBean.setCreateTime(oldReportBean.getCreateTime());
					getDAO().delete("DataViewMapper.deleteReportById", reportId);
				}else {
					reportBean.setCreateId(reportBean.getAdminId());
					reportBean.setCreateTime(nowTime);
				}
			}else {
				reportId = UniqueCodeUtil.getReportId();
				reportBean.setCreateId(reportBean.getAdminId());
				reportBean.setCreateTime(nowTime);
			}
			jsob.put("reportId", reportId);
			String appType = reportBean.getAppType();
			reportBean.setReportId(reportId);
			reportBean.setAdminTime(nowTime);

			// 保存分析主表基本信息
			getDAO().insert("DataViewMapper.insertReportInfo", reportBean);

			// 删除标签
			getDAO().delete("DataViewMapper.deleteReportLabelById", reportId);
			// 保存标签
			String labelId = reportBean.getLabelId();
			// Labels arrive as a comma-separated id list, e.g. "L1,L2" gives two rows; the bean's
			// labelId is overwritten per insert, so afterwards it holds the last id.
			if (StringTools.isNotEmpty(labelId)) {
				String[] labelArray = labelId.split(",");
				for (int i = 0; i < labelArray.length; i++) {
					reportBean.setLabelId(labelArray[i]);
					getDAO().insert("DataViewMapper.insertReportLabel",
							reportBean);
				}
			}
			// 保存导航配置信息
			NaviConfigBean naviBean = new NaviConfigBean();
			// The report becomes a level-3 navigation node under its level-2 parent with its own
			// id as navi id, which is why the old node is deleted by that id before re-adding.
			naviBean.setNaviId(reportId);
			naviBean.setNaviName(reportBean.getReportName());
			naviBean.setNaviDesc(reportBean.getReportDesc());
			naviBean.setNaviLevel(3);
			naviBean.setParentNaviId(reportBean.getNaviLevel2());
			// Navi code is level1 id + level2 id + a fixed suffix; getNaviInfo later cuts the
			// first twelve characters back into two six-character level codes.
			naviBean.setNaviCode(new StringBuilder(String.valueOf(reportBean.getNaviLevel1())).append(reportBean.getNaviLevel2()).append("N00001").toString());
			getDAO().delete("NaviMapper.deleteNavi", reportId);
			naviMoudle.addNavi(naviBean , reportBean.getAdminId());

			// The config, template counts, data links, chart caches and menu rows are only written
			// when appType isn't "1".
			if(!"1".equals(appType)) {
				// 保存数据分析明细表信息
				Map<String,Integer> tplNumMap = new HashMap<String,Integer>();
				// resportConfig must be a JSON object with a widgets array, and each widget needs
				// option.config.build.dataParams; a missing level makes the chained getters throw,
				// which lands in the catch and rolls the whole save back.
				String jsonStr=reportBean.getResportConfig();
				JSONObject json = JSONObject.parseObject(jsonStr);
				String tplId = json.getString("tplId");
				// The page-level template counts once and each widget using a template adds one
				// more, e.g. page tplId T plus widgets using T and U gives T=2, U=1.
				if(StringTools.isNotEmpty(tplId)) {
					tplNumMap.put(tplId, 1);
				}
				JSONArray widgetArr = json.getJSONArray("widgets");
				
				Map<String,String> reportDataIdMap = new HashMap<String,String>();
				List<ReportCacheBean> listReportCache = new ArrayList<ReportCacheBean>();
			    ReportCacheBean reportCacheBean = null;         
				for(int i=0;i<widgetArr.size();i++){
					JSONObject widgetObj = (JSONObject)widgetArr.get(i);
					JSONObject optionObj = widgetObj.getJSONObject("option");
					tplId = optionObj.getString("tplId");
					String containerId = optionObj.getString("el");
					
					if(StringTools.isNotEmpty(tplId)) {
						Integer useTimes = tplNumMap.get(tplId);
						if(useTimes!=null) {
							int userNum = useTimes.intValue() + 1;
							tplNumMap.put(tplId, userNum);
						}else {
							tplNumMap.put(tplId, 1);
						}
					}
					
					JSONObject config = optionObj.getJSONObject("config");
					JSONObject build = config.getJSONObject("build");
					JSONObject dataParams = build.getJSONObject("dataParams");
					String dataId = dataParams.getString("dataId");
					
					
					// Collects distinct data-set ids so each linked data set gets one report-data
					// row however many widgets use it.
					if(!reportDataIdMap.containsKey(dataId)) {
						reportDataIdMap.put(dataId, dataId);
					}
					
					reportCacheBean = new ReportCacheBean();
					reportCacheBean.setContainerId(containerId);
					reportCacheBean.setDataId(dataId);
					reportCacheBean.setReportId(reportId);
					// Chart type is stored as "chartType-chartChild"; String.valueOf turns a
					// missing chartType into the text "null" instead of failing.
					reportCacheBean.setChartType(new StringBuilder(String.valueOf(optionObj.getString("chartType"))).append('-').append(optionObj.getString("chartChild")).toString());
					
					reportCacheBean.setJsonObjectAttr(config.getJSONObject("dataPanel"));
					
					listReportCache.add(reportCacheBean);
				}
				//删除分析关联数据表记录
				getDAO().delete("DataViewMapper.deleteReportDataInfo", reportId);
				//保存分析关联数据表记录
				if(!reportDataIdMap.isEmpty()) {
					Iterator<Map.Entry<String,String>> it = reportDataIdMap.entrySet().iterator();
					while(it.hasNext()) {
						ReportInfoBean reportDataBean = new ReportInfoBean();
						reportDataBean.setReportId(reportId);
						reportDataBean.setDataId(it.next().getValue());
						getDAO().insert("DataViewMapper.insertReportDataInfo", reportDataBean);
					}
				}
				
				//保存图表明细相关信息
				ReportCache reportCache = new ReportCache();
				reportCache.saveReportCache(getDAO(), listReportCache, isAdd, reportId);
			
				//更新tplId使用次数
				TplInfoBean tplInfoBean = null;
				// Each template gets one update carrying its count as a string.
				for ( Map.Entry<String, Integer> entry : tplNumMap.entrySet()) {
					tplInfoBean = new TplInfoBean();
					tplInfoBean.setTplId(entry.getKey());
					tplInfoBean.setUsedNum(Integer.toString(entry.getValue()));
					getDAO().update("DataViewMapper.updateTplUsedNum", tplInfoBean);
				}
				
				// url&报表菜单配置
				getDAO().delete("DataViewMapper.deleteReportMenuInfoById", reportId);
				getDAO().delete("DataViewMapper.deleteReportUrlInfoById", reportId);
				
				String reportUrlMenuInfo=reportBean.getUrlMenuInfo();
				if(StringTools.isNotEmpty(reportUrlMenuInfo)){
					JSONArray jsonArray=JSON.parseArray(reportUrlMenuInfo);  //返回一个JSONArray
					
					// The array's last element holds only the menu position and every earlier
					// element is a menu. With three elements, two menus get orderId 1 and 2 and
					// both take the position from element three; an array of one element stores no
					// menus.
					if(jsonArray.size()>0){
						
						// 最后一个元素为菜单位置
						JSONObject positionObj=jsonArray.getJSONObject(jsonArray.size()-1);
						String position=positionObj.getString("position");
						for(int j=0;j<jsonArray.size()-1;j++){
							JSONObject jsonObject = jsonArray.getJSONObject(j);
							// Each menu gets a fresh id on every save, and its URL rows are tied
							// to it by that new id, numbered from 1 within the menu.
							String menuId=UniqueCodeUtil.getReportMenuId();
							String menuName=jsonObject.getString("menuName");
							ReportMenuInfoBean reportMenuInfoBean=new ReportMenuInfoBean();
							
							reportMenuInfoBean.setReportId(reportId);
							reportMenuInfoBean.setMenuId(menuId);
							reportMenuInfoBean.setMenuName(menuName);
							reportMenuInfoBean.setOrderId(j+1);
							reportMenuInfoBean.setAlignment(position);
							
							JSONArray jsonArray1=jsonObject.getJSONArray("reportUrlInfo");
							
							for(int k=0;k<jsonArray1.size();k++){
								String urlConfig=jsonArray1.getString(k);
								ReportUrlInfoBean reportUrlInfoBean=new ReportUrlInfoBean();
								reportUrlInfoBean.setReportId(reportId);
								reportUrlInfoBean.setMenuId(menuId);
								reportUrlInfoBean.setUrlConfig(urlConfig);
								reportUrlInfoBean.setOrderId(k+1);
								getDAO().insert("DataViewMapper.insertReportUrlInfo", reportUrlInfoBean);
							}
							getDAO().insert("DataViewMapper.insertReportMenuInfo", reportMenuInfoBean);
						}
					}
				}
			}
			
			jsob.put("reportId", reportId);
			jsob.put("result", "OK");
		} catch (Exception e) {
			jsob.put("result", "ERROR");
			logger.error("error:",e);
			// The exception is caught here, so rollbackFor never sees it; marking rollback-only is
			// what undoes the deletes and inserts already done.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}

		return jsob;
	}

	/**
	 * Loads a report for display and returns null when the id is unknown. Labels come back in
	 * labelId as a JSON array of labelId/labelName objects, not the comma list saveViewInfo
	 * accepts.
	 */
	public ReportInfoBean queryViewInfo(String reportId, String appType,UserSessionBean userSession) {
		ReportInfoBean reportBean = (ReportInfoBean) getDAO().selectOne(
				"DataViewMapper.selectReportById", reportId);
		
		if (reportBean != null) {
			// 查询标签
			
			List<ReportLabelBean> labelIdList=getDAO().selectList("DataViewMapper.selectReportLabel",reportId);
			if(!labelIdList.isEmpty()){
				JSONArray ja=new JSONArray();
				JSONObject js=new JSONObject();
				
					for(int i=0;i<labelIdList.size();i++){
						js=new JSONObject();
						js.put("labelId", labelIdList.get(i).getLabelId());
						js.put("labelName", labelIdList.get(i).getLabelName());
						ja.add(js);
					}
				
				reportBean.setLabelId(ja.toString());
			}
			
			// When appType isn't "1", each widget's dataParams is tagged hasRight true or false by
			// whether its dataId is among the data sets the session user can see, and the config
			// is re-serialized with those flags.
			if(!"1".equals(appType)) {
				//查询所有可见数据信息
				Map<String,String> dataIdMap = dataModule.getAllDataIdMap(userSession);
				
				String jsonStr=reportBean.getResportConfig();
				JSONObject json = JSONObject.parseObject(jsonStr);
				JSONArray widgetArr = json.getJSONArray("widgets");
				for(int i=0;i<widgetArr.size();i++){
					JSONObject widgetObj = (JSONObject)widgetArr.get(i);
					JSONObject optionObj = widgetObj.getJSONObject("option");
					JSONObject config = optionObj.getJSONObject("config");
					JSONObject build = config.getJSONObject("build");
					JSONObject dataParams = build.getJSONObject("dataParams");
					String dataId = dataParams.getString("dataId");
					
					
					if(dataIdMap.containsKey(dataId)) {
						dataParams.put("hasRight", true);
					}else {
						dataParams.put("hasRight", false);
					}
				}
				
				reportBean.setResportConfig(json.toJSONString());
				
				// Rebuilds urlMenuInfo in the shape saveViewInfo reads: one object per menu with
				// its parsed URL configs, then a trailing object whose position comes from the
				// first menu row; with no menus the array is just [].
				List<ReportMenuInfoBean> reportMenuInfoBeanList=getDAO().selectList("DataViewMapper.selectReportMenuInfoByRepId", reportId);
				JSONArray jsonArray=new JSONArray();

				for (ReportMenuInfoBean reportMenuInfoBean:reportMenuInfoBeanList) {
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("menuName", reportMenuInfoBean.getMenuName());
					List<ReportUrlInfoBean> reportUrlInfoBeanList=getDAO().selectList("DataViewMapper.selectReportUrlInfoByMenuId", reportMenuInfoBean.getMenuId());
					JSONArray jsonArray1=new JSONArray();

					for (ReportUrlInfoBean reportUrlInfoBean:reportUrlInfoBeanList) {
						jsonArray1.add(JSONObject.parseObject(reportUrlInfoBean.getUrlConfig()));
					}
					jsonObject.put("reportUrlInfo", jsonArray1);
					jsonArray.add(jsonObject);
				}
				if (reportMenuInfoBeanList.size()>0){
					JSONObject alignment = new JSONObject();
					alignment.put("position", reportMenuInfoBeanList.get(0).getAlignment());
					jsonArray.add(alignment);
				}
				
				reportBean.setUrlMenuInfo(jsonArray.toString());
				return reportBean;
			}
		}
		
		return reportBean;
	}

	/**
	 * Passes user and company as a map keyed userID and companyId, the names the statement
	 * receives.
	 */
	public List<ReportLabelBean> queryLabelList(String userID,
			 String companyId) {
		Map<String,String> m=new HashMap<String,String>();
		m.put("userID", userID);
		m.put("companyId", companyId);
		List<ReportLabelBean> labelList=getDAO().selectList("DataViewMapper.queryLabelList", m);
		return labelList;
	}

	/**
	 * Updates an existing level unless it is in use, in which case it returns result IS USERD with
	 * the id and writes nothing; a missing levelId creates a new level with id "FD" plus a random
	 * UUID and the admin as creator. Errors give result ERROR and mark rollback-only.
	 */
	@Transactional(rollbackFor = Exception.class)
	public JSONObject saveLevelInfo(AttrLevelBean levelBean) {
		String levelId = levelBean.getLevelId();

		JSONObject resObj = new JSONObject();
		String dataTime = DateUtil.getDateTime();
		try {
			if (StringTools.isNotEmpty(levelId)) {
				if (isLevelUserd(levelId)) {
					resObj.put("levelId", levelId);
					resObj.put("result", "IS USERD");
					return resObj;
				}
				levelBean.setAdminTime(dataTime);
				getDAO().update("DataViewMapper.updateLevelInfo", levelBean);
			} else {
				levelId = new StringBuilder("FD").append(
						UniqueCodeUtil.getRandomUUID()).toString();
				levelBean.setLevelId(levelId);
				levelBean.setAdminTime(dataTime);
				levelBean.setCreateId(levelBean.getAdminId());
				levelBean.setCreateTime(dataTime);
				getDAO().insert("DataViewMapper.insertLevelInfo", levelBean);
			}
			resObj.put("levelId", levelId);
			resObj.put("result", "OK");
		} catch (Exception e) {
			logger.error("error:",e);
			resObj.put("result", "ERROR");
			logger.error("error:",e);
			TransactionAspectSupport.currentTransactionStatus()
					.setRollbackOnly();
		}
		return resObj;
	}

	/**
	 * The statement returns the count as a string; anything other than "0", including null, counts
	 * as in use and blocks the update.
	 */
	private boolean isLevelUserd(String levelId) {
		String cnt = (String) getDAO().selectOne(
				"DataViewMapper.selectLevelUserd", levelId);
		return !"0".equals(cnt);
	}

	public List<AttrLevelBean> findLevelListByAttrId(String attrId) {
		return getDAO().selectList("DataViewMapper.selectLevelListByAttrId",
				attrId);
	}

	/**
	 * 逻辑删除分层等级
	 * 
	 * @param levelId
	 * @return
	 */
	@Transactional(rollbackFor = Exception.class)
	public JSONObject delLevelInfo(String levelId) {
		JSONObject resObj = new JSONObject();
		try {
			// Removal is an update statement, matching the logical delete described above; errors
			// are logged and reported as ERROR rather than thrown.
			getDAO().update("DataViewMapper.deleteLevelInfo", levelId);
			resObj.put("result", "OK");
		} catch (Exception e) {
			logger.error("error:",e);
			resObj.put("result", "ERROR");
		}
		return resObj;
	}

	/**
	 * With no labelId a new generated id is inserted; with one, the row with that id is deleted
	 * and reinserted so the label keeps its id. Admin and time are always overwritten and the
	 * description is blanked. The result value is lowercase ok.
	 */
	@Transactional(rollbackFor = Exception.class)
	public JSONObject addNewLabel(UserSessionBean userSessionBean,ReportLabelBean labelBean) {
		String labelId=UniqueCodeUtil.getLabelId();
		labelBean.setAdminId(userSessionBean.getUserID());
		labelBean.setAdminTime(DateUtil.getDateTime());
		labelBean.setLabelDesc("");
		JSONObject object=new JSONObject();
		if(StringTools.isEmpty(labelBean.getLabelId())){
            labelBean.setLabelId(labelId);
            getDAO().insert("DataViewMapper.insertLabelInfo", labelBean);
        }else{
        	getDAO().insert("DataViewMapper.deleteLabelInfoById", labelBean.getLabelId());
            getDAO().insert("DataViewMapper.insertLabelInfo", labelBean);
        }
		object.put("result", "ok");
		object.put("labelId", labelBean.getLabelId());
		
		return object;
	}
	
	/**
	 * Not transactional; reports ok whenever the insert returns without throwing.
	 */
	public JSONObject insertDownLoadLog(DownLoadLogBean downLoadLogBean){
		JSONObject object=new JSONObject();
		getDAO().insert("DataViewMapper.AddDownLoadLog", downLoadLogBean);
		object.put("result", "ok");
		return object;
	}

	/**
	 * Deletes the label and then its links in one transaction; nothing catches an exception here,
	 * so a failure in either statement rolls both back.
	 */
	@Transactional(rollbackFor = Exception.class)
	public JSONObject deleteLabelById(String labelId) {
		JSONObject object=new JSONObject();
		getDAO().delete("DataViewMapper.deleteLabelInfoById", labelId);
		getDAO().delete("DataViewMapper.deleteBelongLabelById", labelId);

		object.put("result", "ok");
		return object;
	}

	/**
	 * 查看数据集信息
	 * 
	 * @param dataId
	 * @return
	 */
	public DataInfoBean viewDataInfo(String dataId, String userId) {
		// Returns null for an unknown data set; otherwise attaches the attributes visible to
		// userId.
		DataInfoBean dataInfoBean = (DataInfoBean) getDAO().selectOne(
				"DataViewMapper.selectDataInfo", dataId);

		if (dataInfoBean != null) {
			String dataType = dataInfoBean.getDataType();

			// 获取管理员拥有的指标权限
			DataAttrBean attrBean = new DataAttrBean();
			attrBean.setDataId(dataId);
			attrBean.setAdminId(userId);
			List<DataAttrBean> attrList = getDAO().selectList(
					"DataViewMapper.queryAttrByDataId", attrBean);

			// For data type "5" the attribute ids are rewritten before they are returned.
			if ("5".equals(dataType)) { // 数据连接

				attrList = changeDBConnectAttrList(attrList, dataType); // 对于数据连接指标处理

			}
			dataInfoBean.setAttrList(attrList);
		}
		return dataInfoBean;
	}

	/**
	 * 对于数据连接指标处理
	 * 
	 * @param attrList
	 * @param dataType
	 * @return
	 */
	private List<DataAttrBean> changeDBConnectAttrList(
			List<DataAttrBean> attrList, String dataType) {

		// Mutates the beans in place: common and custom class attributes take their fieldName as
		// attrId, e.g. a column named amount becomes attrId amount, while other classes keep their
		// id; null or empty lists come back unchanged.
		DataAttrBean dataAttrBean = null;
		String fieldName = null;
		String attrClass = null;
		if (attrList != null && attrList.size() > 0) {
			for (int i = 0; i < attrList.size(); i++) {
				dataAttrBean = attrList.get(i);
				attrClass = dataAttrBean.getAttrClass();
				if (Constant.DATA_ATTR_CLASS_COMMON.equals(attrClass)
						|| Constant.DATA_ATTR_CLASS_CUSTOM.equals(attrClass)) { // 通用指标和自定义指标
					fieldName = dataAttrBean.getFieldName();
					dataAttrBean.setAttrId(fieldName);
				}

			}
			return attrList;
		} else {
			return attrList;
		}

	}

	/**
	 * 数据源预览
	 * 
	 * @param dataId
	 * @param sourceType
	 * @param pageNum
	 * @param pageSize
	 * @param companyId
	 * @return
	 */
	public JSONObject preViewDataSrc(String dataId, String sourceType,
			String pageNum, String pageSize, String companyId, String userId) {
		// Previews one page of a data set. Attributes visible to userId define the columns, the
		// company store connection supplies dimension labels, and for sourceType "5" or "7" the
		// query runs on a separate external connection. The result has pagesize, page, Total,
		// totalPages and Rows; on any error it is logged and the object returns with only the keys
		// set so far.
		Connection conn = null;
		Connection dbConn = null;
		Statement st = null;
		ResultSet cntRs = null;
		ResultSet rs = null;
		JSONObject resObj = new JSONObject();
		DBInfoBean dbInfoBean;
		try {

			DataAttrBean attrBean = new DataAttrBean();
			attrBean.setDataId(dataId);
			attrBean.setAdminId(userId);
			List<DataAttrBean> attrList = getDAO().selectList(
					"DataViewMapper.queryAttrByDataId", attrBean);

			StorageDBUtil storageDBUtil = StorageDBUtil.getIntance();
			dbInfoBean = storageDBUtil.queryCompanyDbInfo(getDAO(), companyId);
			conn = storageDBUtil.getConnection(dbInfoBean);

			String dimSql = SqlStatementPlatFormUtils.getDimSql(dbInfoBean,
					companyId);
			Map<String, Map<String, String>> dimCacheMap = new HashMap<String, Map<String, String>>();
			for (DataAttrBean aBean : attrList) {
				String dimId = aBean.getDimId();
				
				/************权限过滤  **********************************************************/
			    if(StringTools.isNotEmpty(dimId)){
			    	
			    	// Each dimension attribute carries the user's permitted codes into
			    	// getPreDataSrcViewSql through the bean.
			    	String[] dimCodeArray = getDimAuthorityCodeArray(dimId,  userId);
			    	aBean.setDimCodeArray(dimCodeArray);
			    	
			    }
			    
			    
				// Labels per dimension are looked up once per call via dimCacheMap; on a Redis
				// miss they are read from the store, wrapped as a one-element list and written
				// back with an expiry of 3600, so later calls read element 0.
				if (StringTools.isNotEmpty(dimId) && dimCacheMap.get(dimId) == null) {
					List<Map<String, String>> dimListMap = RedisManage.getList(dimId);
					Map<String, String> map = null;
					if (dimListMap == null || dimListMap.size() == 0) {
						map = getDimCache(dimId, conn, dimSql);
						dimListMap = new ArrayList<Map<String, String>>();
						dimListMap.add(map);
						RedisManage.setex(dimId, 3600, dimListMap);
					} else {
						map = dimListMap.get(0);
					}
					dimCacheMap.put(dimId, map);
				}
			}

			dbInfoBean.setCompanyId(companyId);

			String dataType = null;
			String dataTable = null;
			String dbType = dbInfoBean.getDbType();
			DBInfoBean connectDBInfo = null;
			String tableSql = null;
			String joinSql = null;
			/*************************************************** 连接数据库信息处理 ****************************************************************/
			if ("5".equals(sourceType) || "7".equals(sourceType)) { // 外接数据

				// If no connection info is found, the query falls back to the company store with
				// dataType and dataTable left null.
				connectDBInfo = getConnectDBInfo(dataId, sourceType);
				if (connectDBInfo != null) {

					if ("5".equals(sourceType)) { // 数据连接
						dataType = "5";
						dataTable = connectDBInfo.getDataTable();
					} else if("7".equals(sourceType)){ //添加表视图数据连接
						
						dataType = "7";
						
						List<TableViewConfigBean> dataIdList = getDAO().selectList("DataMapper.queryViewDataId",
								dataId);
						tableSql = dataModule.getTableSql(dataIdList);
						// A view built on several tables also needs join SQL; with exactly one
						// table only tableSql is used.
						if (dataIdList.size() != 1) {
							joinSql = dataModule.getJoinSql(dataIdList, dataId);
						} 
					}
					dbType = connectDBInfo.getDbType();
				}
			}

			/*************************************************** 连接数据库信息处理  END ****************************************************************/

			String sql = SqlStatementPlatFormUtils.getPreDataSrcViewSql(attrList, dbInfoBean,
					dataId , dataType , dataTable, dbType , tableSql ,  joinSql );
			logger.info(new StringBuilder("******sql********").append(sql).toString());
			// pageNum and pageSize are converted with defaults 1 and 10.
			int pageNumInt = StringTools.convertIntoInt(pageNum, 1);
			int pageSizeInt = StringTools.convertIntoInt(pageSize, 10);
			resObj.put("pagesize", pageSizeInt);
			resObj.put("page", pageNumInt);
			JSONArray rows = new JSONArray();
			PagerCacheBean cacheBean = new PagerCacheBean();
			// The paged query runs on the external connection when one was resolved, otherwise on
			// the company store connection opened above.
			if(connectDBInfo != null) {
				
				dbConn = storageDBUtil.getConnection(connectDBInfo);
				
				cacheBean = DBQueryCacheUtil.pagerCache(sql, pageNumInt, pageSizeInt, connectDBInfo.getDbType(), dbConn , null);
			}else {
				
				cacheBean = DBQueryCacheUtil.pagerCache(sql, pageNumInt, pageSizeInt, dbInfoBean.getDbType(), conn , null);
			}
			
			
			 int cntNumInt = cacheBean.getCntNum();
			 resObj.put("Total", cntNumInt);
			 // Ceiling division: 25 rows at 10 per page gives 2 with remainder 5, so 3 pages.
			 int totalPages = cntNumInt / pageSizeInt;
			 if (cntNumInt % pageSizeInt != 0) { // 总页数
				 totalPages++;
			 }
			 resObj.put("totalPages", totalPages);
			
			 List<List<MapBean>> queryList = cacheBean.getDataList();
			
			 for (int i = 0; i < queryList.size(); i++) {
				 JSONObject row = new JSONObject();
				 List<MapBean> colList = queryList.get(i);
			 
				 for (int j = 0; j < colList.size(); j++) {
					 MapBean mpBean = colList.get(j);
					 String colunm = mpBean.getMapKey();
					 String value = mpBean.getMapValue();
					 // Column j is matched to attrList entry j, so the generated SQL must select
					 // columns in attribute order.
					 DataAttrBean aBean = attrList.get(j);
					 String dimId = aBean.getDimId();
					
					 if (StringTools.isNotEmpty(dimId)) {
					 
						 Map<String, String> map = dimCacheMap.get(dimId);
						 if (map != null) {
						 
							 // Codes with no label keep their raw value.
							 String label = map.get(value);
							 if (label != null) {
								 value = label;
							 }
						 } 
					 }
				 
				 	row.put(colunm, value);
				 }
			
				 rows.add(row);
			 }
			 resObj.put("Rows", rows);

		} catch (Exception e) {
			logger.error("error:",e);

		} finally {
			if (cntRs != null) {
				try {
					cntRs.close();
				} catch (SQLException e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
				}
			}
			// Both connections opened here are closed; getDimCache borrowed conn and leaves the
			// closing to this block.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
				}
			}
			
			if (dbConn != null) {
				try {
					dbConn.close();
				} catch (SQLException e) {
				}
			}
		}

		return resObj;

	}
	
	/**
	 * 原生表格查询(表格、交叉表、电子表格)
	 * 
	 * @param dataId
	 * @param chartType
	 * @param dataType
	 * @param dimAttrJsonStr
	 * @param filterJsonStr
	 * @param chartLinkJsonStr
	 * @return
	 */
	public JSONObject viewTableData(String dataId, String chartType,
			String dataType, String dimAttrJsonStr, String filterJsonStr,
			String chartLinkJsonStr, String clickJsonStr, String companyId,String tabTitle, String page, 
			String rows, String sortStr, String orderStr,String userId,String containerid,String isViewPage) {
		
		// Same routing as viewChartData, with paging, sorting, tab title and click JSON added to
		// the bean; page and rows stay strings for the ReportData implementation to handle.
		ReportDataBean reportDataBean = new ReportDataBean();
		reportDataBean.setDataId(dataId);
		reportDataBean.setChartType(chartType);
		reportDataBean.setDataType(dataType);
		reportDataBean.setDimAttrJsonStr(dimAttrJsonStr);
		reportDataBean.setFilterJsonStr(filterJsonStr);
		reportDataBean.setChartLinkJsonStr(chartLinkJsonStr);
		reportDataBean.setClickJsonStr(clickJsonStr);
		reportDataBean.setCompanyId(companyId);
		reportDataBean.setTabTitle(tabTitle);
		reportDataBean.setPage(page);
		reportDataBean.setRows(rows);
		reportDataBean.setSortStr(sortStr);
		reportDataBean.setOrderStr(orderStr);
		reportDataBean.setUserId(userId);
		reportDataBean.setDataModule(dataModule);
		SqlSession sqlSession = getDAO();
		reportDataBean.setSqlSession(sqlSession);
		
		ReportData reportData = null;
		
		if(StringTools.isEmpty(isViewPage)||StringTools.isEmpty(containerid)) {
			reportData = ReportDataFactory.openReportDataNormal();
		}else {
			
			String reportTableName = (String)sqlSession.selectOne("DataViewMapper.selectReportTableNameById",containerid);
			
			if(StringTools.isEmpty(reportTableName)) {
				reportData = ReportDataFactory.openReportDataNormal();
			}else {
				reportDataBean.setReportTableName(reportTableName);
				reportData = ReportDataFactory.openReportDataCache();
			}
		}
		
		return reportData.viewTableData(reportDataBean);

	}
	

	/**
	 * BI   保存模版
	 * @param  tplBean
	 */
	public int saveTpl(TplInfoBean tplBean ,UserSessionBean userSession) {
		
		// Always assigns a new template id, so it never updates an existing template; the bean is
		// written by two statements and the method returns 0 regardless.
		String nowTime = DateUtil.getDateTime();
		tplBean.setTplId(UniqueCodeUtil.getTplId());
		tplBean.setCreateId(userSession.getUserID());
		tplBean.setCreateTime(nowTime);
		tplBean.setAdminId(userSession.getUserID());
		tplBean.setDelFlag("0");
		tplBean.setAdminTime(nowTime);
		
		getDAO().insert("DataViewMapper.saveTpl", tplBean);
		getDAO().insert("DataViewMapper.saveTplOutliner", tplBean);
		return 0;
	}

	/**
	 * BI 模版查询（分页）
	 * @param  tplBean
	 * @return
	 */
	public List<TplInfoBean> queryTpl(TplInfoBean tplBean ,Integer page ,Integer rows) {
		
		// PageBounds(page, rows) applies the paging; the raw List cast only bridges the untyped
		// selectList result.
		List<TplInfoBean> list = (List)getDAO().selectList("DataViewMapper.queryTpl", tplBean,new PageBounds(page, rows));
		return list;
	}

	/**
	 * 模版查询（分页）
	 * @param  tplBean
	 * @return
	 */
	public List<TplInfoBean> queryTplSuper(TplInfoBean tplBean ,Integer page ,Integer rows) {
		
		// Same paging as queryTpl but runs the queryTplSuper statement.
		List<TplInfoBean> list = (List)getDAO().selectList("DataViewMapper.queryTplSuper", tplBean,new PageBounds(page, rows));
		return list;
	}
	
	public String queryTplConfigById(TplInfoBean tplBean) {
		String tplConfig = (String)getDAO().selectOne("DataViewMapper.queryTplConfigById", tplBean);
		return tplConfig;
	}

	/**
	 * getImg
	 * @param reportId
	 * @return
	 */
	public org.bi.platform.service.myreport.bean.ReportInfoBean getImg(String reportId) {
		List<String>  reportIdList=new ArrayList<String>();
		reportIdList.add(reportId);
		// The single id is passed as a comma-joined string; the first match is returned, or null
		// when there is none.
		List<org.bi.platform.service.myreport.bean.ReportInfoBean> imgList=getDAO().selectList("AnalysisMapper.queryImg",StringTools.listToStr(reportIdList, ","));
		if (!imgList.isEmpty()) {
			return imgList.get(0);
		}
		return null;
	}

	/**
	 * Stores the parameters positionally: replaceAll becomes the push e-mail value and today the
	 * admin time.
	 */
	public void addEmailLog(String randomUUID, String reportId, String replaceAll, String userID, String today) {
		EmailLogBean emailLogBean=new EmailLogBean();
		emailLogBean.setLogId(randomUUID);
		emailLogBean.setReportId(reportId);
		emailLogBean.setPushEmail(replaceAll);
		emailLogBean.setAdminId(userID);
		emailLogBean.setAdminTime(today);
		getDAO().insert("DataViewMapper.addEmailLog", emailLogBean);
	}
	
	/**
	 * 查看该分析是否被推送过邮箱
	 * @param reportId
	 * @return
	 */
	public int countEmail(String reportId) {
		// The mapper's Integer count is unboxed to int; countDownLoad and dataIsDelete below work
		// the same way.
		int count=(Integer) getDAO().selectOne("DataViewMapper.countEmail", reportId);
		return count;
	}

	public int countDownLoad(String reportId) {
		int count=(Integer) getDAO().selectOne("DataViewMapper.countDownLoad", reportId);
		return count;
	}

	public int dataIsDelete(String dataId) {
		int count=(Integer) getDAO().selectOne("DataViewMapper.dataIsDelete", dataId);
		return count;
	}

	/**
	 * The rule is looked up by the upper-cased attrId. Personal-class attributes use the stored
	 * rule as is; for any other class the stored value is split on commas, e.g. "R,S" gives rule R
	 * and source attribute S, and only the first two parts are used. The passed bean is modified
	 * and returned.
	 */
	public DataAttrBean buildCustomAttrBean(DataAttrBean dataAttrBean, String attrId) {
		
		AttrRuleBean attrRuleBean = (AttrRuleBean)getDAO().selectOne("AttrCustomMapper.queryCustomAttrRule", attrId.toUpperCase());
				
		String attrRule;
		
		if(Constant.DATA_ATTR_CLASS_PERSONAL.equals(dataAttrBean.getAttrClass())) {
			attrRule = attrRuleBean.getAttrRule();
		} else {
			String[] attrAndRule = attrRuleBean.getAttrRule().split(",");
			attrRule = attrAndRule[0];
			String sourceAttrId = attrAndRule[1];
			dataAttrBean.setSourceAttrId(sourceAttrId);
			
		}
		
		dataAttrBean.setAttrRule(attrRule);
		
		return dataAttrBean;
	}
	

	/**
	 * 根据dataId得到表字段信息
	 * 
	 * @param dataIds
	 * @return
	 */
	public List<AttrConfigBean> getColumnInfo(String dataIds) {

		// Produces one AttrConfigBean per comma-separated id, in input order, each holding that
		// data set's attribute configs in its insert list; a repeated id is queried and listed
		// twice.
		String[] ids = dataIds.split(",");
		AttrConfigBean attrBean = null;
		List<AttrConfigBean> resultList = new ArrayList<AttrConfigBean>();
		List<AttrConfigBean> queryList = null;
		for (int i = 0; i < ids.length; i++) {
			attrBean = new AttrConfigBean();
			queryList = getDAO().selectList(
					"DataViewMapper.queryAllAttrConfig", ids[i]);
			attrBean.setInsertList(queryList);
			resultList.add(attrBean);
		}

		return resultList;
	}


	/**
	 * 获取图表联动
	 * @param linkJsonStr
	 * @return
	 */
	public List<String> getChartLink(String linkJsonStr) {
		// Decides which other charts follow a click on the source chart described by linkJsonStr.
		// A null parse result or an empty otherChart array yields an empty list.
		List<String> chartIdList = new ArrayList<String>();
		
		logger.info(new StringBuilder("图标联动传入参数:").append(linkJsonStr).toString());
		
		JSONObject linkObj =  JSON.parseObject(linkJsonStr);
		if(linkObj == null) return chartIdList;
		String dataId = linkObj.getString("dataId");
		JSONArray dimIdArr = linkObj.getJSONArray("dimId");
		JSONArray attrClassArr = linkObj.getJSONArray("attrClass");
		JSONArray otherChartArr = linkObj.getJSONArray("otherChart");
		
		JSONObject otherObj = null ;
		String otherDataId = null;
		String otherChartId = null;
		String attrClass = null;
		String dimId = null;
		List<AttrConfigBean> attrList = null;
		
		AttrConfigBean attrBean = null;
		
		boolean flag = true;
		
		if(otherChartArr == null || otherChartArr.size() ==0) return chartIdList;

		for(int i=0;i<otherChartArr.size();i++) {
			// flag is reset for each candidate chart.
			flag = true;
			otherObj = otherChartArr.getJSONObject(i);
			otherDataId = otherObj.getString("dataId");
			otherChartId = otherObj.getString("chartId");
			
			// A chart on the same data set links unless the clicked attribute classes include a
			// report or personal class; with no attrClass entries it is skipped.
			if(otherDataId.equals(dataId)) { //数据集 与操作图标 相同
				
				if(attrClassArr == null || attrClassArr.size() ==0) continue; 
				
				for(int j=0;j<attrClassArr.size();j++) {
					attrClass = attrClassArr.getString(j);
					
					if(Constant.DATA_ATTR_CLASS_REPORT.equals(attrClass) || Constant.DATA_ATTR_CLASS_PERSONAL.equals(attrClass) ) {
						
						flag = false;
					} 
				}
				if(flag){
					chartIdList.add(otherChartId);
				}
			    continue;
			}
			
			// For a chart on another data set, every clicked dimension id must be non-empty and
			// match at least one attribute config there, e.g. dimIds D1 and D2 with only D1 found
			// leaves the chart out. A null query result doesn't count as a miss.
			if(dimIdArr == null || dimIdArr.size() ==0) continue; 
			for(int k=0;k<dimIdArr.size();k++) {
				dimId = dimIdArr.getString(k);
				if(StringTools.isNotEmpty(dimId)) {
					attrBean = new AttrConfigBean();
					attrBean.setDataId(otherDataId);
					attrBean.setDimId(dimId);
					attrList = (List)getDAO().selectList("DataViewMapper.queryAttrConfigByDimId", attrBean);
					if(attrList != null &&  attrList.size() ==0) {
						flag = false;
					}
				}else {
					flag = false;
				}
			}
			if(flag){
				chartIdList.add(otherChartId);
			}
		}
		
		
		return chartIdList;
	}

	/**
	 * 压缩上传图片并返回Base64内容
	 * @param request
	 * @return
	 */
	public JSONObject imageHandle(HttpServletRequest request) {
		// Turns the uploaded field named file into a 33 by 33 image returned as a base64 data URI
		// in retMessage, or "fail". The upload is staged in a temp folder and the scaled copy in a
		// dest folder, both under the web application's real path, and both files are deleted only
		// after a successful conversion.
		JSONObject jsonObject=new JSONObject();
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request; // 将request变成多部分request
		MultipartFile file = multipartRequest.getFile("file"); // 获取multipartFile文件
		String tempPath=request.getSession().getServletContext().getRealPath(File.separator)+File.separator+"temp";
		File oldFile=new File(tempPath);
		if (!oldFile.exists()) {
			oldFile.mkdirs();// 创建临时文件存放路径
		}
		logger.info(new StringBuilder("url图片临时路径").append(oldFile.getPath()).toString());
		String destPath=request.getSession().getServletContext().getRealPath(File.separator)+File.separator+"dest";
		File newFile=new File(destPath);
		if (!newFile.exists()) {
			newFile.mkdirs();// 创建压缩文件存放路径
		}
		logger.info(new StringBuilder("url图片临时路径").append(newFile.getPath()).toString());
		InputStream is;// 输入文件流
		FileOutputStream fs;// 输出流
		// Only the last path component of the client's file name is kept, so a name like a/b.png
		// is written as b.png.
		String fileName = new File(file.getOriginalFilename()).getName();
		try {
			is = file.getInputStream();
			fs = new FileOutputStream(new StringBuilder(tempPath).append(File.separator).append(fileName).toString());
			// An empty upload writes no bytes but still goes on to the compression step, whose
			// outcome decides the reply.
			if(file.getSize()>0){
				byte[] buffer =new byte[1024*1024];
				int read;
				while ((read = is.read(buffer)) != -1) {
		          fs.write(buffer, 0, read);
		          fs.flush();
				}
				fs.close();
				is.close();
			}
			String oldPath = new StringBuilder(tempPath).append(File.separator).append(fileName).toString();
			String copyPath = new StringBuilder(destPath).append(File.separator).append(fileName).toString();
			Boolean zipSuccess = FileUtil.zipWidthHeightImageFile(oldPath, copyPath, 33, 33, 1f);
			if (zipSuccess == true) {//压缩成功后处理
				
				File picture = new File(copyPath);
				FileInputStream fis = new FileInputStream(picture);
				// Reads the whole scaled file in one call sized from its length; the prefix always
				// says image/png whatever the source format.
				byte[] bufTemp= new byte[(int) picture.length()];
				fis.read(bufTemp);//读入压缩图片
				byte[] outBuffer=Base64.encodeBase64(bufTemp);//图片字节流Base64编译
				String base64Str = new StringBuilder("data:image/png;base64,").append(new String(outBuffer)).toString();
				File tempPicture=new File(oldPath);
				fis.close();
				picture.delete();//删除压缩图片
				tempPicture.delete();//删除原始图片
				jsonObject.put("retMessage", base64Str);
			}else {
				jsonObject.put("retMessage", "fail");
			}
		} catch (Exception ex) {
			logger.error("图片处理异常", ex);
			jsonObject.put("retMessage", "fail");
		}
		return jsonObject;
	}

	/**
	 * 查看分析有效期
	 * @param userSessBean
	 * @param reportBean
	 */
	public List<ReportInfoBean> queryReportExpireDate(UserSessionBean userSessBean,ReportInfoBean reportBean,
			@RequestParam(required = false, defaultValue = "1") int page,
			@RequestParam(required = false, defaultValue = "10") int rows ){
		String reportName=reportBean.getReportName();
		String reportDesc=reportBean.getReportDesc();
		String companyId = userSessBean.getCompanyId();
		String userID  = userSessBean.getUserID();
		
		String[] jobIdArray = userSessBean.getJobIdArray();
		Arrays.asList(jobIdArray);
		
		// Only name, description, company and user go to the statement, paged by PageBounds(page,
		// rows).
		Map<String,Object> m=new HashMap<String,Object>();
		m.put("reportName", reportName);
		m.put("companyId", companyId);
		m.put("reportDesc", reportDesc);
		m.put("userID", userID);
		List<ReportInfoBean> list = null;
		
		list =   (List)getDAO().selectList("DataViewMapper.queryReportExpireDateUser", m,new PageBounds(page, rows));
		return list;
	}

	/**
	 * 编辑分析有效期
	 * @param reportBean
	 */
	@Transactional(rollbackFor = Exception.class)
	public void editReportExpireDate(ReportInfoBean reportBean) {
		getDAO().update("DataViewMapper.editReportExpireDate", reportBean);		
	}
	
	/**
	 * 获取连接数据库信息
	 * 
	 * @param dataId
	 * @param type
	 * @return
	 */
	public DBInfoBean getConnectDBInfo(String dataId, String type) {

		// Types "5" and "7" read connection details from different statements; an empty dataId or
		// any other type returns null, which preViewDataSrc treats as use the company store.
		DBInfoBean dbInfo = null;
		if (StringTools.isNotEmpty(dataId)) {
			if ("5".equals(type)) {
				dbInfo = (DBInfoBean) getDAO().selectOne(
						"DataViewMapper.getConnectDBInfo", dataId);
			} else if("7".equals(type)){
				dbInfo = (DBInfoBean) getDAO().selectOne(
						"DataViewMapper.getViewConnectDBInfo", dataId);
			}
		}
		return dbInfo;
	}

	/**
	 * 根据reportId查询分析
	 * @param reportId
	 * @return
	 */
	public ReportInfoBean queryReportInfoById(String reportId){
		return (ReportInfoBean) getDAO().selectOne("DataViewMapper.selectReportById",reportId );
	}

	
	/**
	 * 获取维度权限码数组
	 * 
	 * @param dimId
	 * @param userId
	 * @return
	 */
	public String[] getDimAuthorityCodeArray(String dimId,
			String userId) {

		// Returns null for an empty dimId, otherwise the codes the user may see for that
		// dimension, possibly an empty array.
		String[] dimCodeArray = null;
		
		if (StringTools.isNotEmpty(dimId)) {

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("userId", userId);
			paramMap.put("dimId", dimId);

			List<String> dimCodes = getDAO().selectList(
					"AuthorityMapper.queryDimCodes", paramMap);
			dimCodeArray = dimCodes.toArray(new String[dimCodes.size()]);
		}

		return dimCodeArray;
	}
	
	/**
	 * 获取导航信息
	 * @param naviId
	 * @return
	 */
	public Map<String, Object> getNaviInfo(String naviId,UserSessionBean userSessBean) {
		// Returns status false alone when the node doesn't exist. Otherwise the node's code is cut
		// into its first two six-character segments as the level-1 and level-2 codes, which needs
		// a code of at least twelve characters; the company's level-1 nodes and the level-2 nodes
		// under that level-1 code are added for the selectors.
		Map<String, Object> result = new HashMap<String, Object>();
		NaviConfigBean bean = (NaviConfigBean) getDAO().selectOne("NaviMapper.getNavibyId", naviId);
		if (bean == null) {
			result.put("status", false);
			return result;
		} else {
			result.put("status", true);
		}
		String level1 = bean.getNaviCode().substring(0, 6);
		String level2 = bean.getNaviCode().substring(6, 12);
		result.put("level1", level1);
		result.put("level2", level2);

		NaviConfigBean param = new NaviConfigBean();
		param.setCompanyId(userSessBean.getCompanyId());
		param.setNaviLevel(1);
		List<NaviConfigBean> level1s = getDAO().selectList("NaviMapper.searchLevel", param);
		result.put("level1s", level1s);
		param.setNaviLevel(2);
		// The same parameter bean is reused; setting level 2 and the parent narrows the second
		// search.
		param.setParentNaviId(level1);
		List<NaviConfigBean> level2s = getDAO().selectList("NaviMapper.searchLevel", param);
		result.put("level2s", level2s);
		return result;
	}
}
