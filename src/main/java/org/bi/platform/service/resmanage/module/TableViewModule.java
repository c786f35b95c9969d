/*
 * Manages table-view data sources. It lists the tables a user may connect and the fields of chosen
 * tables that can be joined or displayed. It saves a view as a header row plus table, join and
 * display child rows, and reads a saved view back. Every query and write goes through named mapper
 * statements on the DAO inherited from BaseModule. Saving runs in one transaction that writes the
 * header first, because its view id keys every child row. Reading rebuilds the saved selections as
 * JSON arrays shaped like the save input, then runs them through the same field-listing methods in
 * edit mode, so fields already in use come back flagged.
 */
package org.bi.platform.service.resmanage.module;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.bi.platform.service.resmanage.bean.AttrConfigBean;
import org.bi.platform.service.resmanage.bean.ConnectConfigBean;
import org.bi.platform.service.resmanage.bean.TableViewConfigBean;
import org.bi.util.Constant;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用 途: 表数据源功能模块
 */
@Service
public class TableViewModule extends BaseModule {
    /**关联字段连接方式*/
    public static String FIELD_TYPE_JOIN="join";
    /**显示字段*/
    public static String FIELD_TYPE_VIEW="view";

    /**
     * 获取可用于连接的数据源表
     * @param userSessionBean
     * @param dbId
     * @param tableType
     * @return
     */
    public List<ConnectConfigBean> getConnectTable(UserSessionBean userSessionBean, String dbId, String tableType)
    {
        List<ConnectConfigBean> tableList=null;
        String[] jobIdArray = userSessionBean.getJobIdArray();
        // Only the first job id decides visibility; an empty job array fails with
        // ArrayIndexOutOfBoundsException before any query runs.
        String jobId=jobIdArray[0];
        String companyId=userSessionBean.getCompanyId();
        ConnectConfigBean bean=new ConnectConfigBean();
        bean.setDbId(dbId);
        bean.setTableType(tableType);
        bean.setCompanyId(companyId);
        // Job "A" uses the super query with no creator filter, so it sees the company's matching
        // tables regardless of who created them.
        if ("A".equals(jobId))
        {
            tableList=getDAO().<ConnectConfigBean>selectList("TableViewMapper.queryConnectTableForSuper",bean);
        }
        else
        {
            // Any other job also sends the current user as createId, which the user query receives
            // as an extra filter value.
            String userId=userSessionBean.getUserID();
            bean.setCreateId(userId);
            tableList=getDAO().<ConnectConfigBean>selectList("TableViewMapper.queryConnectTableForUser",bean);
        }
        return tableList;
    }

    /**
     * 获取所有可连接字段
     * @param dataArray
     * @param opType
     * @param joinFieldArr
     * @return
     */
    public List<AttrConfigBean> getLinkField(JSONArray dataArray, String opType, JSONArray joinFieldArr)
    {
        List<AttrConfigBean> attrList=null;
        JSONObject attrObj=null;
        int tableCount=dataArray.size();
        String[] dataIdArr= new String[tableCount];
        AttrConfigBean attrConfigBean=new AttrConfigBean();
        for (int i=0;i<dataArray.size() ; i++) {
            attrObj=dataArray.getJSONObject(i);
            dataIdArr[i]=attrObj.getString("dataId");
        }
        // The joined id list, the table count and the first table's dataId are all sent to the
        // query. dataArray must therefore hold at least one entry, or reading the first index
        // throws.
        String dataIds=StringTools.arryToStr(dataIdArr);
        attrConfigBean.setDataIds(dataIds);
        attrConfigBean.setTableCount(tableCount);
        attrConfigBean.setDataId(dataIdArr[0]);
        attrList=getDAO().<AttrConfigBean>selectList("TableViewMapper.getLinkField",attrConfigBean);
        // Only edit mode flags previously chosen join fields; in any other mode the list comes
        // back exactly as the query returned it.
        if (Constant.OPTYPE_EDIT.equals(opType))
        {
            attrList=getLastField(attrList,joinFieldArr,TableViewModule.FIELD_TYPE_JOIN);
        }
        return attrList;
    }

