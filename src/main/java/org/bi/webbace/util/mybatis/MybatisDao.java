/*
 * The instance setter writes a static field so that the static getDAO can return the SqlSession
 * anywhere; getDAO returns null until the setter has been called.
 */
package org.bi.webbace.util.mybatis;

import org.apache.ibatis.session.SqlSession;

/**
 * 持有Spring管理的SqlSession，供非Spring管理的类静态获取
 */
public class MybatisDao {

	private static SqlSession sqlSession = null;

	/**
	 * 由Spring注入Spring管理的SqlSession
	 * @param session SqlSessionTemplate
	 */
	public void setSqlSession(SqlSession session) {
		sqlSession = session;
	}

	/**
	 * 获取数据访问对象
	 * @return SqlSession
	 */
	public static SqlSession getDAO() {
		return sqlSession;
	}
}
