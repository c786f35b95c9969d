/*
 * Manages which dimension values each user is authorized to see. User and authority rows come from
 * MyBatis mapper statements. Dimension codes and labels are read over plain JDBC from a
 * per-company table named "dim_" plus the company id, in the schema that StorageDBUtil reports for
 * that company. queryAuthorityList pages authority rows, then combines queryDimValueMap with an
 * unpaged authority query to give each user/dimension row a joined list of value labels.
 * querySelectedDimValueList and queryUnselDimValueList split one dimension's values into those
 * already chosen and the rest; the second has its own count and paging. saveUserDimInfo replaces a
 * set of users' values for one dimension by deleting and then inserting.
 */
package org.bi.platform.service.resmanage.module;

import com.alibaba.fastjson.JSONObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bi.bace.DBInfoBean;
import org.bi.db.StorageDBUtil;
import org.bi.db.util.DBFactory;
import org.bi.db.util.DBUtil;
import org.bi.platform.bean.UserBean;
import org.bi.platform.service.resmanage.bean.AuthorityBean;
import org.bi.platform.service.resmanage.bean.DimBean;
import org.bi.platform.service.resmanage.util.DataConstant;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.stereotype.Service;

@Service
public class AuthorityModule extends BaseModule {
	
	/**
	 * 查询用户列表
	 * @param page
	 * @param rows
	 * @param userBean
	 * @return
	 */
	public List<UserBean> queryUserList(int page, int rows, UserBean userBean) {
		String userName = userBean.getUserName();
		if (StringTools.isNotEmpty(userName)) {
			// Wraps the name in % on both sides, so "li" becomes "%li%"; this changes the caller's
			// bean in place.
			userBean.setUserName(new StringBuilder("%").append(userName).append("%").toString());
		}
		
		String userIds = userBean.getUserIds();
		if (StringTools.isNotEmpty(userIds)) {
			// Splits the comma-separated id string and passes it through StringTools.arryToStr
			// before the bean reaches the mapper.
			String[] userIdArr = userIds.split(DataConstant.DATA_COMMA);
			userBean.setUserIds(StringTools.arryToStr(userIdArr));
		}
		// PageBounds carries page and rows to the paginator, so only one page of users is
		// returned.
		List<UserBean> list = this.getDAO().selectList("AuthorityMapper.queryUserList", userBean, new PageBounds(page, rows));
		
		return list;
	}
	
	/**
	 * 查询用户信息
	 * @param userBean
	 * @return
	 */
	public UserBean queryUserInfo(UserBean userBean) {
		UserBean returnBean = this.getDAO().selectOne("AuthorityMapper.queryUserInfo", userBean);
		
		return returnBean;
	}
	
