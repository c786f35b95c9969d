package org.bi.webbace.util.mybatis.paginator.domain;

import org.apache.ibatis.session.RowBounds;

/**
 * 分页参数：页码从1开始
 */
public class PageBounds extends RowBounds {

	/**
	 * @param page  页码
	 * @param limit 每页条数
	 */
	public PageBounds(int page, int limit) {
		super((Math.max(page, 1) - 1) * limit, limit);
	}
}
