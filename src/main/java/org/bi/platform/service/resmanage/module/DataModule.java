/*
 * Imports data into a per-company storage database and keeps its metadata through the mapper DAO.
 * File uploads and tables from a user data source are first copied into a temporary table of text
 * columns, where column types can be checked and formula columns added. Saving then copies that
 * table into the final table, named by the lowercased data id, casting numeric fields, and records
 * the field list and import state. Direct-connect tables and table views keep only configuration
 * and are queried at their source. Other methods list, preview, delete and share data, and call a
 * remote DACP HTTP service for database, table and field metadata.
 */
package org.bi.platform.service.resmanage.module;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.bi.bace.DBInfoBean;
import org.bi.db.StorageDBUtil;
import org.bi.platform.bean.UserBean;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.service.dataview.module.DataViewModule;
import org.bi.platform.service.openapi.module.OpenApiModule;
import org.bi.platform.service.overview.bean.SysGlobalBean;
import org.bi.platform.service.resmanage.bean.AttrConfigBean;
import org.bi.platform.service.resmanage.bean.CaliberBean;
import org.bi.platform.service.resmanage.bean.ClassifyBean;
import org.bi.platform.service.resmanage.bean.ConnectConfigBean;
import org.bi.platform.service.resmanage.bean.DBConfigBean;
import org.bi.platform.service.resmanage.bean.DataShare;
import org.bi.platform.service.resmanage.bean.DimBean;
import org.bi.platform.service.resmanage.bean.FileConfigBean;
import org.bi.platform.service.resmanage.bean.GroupConfigBean;
import org.bi.platform.service.resmanage.bean.TableConfigBean;
import org.bi.platform.service.resmanage.bean.TableViewConfigBean;
import org.bi.platform.service.resmanage.util.ColumnUtil;
import org.bi.platform.service.resmanage.util.DataConstant;
import org.bi.platform.service.resmanage.util.FileUplodadUtil;
import org.bi.platform.service.resmanage.util.UploadUtil;
import org.bi.util.CSVUtil;
import org.bi.util.Constant;
import org.bi.util.FileUtil;
import org.bi.util.ManageDBUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.util.excel.ExcelFactory;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

/**
 * 数据管理模块：文件、数据库表的导入与直连，DACP导入，数据的查看、删除与共享
 */
@Service
public class DataModule extends BaseModule {

	// 导入时的临时表：tmp_加数据编码，列为row_no及C1...Cn(文本)
	private static final String TEMP_TABLE_PREFIX = "tmp_";

	// 预览的行数
	private static final int PREVIEW_ROWS = 10;

	/**
	 * Spring-injected collaborators. This module delegates to them for classifications, groups,
	 * dimensions, data sources, dropping data tables, invalidating open APIs and paged previews.
	 */
	@Autowired
	private ClassifyModule classifyModule;

	@Autowired
	private GroupModule groupModule;

	@Autowired
	private DimModule dimModule;

	@Autowired
	private DBModule dbModule;

	@Autowired
	private DataLinkModule dataLinkModule;

	@Autowired
	private OpenApiModule openApiModule;

	@Autowired
	private DataViewModule dataViewModule;

	/**
	 * 以GET方式调用DACP接口
	 * @param url 接口地址(以?结尾)
	 * @param params 参数
	 * @return 接口的应答，失败时为空串
	 */
	public String getDacpData(String url, HashMap<String, String> params) {
		// The base url is expected to end with '?', because each pair is appended directly as
		// key=value&; the trailing '&' is left as is. String.valueOf turns a null value into the
		// text "null" before encoding.
		StringBuilder sb = new StringBuilder(url);
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
			// Waits up to 10 seconds to connect and 30 seconds for each read. A slow service
			// therefore fails into the catch below instead of blocking the request thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Reads the whole body into memory in 4 KB chunks until read returns -1, then
				// decodes it as UTF-8.
				for (int len; (len = in.read(buf)) > 0;) {
					out.write(buf, 0, len);
				}
				return new String(out.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			// Any failure, including an HTTP error status (getInputStream throws for these), is
			// logged with the full url and becomes an empty string. getDacpContent treats that
			// empty string as "no result".
			logger.error("调用DACP接口[" + sb + "]失败：", e);
			return "";
		}
	}

	/**
	 * 解密DACP接口返回的密码(Base64编码)
	 * @param value 加密的密码
	 * @return 密码原文
	 */
	public String getDecryptedValue(String value) {
		// A null input passes through as null, so callers can set a missing password without a
		// check.
		if (value == null) {
			return null;
		}
		try {
			// The value is Base64 text whose decoded bytes are read as UTF-8. If decoding throws,
			// the input is returned unchanged, so the caller still gets a value.
			return new String(Base64.decodeBase64(value), "UTF-8");
		} catch (Exception e) {
			logger.error("解密失败：", e);
			return value;
		}
	}

	/*************************************** 数据列表 ***************************************/

	/**
	 * 分页查询用户可见的数据(企业管理员为企业的全部数据，其他用户为自己创建的及共享给自己的数据)
	 * @param dataName 数据名称(模糊)
	 * @param classify 分类条件
	 * @param source 数据类型条件：1-文件，2-数据库表，3-数据关联，5-直连表，7-表视图
	 * @param update 更新周期条件
	 * @param orderType 排序：hit-点击次数，name-名称，其他为更新时间
	 * @param userSessBean 用户会话信息
	 * @param page 页码
	 * @param size 每页条数
	 * @return 数据列表
	 */
	public List<FileConfigBean> queryDataList(String dataName, JSONArray classify, JSONArray source, JSONArray update,
			String orderType, UserSessionBean userSessBean, int page, int size) {
		// The mapper receives the base company, user, admin and name filters plus the three filter
		// arrays and the order key. PageBounds(page, size) limits the result to the requested
		// page.
		Map<String, Object> params = getDataListParams(userSessBean, dataName);
		params.put("classifyIds", classify);
		params.put("dataTypes", source);
		params.put("updatePeriods", update);
		params.put("orderType", orderType);
		return getDAO().selectList("DataMapper.queryDataList", params, new PageBounds(page, size));
	}

