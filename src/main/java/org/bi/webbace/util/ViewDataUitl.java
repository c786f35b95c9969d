/*
 * Builds a flat id/pId/name node list from a company's data classifications: one root node with id
 * "0" plus one node per classification, each pointing to the root. The list is returned wrapped as
 * {treeData: [...]}.
 */
package org.bi.webbace.util;

import java.util.List;

import org.bi.platform.service.resmanage.bean.ClassifyBean;
import org.bi.webbace.bean.TreeParmaBean;
import org.bi.webbace.util.mybatis.MybatisDao;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 页面数据的公共查询
 */
public class ViewDataUitl {

	/**
	 * 企业的数据分类树：节点为id、pId、name，分类挂在根节点"0"下
	 * @param paramBean 查询参数(企业编码)
	 * @return {treeData: 节点数组}
	 */
	public static JSONObject getTreeData(TreeParmaBean paramBean) {
		ClassifyBean classifyBean = new ClassifyBean();
		classifyBean.setCompanyId(paramBean.getCompanyId());
		List<ClassifyBean> classifyList = MybatisDao.getDAO().selectList("ClassifyMapper.queryClassifyList", classifyBean);
		JSONArray treeData = new JSONArray();
		JSONObject rootNode = new JSONObject();
		rootNode.put("id", "0");
		rootNode.put("pId", "");
		rootNode.put("name", "全部分类");
		treeData.add(rootNode);
		for (ClassifyBean classify : classifyList) {
			JSONObject node = new JSONObject();
			node.put("id", classify.getClassifyId());
			// Every classification hangs directly under the root, so the tree has one level; two
			// classifications yield three nodes in treeData.
			node.put("pId", "0");
			node.put("name", classify.getClassifyName());
			treeData.add(node);
		}
		JSONObject json = new JSONObject();
		json.put("treeData", treeData);
		return json;
	}
}