    /**
     * 获取所有可显示的字段
     * @param dataArray
     * @param opType
     * @param viewFieldArr
     * @return
     */
    public List<AttrConfigBean> getViewField(JSONArray dataArray,String opType,JSONArray viewFieldArr)
    {
        List<AttrConfigBean> attrList=null;
        JSONObject attrObj=null;
        int tableCount=dataArray.size();
        String[] dataIdArr= new String[tableCount];
        AttrConfigBean attrConfigBean=new AttrConfigBean();
        for (int i=0;i<dataArray.size() ; i++) {
            attrObj=dataArray.getJSONObject(i);
            dataIdArr[i]=attrObj.getString("dataId");
        }
        // Unlike getLinkField, only the id list is sent here, so an empty dataArray reaches the
        // query instead of failing on an index.
        String dataIds=StringTools.arryToStr(dataIdArr);
        attrConfigBean.setDataIds(dataIds);
        attrList=getDAO().<AttrConfigBean>selectList("TableViewMapper.getViewField",attrConfigBean);
        if (Constant.OPTYPE_EDIT.equals(opType))
        {
            attrList=getLastField(attrList,viewFieldArr,TableViewModule.FIELD_TYPE_VIEW);
        }
        return attrList;
    }

    /**
     * 获取修改时最后配置的字段信息
     * @param attrList
     * @param fieldArr
     * @param type
     * @return
     */
    private List<AttrConfigBean> getLastField(List<AttrConfigBean> attrList,JSONArray fieldArr,String type)
    {
        // A null or empty list is returned as is, without reading fieldArr.
        if (attrList==null || attrList.size()<=0)
        {
            return attrList;
        }
        else
        {
            int length=attrList.size();
            String fieldName=null;
            String dataId=null;
            String attrId=null;
            AttrConfigBean attrBean=null;
            JSONObject attObj=null;
            // Marks entries in place and returns the same list. isUsed is only ever set to "1" and
            // never cleared, so an attribute stays flagged once any saved entry matches. Each
            // attribute is compared with every saved entry, so the work is attributes times
            // entries.
            for (int i=0;i<length ;i++ )
            {
                attrBean=attrList.get(i);
                fieldName=attrBean.getFieldName();
                dataId=attrBean.getDataId();
                attrId=attrBean.getAttrId();
                for (int j=0;j<fieldArr.size() ;j++ )
                {
                    attObj=fieldArr.getJSONObject(j);
                    // Join entries match by field name alone. With a join array of
                    // [{fieldName:"ORG_ID"}], an ORG_ID column is flagged in every listed table
                    // that has one. Display entries must match both dataId and attrId, which ties
                    // the flag to one table's attribute.
                    if (TableViewModule.FIELD_TYPE_JOIN.equals(type))
                    {
                        if (fieldName.equals(attObj.getString("fieldName")))
                        {
                            attrBean.setIsUsed("1");
                        }
                    }
                    else
                    {
                        if (dataId.equals(attObj.getString("dataId")) && attrId.equals(attObj.getString("attrId")))
                        {
                            attrBean.setIsUsed("1");
                        }
                    }
                }
            }
            return attrList;
        }
    }

