/*
 * Base for business modules: the logger is named after the runtime subclass through getClass(),
 * and getDAO simply returns MybatisDao's shared static SqlSession.
 */
package org.bi.webbace.util.mybatis;

import org.apache.ibatis.session.SqlSession;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 业务模块的基类：提供数据访问对象及日志
 */
public class BaseModule {

	protected Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * 获取数据访问对象，与MybatisDao.getDAO()为同一个Spring管理的SqlSession
	 * @return SqlSession
	 */
	public SqlSession getDAO() {
		return MybatisDao.getDAO();
	}
}
