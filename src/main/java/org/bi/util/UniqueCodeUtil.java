package org.bi.util;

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
	 * 生成自定义视图编码：V加时间戳及3位随机数，可作表别名
	 */
	public static String getViewId() {
		return "V" + DateUtil.getToday("yyyyMMddHHmmssSSS") + String.format("%03d", new java.util.Random().nextInt(1000));
	}
}