    /**
     * 保存数据源配置信息
     * @param userId
     * @param tableViewConfigInfo
     * @param dataJsonArray
     * @param joinJsonArray
     * @param viewJsonArray
     * @param opType
     */
    @Transactional(rollbackFor=Exception.class)
    public void saveViewInfo(String userId,TableViewConfigBean tableViewConfigInfo,JSONArray dataJsonArray,JSONArray joinJsonArray,JSONArray viewJsonArray,String opType)
    {
        // The header is saved first because on add it is where the new view id comes from; every
        // child row below uses that id.
        tableViewConfigInfo=saveBasicViewInfo(userId,tableViewConfigInfo,opType);
        String viewId=tableViewConfigInfo.getViewId();
        // Edit replaces the children wholesale: old table, join and field rows are deleted before
        // reinsertion, so saving twice does not duplicate them. Any opType other than add still
        // updates the header, but only edit clears the children. With rollbackFor Exception, a
        // failure in any later insert also undoes these deletes and the header write.
        if (Constant.OPTYPE_EDIT.equals(opType))
        {
            getDAO().delete("TableViewMapper.deleteViewTable",viewId);
            getDAO().delete("TableViewMapper.deleteViewJoin",viewId);
            getDAO().delete("TableViewMapper.deleteViewField",viewId);
        }
        saveViewTable(viewId,dataJsonArray);
        // saveViewJoin reads the table list from dataJsonArray again, not from the rows just
        // written, so these three calls share only the view id and the transaction.
        saveViewJoin(viewId,dataJsonArray,joinJsonArray);
        saveViewField(viewId,viewJsonArray);
    }

    /**
     * 保存数据源基本信息
     * @param userId
     * @param tableViewConfigInfo
     * @param opType
     * @return
     */
    private TableViewConfigBean saveBasicViewInfo(String userId,TableViewConfigBean tableViewConfigInfo,String opType)
    {
        String dateTime= DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
        // Admin id and time are stamped on every save; create id, create time, order, hit count
        // and delete flag are set only on add.
        tableViewConfigInfo.setAdminId(userId);
        tableViewConfigInfo.setAdminTime(dateTime);
        if (Constant.OPTYPE_ADD.equals(opType))
        {
            // The new view's sort order is the first returned config's orderId plus one, so 7
            // gives 8. A null or empty result leaves it at 1.
            int orderId=1;
            List<TableViewConfigBean> tableViewList=getDAO().selectList("TableViewMapper.queryAllTableViewConfig");
            if (tableViewList!=null && tableViewList.size()>0)
            {
                orderId=tableViewList.get(0).getOrderId()+1;
            }
            String viewId= UniqueCodeUtil.getViewId();
            tableViewConfigInfo.setViewId(viewId);
            tableViewConfigInfo.setCreateId(userId);
            tableViewConfigInfo.setCreateTime(dateTime);
            tableViewConfigInfo.setOrderId(orderId);
            tableViewConfigInfo.setHitCount(0);
            tableViewConfigInfo.setDelFlag("0");
            getDAO().insert("TableViewMapper.addTableViewConfig",tableViewConfigInfo);
        }
        else
        {
            // The update writes whatever the caller set on the bean. No id is generated on this
            // path, so the caller must supply viewId.
            getDAO().update("TableViewMapper.updateTableViewConfig",tableViewConfigInfo);
        }
        return tableViewConfigInfo;
    }

    /**
     * 保存数据源有的表信息
     * @param viewId
     * @param dataJsonArray
     */
    private void saveViewTable(String viewId,JSONArray dataJsonArray)
    {
        TableViewConfigBean tableView=null;
        List<TableViewConfigBean> insertList=new ArrayList<TableViewConfigBean>();
        JSONObject attrObj=null;
        String dataId=null;
        // Builds one child row per entry of dataJsonArray, then sends them all in a single batch
        // insert through the insertList of a carrier bean.
        for (int i=0;i<dataJsonArray.size() ;i++ )
        {
            attrObj=dataJsonArray.getJSONObject(i);
            dataId=attrObj.getString("dataId");
            tableView=new TableViewConfigBean();
            tableView.setViewId(viewId);
            tableView.setDataId(dataId);
            insertList.add(tableView);
        }
        TableViewConfigBean bean=new TableViewConfigBean();
        bean.setInsertList(insertList);
        getDAO().insert("TableViewMapper.addViewTable",bean);
    }