	/**
	 * 数据列表的查询参数：企业、用户、是否企业管理员及名称条件
	 */
	private Map<String, Object> getDataListParams(UserSessionBean userSessBean, String dataName) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("companyId", userSessBean.getCompanyId());
		params.put("userId", userSessBean.getUserID());
		// Only the first job id decides admin status, so the session must hold at least one job
		// id. "A" switches the mapper to company-wide visibility.
		params.put("isAdmin", "A".equals(userSessBean.getJobIdArray()[0]));
		// Wraps the name for a LIKE match, so "sales" becomes "%sales%". A null or empty name is
		// sent as the empty string.
		params.put("dataName", StringTools.isEmpty(dataName) ? "" : "%" + dataName + "%");
		return params;
	}

	/**
	 * 分页(每页9条)查询文件类数据
	 * @param userSessBean 用户会话信息
	 * @param configBean 名称及页码(pageFileNum)
	 * @return pageList
	 */
	public JSONObject queryFileDataListByPageNum(UserSessionBean userSessBean, FileConfigBean configBean) {
		JSONObject jsonObject = new JSONObject();
		JSONArray source = new JSONArray();
		// Type "1" limits the list to file data. The page number falls back to 1 through
		// convertIntoInt when pageFileNum is not a number, and the page size is fixed at 9.
		source.add("1");
		jsonObject.put("pageList", queryDataList(configBean.getDataName(), null, source, null, null, userSessBean,
				StringTools.convertIntoInt(configBean.getPageFileNum(), 1), 9));
		return jsonObject;
	}

	/**
	 * 分页(每页9条)查询数据库表类数据
	 * @param userSessBean 用户会话信息
	 * @param configBean 名称及页码(pageTableNum)
	 * @return pageList
	 */
	public JSONObject queryTableDataListByPageNum(UserSessionBean userSessBean, TableConfigBean configBean) {
		JSONObject jsonObject = new JSONObject();
		JSONArray source = new JSONArray();
		// Same as the file variant, but type "2" selects database-table data and the page comes
		// from pageTableNum.
		source.add("2");
		jsonObject.put("pageList", queryDataList(configBean.getDataName(), null, source, null, null, userSessBean,
				StringTools.convertIntoInt(configBean.getPageTableNum(), 1), 9));
		return jsonObject;
	}

	/**
	 * 用户可见的全部数据：数据编码与数据类型
	 * @param userSessBean 用户会话信息
	 * @return 数据编码与数据类型的对应关系
	 */
	public Map<String, String> getAllDataIdMap(UserSessionBean userSessBean) {
		Map<String, String> dataIdMap = new HashMap<String, String>();
		// No PageBounds and a null name, so every visible row is read. If a data id occurs twice,
		// the later row's type wins in the map.
		List<FileConfigBean> dataList = getDAO().selectList("DataMapper.queryDataList", getDataListParams(userSessBean, null));
		for (FileConfigBean dataBean : dataList) {
			dataIdMap.put(dataBean.getDataId(), dataBean.getDataType());
		}
		return dataIdMap;
	}

	/**
	 * 用户可见的全部数据，按数据类型分列：fileList、tableList、linkList、apiList、connectList、viewList
	 * @param userSessBean 用户会话信息
	 * @param dataName 数据名称(模糊)
	 * @return 各类数据的列表
	 */
	public JSONObject getAllDataJObj(UserSessionBean userSessBean, String dataName) {
		// The array index equals the numeric data type: 1 fileList, 2 tableList, 3 linkList, 4
		// apiList, 5 connectList, 7 viewList. Positions 0 and 6 are blank placeholders that keep
		// the other indexes aligned.
		String[] keys = { "", "fileList", "tableList", "linkList", "apiList", "connectList", "", "viewList" };
		JSONObject jsonObject = new JSONObject();
		for (String key : keys) {
			// Blank placeholders are skipped, so the result has only the six named lists, each
			// present even when empty.
			if (key.length() > 0) {
				jsonObject.put(key, new JSONArray());
			}
		}
		List<FileConfigBean> dataList = getDAO().selectList("DataMapper.queryDataList", getDataListParams(userSessBean, dataName));
		for (FileConfigBean dataBean : dataList) {
			// The row's type string picks the list by index; for example, a row with type "5" is
			// added to connectList.
			jsonObject.getJSONArray(keys[Integer.parseInt(dataBean.getDataType())]).add(dataBean);
		}
		return jsonObject;
	}

	/**
	 * 增加数据的点击次数
	 * @param type 数据类型
	 * @param dataId 数据编码
	 */
	public void setHitCount(String type, String dataId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("dataType", type);
		params.put("dataId", dataId);
		getDAO().update("DataMapper.setHitCount", params);
	}

	/**
	 * 查询数据的状态：文件及数据库表为导入状态，数据关联为运行状态，2为正在生成
	 * @param fileConfigBean 数据编码及数据类型
	 * @return dataType为状态
	 */
	public JSONObject ajaxQueryDataState(FileConfigBean fileConfigBean) {
		JSONObject jsonObject = new JSONObject();
		String state = getDAO().selectOne("DataMapper.queryDataState", fileConfigBean);
		// The state is returned under the key dataType. delTabelData reads that key back to refuse
		// deletion while the state is "2".
		jsonObject.put("dataType", state);
		return jsonObject;
	}

	/**
	 * 企业的空间等信息
	 * @param userSessBean 用户会话信息
	 * @return 企业信息
	 */
	public SysGlobalBean getMsgInfo(UserSessionBean userSessBean) {
		return getDAO().selectOne("SysGlobalMapper.getMsgInfo", userSessBean.getCompanyId());
	}

	/*************************************** 选择器 ***************************************/

	/**
	 * 当前请求的用户会话信息(选择器的调用方不传企业)
	 */
	private UserSessionBean getUserSessBean() {
		// Reads the session from the request bound to the current thread by Spring. Calling this
		// outside a web request thread makes currentRequestAttributes throw IllegalStateException.
		return SessionInfoUtil.getUserSessBean(((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes())
				.getRequest().getSession());
	}

	/**
	 * 项目条件：有数据源时为数据源的项目，否则为给定的项目('a','b'形式)
	 */
	private String getProIdList(String dbId, String proIds) {
		// Without a data source id, the caller's project list is used unchanged.
		if (StringTools.isEmpty(dbId)) {
			return proIds;
		}
		DBConfigBean dbBean = getDBConfig(dbId);
		// The data source's single project is quoted to match the 'a','b' form, so P01 becomes
		// 'P01'. An unknown data source or one with no project gives the empty string.
		return dbBean == null || StringTools.isEmpty(dbBean.getProId()) ? "" : "'" + dbBean.getProId() + "'";
	}

	/**
	 * 数据源的配置
	 */
	private DBConfigBean getDBConfig(String dbId) {
		List<DBConfigBean> dbList = dbModule.querySingleDB(dbId);
		// Takes the first row of the lookup. A null or empty result gives null, and callers such
		// as creatFromTable check for it before connecting.
		return dbList == null || dbList.isEmpty() ? null : dbList.get(0);
	}

	/**
	 * 企业的数据分类
	 * @param dbId 数据源编码，有时按数据源的项目过滤
	 * @param proIds 项目('a','b'形式)，为空时不按项目过滤
	 * @return 分类列表
	 */
	public List<ClassifyBean> queryClassifyList(String dbId, String proIds) {
		ClassifyBean classifyBean = new ClassifyBean();
		// The company comes from the current session, not from the caller.
		classifyBean.setCompanyId(getUserSessBean().getCompanyId());
		classifyBean.setProIdList(getProIdList(dbId, proIds));
		return classifyModule.queryAllClassifyList(classifyBean);
	}

	/**
	 * 企业的分组
	 * @param groupName 分组名称(模糊)
	 * @param dbId 数据源编码，有时按数据源的项目过滤
	 * @return 分组列表
	 */
	public List<GroupConfigBean> queryGroup(String groupName, String dbId) {
		return groupModule.searchGroup(groupName, "", "", getUserSessBean().getCompanyId(), getProIdList(dbId, ""));
	}

	/**
	 * 企业的维度
	 * @param proIds 项目('a','b'形式)或数据源编码
	 * @param dimName 维度名称(模糊)
	 * @return 维度列表
	 */
	public List<DimBean> getTableDimData(String proIds, String dimName) {
		DimBean dimBean = new DimBean();
		dimBean.setCompanyId(getUserSessBean().getCompanyId());
		dimBean.setDimName(StringTools.isEmpty(dimName) ? "" : "%" + dimName + "%");
		// A non-empty value that does not start with a quote is taken as a data source id and
		// replaced by that source's quoted project. A value such as "'P1','P2'" is used as given.
		boolean isDbId = StringTools.isNotEmpty(proIds) && !proIds.startsWith("'");
		dimBean.setProIdList(isDbId ? getProIdList(proIds, "") : proIds);
		return dimModule.getDimInfoList(dimBean);
	}

	/**
	 * 企业的维度树
	 * @param proIds 项目('a','b'形式)
	 * @param dimName 维度名称(模糊)
	 * @return 维度树节点(id,name,pId)
	 */
	public JSONArray getDimData(String proIds, String dimName) {
		// Builds the tree from the same filtered list that getTableDimData returns.
		return dimModule.buildDimInfoTree(getTableDimData(proIds, dimName));
	}

	/**
	 * 企业的口径
	 * @param dbId 数据源编码，有时按数据源的项目过滤
	 * @param caliberName 口径名称(模糊)
	 * @return 口径列表
	 */
	public List<CaliberBean> getAttrCaliberData(String dbId, String caliberName) {
		CaliberBean caliberBean = new CaliberBean();
		// Filters by the session user as admin rather than by company. The name is passed without
		// the % wrapping used for dimensions.
		caliberBean.setAdminId(getUserSessBean().getUserID());
		caliberBean.setCaliberName(caliberName);
		caliberBean.setProIdList(getProIdList(dbId, ""));
		return getDAO().selectList("CaliberMapper.searchCaliber", caliberBean);
	}

	/**
	 * 数据源的名称
	 * @param dbId 数据源编码
	 * @return 名称
	 */
	public String getDBName(String dbId) {
		// Expects the data source to exist; an empty lookup result makes get(0) throw.
		return dbModule.querySingleDB(dbId).get(0).getDbName();
	}

	/**
	 * 执行数据日期SQL的数据源：未指定时为用户可用的全部数据源
	 * @param userSessBean 用户会话信息
	 * @param dbId 数据源编码
	 * @return 数据源列表(含连接信息)
	 */
	public List<DBConfigBean> getEtlDB(UserSessionBean userSessBean, String dbId) {
		List<DBConfigBean> dbList = dbModule.queryDBList(userSessBean);
		// The id filter is applied to the list the user may use, so an id outside that list gives
		// an empty list instead of another company's source.
		if (StringTools.isNotEmpty(dbId)) {
			// 只取用户可用的数据源
			dbList.removeIf(db -> !dbId.equals(db.getDbId()));
		}
		return dbList;
	}

	/**
	 * 用户可用的数据源
	 * @param userSessBean 用户会话信息
	 * @param interfaceFlag 接入方式，为空时不限
	 * @return 数据源列表
	 */
	public List<DBConfigBean> getUserDB(UserSessionBean userSessBean, String interfaceFlag) {
		DBConfigBean dbBean = new DBConfigBean();
		dbBean.setCompanyId(userSessBean.getCompanyId());
		dbBean.setUserID(userSessBean.getUserID());
		dbBean.setInterfaceFlag(interfaceFlag);
		dbBean.setPmProList(userSessBean.getPmProjectIdList());
		if ("A".equals(userSessBean.getJobIdArray()[0])) {
			return getDAO().selectList("DBMapper.queryDMListForSuper", dbBean);
		}
		return getDAO().selectList("DBMapper.queryDMListForOther", dbBean);
	}

	/**
	 * 在数据源上执行数据日期SQL
	 * @param dbInfo 数据源
	 * @param sql 查询语句
	 * @return 第一行第一列的值，出错时为error
	 */
	public String excuteTableTimeSqlForDB(DBConfigBean dbInfo, String sql) {
		try {
			// DBConfigBean is passed where query expects a DBInfoBean, so the data source's own
			// connection details are used.
			List<String[]> rows = query(dbInfo, sql);
			// Returns the first column of the first row. No rows gives "", and a SQL NULL in that
			// cell gives null.
			return rows.isEmpty() ? "" : rows.get(0)[0];
		} catch (Exception e) {
			logger.error("执行数据日期SQL出错：", e);
			// Any failure becomes the literal "error", which callers can tell apart from an empty
			// result.
			return "error";
		}
	}

	/**
	 * 省份列表
	 * @return [{code,name}]
	 */
	public JSONArray queryProvince() {
		// Uses the same mapper statement as queryCity, with a null parent code for the top level.
		return toCodeNameArray(getDAO().selectList("DataMapper.queryArea", null));
	}

	/**
	 * 省份下的城市列表
	 * @param upperCode 省份编码
	 * @return [{code,name}]
	 */
	public JSONArray queryCity(String upperCode) {
		return toCodeNameArray(getDAO().selectList("DataMapper.queryArea", upperCode));
	}

	/**
	 * Copies only the code and name keys of each area row, in the mapper's order.
	 */
	private JSONArray toCodeNameArray(List<Map<String, String>> areaList) {
		JSONArray jsonArray = new JSONArray();
		for (Map<String, String> area : areaList) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", area.get("code"));
			jsonObject.put("name", area.get("name"));
			jsonArray.add(jsonObject);
		}
		return jsonArray;
	}

	/*************************************** 数据库操作 ***************************************/

	/**
	 * 企业的存储库，没有时先创建
	 */
	private DBInfoBean getStorageDB(String companyId, String userId) {
		// The preview and check paths pass a null userId; the save paths pass the acting user.
		return StorageDBUtil.getIntance().queryOrCreateCompanyDbInfo(getDAO(), companyId, userId);
	}

	/**
	 * 在数据库上依次执行语句
	 */
	private void execute(DBInfoBean dbInfo, List<String> sqlList) throws SQLException {
		// One connection and one statement run the whole list in order. The first failing
		// statement stops the rest and its SQLException propagates; this method does no rollback
		// of its own.
		try (Connection conn = StorageDBUtil.getIntance().getConnection(dbInfo); Statement stmt = conn.createStatement()) {
			for (String sql : sqlList) {
				logger.info(sql);
				stmt.executeUpdate(sql);
			}
		}
	}

	/**
	 * 在数据库上查询，每行为各列的文本
	 */
	private List<String[]> query(DBInfoBean dbInfo, String sql) throws SQLException {
		List<String[]> rows = new ArrayList<String[]>();
		// Connection, statement and result set are closed before returning, so the whole result is
		// held in memory as text.
		try (Connection conn = StorageDBUtil.getIntance().getConnection(dbInfo); Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery(sql)) {
			int columnCount = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] row = new String[columnCount];
				for (int i = 0; i < columnCount; i++) {
					// JDBC column indexes start at 1. getString returns null for SQL NULL, so null
					// cells stay null in the array.
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * 查询结果按字段编码组成预览行
	 * @param sql 查询语句，各列依次对应字段
	 */
	private JSONArray queryRows(DBInfoBean dbInfo, String sql, List<AttrConfigBean> attrList) throws SQLException {
		// Values are paired with fields by position. The query's columns must be in attrList order
		// and at least as many as attrList.
		JSONArray rows = new JSONArray();
		for (String[] values : query(dbInfo, sql)) {
			JSONObject row = new JSONObject();
			for (int i = 0; i < attrList.size(); i++) {
				row.put(attrList.get(i).getAttrId(), values[i]);
			}
			rows.add(row);
		}
		return rows;
	}

	private String getTempName(String dataId) {
		// For example, data id "D001" gives the table "tmp_d001".
		return TEMP_TABLE_PREFIX + dataId.toLowerCase();
	}

	/**
	 * 新建临时表：row_no及C1...Cn
	 */
	private PreparedStatement createTempTable(Connection conn, String tempName, int columnNum) throws SQLException {
		// The CREATE and INSERT texts are built in the same loop, so the INSERT always has one
		// placeholder for row_no plus one per column. For 2 columns it is VALUES (?, ?, ?). Column
		// names come from ColumnUtil.
		StringBuilder createSql = new StringBuilder("CREATE TABLE ").append(tempName).append(" (row_no INT");
		StringBuilder insertSql = new StringBuilder("INSERT INTO ").append(tempName).append(" VALUES (?");
		for (String columnName : ColumnUtil.getColumnNameList(columnNum)) {
			createSql.append(", ").append(columnName).append(" TEXT");
			insertSql.append(", ?");
		}
		try (Statement stmt = conn.createStatement()) {
			// Dropping first lets a repeated upload or regeneration for the same data id start
			// from an empty table.
			stmt.executeUpdate("DROP TABLE IF EXISTS " + tempName);
			stmt.executeUpdate(createSql.append(")").toString());
		}
		// The returned statement belongs to conn. Callers open both in one try-with-resources, so
		// the statement closes before the connection.
		return conn.prepareStatement(insertSql.append(")").toString());
	}

	/**
	 * 向临时表加入一行：各值去掉首尾空白，空值为null
	 */
	private void addTempRow(PreparedStatement pstmt, int rowNo, String[] values, int columnNum) throws SQLException {
		pstmt.setInt(1, rowNo);
		for (int i = 0; i < columnNum; i++) {
			// Short rows are padded and values past columnNum are ignored. Each value is trimmed
			// and blanks become SQL NULL. For example, ["  a ", ""] with columnNum 3 stores 'a',
			// NULL, NULL.
			String value = i < values.length && values[i] != null ? values[i].trim() : "";
			pstmt.setString(i + 2, value.isEmpty() ? null : value);
		}
		pstmt.addBatch();
		// Flushes every 1000 rows to bound the batch held in memory. Callers must call
		// executeBatch once more for the rest; 2500 rows flush at 1000 and 2000, and the caller
		// sends the last 500.
		if (rowNo % 1000 == 0) {
			pstmt.executeBatch();
		}
	}

	/**
	 * 字段在数据表中的类型：数值为DECIMAL，其他为VARCHAR(长度超过1000时为TEXT)
	 */
	private String getSqlType(AttrConfigBean attr) {
		if ("1".equals(attr.getAttrType())) {
			// Type "1" is numeric. The scale is capped at 18 within a precision of 38, so scale 25
			// gives DECIMAL(38,18).
			return "DECIMAL(38," + Math.min(attr.getColScale(), 18) + ")";
		}
		// A length over 1000 becomes TEXT, exactly 1000 stays VARCHAR(1000), and 0 or a negative
		// length becomes VARCHAR(1).
		return attr.getColLength() > 1000 ? "TEXT" : "VARCHAR(" + Math.max(attr.getColLength(), 1) + ")";
	}

	/**
	 * 由临时表生成(或追加)数据表：表名为数据编码的小写，列为row_num及各字段编码，完成后删除临时表
	 * @param append 是否追加到已有的数据表
	 */
	private void fillDataTable(DBInfoBean storage, String dataId, List<AttrConfigBean> attrList, boolean append) throws SQLException {
		String tableName = dataId.toLowerCase();
		String tempName = getTempName(dataId);
		List<String> sqlList = new ArrayList<String>();
		String rowNum = "row_no";
		if (append) {
			// In append mode, new rows are numbered after the current maximum. With an existing
			// maximum of 120, temp rows 1–30 become 121–150; an empty table counts from 0.
			rowNum = "row_no + " + query(storage, "SELECT IFNULL(MAX(row_num), 0) FROM " + tableName).get(0)[0];
		} else {
			// Replace mode drops and recreates the table with one typed column per field, named by
			// attrId.
			StringBuilder createSql = new StringBuilder("CREATE TABLE ").append(tableName).append(" (row_num INT");
			for (AttrConfigBean attr : attrList) {
				createSql.append(", ").append(attr.getAttrId()).append(" ").append(getSqlType(attr));
			}
			sqlList.add("DROP TABLE IF EXISTS " + tableName);
			sqlList.add(createSql.append(")").toString());
		}
		StringBuilder columns = new StringBuilder("row_num");
		StringBuilder values = new StringBuilder(rowNum);
		for (AttrConfigBean attr : attrList) {
			columns.append(", ").append(attr.getAttrId());
			// Numeric fields are trimmed, blanks become NULL, and the text is cast to the field's
			// DECIMAL type. Other fields are copied as text. Each value is read from the temp
			// column named by fieldName and written to the column named by attrId.
			if ("1".equals(attr.getAttrType())) {
				values.append(", CAST(NULLIF(TRIM(").append(attr.getFieldName()).append("), '') AS ").append(getSqlType(attr)).append(")");
			} else {
				values.append(", ").append(attr.getFieldName());
			}
		}
		sqlList.add("INSERT INTO " + tableName + " (" + columns + ") SELECT " + values + " FROM " + tempName);
		// The temp table is dropped last. If the INSERT fails, execute stops before the drop and
		// the temp table remains.
		sqlList.add("DROP TABLE " + tempName);
		execute(storage, sqlList);
	}

	/**
	 * 数据表的行数
	 */
	private int countRows(DBInfoBean storage, String dataId) throws SQLException {
		// The count is read back as text and parsed.
		return Integer.parseInt(query(storage, "SELECT COUNT(1) FROM " + dataId.toLowerCase()).get(0)[0]);
	}

	/**
	 * 保存数据的字段及字段的原始类型(先删除原有的)
	 */
	private void saveAttrList(String dataId, List<AttrConfigBean> attrList, String userId) {
		// Deleting first gives replace semantics. An empty list leaves the data with no stored
		// fields.
		getDAO().delete("DataMapper.deleteAttrConfig", dataId);
		if (attrList.isEmpty()) {
			return;
		}
		for (AttrConfigBean attr : attrList) {
			// Stamps each bean in place with the data id and user, so the caller's list is
			// changed.
			attr.setDataId(dataId);
			attr.setAdminId(userId);
		}
		AttrConfigBean attrBean = new AttrConfigBean();
		attrBean.setInsertList(attrList);
		getDAO().insert("DataMapper.insertAttrConfig", attrBean);
		// The same list is written by two mapper statements, the field configuration and the
		// field's original type.
		getDAO().insert("DataMapper.insertAttrOrigin", attrBean);
	}

	/**
	 * 按字段信息生成一个字段
	 */
	private AttrConfigBean newAttr(String dataId, String attrId, String fieldName, String attrName, String attrType,
			int length, int scale, String filterType, int orderId) {
		AttrConfigBean attr = new AttrConfigBean();
		attr.setDataId(dataId);
		// The id is upper-cased, so "d1_c1" becomes "D1_C1". The display name falls back to the
		// field name when empty.
		attr.setAttrId(attrId.toUpperCase());
		attr.setFieldName(fieldName);
		attr.setAttrName(StringTools.isEmpty(attrName) ? fieldName : attrName);
		attr.setAttrType(attrType);
		// Only type "1" maps to decimal; dates (type "2") and text are both recorded as varchar.
		attr.setColumnType("1".equals(attrType) ? "decimal" : "varchar");
		attr.setColLength(length);
		attr.setColScale(scale);
		attr.setFilterType(filterType);
		attr.setAttrClass(Constant.DATA_ATTR_CLASS_COMMON);
		attr.setIsUsed(DataConstant.DATA_USED);
		attr.setOrderId(orderId);
		return attr;
	}

	/*************************************** 文件导入 ***************************************/

	/**
	 * 保存上传的文件(文件名为数据编码加后缀)并校验：txt、csv、xls、xlsx；编辑及追加时列数须与原数据相同
	 * @param opType 操作类型：add、edit、append
	 * @param file 上传的文件
	 * @param fileConfigBean 文件信息(临时目录、后缀、首行是否标题，编辑时有数据编码)
	 * @return resFlag及fileConfigBean，失败时为msg
	 */
	public JSONObject uploadFile(String opType, MultipartFile file, FileConfigBean fileConfigBean) {
		JSONObject json = new JSONObject();
		try {
			// Only a new import gets a fresh data id. Edit and append reuse the id already in the
			// bean, so the uploaded file replaces that data's temp file.
			if (!DataConstant.DATA_EDIT.equals(opType) && !DataConstant.DATA_APPEND.equals(opType)) {
				fileConfigBean.setDataId(UniqueCodeUtil.queryDataId(getDAO()));
			}
			File uploadFile = new File(getFilePath(fileConfigBean));
			String suffix = fileConfigBean.getFileSuffix().toLowerCase();
			// 文件名(数据编码加后缀)不能带目录，且只保存txt、csv、xls及xlsx文件
			if (!uploadFile.getName().equals(fileConfigBean.getDataId() + DataConstant.DATA_PERIOD + fileConfigBean.getFileSuffix())) {
				suffix = "";
			} else if (suffix.matches("txt|csv|xlsx?")) {
				uploadFile.getParentFile().mkdirs();
				file.transferTo(uploadFile.getAbsoluteFile());
			}
			if ("txt".equals(suffix)) {
				FileUplodadUtil.checkTxtFile(uploadFile, fileConfigBean);
			} else if ("csv".equals(suffix)) {
				FileUplodadUtil.checkCsvFile(uploadFile, fileConfigBean);
			} else if ("xls".equals(suffix) || "xlsx".equals(suffix)) {
				FileUplodadUtil.checkXlsFile(uploadFile, fileConfigBean);
			} else {
				fileConfigBean.setErrInfo("只能上传txt、csv、xls及xlsx文件！");
			}
			// A new import succeeds on the file check alone. Edit and append must also match the
			// column count of the existing data.
			if (fileConfigBean.isCheckFlag() && !DataConstant.DATA_EDIT.equals(opType) && !DataConstant.DATA_APPEND.equals(opType)) {
				json.put("resFlag", DataConstant.DATA_SUCCESS);
			} else if (fileConfigBean.isCheckFlag()) {
				int attrNum = 0;
				for (AttrConfigBean attr : queryColumnInfoByDataId(fileConfigBean.getDataId(), fileConfigBean.getCompanyId())) {
					// Formula columns are not counted because they do not come from the file. With
					// 5 stored fields, one of them a formula, the new file needs exactly 4
					// columns.
					attrNum += isFormula(attr) ? 0 : 1;
				}
				if (attrNum == fileConfigBean.getColumnNum()) {
					json.put("resFlag", DataConstant.DATA_SUCCESS);
				} else {
					fileConfigBean.setErrInfo("文件的列数(" + fileConfigBean.getColumnNum() + ")与原数据的列数(" + attrNum + ")不一致！");
				}
			}
		} catch (Exception e) {
			logger.error("文件上传出错：", e);
			// Any exception, including a failure to write the file, gets one generic message; the
			// detail is only logged.
			fileConfigBean.setErrInfo("文件上传出错！");
		}
		// No success flag was set, so the result is a failure carrying the bean's error text or a
		// default message.
		if (json.isEmpty()) {
			json.put("resFlag", "fail");
			json.put("msg", StringTools.isEmpty(fileConfigBean.getErrInfo()) ? "文件校验失败！" : fileConfigBean.getErrInfo());
		} else {
			json.put("fileConfigBean", fileConfigBean);
		}
		return json;
	}

	/**
	 * 上传文件在临时目录(同DataController，按会话的企业)中的路径：数据编码加后缀
	 */
	private String getFilePath(FileConfigBean fileConfigBean) {
		// Path: web root real path, then tempFile, then the session company id, joined with the
		// separator constant. It needs a request bound to the thread, like getUserSessBean.
		String tempPath = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest().getSession()
				.getServletContext().getRealPath(DataConstant.DATA_BACKSLASH) + "tempFile" + DataConstant.DATA_BACKSLASH + getUserSessBean().getCompanyId();
		return tempPath + DataConstant.DATA_BACKSLASH + fileConfigBean.getDataId() + DataConstant.DATA_PERIOD
				+ fileConfigBean.getFileSuffix();
	}

	/**
	 * 读取文件的全部行
	 */
	private List<String[]> readFile(String path, String suffix) throws Exception {
		// csv goes to CSVUtil. Any suffix starting with "xls" (xls and xlsx) goes to ExcelFactory.
		// Everything else is read as text lines in the encoding FileUtil detects.
		if ("csv".equalsIgnoreCase(suffix)) {
			return CSVUtil.readCSV(path);
		} else if (suffix.toLowerCase().startsWith("xls")) {
			return Arrays.asList(ExcelFactory.getInstance(path).getExcelAll());
		}
		List<String[]> rows = new ArrayList<String[]>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), FileUtil.getFileEncode(path)))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// A limit of -1 keeps trailing empty fields, so "a,b,," splits into 4 values, not
				// 2.
				rows.add(line.split(DataConstant.DATA_COMMA, -1));
			}
		}
		return rows;
	}

	/**
	 * 将上传文件的全部数据行(不含标题行)写入存储库的临时表
	 * @param companyId 企业编码
	 * @param userId 用户编码
	 * @param fileConfigBean 校验后的文件信息
	 * @return 文件信息，tableName为临时表，dataNum为行数
	 */
	public FileConfigBean copyFromFile(String companyId, String userId, FileConfigBean fileConfigBean) throws Exception {
		List<String[]> rows = readFile(getFilePath(fileConfigBean), fileConfigBean.getFileSuffix());
		// Skips the first row when it is marked as a title row.
		int start = DataConstant.DATA_TITLE_IN_FIRSTLINE.equals(fileConfigBean.getFirstLineTitle()) ? 1 : 0;
		int columnNum = fileConfigBean.getColumnNum();
		String tempName = getTempName(fileConfigBean.getDataId());
		try (Connection conn = StorageDBUtil.getIntance().getConnection(getStorageDB(companyId, userId));
				PreparedStatement pstmt = createTempTable(conn, tempName, columnNum)) {
			for (int i = start; i < rows.size(); i++) {
				// row_no starts at 1 whatever the title setting: with a title row, file row index
				// 1 gets row_no 1.
				addTempRow(pstmt, i - start + 1, rows.get(i), columnNum);
			}
			// Sends the rows left over after the last 1000-row flush in addTempRow.
			pstmt.executeBatch();
		}
		fileConfigBean.setTableName(tempName);
		// The row count excludes the title row, so a file of 1 title row and 50 data rows gives
		// 50.
		fileConfigBean.setDataNum(rows.size() - start);
		return fileConfigBean;
	}

	/**
	 * 按文件或数据库表的各列信息生成字段：字段编码为数据编码_列名
	 * @param columnNum 列数
	 * @param columnNameList 临时表的列名
	 * @param fileConfigBean 文件信息(与tableConfigBean二选一)
	 * @param tableConfigBean 数据库表信息
	 * @param companyId 企业编码
	 * @return 字段列表
	 */
	public List<AttrConfigBean> getColumnInfo(int columnNum, List<String> columnNameList, FileConfigBean fileConfigBean,
			TableConfigBean tableConfigBean, String companyId) {
		// A non-null file bean selects the file arrays; otherwise every array comes from the table
		// bean.
		boolean isFile = fileConfigBean != null;
		String dataId = isFile ? fileConfigBean.getDataId() : tableConfigBean.getDataId();
		String[] titleArr = isFile ? fileConfigBean.getTitleArr() : tableConfigBean.getTitleArr();
		String[] typeArr = isFile ? fileConfigBean.getTypeArr() : tableConfigBean.getTypeArr();
		int[] lengthArr = isFile ? fileConfigBean.getLengthArr() : tableConfigBean.getLengthArr();
		int[] scaleArr = isFile ? fileConfigBean.getScaleArr() : tableConfigBean.getScaleArr();
		String[] filterArr = isFile ? fileConfigBean.getFilterArr() : tableConfigBean.getFilterArr();
		List<AttrConfigBean> attrList = new ArrayList<AttrConfigBean>();
		for (int i = 0; i < columnNum; i++) {
			// columnNameList and each array must hold at least columnNum entries. With no titles
			// the name falls back to the column name in newAttr, and orderId counts from 1.
			String columnName = columnNameList.get(i);
			attrList.add(newAttr(dataId, dataId + "_" + columnName, columnName, titleArr == null ? null : titleArr[i],
					typeArr[i], lengthArr[i], scaleArr[i], filterArr[i], i + 1));
		}
		return attrList;
	}

	/**
	 * 编辑或追加文件时的字段：原数据的字段，changeTitleType为1时字段名取新文件的标题；公式列按保存的公式在新文件的临时表中计算
	 * @param dataId 数据编码
	 * @param companyId 企业编码
	 * @param changeTitleType 1-按新文件的标题修改字段名
	 * @param fileConfigBean 新文件的信息(tableName为临时表)
	 * @return 字段列表
	 */
	public List<AttrConfigBean> queryColumnInfoByFile(String dataId, String companyId, String changeTitleType, FileConfigBean fileConfigBean)
			throws SQLException {
		List<AttrConfigBean> attrList = queryColumnInfoByDataId(dataId, companyId);
		String[] titleArr = fileConfigBean.getTitleArr();
		// Renames only the first min(field count, title count) fields, in order, and only when
		// changeTitleType is "1".
		for (int i = 0; "1".equals(changeTitleType) && titleArr != null && i < attrList.size() && i < titleArr.length; i++) {
			attrList.get(i).setAttrName(titleArr[i]);
		}
		DBInfoBean storage = getStorageDB(companyId, null);
		// Maps attrId to fieldName while walking the list, so a formula's origin field must come
		// earlier in the list than the formula itself.
		Map<String, String> fieldNames = new HashMap<String, String>();
		for (AttrConfigBean attr : attrList) {
			fieldNames.put(attr.getAttrId(), attr.getFieldName());
			if (isFormula(attr)) {
				addFormulaColumn(storage, fileConfigBean.getTableName(), attr.getFieldName(),
						attr.getExpression().replace("#", fieldNames.get(attr.getOriginId())));
			}
		}
		return attrList;
	}

	/**
	 * 公式列(process-func生成)：有原字段及公式
	 */
	private boolean isFormula(AttrConfigBean attr) {
		// Both the origin id and the expression must be non-empty; fields made by processFunc set
		// both, those made by getLastColumn set neither.
		return StringTools.isNotEmpty(attr.getOriginId()) && StringTools.isNotEmpty(attr.getExpression());
	}

	/**
	 * 临时表的前10行
	 * @param companyId 企业编码
	 * @param tableName 临时表
	 * @param attrList 字段(按fieldName取临时表的列)
	 * @param dataId 数据编码
	 * @param opType 操作类型
	 * @return resFlag及resArr(各行为字段编码与值)
	 */
	public JSONObject getColumnData(String companyId, String tableName, List<AttrConfigBean> attrList, String dataId, String opType) {
		JSONObject json = new JSONObject();
		// row_no is selected first only to order the rows, so field values start at index 1 of
		// each result row.
		StringBuilder sql = new StringBuilder("SELECT row_no");
		for (AttrConfigBean attr : attrList) {
			sql.append(", ").append(attr.getFieldName());
		}
		sql.append(" FROM ").append(tableName).append(" ORDER BY row_no LIMIT ").append(PREVIEW_ROWS);
		try {
			JSONArray rows = new JSONArray();
			for (String[] values : query(getStorageDB(companyId, null), sql.toString())) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < attrList.size(); i++) {
					row.put(attrList.get(i).getAttrId(), values[i + 1]);
				}
				rows.add(row);
			}
			json.put("resFlag", DataConstant.DATA_SUCCESS);
			json.put("resArr", rows);
		} catch (SQLException e) {
			// On an SQL error resFlag is "fail" and resArr is left out.
			logger.error("查询临时表出错：", e);
			json.put("resFlag", "fail");
		}
		return json;
	}

	/**
	 * 表格的页脚：各字段的类型、长度及维度
	 * @param attrList 字段列表
	 * @param type 1-文件，2-数据库表
	 * @return 三行：类型、长度、维度
	 */
	public JSONArray getFooterData(List<AttrConfigBean> attrList, String type) {
		// Three rows keyed by attrId: type, length, then dimension id, with "" for a field that
		// has no dimension.
		JSONObject typeRow = new JSONObject(), lengthRow = new JSONObject(), dimRow = new JSONObject();
		for (AttrConfigBean attr : attrList) {
			typeRow.put(attr.getAttrId(), attr.getAttrType());
			lengthRow.put(attr.getAttrId(), attr.getColLength());
			dimRow.put(attr.getAttrId(), StringTools.isEmpty(attr.getDimId()) ? "" : attr.getDimId());
		}
		JSONArray footer = new JSONArray();
		footer.add(typeRow);
		footer.add(lengthRow);
		footer.add(dimRow);
		return footer;
	}

	/**
	 * 保存导入的文件：由临时表生成数据表，保存文件信息与字段，源文件存入文件服务器
	 * @param fileConfigBean 文件信息
	 * @param attrData 字段(JSON数组)
	 * @param userId 用户编码
	 * @param companyId 企业编码
	 */
	@Transactional(rollbackFor = Exception.class)
	public void saveFileInfo(FileConfigBean fileConfigBean, String attrData, String userId, String companyId) throws SQLException {
		String dataId = fileConfigBean.getDataId();
		// attrData is parsed into fresh beans; these are the fields that shape the final table and
		// are stored by saveAttrList.
		List<AttrConfigBean> attrList = JSONArray.parseArray(attrData, AttrConfigBean.class);
		DBInfoBean storage = getStorageDB(companyId, userId);
		// Steps in order: build the final table from the temp table, count its rows, insert the
		// file record, mark state "1", store the fields, move the source file, then recompute the
		// company's used space.
		fillDataTable(storage, dataId, attrList, false);
		// The row count is taken from the built table, not from the upload's count.
		fileConfigBean.setDataNum(countRows(storage, dataId));
		fileConfigBean.setCompanyId(companyId);
		fileConfigBean.setCreateId(userId);
		getDAO().insert("DataMapper.insertFileInfo", fileConfigBean);
		saveDataState(dataId, "1", companyId, userId);
		saveAttrList(dataId, attrList, userId);
		uploadToFileStore(fileConfigBean, companyId);
		ManageDBUtil.updateCompanyUsedSpace(companyId, getDAO());
	}

	/**
	 * 记录导入数据的状态(data_info)：1-已导入，2-正在导入，3-导入失败
	 */
	private void saveDataState(String dataId, String importState, String companyId, String userId) {
		// saveDataState calls the mapper's insert statement with the data id, state, company and
		// creator.
		Map<String, String> params = new HashMap<String, String>();
		params.put("dataId", dataId);
		params.put("importState", importState);
		params.put("companyId", companyId);
		params.put("createId", userId);
		getDAO().insert("DataMapper.saveDataState", params);
	}

	/**
	 * 源文件存入文件服务器(FILE_HANDLE_MODE：0-HDFS，1-FTP，2-FastDFS)，成功后删除临时文件
	 */
	private void uploadToFileStore(FileConfigBean fileConfigBean, String companyId) {
		String filePath = getFilePath(fileConfigBean);
		JSONObject result = null;
		// Mode 0 sends to HDFS and 1 to FTP; any other value goes to FastDFS, keyed by data id
		// instead of company.
		if (DynamicParam.FILE_HANDLE_MODE == 0) {
			result = UploadUtil.uploadFileToHdfs(filePath, companyId);
		} else if (DynamicParam.FILE_HANDLE_MODE == 1) {
			result = UploadUtil.uploadFileToFtp(filePath, companyId);
		} else {
			result = UploadUtil.uploadFileToFastDFS(filePath, fileConfigBean.getDataId());
		}
		// The temp file is deleted only after the store reports success. A failure is only logged
		// and does not stop the save.
		if (result.getBooleanValue("retVal")) {
			new File(filePath).delete();
		} else {
			logger.error("源文件" + filePath + "存入文件服务器失败！");
		}
	}

	/**
	 * 编辑文件数据时的信息：文件信息、字段、数据表的前10行、维度、分类及页脚
	 * @param proIds 项目('a','b'形式)
	 * @param companyId 企业编码
	 * @param dataId 数据编码
	 * @param userId 用户编码
	 * @return 编辑信息
	 */
	public JSONObject getFileEditData(String proIds, String companyId, String dataId, String userId) {
		// Adds the stored file record to the shared edit data.
		JSONObject json = getEditData(proIds, companyId, dataId);
		json.put("fileConfigBean", getDAO().selectOne("DataMapper.queryFileInfo", dataId));
		return json;
	}

	/**
	 * 编辑数据库表数据时的信息：表信息、字段、数据表的前10行、维度、分类及页脚
	 * @param proIds 项目('a','b'形式)
	 * @param companyId 企业编码
	 * @param dataId 数据编码
	 * @param userId 用户编码
	 * @return 编辑信息
	 */
	public JSONObject getTableEditData(String proIds, String companyId, String dataId, String userId) {
		// Adds the stored table record to the shared edit data.
		JSONObject json = getEditData(proIds, companyId, dataId);
		json.put("tableConfigBean", getDAO().selectOne("DataMapper.queryTableInfo", dataId));
		return json;
	}

	private JSONObject getEditData(String proIds, String companyId, String dataId) {
		JSONObject json = new JSONObject();
		List<AttrConfigBean> attrList = queryColumnInfoByDataId(dataId, companyId);
		// Reads the final table by attrId columns. row_num comes first for ordering, so field
		// values start at index 1.
		StringBuilder sql = new StringBuilder("SELECT row_num");
		for (AttrConfigBean attr : attrList) {
			sql.append(", ").append(attr.getAttrId());
		}
		sql.append(" FROM ").append(dataId.toLowerCase()).append(" ORDER BY row_num LIMIT ").append(PREVIEW_ROWS);
		try {
			JSONArray rows = new JSONArray();
			for (String[] values : query(getStorageDB(companyId, null), sql.toString())) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < attrList.size(); i++) {
					row.put(attrList.get(i).getAttrId(), values[i + 1]);
				}
				rows.add(row);
			}
			json.put("resFlag", DataConstant.DATA_SUCCESS);
			json.put("columnDatas", rows);
		} catch (SQLException e) {
			logger.error("查询数据表出错：", e);
			json.put("resFlag", "fail");
		}
		json.put("attrDatas", attrList);
		json.put("dimDatas", getDimData(proIds, null));
		json.put("classifyList", queryClassifyList(null, proIds));
		// The footer is built with type "1" for both file and table data.
		json.put("footerDatas", getFooterData(attrList, "1"));
		return json;
	}

	/**
	 * 保存编辑的文件数据：有新文件(临时表)时替换(modType为append时追加)数据表的数据，再更新文件信息与字段
	 * @param fileConfigBean 文件信息
	 * @param attrData 字段(JSON数组)
	 * @param userId 用户编码
	 * @param companyId 企业编码
	 * @return resFlag
	 */
	@Transactional(rollbackFor = Exception.class)
	public JSONObject saveEditFileData(FileConfigBean fileConfigBean, String attrData, String userId, String companyId) throws SQLException {
		JSONObject json = new JSONObject();
		String dataId = fileConfigBean.getDataId();
		List<AttrConfigBean> attrList = JSONArray.parseArray(attrData, AttrConfigBean.class);
		DBInfoBean storage = getStorageDB(companyId, userId);
		// tableName is set only when a new file was copied into a temp table. Without it, only the
		// record and fields are updated and the data table is kept.
		if (StringTools.isNotEmpty(fileConfigBean.getTableName())) {
			// A modType equal to the append constant adds rows after the existing ones; any other
			// value rebuilds the table.
			fillDataTable(storage, dataId, attrList, DataConstant.DATA_APPEND.equals(fileConfigBean.getModType()));
			uploadToFileStore(fileConfigBean, companyId);
		}
		// Rows are recounted in both cases, so dataNum matches the table.
		fileConfigBean.setDataNum(countRows(storage, dataId));
		fileConfigBean.setAdminId(userId);
		getDAO().update("DataMapper.updateFileInfo", fileConfigBean);
		saveAttrList(dataId, attrList, userId);
		ManageDBUtil.updateCompanyUsedSpace(companyId, getDAO());
		json.put("resFlag", DataConstant.DATA_SUCCESS);
		return json;
	}

	/*************************************** 字段处理 ***************************************/

	/**
	 * 文件字段的类型变更：临时表中该列的值须都能转为新的类型及长度
	 * @param changeData 变更：dataId、attrId、fieldName、attrType、colLength、colScale
	 * @param columnData 预览的数据
	 * @param companyId 企业编码
	 * @return resFlag及转换后的columnData，失败时为msg
	 */
	public JSONObject fileChangeType(JSONObject changeData, JSONArray columnData, String companyId) {
		// File and table type changes share changeType; both check the data's temp table.
		return changeType(changeData, columnData, companyId);
	}

	/**
	 * 数据库表字段的类型变更，同文件字段
	 */
	public JSONObject tableChangeType(JSONObject changeData, JSONArray columnData, String companyId) {
		return changeType(changeData, columnData, companyId);
	}

	private JSONObject changeType(JSONObject changeData, JSONArray columnData, String companyId) {
		JSONObject json = new JSONObject();
		// 字段名及临时表名作为标识符引用
		String field = "`" + changeData.getString("fieldName").replace("`", "``") + "`";
		String attrType = changeData.getString("attrType");
		int colLength = changeData.getIntValue("colLength");
		int colScale = changeData.getIntValue("colScale");
		String condition = null;
		if ("1".equals(attrType)) {
			// Numeric check: optional minus, digits, optional fraction. The Java literal gives SQL
			// the pattern text \\. , which the database reads as a literal dot. "-12.50" passes
			// and "1e3" fails.
			condition = "NOT TRIM(" + field + ") REGEXP '^-?[0-9]+(\\\\.[0-9]+)?$'";
		} else if ("2".equals(attrType)) {
			// Date check: four digits, then one or two groups of one or two digits, each
			// optionally led by -, / or . ; it is not anchored at the end. The value must also fit
			// colLength.
			condition = "NOT TRIM(" + field + ") REGEXP '^[0-9]{4}([-/.]?[0-9]{1,2}){1,2}' OR CHAR_LENGTH(" + field + ") > " + colLength;
		} else {
			// Other types only need to fit the length.
			condition = "CHAR_LENGTH(" + field + ") > " + colLength;
		}
		// Counts the non-null temp rows that break the rule; NULL values never count as failures.
		String sql = "SELECT COUNT(1) FROM `" + getTempName(changeData.getString("dataId")).replace("`", "``") + "` WHERE " + field + " IS NOT NULL AND (" + condition + ")";
		try {
			int failNum = Integer.parseInt(query(getStorageDB(companyId, null), sql).get(0)[0]);
			// Even one failing row rejects the change, and the message gives the count.
			if (failNum > 0) {
				json.put("resFlag", "fail");
				json.put("msg", "有" + failNum + "行数据不能转换为新的类型或长度！");
				return json;
			}
		} catch (SQLException e) {
			logger.error("字段类型变更出错：", e);
			json.put("resFlag", "fail");
			json.put("msg", "字段类型变更出错！");
			return json;
		}
		String attrId = changeData.getString("attrId");
		// Only numeric changes rewrite the preview. Values are rounded half-up to the new scale,
		// so "3.14159" with scale 2 becomes "3.14". The temp table itself is not changed.
		for (int i = 0; "1".equals(attrType) && i < columnData.size(); i++) {
			String value = columnData.getJSONObject(i).getString(attrId);
			if (StringTools.isNotEmpty(value)) {
				// toPlainString keeps the preview free of exponent notation.
				columnData.getJSONObject(i).put(attrId, new BigDecimal(value.trim()).setScale(colScale, BigDecimal.ROUND_HALF_UP).toPlainString());
			}
		}
		json.put("resFlag", DataConstant.DATA_SUCCESS);
		json.put("columnData", columnData);
		return json;
	}

	/**
	 * 维度转换：预览数据中该字段的码值换为维度的标签
	 * @param changeData 变更：attrId、dimId
	 * @param columnData 预览的数据
	 * @param companyId 企业编码
	 * @return resFlag及转换后的columnData
	 */
	public JSONObject dimChange(JSONObject changeData, JSONArray columnData, String companyId) {
		JSONObject json = new JSONObject();
		String attrId = changeData.getString("attrId");
		try {
			Map<String, String> labelMap = new HashMap<String, String>();
			for (List<String> dimValue : dimModule.getDimDataByDimId(changeData.getString("dimId"), companyId)) {
				// Each dimension value holds the code at index 0 and the label at index 1; a
				// repeated code keeps its later label.
				labelMap.put(dimValue.get(0), dimValue.get(1));
			}
			for (int i = 0; i < columnData.size(); i++) {
				// Values with no label stay unchanged. Only the preview is rewritten, not any
				// stored data.
				String label = labelMap.get(columnData.getJSONObject(i).getString(attrId));
				if (label != null) {
					columnData.getJSONObject(i).put(attrId, label);
				}
			}
			json.put("resFlag", DataConstant.DATA_SUCCESS);
			json.put("columnData", columnData);
		} catch (Exception e) {
			logger.error("维度转换出错：", e);
			json.put("resFlag", "fail");
			json.put("msg", "维度转换出错！");
		}
		return json;
	}

	/**
	 * 公式列：在临时表中新增一列，值为公式(SQL表达式，#代表第columnIndex个字段，也可用各列名)的结果
	 * @param companyId 企业编码
	 * @param dataId 数据编码
	 * @param columnIndex 公式所基于的字段的序号(从0开始)
	 * @param funcTxt 公式，如#*2、CONCAT(#,C2)
	 * @param attrData 当前的字段
	 * @param columnData 预览的数据
	 * @return resFlag、新字段attrData及加入新列的columnData，公式有误时为msg
	 */
	public JSONObject processFunc(String companyId, String dataId, int columnIndex, String funcTxt, JSONArray attrData, JSONArray columnData) {
		JSONObject json = new JSONObject();
		String tempName = getTempName(dataId);
		// columnIndex counts from 0 into the current fields.
		AttrConfigBean originAttr = attrData.getJSONObject(columnIndex).toJavaObject(AttrConfigBean.class);
		// '#' becomes the origin's field name; the expression can also use other column names
		// directly.
		String expression = funcTxt.replace("#", originAttr.getFieldName());
		DBInfoBean storage = getStorageDB(companyId, null);
		try {
			int columnNum = getTempColumnNum(storage, tempName);
			// The new column takes the next name after the existing ones: with 5 data columns it
			// is the sixth name from ColumnUtil.
			String fieldName = ColumnUtil.getColumnNameList(columnNum + 1).get(columnNum);
			addFormulaColumn(storage, tempName, fieldName, expression);
			// The longest value, plus 10, becomes the text length. A longest value of 12
			// characters gives colLength 22, and a column of only NULLs gives 10.
			int length = Integer.parseInt(query(storage, "SELECT IFNULL(MAX(CHAR_LENGTH(" + fieldName + ")), 0) FROM " + tempName).get(0)[0]);
			// The new field is type "3" text with filter "9", ordered after the existing fields.
			AttrConfigBean attr = newAttr(dataId, dataId + "_" + fieldName, fieldName, funcTxt, "3", length + 10, 0, "9", attrData.size() + 1);
			attr.setOriginId(originAttr.getAttrId());
			// The expression is stored with '#' still in it, so queryColumnInfoByFile can bind it
			// again to the origin field in a later file's temp table.
			attr.setExpression(funcTxt);
			addColumnData(storage, tempName, attr, columnData);
			json.put("resFlag", DataConstant.DATA_SUCCESS);
			json.put("attrData", attr);
			json.put("columnData", columnData);
		} catch (SQLException e) {
			logger.error("公式处理出错：", e);
			json.put("resFlag", "fail");
			// The database's own error text is returned so the user can correct the formula.
			json.put("msg", "公式有误：" + e.getMessage());
		}
		return json;
	}

	/**
	 * 在临时表中新增一列，值为公式的结果；公式有误时删除该列
	 */
	private void addFormulaColumn(DBInfoBean storage, String tempName, String fieldName, String expression) throws SQLException {
		List<String> sqlList = new ArrayList<String>();
		// The column is added first as TEXT, so any expression result can be stored.
		sqlList.add("ALTER TABLE " + tempName + " ADD COLUMN " + fieldName + " TEXT");
		execute(storage, sqlList);
		try {
			// The parenthesised expression is evaluated for every row of the temp table.
			sqlList.set(0, "UPDATE " + tempName + " SET " + fieldName + " = (" + expression + ")");
			execute(storage, sqlList);
		} catch (SQLException e) {
			// On a failed update the column is dropped, so the temp table keeps its previous
			// shape, and the original error is rethrown. If the drop also fails, its exception is
			// thrown instead.
			sqlList.set(0, "ALTER TABLE " + tempName + " DROP COLUMN " + fieldName);
			execute(storage, sqlList);
			throw e;
		}
	}

	/**
	 * 临时表中数据列的个数(不含row_no)
	 */
	private int getTempColumnNum(DBInfoBean storage, String tempName) throws SQLException {
		// Counts the table's columns in the current schema, minus one for row_no. row_no plus 5
		// data columns gives 5; a table that does not exist gives -1.
		return Integer.parseInt(query(storage, "SELECT COUNT(1) - 1 FROM information_schema.columns WHERE table_schema = DATABASE()"
				+ " AND table_name = '" + tempName + "'").get(0)[0]);
	}

	/**
	 * 把临时表中字段的前10个值加入预览数据
	 */
	private void addColumnData(DBInfoBean storage, String tempName, AttrConfigBean attr, JSONArray columnData) throws SQLException {
		// Takes the first 10 values of the field in row_no order.
		List<String[]> values = query(storage, "SELECT " + attr.getFieldName() + " FROM " + tempName + " ORDER BY row_no LIMIT " + PREVIEW_ROWS);
		for (int i = 0; i < values.size(); i++) {
			// Adds empty row objects when the preview has fewer rows than the table returned. An
			// empty preview with 10 values grows to 10 rows.
			if (i >= columnData.size()) {
				columnData.add(new JSONObject());
			}
			columnData.getJSONObject(i).put(attr.getAttrId(), values.get(i)[0]);
		}
	}

	/**
	 * 公共字段：各字段设为普通字段并使用
	 * @param attrData 字段(JSON数组)
	 * @return 字段列表
	 */
	public List<AttrConfigBean> setCommonField(String attrData) {
		// Parses the fields, then sets the common class and the used flag on every one of them.
		List<AttrConfigBean> attrList = JSONArray.parseArray(attrData, AttrConfigBean.class);
		for (AttrConfigBean attr : attrList) {
			attr.setAttrClass(Constant.DATA_ATTR_CLASS_COMMON);
			attr.setIsUsed(DataConstant.DATA_USED);
		}
		return attrList;
	}

	/**
	 * 临时表的最后一列：尚不在字段中时(如公式列)生成其字段并加入预览数据
	 * @param companyId 企业编码
	 * @param dataId 数据编码
	 * @param attrData 当前的字段
	 * @param columnData 预览的数据
	 * @return resFlag、attrData及columnData，没有新列时为fail
	 */
	public JSONObject getLastColumn(String companyId, String dataId, JSONArray attrData, JSONArray columnData) {
		JSONObject json = new JSONObject();
		String tempName = getTempName(dataId);
		DBInfoBean storage = getStorageDB(companyId, null);
		try {
			int columnNum = getTempColumnNum(storage, tempName);
			// Takes the name of the last data column. With no data columns the index is -1, the
			// call throws, and the catch reports the generic error.
			String fieldName = ColumnUtil.getColumnNameList(columnNum).get(columnNum - 1);
			for (int i = 0; i < attrData.size(); i++) {
				// If any current field already uses that name, there is nothing new to add.
				if (fieldName.equals(attrData.getJSONObject(i).getString("fieldName"))) {
					json.put("resFlag", "fail");
					json.put("msg", "没有新增的列！");
					return json;
				}
			}
			int length = Integer.parseInt(query(storage, "SELECT IFNULL(MAX(CHAR_LENGTH(" + fieldName + ")), 0) FROM " + tempName).get(0)[0]);
			// Built like a formula field but named after its column, with no origin or expression,
			// so isFormula treats it as a plain field.
			AttrConfigBean attr = newAttr(dataId, dataId + "_" + fieldName, fieldName, fieldName, "3", length + 10, 0, "9", attrData.size() + 1);
			addColumnData(storage, tempName, attr, columnData);
			json.put("resFlag", DataConstant.DATA_SUCCESS);
			json.put("attrData", attr);
			json.put("columnData", columnData);
		} catch (Exception e) {
			logger.error("查询最后一列出错：", e);
			json.put("resFlag", "fail");
			json.put("msg", "查询最后一列出错！");
		}
		return json;
	}

	/*************************************** 数据库表导入 ***************************************/

	/**
	 * 源表各列的名称、类型(1-数值，2-日期，3-文本)、长度、精度及过滤类型
	 */
	private void readColumns(ResultSetMetaData md, String[] fieldArr, String[] typeArr, int[] lengthArr, int[] scaleArr,
			String[] filterArr) throws SQLException {
		// The arrays must be as long as the column count. Column labels are used, so an alias in
		// the query becomes the field name.
		for (int i = 0; i < fieldArr.length; i++) {
			fieldArr[i] = md.getColumnLabel(i + 1);
			switch (md.getColumnType(i + 1)) {
			// Numeric JDBC types become type "1" with length 25 and filter "2". The driver's scale
			// is used, and a negative scale becomes 0.
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT: case Types.REAL:
			case Types.FLOAT: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
				typeArr[i] = "1";
				lengthArr[i] = 25;
				scaleArr[i] = Math.max(md.getScale(i + 1), 0);
				filterArr[i] = "2";
				break;
			// Date and time types become type "2" with length 30 and filter "4"; their scale stays
			// at the array's default of 0.
			case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
				typeArr[i] = "2";
				lengthArr[i] = 30;
				filterArr[i] = "4";
				break;
			default:
				typeArr[i] = "3";
				// Everything else becomes text with filter "9". The driver's precision is the
				// length, and 255 is used when the driver reports 0 or less.
				lengthArr[i] = md.getPrecision(i + 1) > 0 ? md.getPrecision(i + 1) : 255;
				filterArr[i] = "9";
			}
		}
	}

	/**
	 * 从用户数据源的表复制数据到存储库的临时表，表的列信息写入给定的tableConfigBean；编辑及追加时列数须与原数据相同
	 * @param companyId 企业编码
	 * @param userId 用户编码
	 * @param tableConfigBean 表信息：dbId、dataTable，编辑及追加时有dataId
	 * @param opType 操作类型：add、edit、append
	 * @return 表信息，checkFlag为false时errInfo为原因
	 */
	public TableConfigBean creatFromTable(String companyId, String userId, TableConfigBean tableConfigBean, String opType) {
		// Cleared first so every early return and every caught error reports failure.
		tableConfigBean.setCheckFlag(false);
		if (!DataConstant.DATA_EDIT.equals(opType) && !DataConstant.DATA_APPEND.equals(opType)) {
			tableConfigBean.setDataId(UniqueCodeUtil.queryDataId(getDAO()));
		}
		String dataTable = tableConfigBean.getDataTable();
		DBConfigBean dbBean = getDBConfig(tableConfigBean.getDbId());
		if (dbBean == null) {
			tableConfigBean.setErrInfo("数据源不存在！");
			return tableConfigBean;
		}
		try (Connection srcConn = StorageDBUtil.getIntance().getConnection(dbBean); Statement stmt = srcConn.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT * FROM " + dataTable)) {
			ResultSetMetaData md = rs.getMetaData();
			int columnNum = md.getColumnCount();
			if ((DataConstant.DATA_EDIT.equals(opType) || DataConstant.DATA_APPEND.equals(opType))
					&& queryColumnInfoByDataId(tableConfigBean.getDataId(), companyId).stream().filter(attr -> !isFormula(attr)).count() != columnNum) {
				tableConfigBean.setErrInfo("数据库表[" + dataTable + "]的列数与原数据不一致！");
				return tableConfigBean;
			}
			String[] fieldArr = new String[columnNum], typeArr = new String[columnNum], filterArr = new String[columnNum];
			int[] lengthArr = new int[columnNum], scaleArr = new int[columnNum];
			readColumns(md, fieldArr, typeArr, lengthArr, scaleArr, filterArr);
			String tempName = getTempName(tableConfigBean.getDataId());
			int rowNo = 0;
			try (Connection conn = StorageDBUtil.getIntance().getConnection(getStorageDB(companyId, userId));
					PreparedStatement pstmt = createTempTable(conn, tempName, columnNum)) {
				// One array is reused for every row; addTempRow copies its values into the
				// statement before the next row overwrites them.
				String[] values = new String[columnNum];
				while (rs.next()) {
					for (int i = 0; i < columnNum; i++) {
						values[i] = rs.getString(i + 1);
					}
					// The pre-increment numbers rows from 1 and leaves the total in rowNo for
					// dataNum.
					addTempRow(pstmt, ++rowNo, values, columnNum);
				}
				// Sends the rows left over after the last 1000-row flush.
				pstmt.executeBatch();
			}
			// 编辑及追加时公式列按保存的公式在临时表中计算
			if (DataConstant.DATA_EDIT.equals(opType) || DataConstant.DATA_APPEND.equals(opType)) {
				FileConfigBean tempBean = new FileConfigBean();
				tempBean.setTableName(tempName);
				queryColumnInfoByFile(tableConfigBean.getDataId(), companyId, null, tempBean);
			}
			tableConfigBean.setColumnNum(columnNum);
			tableConfigBean.setFieldArr(fieldArr);
			// Titles start as the column names and share the same array; creatDacpTable replaces
			// them with a copy.
			tableConfigBean.setTitleArr(fieldArr);
			tableConfigBean.setTypeArr(typeArr);
			tableConfigBean.setLengthArr(lengthArr);
			tableConfigBean.setScaleArr(scaleArr);
			tableConfigBean.setFilterArr(filterArr);
			tableConfigBean.setDataNum(rowNo);
			tableConfigBean.setTableName(tempName);
			tableConfigBean.setCompanyId(companyId);
			tableConfigBean.setCheckFlag(true);
		} catch (SQLException e) {
			logger.error("读取数据库表出错：", e);
			// Only SQLException is caught here; checkFlag stays false and errInfo carries the
			// driver's message.
			tableConfigBean.setErrInfo("数据库表[" + dataTable + "]不存在或无法读取：" + e.getMessage());
		}
		return tableConfigBean;
	}

	/**
	 * 数据表的字段：普通属性(不含数据查看中自定义的计算、日期格式化及条件属性)
	 * @param dataId 数据编码
	 * @param companyId 企业编码
	 * @return 字段列表
	 */
	public List<AttrConfigBean> queryColumnInfoByDataId(String dataId, String companyId) {
		List<AttrConfigBean> attrList = getDAO().selectList("DataViewMapper.queryAllAttrConfig", dataId);
		// Keeps only common-class fields, in the mapper's order. queryColumnInfoByFile relies on
		// that order for titles and formula origins.
		attrList.removeIf(attr -> !Constant.DATA_ATTR_CLASS_COMMON.equals(attr.getAttrClass()));
		return attrList;
	}

	/**
	 * 保存导入的数据库表：由临时表生成数据表，保存表信息与字段
	 * @param tableConfigBean 表信息
	 * @param attrData 字段(JSON数组)
	 * @param userId 用户编码
	 * @param companyId 企业编码
	 */
	@Transactional(rollbackFor = Exception.class)
	public void saveTableInfo(TableConfigBean tableConfigBean, String attrData, String userId, String companyId) throws SQLException {
		String dataId = tableConfigBean.getDataId();
		// Same order as saveFileInfo, without storing a source file.
		List<AttrConfigBean> attrList = JSONArray.parseArray(attrData, AttrConfigBean.class);
		DBInfoBean storage = getStorageDB(companyId, userId);
		fillDataTable(storage, dataId, attrList, false);
		tableConfigBean.setDataNum(countRows(storage, dataId));
		tableConfigBean.setCompanyId(companyId);
		tableConfigBean.setCreateId(userId);
		getDAO().insert("DataMapper.insertTableInfo", tableConfigBean);
		saveDataState(dataId, "1", companyId, userId);
		saveAttrList(dataId, attrList, userId);
		ManageDBUtil.updateCompanyUsedSpace(companyId, getDAO());
	}

	/**
	 * 保存编辑的数据库表数据：重新读取过源表(临时表)时替换(modifyFlag为append时追加)数据表的数据，再更新表信息与字段
	 * @param tableConfigBean 表信息
	 * @param attrData 字段(JSON数组)
	 * @param userId 用户编码
	 * @return resFlag
	 */
	@Transactional(rollbackFor = Exception.class)
	public JSONObject saveEditTableData(TableConfigBean tableConfigBean, String attrData, String userId) throws SQLException {
		JSONObject json = new JSONObject();
		String dataId = tableConfigBean.getDataId();
		// Reads the stored record to take the company, so the update uses the data's own company
		// for storage and space.
		TableConfigBean oldBean = getDAO().selectOne("DataMapper.queryTableInfo", dataId);
		List<AttrConfigBean> attrList = JSONArray.parseArray(attrData, AttrConfigBean.class);
		DBInfoBean storage = getStorageDB(oldBean.getCompanyId(), userId);
		// tableName is set only when the source was read again into a temp table. Otherwise only
		// the record and fields are updated.
		if (StringTools.isNotEmpty(tableConfigBean.getTableName())) {
			// The table path reads the append choice from modifyFlag, while the file path uses
			// modType.
			fillDataTable(storage, dataId, attrList, DataConstant.DATA_APPEND.equals(tableConfigBean.getModifyFlag()));
		}
		tableConfigBean.setDataNum(countRows(storage, dataId));
		tableConfigBean.setAdminId(userId);
		getDAO().update("DataMapper.updateTableInfo", tableConfigBean);
		saveAttrList(dataId, attrList, userId);
		ManageDBUtil.updateCompanyUsedSpace(oldBean.getCompanyId(), getDAO());
		json.put("resFlag", DataConstant.DATA_SUCCESS);
		return json;
	}

	/**
	 * 重新生成数据：再从源表复制全部数据，生成期间状态为2
	 * @param dataId 数据编码
	 * @return resFlag，失败时为msg
	 */
	public JSONObject reGenerate(String dataId) {
		JSONObject json = new JSONObject();
		TableConfigBean tableBean = getDAO().selectOne("DataMapper.queryTableInfo", dataId);
		// State "2" means a regeneration is already running, so a second one is refused.
		if (tableBean == null || "2".equals(tableBean.getImportState())) {
			json.put("resFlag", "fail");
			json.put("msg", tableBean == null ? "数据不存在！" : "数据正在生成，请稍候再试！");
			return json;
		}
		String companyId = tableBean.getCompanyId();
		// State "2" is written before copying, which also blocks delTabelData while the copy runs.
		saveDataState(dataId, "2", companyId, tableBean.getCreateId());
		// Edit mode keeps the stored data id and copies the source table into that id's temp
		// table.
		creatFromTable(companyId, tableBean.getCreateId(), tableBean, DataConstant.DATA_EDIT);
		try {
			if (!tableBean.isCheckFlag()) {
				// A failed copy is turned into an SQLException so it reaches the branch that sets
				// state "3".
				throw new SQLException(tableBean.getErrInfo());
			}
			DBInfoBean storage = getStorageDB(companyId, null);
			// Rebuilds the whole table from the stored fields instead of appending.
			fillDataTable(storage, dataId, queryColumnInfoByDataId(dataId, companyId), false);
			tableBean.setDataNum(countRows(storage, dataId));
			getDAO().update("DataMapper.updateTableInfo", tableBean);
			saveDataState(dataId, "1", companyId, tableBean.getCreateId());
			ManageDBUtil.updateCompanyUsedSpace(companyId, getDAO());
			json.put("resFlag", DataConstant.DATA_SUCCESS);
		} catch (SQLException e) {
			logger.error("重新生成数据出错：", e);
			// Any SQL failure leaves the data in state "3" and returns the message.
			saveDataState(dataId, "3", companyId, tableBean.getCreateId());
			json.put("resFlag", "fail");
			json.put("msg", "重新生成数据失败：" + e.getMessage());
		}
		return json;
	}

	/*************************************** 直连表 ***************************************/

	/**
	 * 读取用户数据源中表的列信息(不复制数据)，写入给定的connectConfigBean
	 * @param companyId 企业编码
	 * @param userId 用户编码
	 * @param connectConfigBean 表信息：dbId、dataTable，编辑时有dataId
	 * @param opType 操作类型：add、edit
	 * @param interfaceTag 是否由DACP单表链接进入
	 * @return 表信息，checkFlag为false时errInfo为原因
	 */
	public ConnectConfigBean creatFromTableDirect(String companyId, String userId, ConnectConfigBean connectConfigBean,
			String opType, boolean interfaceTag) {
		connectConfigBean.setCheckFlag(false);
		// Only edit keeps the existing data id; any other opType gets a new one.
		if (!DataConstant.DATA_EDIT.equals(opType)) {
			connectConfigBean.setDataId(UniqueCodeUtil.queryDataId(getDAO()));
		}
		String dataTable = connectConfigBean.getDataTable();
		DBConfigBean dbBean = getDBConfig(connectConfigBean.getDbId());
		if (dbBean == null) {
			connectConfigBean.setErrInfo("数据源不存在！");
			return connectConfigBean;
		}
		try (Connection srcConn = StorageDBUtil.getIntance().getConnection(dbBean); Statement stmt = srcConn.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT * FROM " + dataTable + " WHERE 1 = 0")) {
			int columnNum = rs.getMetaData().getColumnCount();
			String[] fieldArr = new String[columnNum], typeArr = new String[columnNum], filterArr = new String[columnNum];
			int[] lengthArr = new int[columnNum], scaleArr = new int[columnNum];
			readColumns(rs.getMetaData(), fieldArr, typeArr, lengthArr, scaleArr, filterArr);
			connectConfigBean.setColumnNum(columnNum);
			connectConfigBean.setFieldArr(fieldArr);
			connectConfigBean.setTitleArr(fieldArr);
			connectConfigBean.setTypeArr(typeArr);
			connectConfigBean.setLengthArr(lengthArr);
			connectConfigBean.setScaleArr(scaleArr);
			connectConfigBean.setFilterArr(filterArr);
			connectConfigBean.setCompanyId(companyId);
			// "1" marks entry through the DACP single-table link; otherwise the flag is null.
			connectConfigBean.setInterfaceFlag(interfaceTag ? "1" : null);
			connectConfigBean.setCheckFlag(true);
		} catch (SQLException e) {
			logger.error("读取数据库表出错：", e);
			connectConfigBean.setErrInfo("数据库表[" + dataTable + "]不存在或无法读取：" + e.getMessage());
		}
		return connectConfigBean;
	}

	/**
	 * 直连表的字段：字段编码为数据编码_列序号，fieldName为源表的列名
	 * @param columnNum 列数
	 * @param columnNumList 列序号
	 * @param connectConfigBean 表信息
	 * @param companyId 企业编码
	 * @return 字段列表
	 */
	public List<AttrConfigBean> getColumnInfoDirect(int columnNum, List<String> columnNumList, ConnectConfigBean connectConfigBean, String companyId) {
		String dataId = connectConfigBean.getDataId();
		List<AttrConfigBean> attrList = new ArrayList<AttrConfigBean>();
		for (int i = 0; i < columnNum; i++) {
			// The id uses the column number, not the name. fieldName keeps the source column name,
			// which getDataSource selects at query time.
			attrList.add(newAttr(dataId, dataId + "_" + columnNumList.get(i), connectConfigBean.getFieldArr()[i], connectConfigBean.getTitleArr()[i],
					connectConfigBean.getTypeArr()[i], connectConfigBean.getLengthArr()[i], connectConfigBean.getScaleArr()[i],
					connectConfigBean.getFilterArr()[i], i + 1));
		}
		return attrList;
	}

	/**
	 * 保存直连表的配置及字段
	 * @param connectConfigBean 表信息
	 * @param opType 操作类型：edit时修改，否则新增
	 * @param attrData 字段(JSON数组)
	 * @param userId 用户编码
	 * @param companyId 企业编码
	 */
	@Transactional(rollbackFor = Exception.class)
	public void saveTableInfoDirect(ConnectConfigBean connectConfigBean, String opType, String attrData, String userId, String companyId) {
		// Creator and admin are both set to the acting user. Edit updates the existing
		// configuration; any other opType inserts a new one.
		connectConfigBean.setCompanyId(companyId);
		connectConfigBean.setCreateId(userId);
		connectConfigBean.setAdminId(userId);
		if (DataConstant.DATA_EDIT.equals(opType)) {
			getDAO().update("DataMapper.updateConnectConfig", connectConfigBean);
		} else {
			getDAO().insert("DataMapper.insertConnectConfig", connectConfigBean);
		}
		saveAttrList(connectConfigBean.getDataId(), JSONArray.parseArray(attrData, AttrConfigBean.class), userId);
	}

	/**
	 * 直连表的配置
	 * @param dataId 数据编码
	 * @return 配置
	 */
	public ConnectConfigBean getConnectConfigTable(String dataId) {
		return getDAO().selectOne("DataMapper.queryConnectConfig", dataId);
	}

	/**
	 * 直连表的字段
	 * @param dataId 数据编码
	 * @return 字段列表
	 */
	public List<AttrConfigBean> getConnectAttr(String dataId) {
		return queryColumnInfoByDataId(dataId, null);
	}

	/**
	 * 保存编辑的直连表配置及字段
	 * @param connectConfigBean 表信息
	 * @param attrData 字段(JSON数组)
	 * @param userId 用户编码
	 * @return resFlag
	 */
	@Transactional(rollbackFor = Exception.class)
	public JSONObject saveEditTableDataDirect(ConnectConfigBean connectConfigBean, String attrData, String userId) {
		JSONObject json = new JSONObject();
		connectConfigBean.setAdminId(userId);
		// Updates the configuration, then replaces the stored fields.
		getDAO().update("DataMapper.updateConnectConfig", connectConfigBean);
		saveAttrList(connectConfigBean.getDataId(), JSONArray.parseArray(attrData, AttrConfigBean.class), userId);
		json.put("resFlag", DataConstant.DATA_SUCCESS);
		return json;
	}

	/*************************************** DACP ***************************************/

	/**
	 * 调用DACP接口，取得content中的数组
	 * @return 数组，接口失败或status不为0时为null
	 */
	private JSONArray getDacpContent(String url, HashMap<String, String> params) {
		// An empty answer, including a failed call, gives null.
		String result = getDacpData(url, params);
		if (StringTools.isEmpty(result)) {
			return null;
		}
		JSONObject resultObj = JSONObject.parseObject(result);
		// status must be 0 and content non-empty; content holds a JSON array as text.
		if (resultObj.getIntValue("status") != 0 || StringTools.isEmpty(resultObj.getString("content"))) {
			return null;
		}
		return JSONArray.parseArray(resultObj.getString("content"));
	}

	/**
	 * DACP单表链接的数据源：已登记(同一用户同名)时直接使用，否则按DACP的数据库信息新增
	 * @param userName 用户编码
	 * @param dbName 数据库名
	 * @return 数据源
	 */
	public DBConfigBean addSingleDBInfo(String userName, String dbName) throws Exception {
		DBConfigBean dbBean = new DBConfigBean();
		dbBean.setCreateId(userName);
		dbBean.setDbName(dbName);
		// A source with the same creator and name is reused, and the DACP service is not called.
		List<DBConfigBean> dbList = getDAO().selectList("DBMapper.queryDBNameExist", dbBean);
		if (!dbList.isEmpty()) {
			return dbList.get(0);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("dbName", dbName);
		// '?' is added because getDacpData appends the parameters directly to the url.
		JSONArray dbArray = getDacpContent(DynamicParam.DACP_DB_URL_SINGLE + "?", params);
		if (dbArray == null || dbArray.isEmpty()) {
			throw new Exception("DACP中没有数据库" + dbName);
		}
		// Uses the first database entry that DACP returns.
		JSONObject dbObj = dbArray.getJSONObject(0);
		dbBean.setDbDriver(dbObj.getString("driverClassName"));
		dbBean.setDbUser(dbObj.getString("userName"));
		dbBean.setDbPassword(getDecryptedValue(dbObj.getString("password")));
		dbBean.setDbType(dbObj.getString("alias"));
		dbBean.setDbUrl(dbObj.getString("url"));
		dbBean.setDbDesc(dbName);
		// editDB adds the source. Any retFlag other than success is turned into an exception.
		if (dbModule.editDB(dbBean, DBModule.OPERATION_ADD, userName).getIntValue("retFlag") != DBModule.DATABASE_SUCCESS) {
			throw new Exception("DACP中的数据库" + dbName + "无法连接");
		}
		return dbBean;
	}

	/**
	 * DACP中单表的模式名及中文名
	 * @param userName 用户编码
	 * @param dbName 数据库名
	 * @param dataName 表名
	 * @param dbConfigBean 数据源
	 * @return schemaName及dataCnName，没有时为空
	 */
	public Map<String, String> getSingleDataTableInfo(String userName, String dbName, String dataName, DBConfigBean dbConfigBean) {
		Map<String, String> tableInfo = new HashMap<String, String>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("dbName", dbName);
		params.put("dataName", dataName);
		JSONArray tableArray = getDacpContent(DynamicParam.DACP_TABLE_URL_SINGLE + "?", params);
		// The table info is filled only when DACP returns at least one entry; otherwise the map is
		// empty.
		if (tableArray != null && !tableArray.isEmpty()) {
			tableInfo.put("schemaName", tableArray.getJSONObject(0).getString("schemaName"));
			tableInfo.put("dataCnName", tableArray.getJSONObject(0).getString("dataCnName"));
		}
		return tableInfo;
	}

	/**
	 * 从DACP数据库的表复制数据：同creatFromTable，字段名取DACP中字段的中文名
	 * @param companyId 企业编码
	 * @param userId 用户编码
	 * @param tableConfigBean 表信息：dbId、dbName、dataTable
	 * @param opType 操作类型
	 * @return 表信息
	 */
	public TableConfigBean creatDacpTable(String companyId, String userId, TableConfigBean tableConfigBean, String opType) {
		// Copies the data first; DACP field names are looked up only when the copy succeeded.
		creatFromTable(companyId, userId, tableConfigBean, opType);
		if (tableConfigBean.isCheckFlag()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userName", userId);
			// The database name comes from the bean, or is looked up by dbId when empty.
			params.put("dbName", StringTools.isEmpty(tableConfigBean.getDbName()) ? getDBName(tableConfigBean.getDbId()) : tableConfigBean.getDbName());
			params.put("tableName", tableConfigBean.getDataTable());
			JSONArray fieldArray = getDacpContent(DynamicParam.DACP_FIELD_URL + "?", params);
			Map<String, String> cnNameMap = new HashMap<String, String>();
			for (int i = 0; fieldArray != null && i < fieldArray.size(); i++) {
				// Keys are lowercased so matching ignores case: "CUST_ID" from the table matches
				// "cust_id" from DACP.
				cnNameMap.put(fieldArray.getJSONObject(i).getString("fieldName").toLowerCase(), fieldArray.getJSONObject(i).getString("fieldCnName"));
			}
			// Cloned because titleArr and fieldArr are the same array after creatFromTable;
			// renaming titles in place would also change the field names.
			String[] titleArr = tableConfigBean.getFieldArr().clone();
			for (int i = 0; i < titleArr.length; i++) {
				String cnName = cnNameMap.get(titleArr[i].toLowerCase());
				// A column keeps its own name when DACP has no Chinese name for it or the call
				// failed.
				titleArr[i] = StringTools.isEmpty(cnName) ? titleArr[i] : cnName;
			}
			tableConfigBean.setTitleArr(titleArr);
		}
		return tableConfigBean;
	}

	/**
	 * 保存DACP导入的表：同saveTableInfo，接口标识为1
	 * @param tableConfigBean 表信息
	 * @param attrData 字段(JSON数组)
	 * @param userId 用户编码
	 * @param companyId 企业编码
	 */
	@Transactional(rollbackFor = Exception.class)
	public void saveDacpTableInfo(TableConfigBean tableConfigBean, String attrData, String userId, String companyId) throws SQLException {
		// Sets the interface flag, then saves as a normal table import within this method's
		// transaction.
		tableConfigBean.setInterfaceFlag("1");
		saveTableInfo(tableConfigBean, attrData, userId, companyId);
	}

	/*************************************** 查看数据 ***************************************/

	/**
	 * 数据的数据源及查询语句：文件及数据库表为存储库中的数据表，直连表为源表，表视图为其各表的关联
	 * @param attrList 写入数据的字段
	 * @param sql 写入查询语句，各列以字段编码为名
	 * @return 数据源，数据不存在时为null
	 */
	private DBInfoBean getDataSource(String companyId, String type, String dataId, List<AttrConfigBean> attrList, StringBuilder sql) {
		StringBuilder columns = new StringBuilder();
		// Type 7 is a table view: its fields come from the view mapper and are qualified by the
		// table alias that getTableSql gives each table.
		if ("7".equals(type)) {
			TableViewConfigBean viewBean = getDAO().selectOne("DataMapper.queryTableView", dataId);
			if (viewBean == null) {
				return null;
			}
			attrList.addAll(getDAO().<AttrConfigBean>selectList("DataMapper.queryViewAttrList", dataId));
			for (AttrConfigBean attr : attrList) {
				columns.append(columns.length() > 0 ? ", " : "").append(attr.getDataId()).append(".").append(attr.getFieldName())
						.append(" AS ").append(attr.getAttrId());
			}
			List<TableViewConfigBean> tableList = getDAO().selectList("DataMapper.queryViewDataId", dataId);
			sql.append("SELECT ").append(columns).append(" FROM ").append(getTableSql(tableList));
			// The join condition is added only when the view has two or more tables.
			if (tableList.size() > 1) {
				sql.append(" WHERE ").append(getJoinSql(tableList, dataId));
			}
			return getDBConfig(viewBean.getDbId());
		}
		// Types other than 7 use the data's stored common fields. The list is an out parameter
		// filled for the caller.
		attrList.addAll(queryColumnInfoByDataId(dataId, companyId));
		if ("5".equals(type)) {
			ConnectConfigBean connectBean = getConnectConfigTable(dataId);
			if (connectBean == null) {
				return null;
			}
			for (AttrConfigBean attr : attrList) {
				// Direct tables rename each source column to its attrId, so NAME for field D1_C1
				// becomes "NAME AS D1_C1".
				columns.append(columns.length() > 0 ? ", " : "").append(attr.getFieldName()).append(" AS ").append(attr.getAttrId());
			}
			sql.append("SELECT ").append(columns).append(" FROM ").append(connectBean.getDataTable());
			return getDBConfig(connectBean.getDbId());
		}
		for (AttrConfigBean attr : attrList) {
			columns.append(columns.length() > 0 ? ", " : "").append(attr.getAttrId());
		}
		// Files, database tables and any other type read the storage table in row_num order. The
		// company's storage is looked up here, not created.
		sql.append("SELECT ").append(columns).append(" FROM ").append(dataId.toLowerCase()).append(" ORDER BY row_num");
		return StorageDBUtil.getIntance().queryCompanyDbInfo(getDAO(), companyId);
	}

	/**
	 * 查看数据：名称、字段及总行数(zsCount)
	 * @param companyId 企业编码
	 * @param type 数据类型：1-文件，2-数据库表，5-直连表，7-表视图
	 * @param dataId 数据编码
	 * @return resFlag、dataName、attrList及zsCount
	 */
	public JSONObject queryViewData(String companyId, String type, String dataId) {
		JSONObject json = new JSONObject();
		List<AttrConfigBean> attrList = new ArrayList<AttrConfigBean>();
		StringBuilder sql = new StringBuilder();
		DBInfoBean dbInfo = getDataSource(companyId, type, dataId, attrList, sql);
		try {
			if (dbInfo == null) {
				// A missing data source is turned into an SQLException so it reaches the fail
				// branch.
				throw new SQLException("数据不存在");
			}
			// The total wraps the data query as subquery t, so the same text serves for the count
			// and the field list.
			json.put("zsCount", query(dbInfo, "SELECT COUNT(1) FROM (" + sql + ") t").get(0)[0]);
			json.put("dataName", getDAO().selectOne("DataMapper.queryDataName", dataId));
			json.put("attrList", attrList);
			json.put("resFlag", DataConstant.DATA_SUCCESS);
		} catch (SQLException e) {
			logger.error("查看数据出错：", e);
			json.put("resFlag", "fail");
			json.put("msg", "数据查询失败：" + e.getMessage());
		}
		return json;
	}

	/**
	 * 分页查看数据
	 * @param companyId 企业编码
	 * @param userId 用户编码
	 * @param type 数据类型：1-文件，2-数据库表，5-直连表，7-表视图
	 * @param dataId 数据编码
	 * @param zsCount 总行数
	 * @param page 页码
	 * @param rows 每页条数
	 * @return Total、totalPages、Rows(各行为字段编码与值)
	 */
	public JSONObject queryColumnDataList(String companyId, String userId, String type, String dataId, String zsCount, int page, int rows) {
		// Paging is done by DataViewModule, with page and rows passed as strings.
		return dataViewModule.preViewDataSrc(dataId, type, String.valueOf(page), String.valueOf(rows), companyId, userId);
	}

	/**
	 * 分页查看表视图的数据，同queryColumnDataList
	 */
	public JSONObject queryTableViewColumnDataList(String companyId, String userId, String type, String dataId, String zsCount, int page, int rows) {
		// Table views use the same paging call as the other data types.
		return queryColumnDataList(companyId, userId, type, dataId, zsCount, page, rows);
	}

	/**
	 * 表视图的FROM部分：源表 数据编码,...
	 * @param tableList 表视图的各表(dataId、dataTable)
	 * @return FROM部分
	 */
	public String getTableSql(List<TableViewConfigBean> tableList) {
		StringBuilder sb = new StringBuilder();
		for (TableViewConfigBean tableBean : tableList) {
			// Comma-separated "table alias" pairs: tables orders and users with data ids D1 and D2
			// give "orders D1, users D2".
			sb.append(sb.length() > 0 ? ", " : "").append(tableBean.getDataTable()).append(" ").append(tableBean.getDataId());
		}
		return sb.toString();
	}

	/**
	 * 表视图的关联条件：相邻两表的各关联字段相等
	 * @param tableList 表视图的各表
	 * @param viewId 表视图编码
	 * @return 如d1.f=d2.f and d2.f=d3.f
	 */
	public String getJoinSql(List<TableViewConfigBean> tableList, String viewId) {
		// A LinkedHashSet drops repeated join fields and keeps their first order.
		Set<String> fieldSet = new LinkedHashSet<String>();
		for (TableViewConfigBean joinBean : getDAO().<TableViewConfigBean>selectList("TableViewMapper.queryViewJoin", viewId)) {
			fieldSet.add(joinBean.getAttrFieldId());
		}
		List<String> joinList = new ArrayList<String>();
		for (String field : fieldSet) {
			// Chains adjacent tables for each field. Three tables and one field f give D1.f=D2.f
			// and D2.f=D3.f; two fields give four conditions.
			for (int i = 1; i < tableList.size(); i++) {
				joinList.add(tableList.get(i - 1).getDataId() + "." + field + "=" + tableList.get(i).getDataId() + "." + field);
			}
		}
		return String.join(" and ", joinList);
	}

	/*************************************** 删除 ***************************************/

	/**
	 * 删除文件数据：数据置为删除，删除其共享、维度、报表导航及数据表，重算已使用空间
	 * @param companyId 企业编码
	 * @param dataId 数据编码
	 * @return resFlag
	 */
	@Transactional(rollbackFor = Exception.class)
	public JSONObject delFileData(String companyId, String dataId) {
		// Marks the file record deleted, then runs the cleanup shared with table data.
		getDAO().update("DataMapper.deleteFileInfo", dataId);
		return delImportData(companyId, dataId);
	}

	/**
	 * 删除数据库表数据，同文件数据；正在生成时不能删除
	 * @param companyId 企业编码
	 * @param dataId 数据编码
	 * @return resFlag，正在生成时为fail
	 */
	@Transactional(rollbackFor = Exception.class)
	public JSONObject delTabelData(String companyId, String dataId) {
		FileConfigBean stateBean = new FileConfigBean();
		stateBean.setDataId(dataId);
		stateBean.setDataType("2");
		// Reuses the state lookup; "2" is the state set by reGenerate while it runs.
		if ("2".equals(ajaxQueryDataState(stateBean).getString("dataType"))) {
			JSONObject json = new JSONObject();
			json.put("resFlag", "fail");
			json.put("msg", "数据正在生成，请稍候再试！");
			return json;
		}
		getDAO().update("DataMapper.deleteTableInfo", dataId);
		return delImportData(companyId, dataId);
	}

	private JSONObject delImportData(String companyId, String dataId) {
		JSONObject json = new JSONObject();
		// Clears state, shares, dimensions and navigation first. The data table is dropped next,
		// and used space is recomputed last so it reflects the dropped table.
		getDAO().update("DataMapper.deleteDataState", dataId);
		getDAO().delete("DataMapper.deleteDataShare", dataId);
		getDAO().delete("DBMapper.deleteDimByDataId", dataId);
		getDAO().delete("DBMapper.deleteNaviByDataId", dataId);
		dataLinkModule.delTable(dataId, StorageDBUtil.getIntance().queryCompanyDbInfo(getDAO(), companyId));
		ManageDBUtil.updateCompanyUsedSpace(companyId, getDAO());
		json.put("resFlag", DataConstant.DATA_SUCCESS);
		return json;
	}

	/**
	 * 删除直连表(只有配置)
	 * @param dataId 数据编码
	 * @return resFlag
	 */
	@Transactional(rollbackFor = Exception.class)
	public JSONObject delConnectTabelData(String dataId) {
		JSONObject json = new JSONObject();
		// Direct tables have no storage table, so only the configuration and shares are removed
		// and used space is not recomputed.
		getDAO().update("DataMapper.deleteConnectConfig", dataId);
		getDAO().delete("DataMapper.deleteDataShare", dataId);
		json.put("resFlag", DataConstant.DATA_SUCCESS);
		return json;
	}

	/**
	 * 删除表视图(只有配置)
	 * @param dataId 表视图编码
	 * @return resFlag
	 */
	@Transactional(rollbackFor = Exception.class)
	public JSONObject delTableView(String dataId) {
		JSONObject json = new JSONObject();
		// A table view has only its configuration and shares, which are removed the same way as
		// for a direct table.
		getDAO().update("DataMapper.deleteTableView", dataId);
		getDAO().delete("DataMapper.deleteDataShare", dataId);
		json.put("resFlag", DataConstant.DATA_SUCCESS);
		return json;
	}

	/**
	 * 数据是否属于企业
	 * @param companyId 企业编码
	 * @param dataId 数据编码
	 */
	public boolean isCompanyData(String companyId, String dataId) {
		// Returns false when the data has no company record, since the given id is compared with
		// null.
		return companyId.equals(getDAO().selectOne("DataMapper.queryDataCompany", dataId));
	}

	/**
	 * 删除开放接口数据：由开放接口模块按开放接口编码设置失效
	 * @param companyId 企业编码
	 * @param dataId 数据编码
	 * @return resFlag及msg
	 */
	public JSONObject delOpenApiData(String companyId, String dataId) {
		// Looks up the open-API id for the data and lets OpenApiModule mark it invalid for the
		// company.
		String serviceApiId = getDAO().selectOne("DataMapper.queryServiceApiId", dataId);
		return openApiModule.setOpenApiInvalid(serviceApiId, companyId);
	}

	/*************************************** 共享 ***************************************/

	/**
	 * 企业中尚未共享该数据的用户(不含自己)
	 * @param userBean 企业、当前用户及用户名条件
	 * @param dataId 数据编码
	 * @param page 页码
	 * @param rows 每页条数
	 * @return 用户列表
	 */
	public List<UserBean> queryUserList(UserBean userBean, String dataId, int page, int rows) throws Exception {
		List<String> userIdList = getDAO().selectList("DataMapper.queryShareUserIds", dataId);
		// The current share holders are joined with the comma constant so dbModule can leave them
		// out; with no holders the string is empty.
		userBean.setUserIds(String.join(DataConstant.DATA_COMMA, userIdList));
		return dbModule.queryUserList(userBean, page, rows);
	}

	/**
	 * 已共享该数据的用户
	 * @param companyId 企业编码
	 * @param dataId 数据编码
	 * @param page 页码
	 * @param rows 每页条数
	 * @return 用户列表
	 */
	public List<UserBean> queryRightUserList(String companyId, String dataId, int page, int rows) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("companyId", companyId);
		params.put("dataId", dataId);
		// Paged with PageBounds like the data list.
		return getDAO().selectList("DataMapper.queryRightUserList", params, new PageBounds(page, rows));
	}

	/**
	 * 保存数据的共享用户：先删除原有的，再加入userIds中的用户
	 * @param dataShare 数据编码、数据类型及用户串
	 * @param userId 操作用户
	 */
	@Transactional(rollbackFor = Exception.class)
	public void saveUserRight(DataShare dataShare, String userId) {
		// Deletes first, so the call replaces the whole share list; an empty userIds clears
		// sharing.
		getDAO().delete("DataMapper.deleteDataShare", dataShare.getDataId());
		if (StringTools.isEmpty(dataShare.getUserIds())) {
			return;
		}
		List<DataShare> insertList = new ArrayList<DataShare>();
		// Each comma-separated id becomes one row without filtering, so "u1,u2" inserts two rows
		// and a repeated id is inserted twice.
		for (String shareUserId : dataShare.getUserIds().split(DataConstant.DATA_COMMA)) {
			DataShare shareBean = new DataShare();
			shareBean.setDataId(dataShare.getDataId());
			shareBean.setDataType(dataShare.getDataType());
			shareBean.setUserId(shareUserId);
			shareBean.setAdminId(userId);
			insertList.add(shareBean);
		}
		dataShare.setInsertList(insertList);
		// The request bean carries the built list into a single mapper insert.
		getDAO().insert("DataMapper.insertDataShare", dataShare);
	}
}
