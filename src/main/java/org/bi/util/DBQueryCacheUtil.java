package org.bi.util;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bi.bace.ResultBean;
import org.bi.bace.WhereTextBean;

/**
 * 数据查询工具类：执行图表及表格的查询SQL，按查询字段顺序返回结果
 */
public class DBQueryCacheUtil {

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
			bindWhere(st, whereList, Math.max(tabNum, 1));
			if (maxRows > 0) {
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

	/**
	 * 按顺序绑定查询条件的参数：类型1为数值，其它为字符串
	 */
	private static void bindWhere(PreparedStatement st, List<WhereTextBean> whereList, int times) throws SQLException {
		int index = 1;
		for (int t = 0; whereList != null && t < times; t++) {
			for (WhereTextBean whereBean : whereList) {
				if ("1".equals(whereBean.getWhereType())) {
					st.setBigDecimal(index++, new BigDecimal(whereBean.getWhereText().trim()));
				} else {
					st.setString(index++, whereBean.getWhereText());
				}
			}
		}
	}
}