    /**
     * 保存数据源的连接字段
     * @param viewId
     * @param dataJsonArray
     * @param joinJsonArray
     */
    private void saveViewJoin(String viewId,JSONArray dataJsonArray,JSONArray joinJsonArray)
    {

        TableViewConfigBean tableView=null;
        List<TableViewConfigBean> insertList=new ArrayList<TableViewConfigBean>();
        //1,循环每个被关联的表（视图）
        JSONObject dataObj=null;
        JSONObject linkObj=null;
        String dataId=null;
        String fieldName=null;
        AttrConfigBean attrBean=null;
        String attrId=null;
        // Writes the cross product of tables and join field names. With 2 tables and 3 join fields
        // it builds 6 rows and runs 6 attribute lookups.
        for (int i=0;i<dataJsonArray.size() ;i++ )
        {
            dataObj=dataJsonArray.getJSONObject(i);
            dataId=dataObj.getString("dataId");
            //2,循环每个字段，查找对应的属性id
            for (int j=0;j<joinJsonArray.size() ;j++ )
            {
                linkObj=joinJsonArray.getJSONObject(j);
                fieldName=linkObj.getString("fieldName");
                attrBean=getAttrConfig(dataId,fieldName);
                // Reset for each pair so a miss never carries over the previous pair's attrId. A
                // table lacking the field still gets a row, with a null attrId and the name kept
                // in attrFieldId.
                attrId=null;
                if (attrBean!=null)
                {
                    attrId=attrBean.getAttrId();
                }
                tableView=new TableViewConfigBean();
                tableView.setViewId(viewId);
                tableView.setDataId(dataId);
                tableView.setAttrId(attrId);
                tableView.setAttrFieldId(fieldName);
                insertList.add(tableView);
            }
        }
        TableViewConfigBean bean=new TableViewConfigBean();
        bean.setInsertList(insertList);
        getDAO().insert("TableViewMapper.addViewJoin",bean);
    }

    /**
     * 按字段名查询表的属性配置
     * @param dataId
     * @param fieldName
     * @return
     */
    private AttrConfigBean getAttrConfig(String dataId, String fieldName)
    {
        AttrConfigBean paramBean=new AttrConfigBean();
        paramBean.setDataId(dataId);
        paramBean.setFieldName(fieldName);
        // Expects at most one attribute per table and field name; selectOne yields null when none
        // matches, which the caller turns into a null attrId.
        AttrConfigBean attrConfig=(AttrConfigBean)getDAO().selectOne("TableViewMapper.getAttrConfigByFieldName",paramBean);
        return attrConfig;
    }

    /**
     * 保存数据源的显示字段
     * @param viewId
     * @param viewJsonArray
     */
    private void saveViewField(String viewId,JSONArray viewJsonArray)
    {
        TableViewConfigBean tableView=null;
        List<TableViewConfigBean> insertList=new ArrayList<TableViewConfigBean>();
        JSONObject attrObj=null;
        String dataId=null;
        String attrId=null;
        for (int i=0;i<viewJsonArray.size() ;i++ )
        {
            attrObj=viewJsonArray.getJSONObject(i);
            dataId=attrObj.getString("dataId");
            attrId=attrObj.getString("attrId");
            tableView=new TableViewConfigBean();
            tableView.setViewId(viewId);
            tableView.setDataId(dataId);
            tableView.setAttrId(attrId);
            // Display order is the entry's position in viewJsonArray counted from 1, so the first
            // chosen field gets orderId 1.
            tableView.setOrderId(i+1);
            insertList.add(tableView);
        }
        TableViewConfigBean bean=new TableViewConfigBean();
        bean.setInsertList(insertList);
        getDAO().insert("TableViewMapper.addViewField",bean);
    }