	/**
	 * 查询用户权限列表信息
	 * @param page
	 * @param rows
	 * @param authorityBean
	 * @return
	 * @throws SQLException 
	 */
	public List<AuthorityBean> queryAuthorityList(int page, int rows, AuthorityBean authorityBean) throws SQLException {
		List<AuthorityBean> authorityList = this.getDAO().selectList("AuthorityMapper.queryAuthorityList", authorityBean, new PageBounds(page, rows));
		Map<String, AuthorityBean> allUserDimMap = new HashMap<String, AuthorityBean>();
		if (authorityList != null && !authorityList.isEmpty()) {
			AuthorityBean tempListBean = null;
			String userIds = null;  
			String dimIds = null;
			// The first pass builds quoted lists from the paged rows. Users u1, u2 with dims 5, 7
			// give "'u1','u2'" and "'5','7'"; duplicates are kept.
			for (int i = 0; i < authorityList.size(); i++) {
				tempListBean = authorityList.get(i);
				if (i == 0) {
					userIds = new StringBuilder("'").append(tempListBean.getUserId()).append("'").toString();
					dimIds =  new StringBuilder("'").append(tempListBean.getDimId()).append("'").toString();
				} else {
					userIds = new StringBuilder(userIds).append(",'").append(tempListBean.getUserId()).append("'").toString();
					dimIds =  new StringBuilder(dimIds).append(",'").append(tempListBean.getDimId()).append("'").toString();
				}
			}
			
			// These lists narrow both the label lookup and the unpaged query to the users and
			// dimensions on this page.
			authorityBean.setDimIds(dimIds);
			authorityBean.setUserIds(userIds);
			// Gives labels keyed as dimId_valueCode, which the merge loop below reads back with
			// the same key format.
			Map<String, String> dimValueMap = this.queryDimValueMap(authorityBean);
			// Each row read here carries one dimValueCode, so a user/dimension pair can appear
			// several times and is merged below.
			List<AuthorityBean> tempList = this.getDAO().selectList("AuthorityMapper.queryAuthorityFullList", authorityBean);
			if (tempList != null && !tempList.isEmpty()) {
				String userId = null;
				String dimId = null;
				String dimVlaueCode = null;
				String dimValueName = null;
				AuthorityBean tempMapBean = null;
				for (int i = 0; i < tempList.size(); i++) {
					tempListBean  = tempList.get(i);
					userId = tempListBean.getUserId();
					dimId = tempListBean.getDimId();
					dimVlaueCode = tempListBean.getDimValueCode();
					// A value code with no label in the dimension table yields null here.
					dimValueName = dimValueMap.get(new StringBuilder(String.valueOf(dimId)).append("_").append(dimVlaueCode).toString());
					
					// The first row goes into the map as is; later rows look up an existing bean
					// for the same userId_dimId key.
					if (allUserDimMap == null || allUserDimMap.isEmpty()) {
						tempMapBean = tempListBean;
						tempMapBean.setDimValueNames(dimValueName);
					} else {
						tempMapBean = allUserDimMap.get(new StringBuilder(String.valueOf(userId)).append("_").append(dimId).toString());
						if (tempMapBean != null) {
							// Appends with a full-width comma, so labels "North" then "South"
							// become "North，South" on the first bean seen for that pair.
							tempMapBean.setDimValueNames(new StringBuilder(String.valueOf(tempMapBean.getDimValueNames())).append("，").append(dimValueName).toString());
						} else {
							tempMapBean = tempListBean;
							tempMapBean.setDimValueNames(dimValueName);
						}
					}
					allUserDimMap.put(new StringBuilder(String.valueOf(userId)).append("_").append(dimId).toString(), tempMapBean);
				}
				
				if (allUserDimMap != null && !allUserDimMap.isEmpty()) {
					// Copies the merged label string onto each paged row by its userId_dimId key,
					// so the page rows carry every label for their pair.
					for (int i = 0; i < authorityList.size(); i++) {
						tempListBean = authorityList.get(i);
						tempMapBean = allUserDimMap.get(new StringBuilder(String.valueOf(tempListBean.getUserId())).append("_").append(tempListBean.getDimId()).toString());
						tempListBean.setDimValueNames(tempMapBean.getDimValueNames());
					}
				}
			}
		};
		
		
		return authorityList ;
		
	}
	
	
	/**
	 * 获取未配置维度信息
	 * @param authorityBean
	 * @return
	 */
	public List<DimBean> getUnconfigDimList(AuthorityBean authorityBean) {
		List<DimBean> dimList  = this.getDAO().selectList("AuthorityMapper.queryUnconfigDimList", authorityBean);
		
		return dimList;
	}
	
	/**
	 * 获取维度信息
	 * @param dimBean
	 * @return
	 */
	public List<DimBean> getDimList(DimBean dimBean) {
		List<DimBean> dimList  = this.getDAO().selectList("AuthorityMapper.queryDimList", dimBean);
		
		return dimList;
	}
	
