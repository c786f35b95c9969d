/*
 * Produces identifier strings in two ways: methods named query* run a single-row select through
 * the given MyBatis SqlSession and return the string the mapped statement yields, while get*
 * methods build codes locally from a random UUID or a timestamp without touching the database. The
 * UUID-based codes all start from getRandomUUID and differ only in prefix and truncation.
 */
package org.bi.util;

import java.sql.SQLException;
import java.util.UUID;

import org.apache.ibatis.session.SqlSession;

/**
 * 唯一编码的生成：用户、企业及部门编码取自数据库序列
 */
public class UniqueCodeUtil {

	/**
	 * 生成用户编码
	 */
	public static String queryUserId(SqlSession sqlSession) throws SQLException {
		// selectOne returns null when the statement yields no row and throws when it yields more
		// than one, so each mapped query must return exactly one value.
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
	 * 生成消息编码(不访问数据库)
	 */
	public static String getMsgId() {
		return getRandomUUID();
	}

	/**
	 * 生成言论编码
	 */
	public static String getCommentId() {
		return "CM" + getRandomUUID();
	}

	/**
	 * 生成点赞编码
	 */
	public static String getLikeId() {
		return "LK" + getRandomUUID();
	}

	/**
	 * 生成追加言论编码
	 */
	public static String getAppendId() {
		return "AP" + getRandomUUID();
	}

	/**
	 * 生成短信编码
	 */
	public static String getSmsId() {
		return "SM" + getRandomUUID();
	}

	/**
	 * 生成数据源编码
	 */
	public static String queryDBId(SqlSession sqlSession) {
		return sqlSession.selectOne("BaceMapper.queryDBId");
	}

	/**
	 * 生成维度编码
	 */
	public static String queryDimId(SqlSession sqlSession) {
		return sqlSession.selectOne("BaceMapper.queryDimId");
	}

	/**
	 * 生成分组编码
	 */
	public static String queryGroupId(SqlSession sqlSession) throws SQLException {
		return sqlSession.selectOne("BaceMapper.queryGroupId");
	}

	/**
	 * 生成分类编码
	 */
	public static String queryClassifyId(SqlSession sqlSession) throws SQLException {
		return sqlSession.selectOne("BaceMapper.queryClassifyId");
	}

	/**
	 * 生成导航编码：固定6位，导航编码由各级导航编码拼接
	 */
	public static String queryNaviId(SqlSession sqlSession) throws SQLException {
		return sqlSession.selectOne("BaceMapper.queryNaviId");
	}

	/**
	 * 生成口径编码
	 */
	public static String getCaliberId() {
		// Prefix plus the first 30 hex digits keeps the code at 32 characters: 2 + 30 = 32.
		return "CA" + getRandomUUID().substring(0, 30);
	}

	/**
	 * 生成32位的随机编码
	 */
	public static String getRandomUUID() {
		// UUID.toString gives 36 characters with four hyphens; stripping them leaves 32 lowercase
		// hex digits, the base length every UUID-derived code here is measured from.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 生成充值交易号
	 */
	public static String queryReChargeId(SqlSession sqlSession) throws SQLException {
		return sqlSession.selectOne("BaceMapper.queryReChargeId");
	}

	/**
	 * 生成数据编码：字母开头，可作为数据表的表名
	 */
	public static String queryDataId(SqlSession sqlSession) {
		return sqlSession.selectOne("BaceMapper.queryDataId");
	}

	/**
	 * 生成自定义视图编码：V加时间戳及3位随机数，可作表别名
	 */
	public static String getViewId() {
		// 17 timestamp digits plus a number from 0 to 999 padded to three digits (7 becomes "007")
		// give a 21-character code that starts with a letter.
		return "V" + DateUtil.getToday("yyyyMMddHHmmssSSS") + String.format("%03d", new java.util.Random().nextInt(1000));
	}

	/**
	 * 生成分析编码
	 */
	public static String getReportId() {
		// substring(1) drops the first hex digit, so the one-letter prefix keeps the total at 32
		// characters and the code never starts with a digit.
		return "R" + getRandomUUID().substring(1);
	}

	/**
	 * 生成分析标签编码
	 */
	public static String getLabelId() {
		return "L" + getRandomUUID().substring(1);
	}

	/**
	 * 生成模板编码
	 */
	public static String getTplId() {
		return "T" + getRandomUUID().substring(1);
	}

	/**
	 * 生成分析菜单编码
	 */
	public static String getReportMenuId() {
		return "M" + getRandomUUID().substring(1);
	}

	/**
	 * 生成分析图表缓存编码
	 */
	public static String getReportCacheId() {
		return "C" + getRandomUUID().substring(1);
	}

	/**
	 * 生成数据集属性编码(大写)，取自数据库序列
	 */
	public static String queryAttrId(SqlSession sqlSession) throws SQLException {
		String attrId = sqlSession.selectOne("BaceMapper.queryAttrId");
		// Unlike the other query methods, a null result here becomes an SQLException instead of
		// being returned.
		if (attrId == null) {
			throw new SQLException("生成属性编码失败");
		}
		return attrId;
	}

	/**
	 * 生成保存为数据表的开放API编码
	 */
	public static String getApiId() {
		return "AI" + getRandomUUID().substring(0, 30);
	}

	/**
	 * 生成服务开通的订单号
	 */
	public static String getOrderId() {
		return getRandomUUID();
	}
}