    /**
     * 获取数据源的配置信息
     * @param userSessionBean
     * @param viewId
     * @return
     */
    public JSONObject getTableViewInfo(UserSessionBean userSessionBean,String viewId)
    {
        JSONObject json=new JSONObject();

        TableViewConfigBean tableViewBean = null;
        JSONObject tableObj=null;
        //查询数据源信息
        TableViewConfigBean tableViewConfigInfo =(TableViewConfigBean)getDAO().selectOne("TableViewMapper.queryTableViewConfigByViewId",viewId);
        // Both branches report resFlag "success". A deleted or unknown view is told apart only by
        // the msg key and the absence of the data keys.
        if (tableViewConfigInfo != null) {
            //查询所有被关联的表信息
            List<TableViewConfigBean> tableSelList = getDAO().<TableViewConfigBean>selectList("TableViewMapper.queryViewTable", viewId);
            // Built in the same shape as the save input's table array, one dataId per entry, so it
            // can feed getLinkField and getViewField directly. A view with no stored tables would
            // make getLinkField fail on its first index.
            JSONArray allTableArr=new JSONArray();
            for (int i=0;i<tableSelList.size() ;i++ )
            {
                tableViewBean = tableSelList.get(i);
                tableObj=new JSONObject();
                tableObj.put("dataId",tableViewBean.getDataId());
                tableObj.put("dataName",tableViewBean.getDataName());
                allTableArr.add(tableObj);
            }

            //可连接表
            List<ConnectConfigBean> tableList = this.getConnectTable(userSessionBean, tableViewConfigInfo.getDbId(), "");


            //查询关联字段信息
            List<TableViewConfigBean> tableJoinList = getDAO().<TableViewConfigBean>selectList("TableViewMapper.queryViewJoin", viewId);
            // Rebuilt with fieldName only, the key the join branch of getLastField compares.
            // Repeated names, such as one stored row per table for the same field, just flag the
            // same fields again.
            JSONArray joinFieldArr=new JSONArray();
            for (int j=0;j<tableJoinList.size() ;j++ )
            {
                tableViewBean = tableJoinList.get(j);
                tableObj=new JSONObject();
                tableObj.put("fieldName",tableViewBean.getAttrFieldId());
                joinFieldArr.add(tableObj);
            }
            //可用于连接的字段信息
            List<AttrConfigBean> linkList= this.getLinkField(allTableArr,Constant.OPTYPE_EDIT,joinFieldArr);


            //查询展示字段信息
            List<TableViewConfigBean> tableViewList = getDAO().<TableViewConfigBean>selectList("TableViewMapper.queryViewField", viewId);
            // Each entry carries both attrId and dataId because the display branch of getLastField
            // needs the pair to match.
            JSONArray viewFieldArr=new JSONArray();
            for (int k=0;k<tableViewList.size() ;k++ )
            {
                tableViewBean = tableViewList.get(k);
                tableObj=new JSONObject();
                tableObj.put("attrId",tableViewBean.getAttrId());
                tableObj.put("dataId",tableViewBean.getDataId());
                viewFieldArr.add(tableObj);
            }
            //可用显示字段信息
            List<AttrConfigBean> viewList= this.getViewField(allTableArr,Constant.OPTYPE_EDIT,viewFieldArr);

            // joinAttrArr and viewAttrArr hold the flagged candidate field lists; joinFieldArr and
            // viewFieldArr hold the saved selections they were flagged from.
            json.put("tableViewConfigInfo",tableViewConfigInfo);
            json.put("allTableArr",allTableArr);
            json.put("tableList",tableList);
            json.put("joinFieldArr",joinFieldArr);
            json.put("joinAttrArr",linkList);
            json.put("viewFieldArr",viewFieldArr);
            json.put("viewAttrArr",viewList);
            json.put("resFlag","success");
        }
        else
        {
            json.put("resFlag","success");
            json.put("msg","该视图信息可能已被删除,无法查询该视图信息！");
        }
        return json;
    }
}
