package org.bi.util;

import java.util.UUID;

import org.apache.ibatis.session.SqlSession;

/**
 * 唯一编码的生成：用户、企业及部门编码取自数据库序列
 */
public class UniqueCodeUtil {

	/**
	 * 生成用户编码
	 */
	public static String queryUserId(SqlSession sqlSession) {
		return sqlSession.selectOne("BaceMapper.queryUserId");
	}

	/**
	 * 生成企业编码
	 */
	public static String queryCompanyId(SqlSession sqlSession) {
		return sqlSession.selectOne("BaceMapper.queryCompanyId");
	}

	/**
	 * 生成部门编码
	 */
	public static String queryDepId(SqlSession sqlSession) {
		return sqlSession.selectOne("BaceMapper.queryDepId");
	}

	/**
	 * 生成服务开通的订单号
	 */
	public static String getOrderId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
