/*
 * Builds one SELECT from four lists that are set before the call: all attribute configs, join
 * relations, filters and the selected columns. Each data ID is used both as the lowercased table
 * name and as its alias. Every relation becomes an equality and every filter becomes a quoted
 * comparison, and all of them are joined with and.
 */
package org.bi.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bi.bace.AttrConfigBean;
import org.bi.bace.LinkRelationBean;
import org.bi.bace.LinkWhereBean;

/**
 * 数据连接的SQL生成工具(MariaDB)：各数据表以数据ID为别名，按字段关系关联，再加筛选条件
 */
public class DataLinkUtil {

	// 字段类型为varchar
	private static final String ATTR_STR = "3";

	private List<AttrConfigBean> listAllAttr = new ArrayList<AttrConfigBean>();
	private List<LinkRelationBean> listRelation = new ArrayList<LinkRelationBean>();
	private List<LinkWhereBean> listDataLinkWhere = new ArrayList<LinkWhereBean>();
	private List<AttrConfigBean> listSelect = new ArrayList<AttrConfigBean>();

	public void setListAllAttr(List<AttrConfigBean> listAllAttr) {
		this.listAllAttr = listAllAttr;
	}
	public void setListRelation(List<LinkRelationBean> listRelation) {
		this.listRelation = listRelation;
	}
	public void setListDataLinkWhere(List<LinkWhereBean> listDataLinkWhere) {
		this.listDataLinkWhere = listDataLinkWhere;
	}
	public void setListSelect(List<AttrConfigBean> listSelect) {
		this.listSelect = listSelect;
	}

	/**
	 * 生成数据连接的查询语句：select 数据ID.字段ID,... from 表 数据ID,... where 关联条件 and 筛选条件
	 * @return 查询语句
	 */
	public String generateDataLinkSql() {
		// If two attributes share an id, the last one wins; the map only supplies types for
		// relations that carry none.
		Map<String, String> typeMap = new HashMap<String, String>();
		for (AttrConfigBean attr : listAllAttr) {
			typeMap.put(attr.getAttrId(), attr.getAttrType());
		}
		// The set keeps insertion order and drops duplicates, so each table appears once in FROM,
		// in first-seen order: selecting D1.A1 with the relation D1.A2 = D2.B1 gives from d1 D1,
		// d2 D2.
		Set<String> dataIds = new LinkedHashSet<String>();
		List<String> selectList = new ArrayList<String>();
		for (AttrConfigBean attr : listSelect) {
			dataIds.add(attr.getDataId());
			selectList.add(attr.getDataId() + "." + attr.getAttrId());
		}
		List<String> whereList = new ArrayList<String>();
		for (LinkRelationBean relation : listRelation) {
			dataIds.add(relation.getLeftDataId());
			dataIds.add(relation.getRightDataId());
			String leftType = relation.getLeftAttrType() == null ? typeMap.get(relation.getLeftAttrId()) : relation.getLeftAttrType();
			String rightType = relation.getRightAttrType() == null ? typeMap.get(relation.getRightAttrId()) : relation.getRightAttrType();
			String left = relation.getLeftDataId() + "." + relation.getLeftAttrId();
			String right = relation.getRightDataId() + "." + relation.getRightAttrId();
			// Casting happens only when the left type is known and differs from the right type;
			// then each side whose type is not varchar "3" is cast, so a varchar D1.A against
			// another type gives D1.A = cast(D2.B as char).
			if (leftType != null && !leftType.equals(rightType)) {
				left = ATTR_STR.equals(leftType) ? left : "cast(" + left + " as char)";
				right = ATTR_STR.equals(rightType) ? right : "cast(" + right + " as char)";
			}
			whereList.add(left + " = " + right);
		}
		for (LinkWhereBean where : listDataLinkWhere) {
			dataIds.add(where.getNodeDataId());
			whereList.add(where.getNodeDataId() + "." + where.getAttrId() + sectionWhereSql(where.getWhereValue()));
		}
		List<String> fromList = new ArrayList<String>();
		for (String dataId : dataIds) {
			fromList.add(dataId.toLowerCase() + " " + dataId);
		}
		StringBuilder sb = new StringBuilder("select ").append(String.join(", ", selectList));
		sb.append(" from ").append(String.join(", ", fromList));
		// With no relations and no filters, the where keyword is left out.
		if (!whereList.isEmpty()) {
			sb.append(" where ").append(String.join(" and ", whereList));
		}
		return sb.toString();
	}

	/**
	 * 将条件值拆分为比较符与加引号的比较值
	 * @param whereValue 如>=10、<a
	 * @return 如>='10'
	 */
	private String sectionWhereSql(String whereValue) {
		// Only >= and <= count as two-character operators; any other value uses its first
		// character, so >=10 gives >= '10' and <a gives < 'a'. Backslashes and single quotes in
		// the rest are doubled before the value is quoted.
		int len = whereValue.startsWith(">=") || whereValue.startsWith("<=") ? 2 : 1;
		return " " + whereValue.substring(0, len) + " '" + whereValue.substring(len).replace("\\", "\\\\").replace("'", "''") + "'";
	}
}
