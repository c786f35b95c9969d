package org.bi.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.bi.bace.UserBaceBean;

/**
 * 平台管理数据的公共查询
 */
public class ManageDBUtil {

	/**
	 * 查询企业的管理员(角色A)
	 * @param companyId 企业编码
	 * @param sqlSession 数据访问对象
	 */
	public static List<UserBaceBean> queryCompanyAdmin(String companyId, SqlSession sqlSession) {
		return sqlSession.selectList("BaceMapper.queryCompanyAdmin", companyId);
	}

	/**
	 * 按企业存储库中各表的大小更新企业已使用的空间(M)
	 * @param companyId 企业编码
	 * @param sqlSession 数据访问对象
	 */
	public static void updateCompanyUsedSpace(String companyId, SqlSession sqlSession) {
		sqlSession.update("BaceMapper.updateCompanyUsedSpace", companyId);
	}

	/**
	 * 查询企业的剩余积分：企业积分减去截至指定日期开通服务花费的积分
	 * @param companyId 企业编码
	 * @param monthLastDay 截至日期(当月最后一天)，格式为yyyy-MM-dd
	 * @param sqlSession 数据访问对象
	 */
	public static int querySurplusIntegral(String companyId, String monthLastDay, SqlSession sqlSession) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("companyId", companyId);
		param.put("monthLastDay", monthLastDay);
		Integer surplus = sqlSession.selectOne("BaceMapper.querySurplusIntegral", param);
		return surplus == null ? 0 : surplus;
	}
}
