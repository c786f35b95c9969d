/*
 * Maintains classification records through ClassifyMapper statements, including a 1-based order
 * number per record. New records get the current maximum order plus one. A reorder writes
 * positions from a comma-separated id list. A delete runs several mapper updates and then
 * renumbers the records that remain. Timestamps come from DateUtil.getDateTime.
 */
package org.bi.platform.service.resmanage.module;

import java.sql.SQLException;
import java.util.List;

import org.bi.platform.service.resmanage.bean.ClassifyBean;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.stereotype.Service;

@Service
public class ClassifyModule extends BaseModule {
	
	
	/**
	 * 分页查询分类列表
	 * @param page
	 * @param rows
	 * @param classifyBean
	 * @return
	 */
	public List<ClassifyBean> queryClassifyList(int page, int rows, ClassifyBean classifyBean) {
		
		// Shares the mapper statement with queryAllClassifyList; this version adds PageBounds
		// paging.
		List<ClassifyBean> list = this.getDAO().selectList("ClassifyMapper.queryClassifyList", classifyBean, new PageBounds(page, rows));
		
		return list;
		
	}	
	
	/**
	 * 查询企业下所有分类列表
	 * @param classifyBean
	 * @return
	 */
	public List<ClassifyBean> queryAllClassifyList(ClassifyBean classifyBean) {
		
		List<ClassifyBean> list = this.getDAO().selectList("ClassifyMapper.queryClassifyList", classifyBean);
		
		return list;
		
	}	
	
	/**
	 * 保存分类信息
	 * @param classifyBean
	 * @throws SQLException 
	 */
	public void saveClassifyInfo(ClassifyBean classifyBean) throws SQLException {
		// The id, both timestamps and the order number are all filled in before the insert.
		String classifyId = UniqueCodeUtil.queryClassifyId(this.getDAO());
		classifyBean.setClassifyId(classifyId);
		String todayTime = DateUtil.getDateTime();
		classifyBean.setAdminTime(todayTime);
		classifyBean.setCreateTime(todayTime);
		// Must run before the insert, so the new record is not counted in its own maximum.
		String orderId = queryMaxOrderId(classifyBean);
		classifyBean.setOrderId(orderId);
		
		this.getDAO().insert("ClassifyMapper.addClassiyInfo", classifyBean);
	}
	
	/**
	 * 更新分类信息
	 * @param classifyBean
	 */
	public void updateClassifyInfo(ClassifyBean classifyBean) {
		classifyBean.setAdminTime(DateUtil.getDateTime());
		
		this.getDAO().update("ClassifyMapper.updateClassiyInfo", classifyBean);
	}
	
	/**
	 * 更新分类排序顺序信息
	 * @param classifyIds
	 */
	public void updateClassifyOrder(String classifyIds) {
		// List position gives the order: "x,y,z" sets x to 1, y to 2, z to 3. One bean is reused
		// for every update.
		String[] classifyIdArr = classifyIds.split(",");
		ClassifyBean classifyBean = new ClassifyBean();
		classifyBean.setAdminTime(DateUtil.getDateTime());
		for (int i = 0; i < classifyIdArr.length; i++) {
			classifyBean.setClassifyId(classifyIdArr[i]);
			classifyBean.setOrderId(String.valueOf(i + 1));
			this.getDAO().update("ClassifyMapper.updateClassiyOrder", classifyBean);
		}
	}

    /**
     * 下一个排序号（当前最大排序号加1，无则为1）
     *
     * @param classifyBean
     * @return String
     */
    public String queryMaxOrderId(ClassifyBean classifyBean) {
    	
    	String maxOrderId = this.getDAO().selectOne("ClassifyMapper.queryMaxOrderId", classifyBean);
		// No existing maximum gives "1"; otherwise "7" becomes "8". A non-numeric value throws
		// NumberFormatException.
		if (StringTools.isEmpty(maxOrderId)) {
			maxOrderId = "1";
		} else {
			maxOrderId = String.valueOf(Integer.parseInt(maxOrderId) + 1);
		}
		
		return maxOrderId;
    }
    
    /**
	 * 判断分类名称是否存在
	 * @param classifyBean
	 * @return
	 */
	public boolean queryClassifyName(ClassifyBean classifyBean) {
		
		String classifyName = this.getDAO().selectOne("ClassifyMapper.queryClassifyName", classifyBean);
		// Any non-empty name returned counts as "exists".
		if (StringTools.isEmpty(classifyName)) {
			return false;
		}
		
		return true;
		
	}
    
    /**
	 * 删除分类信息
	 * @param classifyBean
	 * @return
	 */
	public Boolean deleteClassifyInfo(ClassifyBean classifyBean) {
		// The classification update runs first, then four updates on related data links, API
		// tables, import files and import tables.
		this.getDAO().update("ClassifyMapper.deleteClassiyInfo", classifyBean);
		
		//更新对应分类下数据链接
		this.getDAO().update("ClassifyMapper.deleteDataLinkClassiy", classifyBean);
		//更新对应分类下API表
		this.getDAO().update("ClassifyMapper.deleteApiTableClassiy", classifyBean);
		//更新对应分类下导入文件
		this.getDAO().update("ClassifyMapper.deleteImportFileClassiy", classifyBean);
		//更新对应分类下导入表
		this.getDAO().update("ClassifyMapper.deleteImportTableClassiy", classifyBean);
		
		//更新分类排序顺序
		List<ClassifyBean> classifyList = this.queryAllClassifyList(classifyBean);
		ClassifyBean tempBean = new ClassifyBean();
		tempBean.setAdminTime(DateUtil.getDateTime());
		tempBean.setAdminId(classifyBean.getAdminId());
		for (int i = 0; i < classifyList.size(); i++) {
			tempBean.setClassifyId(classifyList.get(i).getClassifyId());
			tempBean.setOrderId(String.valueOf(i + 1));
			this.getDAO().update("ClassifyMapper.updateClassiyOrder", tempBean);
		}
		
		// Always returns true; a failing DAO call surfaces as an exception rather than false.
		return true;
	}
}
