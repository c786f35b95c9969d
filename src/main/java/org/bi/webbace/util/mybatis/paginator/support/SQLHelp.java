/*
 * Logs the SQL text a mapped statement would produce for a given parameter, looked up from the
 * session's MyBatis configuration.
 */
package org.bi.webbace.util.mybatis.paginator.support;

import org.apache.ibatis.session.SqlSession;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * SQL辅助类
 */
public class SQLHelp {

	private static Logger logger = LogManager.getLogger(SQLHelp.class);

	/**
	 * 输出语句在给定参数下的SQL
	 * @param sqlSession 数据访问对象
	 * @param statementId 语句编码
	 * @param param 参数
	 */
	public static void printSql(SqlSession sqlSession, String statementId, Object param) {
		// getBoundSql resolves dynamic SQL but leaves the ? placeholders in place; nothing is
		// executed.
		logger.info(statementId + ": " + sqlSession.getConfiguration().getMappedStatement(statementId)
				.getBoundSql(param).getSql());
	}
}
