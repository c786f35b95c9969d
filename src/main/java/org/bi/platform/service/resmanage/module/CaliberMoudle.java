/*
 * Thin service over CaliberMapper statements for paged search, add, edit, delete, and single-value
 * lookups of a caliber's name or id. Every method passes the caller's CaliberBean straight to the
 * DAO.
 */
package org.bi.platform.service.resmanage.module;

import java.sql.SQLException;
import java.util.List;

import org.bi.platform.service.resmanage.bean.CaliberBean;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestParam;

@Service
public class CaliberMoudle extends BaseModule {
	
	public List<CaliberBean> queryCaliberDateList(CaliberBean caliberBean,
			@RequestParam(required = false, defaultValue = "1") int page, 
			@RequestParam(required = false, defaultValue = "10") int rows){
		List<CaliberBean> list=null;
		// PageBounds applies page and rows to the search; page defaults to 1 and rows to 10 when
		// the parameters are absent.
		list= getDAO().selectList("CaliberMapper.searchCaliber", caliberBean, new PageBounds(page, rows));
		return list;
	}
	
	public void addCaliberDate(CaliberBean caliberBean) throws SQLException{
		// A new id from UniqueCodeUtil is set on the caller's bean before the insert, so the
		// caller can read it afterwards.
		String caliberId=UniqueCodeUtil.getCaliberId();
		caliberBean.setCaliberId(caliberId);
		getDAO().insert("CaliberMapper.addCaliberDate",caliberBean);
	}
	
	public void editCaliberDate(CaliberBean caliberBean) throws SQLException{
		getDAO().update("CaliberMapper.editCaliberDate",caliberBean);
	}
	
	public String queryCaliberName(CaliberBean caliberBean){
		// selectOne returns one value, so the mapper query must match at most one row.
		String caliberName=getDAO().selectOne("CaliberMapper.searchCaliberName",caliberBean);
		return caliberName;
	}
	
	public String queryCaliberId(CaliberBean caliberBean){
		String caliberId=getDAO().selectOne("CaliberMapper.searchCaliberId",caliberBean);
		return caliberId;
	}
	
	public void delCaliberDate(CaliberBean caliberBean) throws SQLException{
		getDAO().delete("CaliberMapper.delCaliberDate", caliberBean);
	}
}
