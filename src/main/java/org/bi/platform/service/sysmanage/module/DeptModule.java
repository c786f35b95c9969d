/*
 * Builds and edits a company's department tree with DeptMapper statements. queryCompanyDepList
 * takes the flat list from the query and works on it in memory: it adds user counts up to the
 * ancestors, marks parents as non-leaf, fills in parent names, and moves each child up to sit just
 * after its parent. saveCompanyDepInfo saves by deleting and then inserting in one transaction.
 * Deletion takes two calls. checkDepArrayHaveUser expands the chosen ids into their subtrees and
 * refuses if any department has users; otherwise it returns the ids that may go. deleteDepArray
 * then joins those ids into one string and passes it to deleteDepInfoById.
 */
package org.bi.platform.service.sysmanage.module;

import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bi.platform.bean.DepBean;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 平台管理-->部门信息管理的业务处理类
 */
@Service
public class DeptModule extends BaseModule{
	
	/**
	 * 获取企业部门列表
	 * @param paramBean
	 * @return
	 */
	public List<DepBean> queryCompanyDepList(DepBean paramBean){
		//查询企业下所有部门
		List<DepBean> depList = getDAO().selectList("DeptMapper.queryCompanyDepList", paramBean);
		// A null result becomes an empty list, so callers never receive null.
		if(depList == null){
			return new ArrayList<DepBean>();
		}
		// Walking from the last entry to the first means a child's total is complete before it is
		// added to its parent. This relies on every parent appearing earlier in the list than its
		// children. For example, with A (userCount 2) and then its child B (userCount 3), both
		// with allUserCount 0: B becomes 3 and A becomes 3; then A becomes 3+2=5.
		for (int m=depList.size()-1; m>=0; m--) {
			DepBean depBean = depList.get(m);
			//子部门的要算上自己部门的人数
			depBean.setAllUserCount(depBean.getAllUserCount()+depBean.getUserCount());
			//找到各部门的父部门,累加部门人数
			for (int n=0; n<m; n++) {
				DepBean tempBean = depList.get(n);
				if(tempBean.getDepId().equals(depBean.getParentDepId())){
					tempBean.setAllUserCount(tempBean.getAllUserCount()+depBean.getAllUserCount());
				}
			}
		}
		// For each entry this marks its earlier parent as non-leaf, copies the parent's name, and
		// moves the entry to just after the parent. For [A, B(child of A), C(child of A)], at i=2
		// C moves to index 1, giving [A, C, B].
		for (int i = 1; i < depList.size(); i++) {
			DepBean depBean = depList.get(i);
			//设置叶子节点
			for (int j = 0; j < i; j++) {
				DepBean tempBean = depList.get(j);
				if(tempBean.getDepId().equals(depBean.getParentDepId())){
					// Entries that no later entry names as parent keep the isLeaf value returned
					// by the query.
					tempBean.setIsLeaf("false");
					depBean.setParentDepName(tempBean.getDepName());
					if(j+1 < i){
						depList.remove(i);
						depList.add(j+1, depBean);
					}
				}
			}
		}
		return depList;
	}
	
	/**
	 * 根据id查询部门信息
	 * @param depId
	 * @return
	 */
	public DepBean queryDepInfoById(String depId){
		// Only the first matching row is returned, and null when none match.
		List<DepBean> depList = getDAO().selectList("DeptMapper.queryDepByDepId", depId);
		if(depList!=null && depList.size() > 0){
			return depList.get(0);
		}
		return null;
	}
	
	/**
	 * 取部门ID
	 * @return
	 * @throws SQLException
	 */
	public String queryDepId() throws SQLException{
		String depId = UniqueCodeUtil.queryDepId(getDAO());
		return depId;
	}
	
	/**
	 * 保存（新增或保存）部门信息
	 * @param depBean
	 */
	@Transactional(rollbackFor = Exception.class)
	public void saveCompanyDepInfo (DepBean depBean){
		//用于修改部门信息时使用
		//修改：删除部门信息
		getDAO().delete("DeptMapper.deleteDepInfoById", depBean);	
		//新增（修改：插入部门信息）
		getDAO().insert("DeptMapper.insertCompanyDepInfo", depBean);
	}
	
	/**
	 * 查询要新增或要修改的部门名字是否存在
	 * type : 1 查新增的部门信息
	 * type : 2 查修改的部门信息
	 * @param depBean
	 * @return
	 */
	public String checkDeptName(DepBean depBean, String type){
		// The type is written into the caller's bean, so it is still set after the call returns.
		depBean.setType(type);
		String countDeptName = (String) getDAO().selectOne("DeptMapper.CheckDeptName", depBean);
		// Any count other than "0", null included, is reported as "1", meaning the name exists.
		if(!"0".equals(countDeptName)){
			return "1";// 已经存在
		}
		return "0";// 不存在
	}
	
	/**
	 * 校验所选的部门下是否有员工,有便不能删除当前部门和其子部门
	 * @param depIdArray
	 * @param companyId
	 * @return
	 */
	public JSONObject checkDepArrayHaveUser(String[] depIdArray, String companyId) {
		JSONObject retObject = new JSONObject();
		//以部门id去重
		Map<String, DepBean> depIdMap = new HashMap<String, DepBean>();
		for (int i=0; i<depIdArray.length; i++) {
			//查询当前部门下的所有部门
			List<DepBean> depList = getDAO().selectList("DeptMapper.queryDepLowerList", depIdArray[i]);
			if(depList == null || depList.size() < 1){
				continue;
			}
			for (int j = 0; j < depList.size(); j++) {
				DepBean depBean = depList.get(j);
				// The first department found with users ends the whole check. The returned depBean
				// is the first entry of that subtree list, which need not be the department that
				// has the users.
				if(depBean.getUserCount() > 0){
					retObject.put("haveFlag", true);
					retObject.put("depBean", depList.get(0));
					return retObject;
				}
				//只删除当前企业的部门信息
				if(companyId.equals(depBean.getCompanyId())){
					depIdMap.put(depBean.getDepId(), depBean);
				}
			}
		}
		
		//返回可删除的部门
		depIdArray = depIdMap.keySet().toArray(depIdArray);
				
		// The ids come from toArray on the caller's array. By the Collection.toArray contract, a
		// long enough array is filled in place, and if it is longer than needed, the slot just
		// after the last id is set to null. A shorter array is replaced by a new one. Ids follow
		// HashMap order.
		retObject.put("haveFlag", false);
		retObject.put("depIdArray", depIdArray);
		return retObject;
	}

	/**
	 * 删除部门信息
	 * @param depIdArray
	 * @param companyId
	 */
	@Transactional(rollbackFor = Exception.class)
	public void deleteDepArray(String[] depIdArray, String companyId) {
		// A null or empty array deletes nothing.
		if(depIdArray == null || depIdArray.length <1){
			return;
		}
		String depIdStr = StringTools.arryToStr(depIdArray);
		
		// The first and last characters of the arryToStr output are dropped, and the rest goes
		// into depId for the same delete statement that saveCompanyDepInfo uses.
		depIdStr = depIdStr.substring(1, depIdStr.length()-1);
		DepBean depBean = new DepBean();
		depBean.setDepId(depIdStr);
		depBean.setCompanyId(companyId);
		//删除这些部门id所在的所有数据(部门信息修改成删除)
		getDAO().delete("DeptMapper.deleteDepInfoById", depBean);
	}
}
