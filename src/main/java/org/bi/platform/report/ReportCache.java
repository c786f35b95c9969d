/*
 * Rebuilds the links between one report's chart containers and their data sets when a report is
 * saved, keeping only containers whose data set is marked durable and whose chart type does not
 * start with text. On an edit, the old links are read and then deleted, and each kept container
 * reuses its earlier cache id and table name, while a new container gets a fresh id.
 */
package org.bi.platform.report;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.bi.platform.report.bean.DataDurableBean;
import org.bi.platform.report.bean.ReportCacheBean;
import org.bi.platform.report.bean.ReportContainerImportBean;
import org.bi.util.UniqueCodeUtil;

public class ReportCache {
	
    /**
     * Works inside the caller's SqlSession and makes no commit itself, so the delete and inserts
     * take effect with the caller's transaction; it also writes the chosen cache id back onto each
     * kept ReportCacheBean.
     */
    @SuppressWarnings("unchecked")
    public void saveReportCache(SqlSession sqlSession, List<ReportCacheBean> listReportCache, boolean isAdd, String reportId){  
        //查询图表数据集是否长期驻留
        StringBuffer sb = new StringBuffer();
        for(ReportCacheBean reportCacheBean:listReportCache){
            // Builds one quoted, comma-joined list, for example 'A','B' for data ids A and B, and
            // passes it to the mapper as a single parameter; an empty input list skips the query.
            sb.append("'").append(reportCacheBean.getDataId()).append("'").append(",");
        }
        if(sb.length()>0) sb.deleteCharAt(sb.length()-1);
        List<DataDurableBean> listDBDurable = sb.length()>0 ? sqlSession.<DataDurableBean>selectList("DataViewMapper.selectDbIsCacheById",sb.toString()) : new ArrayList<DataDurableBean>();
        ReportContainerImportBean reportContainerImportBean = null;
        List<ReportContainerImportBean> listReportContainerImport = null;
        // When isAdd is true, listReportContainerImport stays null, so every kept container gets a
        // new cache id.
        if(!isAdd){
            //非新增时，先取出原有的容器-数据关联，并删除原有关联。
            listReportContainerImport = sqlSession.<ReportContainerImportBean>selectList("DataViewMapper.selectReportContainerImport", reportId);
            sqlSession.delete("DataViewMapper.deleteReportContainerImport", reportId);
        }
        String containerId = null;
        String dataId = null;
        boolean existFlag = false;
        boolean isDurable = false;
        for(ReportCacheBean reportCacheBean:listReportCache){
            isDurable = false;
            dataId = reportCacheBean.getDataId();
            // The first row with the same data id decides the result, and a data id with no row
            // counts as not durable.
            for(DataDurableBean durable:listDBDurable){
                if(dataId.equals(durable.getDataId())){
                    if("1".equals(durable.getIsDurable())) isDurable = true;
                    else isDurable = false;
                    break;
                }
            }
            //数据集已缓存且不为文本内容，则存储至关联关系中
            if(isDurable && !reportCacheBean.getChartType().startsWith("text")){
                existFlag = false;
                containerId = reportCacheBean.getContainerId();
                reportContainerImportBean = new ReportContainerImportBean();
                reportContainerImportBean.setReportId(reportId);
                reportContainerImportBean.setContainerId(containerId);
                reportContainerImportBean.setDataId(dataId);
                reportContainerImportBean.setImportState("1");
                if(listReportContainerImport!=null && !listReportContainerImport.isEmpty()){
                    //判断此容器在原有关联中是否存在，存在则沿用原缓存
                    for(ReportContainerImportBean tmpContainer:listReportContainerImport){
                        // Matching uses the container id only, so a container keeps its old cache
                        // id and table name even if its data set has changed.
                        if(containerId.equals(tmpContainer.getContainerId())){
                            reportCacheBean.setReportCacheId(tmpContainer.getReportCacheId());
                            reportContainerImportBean.setReportCacheId(tmpContainer.getReportCacheId());
                            reportContainerImportBean.setReportTableName(tmpContainer.getReportTableName());
                            existFlag = true;
                            break;
                        }
                    }
                }
                if(!existFlag){
                    reportCacheBean.setReportCacheId(UniqueCodeUtil.getReportCacheId());
                    reportContainerImportBean.setReportCacheId(reportCacheBean.getReportCacheId());
                    // A new link starts with an empty table name, while a reused link copies the
                    // stored name.
                    reportContainerImportBean.setReportTableName("");
                }
                reportContainerImportBean.setChartType(reportCacheBean.getChartType());
                sqlSession.insert("DataViewMapper.insertReportContainerImport", reportContainerImportBean);
            }
        }
    }
  
}
