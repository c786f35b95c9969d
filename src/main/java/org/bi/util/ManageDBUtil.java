package org.bi.util;

import java.util.List;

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
}
