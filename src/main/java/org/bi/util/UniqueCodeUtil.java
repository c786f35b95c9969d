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
	 * 生成言论编码
	 */
	public static String getCommentId() {
		return "CM" + UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 生成点赞编码
	 */
	public static String getLikeId() {
		return "LK" + UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 生成追加言论编码
	 */
	public static String getAppendId() {
		return "AP" + UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 生成短信编码
	 */
	public static String getSmsId() {
		return "SM" + UUID.randomUUID().toString().replace("-", "");
	}
}
