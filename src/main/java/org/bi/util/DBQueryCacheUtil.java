/*
 * Runs parameterized SQL on a caller-supplied JDBC connection and copies each row into a list of
 * column-label/value pairs, reading every value as a string. pagerCache issues a wrapped count and
 * a dialect-specific page query over the same SQL. dataCache runs the SQL once, with an optional
 * row cap. Both bind placeholders through setParams in list order, so the condition order must
 * match the order of the ? marks.
 */
package org.bi.util;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bi.bace.MapBean;
import org.bi.bace.PagerCacheBean;
import org.bi.bace.ResultBean;
import org.bi.bace.WhereTextBean;
import org.bi.db.util.DBFactory;

/**
 * 数据查询工具：分页查询，及图表与表格的全部结果
 */
public class DBQueryCacheUtil {

	/**
	 * 分页查询：总条数及第page页的数据
	 * @param sql 查询语句
	 * @param page 页码，从1开始
	 * @param rows 每页条数
	 * @param dbType 数据库类型
	 * @param conn 数据库连接(调用方关闭)
	 * @param whereList 按顺序绑定到语句?上的参数，可为null
	 * @return 分页结果
	 */
	public static PagerCacheBean pagerCache(String sql, int page, int rows, String dbType, Connection conn,
			List<WhereTextBean> whereList) throws SQLException {
		PagerCacheBean cacheBean = new PagerCacheBean();
		// Wrapping the query as a derived table counts the full result, not one page: a query
		// returning 53 rows gives cntNum 53 for any page.
		try (PreparedStatement pstmt = conn.prepareStatement("select count(1) from (" + sql + ") t")) {
			setParams(pstmt, whereList, 1);
			try (ResultSet rs = pstmt.executeQuery()) {
				rs.next();
				cacheBean.setCntNum(rs.getInt(1));
			}
		}
		List<List<MapBean>> dataList = new ArrayList<List<MapBean>>();
		// The page SQL is bound with the same single pass of parameters as the count, so it must
		// keep the original placeholders in their order.
		try (PreparedStatement pstmt = conn.prepareStatement(DBFactory.getInstance(dbType).getPageSql(sql, page, rows))) {
			setParams(pstmt, whereList, 1);
			try (ResultSet rs = pstmt.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					List<MapBean> row = new ArrayList<MapBean>();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						MapBean mapBean = new MapBean();
						mapBean.setMapKey(md.getColumnLabel(i));
						mapBean.setMapValue(rs.getString(i));
						row.add(mapBean);
					}
					dataList.add(row);
				}
			}
		}
		cacheBean.setDataList(dataList);
		return cacheBean;
	}

	/**
	 * 按顺序绑定条件值(whereType为1时是数值，否则为文本)，重复times遍
	 */
	private static void setParams(PreparedStatement pstmt, List<WhereTextBean> whereList, int times) throws SQLException {
		// index keeps counting across passes: with two conditions and times 3, parameters 1 to 6
		// are bound as the pair repeated three times.
		int index = 1;
		// A null whereList binds nothing, whatever times is.
		for (int t = 0; whereList != null && t < times; t++) {
			for (WhereTextBean whereBean : whereList) {
				if ("1".equals(whereBean.getWhereType())) {
					// Type 1 text is trimmed and parsed as BigDecimal, so non-numeric text throws
					// NumberFormatException; any other type is bound untrimmed as a string.
					pstmt.setBigDecimal(index++, new BigDecimal(whereBean.getWhereText().trim()));
				} else {
					pstmt.setString(index++, whereBean.getWhereText());
				}
			}
		}
	}

	/**
	 * 执行查询并返回全部结果
	 * @param sql 查询SQL
	 * @param whereList 绑定参数，按顺序绑定
	 * @param conn 数据库连接
	 * @param maxRows 最多返回的行数，0为不限
	 * @param tabNum 分表个数，每个分表的条件重复绑定一次
	 * @return 每行为按查询字段顺序的列名及值
	 * @throws SQLException
	 */
	public static List<List<ResultBean>> dataCache(String sql, List<WhereTextBean> whereList, Connection conn, int maxRows, int tabNum) throws SQLException {
		List<List<ResultBean>> dataList = new ArrayList<List<ResultBean>>();
		try (PreparedStatement st = conn.prepareStatement(sql)) {
			// A tabNum of 0 or less still binds the conditions once; for tabNum 3 the SQL must
			// contain three copies of the condition placeholders.
			setParams(st, whereList, Math.max(tabNum, 1));
			if (maxRows > 0) {
				// Only a positive value is applied, so 0 keeps the statement's default of no row
				// limit.
				st.setMaxRows(maxRows);
			}
			try (ResultSet rs = st.executeQuery()) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					List<ResultBean> row = new ArrayList<ResultBean>();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						ResultBean bean = new ResultBean();
						bean.setColumnName(meta.getColumnLabel(i));
						bean.setColumnValue(rs.getString(i));
						row.add(bean);
					}
					dataList.add(row);
				}
			}
		}
		return dataList;
	}
}