	/**
	 * 查询指标维度值已选择列表信息
	 * @param authorityBean
	 * @return
	 */
	public List<DimBean> querySelectedDimValueList(AuthorityBean authorityBean) {
		List<DimBean> dimList  = new ArrayList<DimBean>();
		String companyId = authorityBean.getCompanyId();
		String dimId = authorityBean.getDimId();
		// The value codes already selected come from the mapper; the labels come from the
		// company's own database.
		List<String> selectedDimValueList = this.getDAO().selectList("AuthorityMapper.querySelectedValueCodeList", authorityBean);
		// Company id "c1" reads table dim_c1 in the schema from the company's DBInfoBean.
		String dimTableName = new StringBuilder("dim_").append(companyId).toString();
		StorageDBUtil storageDBUtil = StorageDBUtil.getIntance();
		DBInfoBean dBInfoBeanDes = storageDBUtil.queryCompanyDbInfo(this.getDAO(), companyId);;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			// With no storage database recorded for the company, the result is an empty list and
			// no connection is opened.
			if (dBInfoBeanDes == null) {
				logger.info(new StringBuilder("找不到企业ID[").append(companyId).append("]的存储数据库信息").toString());
				
				return dimList;
			}
			
			conn = storageDBUtil.getConnection(dBInfoBeanDes);
			conn.setAutoCommit(false);
			stmt = conn.createStatement();
			String owner = null;
			if (dBInfoBeanDes != null) {
				owner = dBInfoBeanDes.getDbSchema();
			}
			String sql = null;
			// With no selected codes, nothing is queried and the empty list is returned.
			if (!selectedDimValueList.isEmpty()) {
				// The codes joined by StringTools.listToStr go into the IN clause as text; only
				// dimId is a bound parameter.
				String dimValueCodes = StringTools.listToStr(selectedDimValueList, ",");
				sql = new StringBuilder("select code_value, label_value from ").append(owner)
						.append(".").append(dimTableName).append(" where dim_id=?")
						.append(" and code_value in (").append(dimValueCodes).append(") order by order_value").toString();
				PreparedStatement pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, dimId);
				stmt = pstmt;
				rs = pstmt.executeQuery();
				DimBean tempBean = null;
				// Each row becomes a DimBean holding the code and its label, in order_value order.
				while(rs.next()) {
					String paramCode = rs.getString("code_value");
					String paramLabel = rs.getString("label_value");
					tempBean = new DimBean();
					tempBean.setDimCodeAttr(paramCode);
					tempBean.setDimCodeName(paramLabel);
					dimList.add(tempBean);
				}
			} 
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Closes the result set, then the statement, then the connection; a close failure is
			// logged and the next close still runs.
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
				rs = null;
			}
			
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
				stmt = null;
			}
			
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
				conn = null;
			}
		}
		
		return dimList;
	}
	
	/**
	 * 查询未选择指标维度值列表信息
	 * @param page
	 * @param rows
	 * @param authorityBean
	 * @return
	 */
	public JSONObject queryUnselDimValueList(int page, int rows, AuthorityBean authorityBean) {
		
		JSONObject resultObj = new JSONObject();
		List<DimBean> dimList  = new ArrayList<DimBean>();
		String companyId = authorityBean.getCompanyId();
		String dimId = authorityBean.getDimId();
		
		String dimTableName = new StringBuilder("dim_").append(companyId).toString();
		StorageDBUtil storageDBUtil = StorageDBUtil.getIntance();
		DBInfoBean dBInfoBeanDes = storageDBUtil.queryCompanyDbInfo(this.getDAO(), companyId);;
		Connection conn = null;
		Statement stmtCount = null;
		ResultSet rsCount = null;
		Statement stmt = null;
		ResultSet rs = null;
		// Returns an empty page (total 0, totalPages 0, empty rows) when the company has no
		// storage database recorded.
		if (dBInfoBeanDes == null) {
			logger.info(new StringBuilder("找不到企业ID[").append(companyId).append("]的存储数据库信息").toString());
			resultObj.put("total", 0);
			resultObj.put("totalPages", 0);
			resultObj.put("rows", dimList);	
			
			return resultObj;
		}
		try {
			
			conn = storageDBUtil.getConnection(dBInfoBeanDes);
			conn.setAutoCommit(false);
			String owner = null;
			if (dBInfoBeanDes != null) {
				owner = dBInfoBeanDes.getDbSchema();
			}
			String sql = null;
			
			String dimValueCodes = authorityBean.getDimValueCodes();
			// Parameter order must match the placeholders: dimId first, then each excluded code.
			List<String> params = new ArrayList<String>();
			params.add(dimId);
			if (StringTools.isNotEmpty(dimValueCodes)) {
				String[] dimValueCodeArr = dimValueCodes.split(",");
				StringBuilder marks = new StringBuilder();
				for (int i = 0; i < dimValueCodeArr.length; i++) {
					// Codes "A,B" give placeholders "?,?" and parameters [dimId, A, B].
					marks.append(i > 0 ? ",?" : "?");
					params.add(dimValueCodeArr[i]);
				}
				dimValueCodes = marks.toString();
				sql = new StringBuilder("select code_value, label_value from ").append(owner)
						.append(".").append(dimTableName).append(" where dim_id=?")
						.append(" and code_value not in (").append(dimValueCodes).append(") order by order_value").toString();
			} else {
				sql = new StringBuilder("select code_value, label_value from ").append(owner)
						.append(".").append(dimTableName).append(" where dim_id=?")
						.append(" order by order_value").toString();
			}
			
			StringBuilder cntSql = new StringBuilder();
			// Wraps the full filtered query as a subquery, so the count uses the same filter as
			// the page.
			cntSql.append("select count(*) from (").append(sql).append(") t");
			PreparedStatement pstmtCount = conn.prepareStatement(cntSql.toString());
			bindParams(pstmtCount, params);
			stmtCount = pstmtCount;
			// The count query is bound with the same parameter list as the page query.
			rsCount = pstmtCount.executeQuery();
			String totalCountStr = "0";
			if (rsCount.next()) {
				totalCountStr = rsCount.getString(1);
			}
			// A missing or unparseable count falls back to 0 through convertIntoInt.
			int totalCount = StringTools.convertIntoInt(totalCountStr, 0);
			// Rounds up: 25 rows at 10 per page gives 25/10 = 2 with remainder 5, so 3 pages. rows
			// must not be zero, or this division throws ArithmeticException.
			int totalPage = totalCount / rows;
			if (totalCount % rows != 0) {
				totalPage++;
			}
			DBUtil dbUtil = DBFactory.getInstance(dBInfoBeanDes.getDbType());
			// The DBUtil chosen for the database type rewrites the query for the requested page
			// and size.
			String pageSql = dbUtil.getPageSql(sql, page, rows);
			PreparedStatement pstmt = conn.prepareStatement(pageSql);
			bindParams(pstmt, params);
			stmt = pstmt;
			rs = pstmt.executeQuery();
			DimBean tempBean = null;
			while(rs.next()) {
				String paramCode = rs.getString("code_value");
				String paramLabel = rs.getString("label_value");
				tempBean = new DimBean();
				tempBean.setDimCodeAttr(paramCode);
				tempBean.setDimCodeName(paramLabel);
				dimList.add(tempBean);
			}
			
			// These keys are set only after both queries succeed; on a SQLException the object
			// holds only "dimList".
			resultObj.put("total", totalCount);
			resultObj.put("totalPages", totalPage);
			resultObj.put("rows", dimList);	
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
				rs = null;
			}
			
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
				stmt = null;
			}
			
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
				conn = null;
			}
		}
		
		// "dimList" is always added, so it repeats "rows" on success.
		resultObj.put("dimList", dimList);
		
		return resultObj;
		
	}	
		
	/**
	 * 保存用户、维度及维度值编码信息
	 * @param authorityBean
	 */
	public void saveUserDimInfo(AuthorityBean authorityBean) {
		// userIds must not be null, because it is split directly.
		String userIds = authorityBean.getUserIds();
		String[] userIdArr = userIds.split(",");
		userIds =  StringTools.arryToStr(userIdArr);
		AuthorityBean tempBean = new AuthorityBean(); 
		tempBean.setUserIds(userIds);
		tempBean.setDimId(authorityBean.getDimId());
		// Existing rows for these users and this dimension are deleted first, so the save replaces
		// them rather than adding to them. Empty value codes therefore just clear them.
		this.getDAO().delete("AuthorityMapper.deleteAuthorityByUsersDim", tempBean);
		// All rows inserted by one save share this single timestamp.
		String todayTime = DateUtil.getDateTime();
		authorityBean.setAdminTime(todayTime);
		String dimValueCodes = authorityBean.getDimValueCodes();
		if (StringTools.isNotEmpty(dimValueCodes)) {
			String[] dimValueCodeArr = dimValueCodes.split(",");
			String userId = null;
			String dimValueCode = null;
			// Inserts one row per user and code: 2 users and 3 codes give 6 inserts.
			for (int i = 0; i < userIdArr.length; i++) {
				userId = userIdArr[i];
				for (int j = 0; j < dimValueCodeArr.length; j++) {
					dimValueCode = dimValueCodeArr[j];
					// The same bean is reused for every insert, with only userId and dimValueCode
					// changing.
					authorityBean.setUserId(userId);
					authorityBean.setDimValueCode(dimValueCode);
					this.getDAO().insert("AuthorityMapper.addUserDimInfo", authorityBean);
				}
			}
		}
	}
	
	/**
	 * 删除权限信息
	 * @param authorityBean
	 * @return
	 */
	public int deleteAuthorityInfo(AuthorityBean authorityBean) {
		String userIds = authorityBean.getUserIds();
		String[] userIdArr = userIds.split(",");
		// Uses the same reformatting and delete statement as saveUserDimInfo, without any inserts.
		userIds =  StringTools.arryToStr(userIdArr);
		AuthorityBean tempBean = new AuthorityBean(); 
		tempBean.setUserIds(userIds);
		tempBean.setDimId(authorityBean.getDimId());
		// Returns the count reported by the DAO delete.
		int delFlag = this.getDAO().delete("AuthorityMapper.deleteAuthorityByUsersDim", tempBean);
		
		return delFlag;
	}
	
	/**
	 * 查询维度值名称映射表(维度Id_维度值编码：维度值名称)
	 * @param authorityBean
	 * @return
	 */
	public Map<String, String> queryDimValueMap(AuthorityBean authorityBean) {
		Map<String, String> resultMap  = new HashMap<String, String>();
		String companyId = authorityBean.getCompanyId();
		String dimIds = authorityBean.getDimIds();
		
		String dimTableName = new StringBuilder("dim_").append(companyId).toString();
		StorageDBUtil storageDBUtil = StorageDBUtil.getIntance();
		DBInfoBean dBInfoBeanDes = storageDBUtil.queryCompanyDbInfo(this.getDAO(), companyId);;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			if (dBInfoBeanDes == null) {
				logger.info(new StringBuilder("找不到企业ID[").append(companyId).append("]的存储数据库信息").toString());
				
				return resultMap;
			}
			
			conn = storageDBUtil.getConnection(dBInfoBeanDes);
			conn.setAutoCommit(false);
			stmt = conn.createStatement();
			String owner = null;
			if (dBInfoBeanDes != null) {
				owner = dBInfoBeanDes.getDbSchema();
			}
			String sql = null;
			// dimIds goes verbatim into IN, so it must already be a quoted list such as the one
			// queryAuthorityList builds. Empty dimIds reads the whole table.
			if (StringTools.isNotEmpty(dimIds)) {
				sql  = new StringBuilder("select dim_id, code_value, label_value from ").append(owner)
						.append(".").append(dimTableName).append(" where dim_id in (").append(dimIds).append(")").toString();
			} else {
				sql  = new StringBuilder("select dim_id, code_value, label_value from ").append(owner)
						.append(".").append(dimTableName).toString();
			}
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			while(rs.next()) {
				String dimId = rs.getString("dim_id");
				String valueCode = rs.getString("code_value");
				String valueName = rs.getString("label_value");
				// Dimension 3 with code "01" gives key "3_01"; a repeated key keeps the last label
				// read.
				resultMap.put(new StringBuilder(String.valueOf(dimId)).append("_").append(valueCode).toString(), valueName);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
				rs = null;
			}
				
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
				stmt = null;
			}
			
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					logger.error(e.toString());
				}
				conn = null;
			}
		}
		
		return resultMap;
	}
	
	
	/**
	 * JDBC indexes are 1-based, so list item i is bound at position i + 1.
	 */
	private static void bindParams(PreparedStatement ps, List<String> params) throws SQLException {
		for (int i = 0; i < params.size(); i++) {
			ps.setString(i + 1, params.get(i));
		}
	}
	
	/**
	 * Map对象的键转换成字符串（键加单引号，按指定分隔符分割）
	 * @param strMap
	 * @param dividedChar
	 * @return string
	 */
	public static String mapToStr(Map<String, String> strMap, String dividedChar) {
		// Keys {a, b} with "," give "'a','b'" in the map's iteration order; a null or empty map
		// gives "".
		StringBuffer strBuf = new StringBuffer();
		
		if (strMap != null && !strMap.isEmpty()) {
			Set<String> keys = strMap.keySet();
			int i = 0;
			for (String key : keys) {
				if (i++ > 0) {
					strBuf.append(dividedChar);
				}
				strBuf.append("'").append(key).append("'");
			}
		}
		return strBuf.toString();
	}
}
