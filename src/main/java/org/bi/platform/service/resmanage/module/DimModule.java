/*
 * Manages dimension definitions and their code/label/parent rows. List and tree methods read
 * dimension metadata through mapper statements and shape it into paged beans or flat JSON node
 * arrays. Preview and validation methods build a SELECT either over an imported data table in the
 * company storage database or over a user-configured SQL run on a registered database. They return
 * rows as string lists or stop at the first row that breaks a length limit. saveDimResult writes
 * the basic info through the DAO and then replaces the dimension's rows in a per-company cache
 * table `dim_<companyId>`; getDimDataByDimId reads those rows back in their saved order.
 */
package org.bi.platform.service.resmanage.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bi.bace.DBInfoBean;
import org.bi.db.StorageDBUtil;
import org.bi.db.util.DBFactory;
import org.bi.platform.service.dataview.bean.DataAttrBean;
import org.bi.platform.service.resmanage.bean.DBConfigBean;
import org.bi.platform.service.resmanage.bean.DimBean;
import org.bi.platform.service.resmanage.util.DBConfigUtil;
import org.bi.platform.service.resmanage.util.resConstant;
import org.bi.redis.RedisManage;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DimModule extends BaseModule {

    /**
     * Loads one page through PageBounds, then decorates each row in place: parent name, operation
     * flag and project display name. The parent-tree query and the session project map are only
     * consulted when the page is non-empty.
     */
    public List<DimBean> getDimInfoListPage(UserSessionBean userSessBean, DimBean dimInfo, int page, int rows) {
        List<DimBean> dimInfoList = this.getDAO().selectList(
                "DimMapper.getDimInfoList", dimInfo, new PageBounds(page, rows));
        if (dimInfoList.size() > 0) {
            List<DimBean> dimTreeList = this.getDAO().selectList("DimMapper.getDimTreeDesc", dimInfo);
            Map<String, String> pMap = userSessBean.getProjectIdMap();
            for (DimBean dimBean : dimInfoList) {
                for (DimBean treeBean : dimTreeList) {
                    // parentDimId is fixed for the row, so every tree row carrying that dimId
                    // prepends its name to whatever parentDimName already holds, joined by " -> ".
                    // Example: existing "Region" plus a matching tree name "Country" gives
                    // "Country -> Region".
                    if (StringTools.isNotEmpty(dimBean.getParentDimId()) && dimBean.getParentDimId().equals(treeBean.getDimId())) {
                        if (StringTools.isEmpty(dimBean.getParentDimName())) {
                            dimBean.setParentDimName(treeBean.getDimName());
                        } else {
                            dimBean.setParentDimName(treeBean.getDimName() + " -> " + dimBean.getParentDimName());
                        }
                    }
                }
                //判断用户是否有操作权限
                if (!dimInfo.isSuperAdmin() && !dimInfo.getAdminId().equals(dimBean.getAdminId())) {
                    dimBean.setOperFlag("0");
                } else {
                    dimBean.setOperFlag("1");
                }
                // After this block proId holds the project name when the session map knows the id;
                // otherwise it keeps the raw id. Callers therefore cannot rely on it being an id.
                String proId = dimBean.getProId();
                if (StringTools.isNotEmpty(proId)) {
                    String proName = pMap.get(proId);
                    if (StringTools.isNotEmpty(proName)) {
                        dimBean.setProId(proName);
                    }
                }
            }
        }
        return dimInfoList;
    }

    /**
     * Same mapper statement as the paged list but unpaged, with no parent-name, flag or project
     * decoration.
     */
    public List<DimBean> getDimInfoList(DimBean dimInfo) {
        return this.getDAO().selectList("DimMapper.getDimInfoList", dimInfo);
    }

    /**
     * 查询数据库列表
     *
     * @param dBConfigInfo 数据库实例
     * @param jobId        类型：A超级管理员 ，其他非超级管理员
     * @return
     */
    public List<DBInfoBean> getDbInfoList(DBConfigBean dBConfigInfo, String jobId) {
        List<DBInfoBean> resList = null;
        // Only the exact job id "A" selects the super query; null or any other value falls to the
        // other one.
        if ("A".equals(jobId)) {
            resList = this.getDAO().selectList("DBMapper.queryDMListForSuper", dBConfigInfo);
        } else {
            resList = this.getDAO().selectList("DBMapper.queryDMListForOther", dBConfigInfo);
        }
        return resList;
    }

    /**
     * 获取维度树结构
     *
     * @param dimInfo
     * @return
     */
    public List<DimBean> getDimInfoTree(DimBean dimInfo) {
        return this.getDAO().selectList("DimMapper.getDimInfoTree", dimInfo);
    }

    /**
     * Produces a flat array of {id, name, pId} nodes in input order. The hierarchy exists only
     * through pId references, so a node whose parent is absent from the list has a dangling pId.
     */
    public JSONArray buildDimInfoTree(List<DimBean> dimInfoList) {
        JSONArray jsonArray = new JSONArray();
        // The initial bean is discarded; each iteration rebinds the variable to the list element.
        DimBean dimInfo = new DimBean();
        for (int i = 0; i < dimInfoList.size(); i++) {
            dimInfo = dimInfoList.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", dimInfo.getDimId());
            jsonObject.put("name", dimInfo.getDimName());
            jsonObject.put("pId", dimInfo.getParentDimId());
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    /**
     * 获取导入数据树列表
     *
     * @param dimInfo 维度信息
     * @return
     */
    public List<DimBean> getImportDataList(DimBean dimInfo) {
        String jobId = dimInfo.getJobId();
        List<DimBean> dataInfoList = new ArrayList<DimBean>();
        // Job id "A" selects companyImportDataList; every other value, including null, selects
        // personImportDataList. The initial empty list is always replaced by the query result.
        if ("A".equals(jobId)) {
            dataInfoList = this.getDAO().selectList("DimMapper.companyImportDataList", dimInfo);
        } else {
            dataInfoList = this.getDAO().selectList("DimMapper.personImportDataList", dimInfo);
        }
        return dataInfoList;
    }

    /**
     * Emits each import-type group node immediately before the first data row of that type. The
     * node is then removed from the map so it appears once. Example: rows typed 2, 1, 2 give
     * [table group, row, file group, row, row]. A type with no rows gets no group node. A row
     * whose type is not a key is still emitted, but without a group node.
     */
    public JSONArray buildImportDataTree(List<DimBean> importDataList) {
        JSONArray jsonArray = new JSONArray();
        Map<String, JSONObject> importTypeMap = new HashMap<String, JSONObject>();
        // 构造导入类型list
        JSONObject jsonObject_file = new JSONObject();
        jsonObject_file.put("id", resConstant.DATA_IMPORT_TYPE_FILE);
        jsonObject_file.put("name", "文件导入");
        jsonObject_file.put("nocheck", true);
        // Map keys are the importType codes compared against each row; the node ids themselves
        // come from resConstant.
        importTypeMap.put("1", jsonObject_file);
        JSONObject jsonObject_table = new JSONObject();
        jsonObject_table.put("id", resConstant.DATA_IMPORT_TYPE_TABLE);
        jsonObject_table.put("name", "数据表导入");
        jsonObject_table.put("nocheck", true);
        importTypeMap.put("2", jsonObject_table);
        JSONObject jsonObject_dataLink = new JSONObject();
        jsonObject_dataLink.put("id", resConstant.DATA_IMPORT_TYPE_DATALINK);
        jsonObject_dataLink.put("name", "数据连接");
        jsonObject_dataLink.put("nocheck", true);
        importTypeMap.put("3", jsonObject_dataLink);

        DimBean importData = new DimBean();
        for (int i = 0; i < importDataList.size(); i++) {
            importData = importDataList.get(i);
            String importType = importData.getImportType();
            // remove after the first add is what keeps a second row of the same type from
            // re-adding the group node.
            if (importTypeMap.containsKey(importType)) {
                jsonArray.add(importTypeMap.get(importType));
                importTypeMap.remove(importType);
            }
            JSONObject importDataJson = new JSONObject();
            importDataJson.put("id", importData.getDataId());
            importDataJson.put("name", importData.getDataName());
            // Data rows point at their group through the raw importType code, not through the
            // group node's id value.
            importDataJson.put("pId", importType);
            importDataJson.put("lastUpdateTime", importData.getLastUpdateTime());
            jsonArray.add(importDataJson);
        }
        return jsonArray;
    }

    /**
     * 根据数据集获取字段信息
     *
     * @param dataId 数据集id
     * @return
     */
    public List<DataAttrBean> getDataAttrByDataId(String dataId) {
        return this.getDAO().selectList("DimMapper.getDataAttrByDataId", dataId);
    }

    /**
     * Previews rows of an imported data table in the company storage database. It selects the
     * given attribute columns from `<schema>.<dataId lowercased>`. With a dimId it groups by every
     * selected column, adds an optional ORDER BY and applies no row limit. Without a dimId it caps
     * the result at 200 rows through the database-specific top-SQL helper. Each row comes back as
     * a list of strings in attribute order.
     */
    public List<List<String>> getDataByDataId(DimBean dimInfo, String companyId, List<DataAttrBean> dataAttrList) throws Exception {
        List<List<String>> dataList = new ArrayList<List<String>>();
        logger.info("EnterMethod getDataByDataId(),param:dimInfo[" + dimInfo + "],companyId[" + companyId + "]," +
                "dataAttrList[" + dataAttrList + "]");

        // These checks only log and do not return, so execution continues into the code below
        // whatever they find.
        if (dimInfo == null) {
            logger.error("对象dimInfo为空，请核查！");
        }
        String dataId = dimInfo.getDataId();
        if (StringTools.isEmpty(dimInfo.getDataId())) {
            logger.error("参数dataId为空，请核查！");
        }
        if (dataAttrList == null || dataAttrList.isEmpty()) {
            logger.error("展示结果字段信息dataAttrList为空，请核查！");
        }
        DBInfoBean dbInfoBean = StorageDBUtil.getIntance().queryCompanyDbInfo(this.getDAO(), companyId);
        StringBuffer sql = new StringBuffer();
        String sqlStr = "";
        sql.append("SELECT ");
        StringBuffer selectSql = new StringBuffer();
        // Joins the attribute ids with commas, e.g. [code, name, pid] gives "code,name,pid". The
        // same buffer is reused verbatim as the GROUP BY list.
        int dataListSize = dataAttrList.size();
        for (int i = 0; i < dataListSize; i++) {
            DataAttrBean attrTitleInfo = dataAttrList.get(i);
            selectSql.append(attrTitleInfo.getAttrId());
            if (i < dataListSize - 1) {
                selectSql.append(",");
            }
        }
        sql.append(selectSql);
        // The table name is the data id lowercased and qualified by the company schema.
        sql.append(" FROM ").append(dbInfoBean.getDbSchema()).append(".").append(dataId.toLowerCase());
        if (StringTools.isNotEmpty(dimInfo.getDimId())) {
            // Grouping by all selected columns collapses duplicate rows. For example, two source
            // rows ("01","North") become one.
            sql.append(" GROUP BY ").append(selectSql);
            if (StringTools.isNotEmpty(dimInfo.getDimOrderAttr())) {
                sql.append(" ORDER BY ").append(dimInfo.getDimOrderAttr());
            }
            sqlStr = sql.toString();
        } else {
            // 200 is the preview row cap. The dialect wrapper is chosen from the storage database
            // type.
            sqlStr = DBFactory.getInstance(dbInfoBean.getDbType()).getTopSql(sql.toString(), 200);
        }

        logger.info("查询的导入数据SQL为 ：" + sqlStr);
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            conn = StorageDBUtil.getIntance().getConnection(dbInfoBean);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sqlStr);
            while (rs.next()) {
                List<String> colAttrList = new ArrayList<>();
                for (int j = 0; j < dataAttrList.size(); j++) {
                    // Only when a dimId is set, columns after the third are dropped, so rows hold
                    // at most code, label and parent.
                    if (StringTools.isNotEmpty(dimInfo.getDimId()) && j >= 3) {
                        break;
                    }
                    DataAttrBean attrTitleInfo = dataAttrList.get(j);
                    String attrId = attrTitleInfo.getAttrId();
                    // Values are read by column label, so each attrId must match a column name in
                    // the result.
                    String attrValue = rs.getString(attrId);
                    colAttrList.add(attrValue);
                }
                // With exactly two attributes a blank is appended, so rows always carry a third
                // (parent) slot.
                if (2 == dataListSize) {
                    colAttrList.add(resConstant.STRING_BLANK);
                }
                dataList.add(colAttrList);
            }

            return dataList;
        } catch (Exception e) {
            logger.error("error:", e);
            throw new Exception(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
        }
    }

    /**
     * 根据维度配置的SQL获取数据
     *
     * @param dimInfo       维度信息
     * @param companyId     公司id
     * @param dataAttrList  查询字段信息
     * @return
     */
    public List<List<String>> getDataBySql(DimBean dimInfo, String companyId, List<DataAttrBean> dataAttrList) throws Exception {
        List<List<String>> dataList = new ArrayList<List<String>>();
        logger.info("EnterMethod getDataBySql(),param:dimInfo[" + dimInfo + "],companyId[" + companyId + "]," +
                "dataAttrList[" + dataAttrList + "]");

        if (dimInfo == null) {
            logger.error("对象dimInfo为空，请核查！");
        }
        String dbId = dimInfo.getDbId();
        if (StringTools.isEmpty(dbId)) {
            logger.error("参数dbId为空，请核查！");
        }
        if (dataAttrList == null || dataAttrList.isEmpty()) {
            logger.error("展示结果字段信息dataAttrList为空，请核查！");
        }
        // The target database comes from the dbId lookup, not from the company storage database,
        // so the top-SQL dialect below follows that database's type.
        DBInfoBean dbInfoBean = (DBInfoBean)this.getDAO().selectOne("DimMapper.getDbInfoByDbId", dbId);
        StringBuffer sql = new StringBuffer();
        String sqlStr = "";
        sql.append("SELECT ");
        StringBuffer selectSql = new StringBuffer();
        int dataListSize = dataAttrList.size();
        for (int i = 0; i < dataListSize; i++) {
            DataAttrBean attrTitleInfo = dataAttrList.get(i);
            selectSql.append(attrTitleInfo.getAttrId());
            if (i < dataListSize - 1) {
                selectSql.append(",");
            }
        }
        sql.append(selectSql);
        // Wrapping the configured SQL as subquery t lets the outer SELECT pick and group its
        // columns by name.
        sql.append(" FROM ( ").append(dimInfo.getDimSql()).append(" ) t ");
        if (StringTools.isNotEmpty(dimInfo.getDimId())) {
            sql.append(" GROUP BY ").append(selectSql);
            if (StringTools.isNotEmpty(dimInfo.getDimOrderAttr())) {
                sql.append(" ORDER BY ").append(dimInfo.getDimOrderAttr());
            }
            sqlStr = sql.toString();
        } else {
            sqlStr = DBFactory.getInstance(dbInfoBean.getDbType()).getTopSql(sql.toString(), 200);
        }
        logger.info("查询的导入数据SQL为 ：" + sqlStr);
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            conn = StorageDBUtil.getIntance().getConnection(dbInfoBean);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sqlStr);
            while (rs.next()) {
                List<String> colAttrList = new ArrayList<>();
                for (int j = 0; j < dataAttrList.size(); j++) {
                    // Unconditional cut at three columns: code, label and optional parent.
                    if (j >= 3) {
                        break;
                    }
                    DataAttrBean attrTitleInfo = dataAttrList.get(j);
                    String attrId = attrTitleInfo.getAttrId();
                    String attrValue = rs.getString(attrId);
                    colAttrList.add(attrValue);
                }
                if (2 == dataListSize) {
                    colAttrList.add(resConstant.STRING_BLANK);
                }
                dataList.add(colAttrList);
            }

            return dataList;
        } catch (Exception e) {
            logger.error("error:", e);
            throw new Exception(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
        }
    }

    /**
     * Builds the column list used as dataAttrList by the preview and check methods. Here the
     * attribute ids are taken from the dimId and dimName fields, so the caller must have put
     * column names there. Order is code column, label column, then the parent column only when
     * set. Later code reads values by that position (1, 2, 3).
     */
    public List<DataAttrBean> buildTitleList(DimBean dimInfo) {
        List<DataAttrBean> titleList = new ArrayList<>();
        String dimId = dimInfo.getDimId();
        String dimName = dimInfo.getDimName();
        String parentCodeAttr = dimInfo.getParentCodeAttr();
        dimInfo.getDimOrderAttr();
        // Like the other guards, these only log; the title list is built from whatever values are
        // present.
        if (StringTools.isEmpty(dimId)) {
            logger.error("参数dataId为空，请核查！");
        }
        if (StringTools.isEmpty(dimName)) {
            logger.error("参数dimName为空，请核查！");
        }

        DataAttrBean dimIdInfo = new DataAttrBean();
        dimIdInfo.setAttrId(dimId);
        titleList.add(dimIdInfo);

        DataAttrBean dimNameInfo = new DataAttrBean();
        dimNameInfo.setAttrId(dimName);
        titleList.add(dimNameInfo);

        if (StringTools.isNotEmpty(parentCodeAttr)) {
            DataAttrBean parentCodeAttrInfo = new DataAttrBean();
            parentCodeAttrInfo.setAttrId(parentCodeAttr);
            titleList.add(parentCodeAttrInfo);
        }
        return titleList;
    }

    /**
     * 保存维度
     *
     * @param dimInfo      维度基本信息
     * @param tableData    维度明细
     * @param userSessBean   用户会话信息
     * @throws Exception
     */
    @Transactional(rollbackFor = { RuntimeException.class, Exception.class })
    public void saveDimResult(DimBean dimInfo, String tableData, UserSessionBean userSessBean) throws Exception {
        String companyId = userSessBean.getCompanyId();
        String userId = userSessBean.getUserID();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            //1.插入或更新维度基础信息
            String dimId = dimInfo.getDimId();
            if (StringTools.isEmpty(dimId)) {
                dimId = UniqueCodeUtil.queryDimId(this.getDAO());
                dimInfo.setDimId(dimId);
                this.getDAO().insert("DimMapper.insertDimBasicInfo", dimInfo);
            } else {
                this.getDAO().update("DimMapper.updateDimBasicInfo", dimInfo);
                RedisManage.del(dimId);
            }

            //2.维度明细存入缓存维度表，先删除此维度的旧数据再插入
            List<List> allData = JSON.parseArray(tableData, List.class);
            DBInfoBean dbInfoBean = StorageDBUtil.getIntance().queryCompanyDbInfo(this.getDAO(), companyId);
            if (dbInfoBean == null) {
                // Creation is followed by a fresh lookup because the creation call's return value
                // is not used for the bean.
                StorageDBUtil.getIntance().createCompanyDB(companyId, userId, this.getDAO());
                dbInfoBean = StorageDBUtil.getIntance().queryCompanyDbInfo(this.getDAO(), companyId);
            }
            conn = StorageDBUtil.getIntance().getConnection(dbInfoBean);
            if (conn == null) {
                logger.error("创建数据库连接失败");
                return;
            }
            //判断是否存在缓存dim表
            boolean isTableExist = DBConfigUtil.isexistTable(conn, dbInfoBean.getDbSchema(), "dim_" + companyId);
            stmt = conn.createStatement();
            if (!isTableExist) {
                String createSql = createDimCacheSql(dbInfoBean.getDbSchema(), companyId);
                stmt.executeUpdate(createSql);
            }
            // dimId is never empty here because step 1 assigns one to new dimensions. The delete
            // therefore always runs, and for a new id it matches no rows.
            if (StringTools.isNotEmpty(dimId)) {
                String deleteSql = deleteDimCacheSql(dbInfoBean.getDbSchema(), dimId, companyId);
                stmt.executeUpdate(deleteSql);
            }
            // All rows go in one multi-row INSERT statement.
            String insertSql = insertDimDataSql(dimInfo, dbInfoBean.getDbSchema(), allData, companyId);
            stmt.executeUpdate(insertSql);
            //恢复JDBC事务的默认提交方式
            conn.setAutoCommit(true);
        } catch (Exception e) {
            logger.error("error:", e);
            throw new Exception(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
        }
    }

    /**
     * 删除维度列表
     * @param dimId 维度id
     * @param companyId 公司id
     * @throws Exception
     */
    @Transactional(rollbackFor = { RuntimeException.class, Exception.class })
    public void delDimResult(String dimId, String companyId) throws Exception {
        Connection conn = null;
        Statement stmt = null;
        try {
            this.getDAO().delete("DimMapper.deleteDimBasicInfo", dimId);
            this.getDAO().delete("DimMapper.deleteDimAuthority", dimId);
            //一并删除缓存维度表中的数据
            DBInfoBean dbInfoBean = StorageDBUtil.getIntance().queryCompanyDbInfo(this.getDAO(), companyId);
            conn = StorageDBUtil.getIntance().getConnection(dbInfoBean);
            stmt = conn.createStatement();
            String deleteSql = deleteDimCacheSql(dbInfoBean.getDbSchema(), dimId, companyId);
            stmt.execute(deleteSql);
        } catch (Exception e) {
            logger.error("error:", e);
            throw new Exception(e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
        }
    }

    /**
     * One cache table per company in the storage schema. The varchar widths 100/200/100 for code,
     * label and parent match the limits enforced by checkDimValue.
     */
    public String createDimCacheSql(String schema, String companyId) {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ");
        sb.append(schema).append(".dim_").append(companyId);
        sb.append(" ( dim_id varchar(40),");
        sb.append(" code_value varchar(100),");
        sb.append(" label_value varchar(200),");
        sb.append(" order_value integer,");
        sb.append(" parent_code_value varchar(100),");
        sb.append(" create_time varchar(25))");
        return sb.toString();
    }

    /**
     * Builds one INSERT with a VALUES tuple per input row. Rows with an empty code are skipped.
     * order_value is the row's 1-based position in the input, so skipped rows leave gaps: keeping
     * only input rows 1 and 3 stores orders 1 and 3. dim_id and create_time are the same for every
     * tuple.
     */
    public String insertDimDataSql(DimBean dimInfo, String schema, List<List> allData, String companyId) {
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO ");
        sb.append(schema).append(".dim_").append(companyId);
        sb.append(" (dim_id,");
        sb.append(" code_value,");
        sb.append(" label_value,");
        sb.append(" order_value,");
        sb.append(" parent_code_value,");
        sb.append(" create_time) ");
        sb.append(" VALUES ");
        for (int i = 0; i < allData.size(); i++) {
            int order = i + 1;
            List rowData = allData.get(i);
            String dimAttr = (String)rowData.get(0);
            if (StringTools.isEmpty(dimAttr)) {
                continue;
            }
            // Single quotes are doubled so values stay inside their SQL string literal; e.g.
            // O'Neil becomes O''Neil.
            if (dimAttr.indexOf("'") > -1) {
                dimAttr = dimAttr.replaceAll("'", "''");
            }
            String dimName = (String)rowData.get(1);
            if (StringTools.isEmpty(dimName)) {
                dimName = resConstant.STRING_BLANK;
            }
            if (dimName.indexOf("'") > -1) {
                dimName = dimName.replaceAll("'", "''");
            }
            if (dimName.indexOf(",") > -1) {
                // ASCII commas in the label are replaced by the full-width comma "，".
                dimName = dimName.replaceAll(",", "，");
            }
            String parentCode = (String)rowData.get(2);
            // An empty parent code is stored as resConstant.STRING_BLANK. Quote doubling runs only
            // in the non-empty branch.
            if (StringTools.isEmpty(parentCode)) {
                parentCode = resConstant.STRING_BLANK;
            } else if (parentCode.indexOf("'") > -1) {
                parentCode = parentCode.replaceAll("'", "''");
            }
            sb.append("(");
            sb.append("'").append(dimInfo.getDimId()).append("',");
            sb.append("'").append(dimAttr).append("',");
            sb.append("'").append(dimName).append("',");
            sb.append(order).append(",");
            sb.append("'").append(parentCode).append("',");
            sb.append("'").append(dimInfo.getCreateTime()).append("'");
            sb.append("),");
        }

        String sql = sb.toString();
        // Drops the trailing comma left after the last "),".
        sql = sql.substring(0, sql.length() - 1);
        return sql;
    }

    /**
     * Removes every cache row of one dimension; the dimId is placed inside single quotes.
     */
    public String deleteDimCacheSql(String schema, String dimId, String companyId) {
        StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM ");
        sb.append(schema).append(".dim_").append(companyId);
        sb.append(" WHERE ");
        sb.append(" dim_id='");
        sb.append(dimId);
        sb.append("'");
        return sb.toString();
    }

    /**
     * Loads a dimension and enriches it according to its create type. For data-based dimensions it
     * sets the data set name and resolves each configured attribute id to its display name through
     * the data set's attribute list; an id not in that list yields a null name. It throws when the
     * data set record is missing. For SQL-based dimensions it sets the database name. Other create
     * types are returned as loaded.
     */
    public DimBean getDimInfoByDimId(String dimId) throws Exception {
        DimBean dimInfo = (DimBean) this.getDAO().selectOne("DimMapper.getDimInfoByDimId", dimId);
        if (resConstant.DIM_CAEATE_TYPE_DATA.equals(dimInfo.getCreateType())) {
            DimBean dataInfo = (DimBean)this.getDAO().selectOne("DimMapper.getImportDataByDataId", dimInfo.getDataId());
            if (dataInfo == null) {
                String errorMsg = "根据数据ID获取数据信息失败，维度编码：" + dimInfo.getDataId();
                logger.error(errorMsg);
                throw new Exception(errorMsg);
            }
            dimInfo.setDataName(dataInfo.getDataName());

            List<DataAttrBean> attrList = this.getDataAttrByDataId(dimInfo.getDataId());
            Map<String, String> attrMap = new HashMap<>();
            for (int i = 0; i < attrList.size(); i++) {
                DataAttrBean tempInfo = attrList.get(i);
                attrMap.put(tempInfo.getAttrId(), tempInfo.getAttrName());
            }
            dimInfo.setDimCodeName(attrMap.get(dimInfo.getDimCodeAttr()));
            dimInfo.setDimLabelName(attrMap.get(dimInfo.getDimLabelAttr()));
            dimInfo.setParentCodeName(attrMap.get(dimInfo.getParentCodeAttr()));
            dimInfo.setDimOrderName(attrMap.get(dimInfo.getDimOrderAttr()));
            return dimInfo;
        }
        if (resConstant.DIM_CAEATE_TYPE_SQL.equals(dimInfo.getCreateType())) {
            DBInfoBean dbInfo = (DBInfoBean)this.getDAO().selectOne("DimMapper.getDbInfoByDbId", dimInfo.getDbId());
            dimInfo.setDbName(dbInfo.getDbName());
        }
        return dimInfo;
    }

    /**
     * Reads a dimension's saved rows from the company cache table in order_value order. Each row
     * is [code, label, parent], the same three-slot shape the preview methods return.
     */
    public List<List<String>> getDimDataByDimId(String dimId, String companyId) throws Exception {
        List<List<String>> dataList = new ArrayList<List<String>>();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            DBInfoBean dbInfoBean = StorageDBUtil.getIntance().queryCompanyDbInfo(this.getDAO(), companyId);
            String dataSql = dimDataSql(dimId, dbInfoBean.getDbSchema(), companyId);
            conn = StorageDBUtil.getIntance().getConnection(dbInfoBean);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(dataSql);
            while (rs.next()) {
                List<String> rowList = new ArrayList<>();
                rowList.add(rs.getString(1));
                rowList.add(rs.getString(2));
                rowList.add(rs.getString(3));
                dataList.add(rowList);
            }
            return dataList;
        } catch (Exception e) {
            logger.error("error:", e);
            throw new Exception(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
        }
    }
    /**
     * Column order here fixes the positional reads 1–3 in getDimDataByDimId.
     */
    public String dimDataSql(String dimId, String schema, String companyId) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT code_value,label_value,parent_code_value ");
        sb.append("FROM ");
        sb.append(schema).append(".dim_").append(companyId);
        sb.append(" WHERE ");
        sb.append("dim_id='");
        sb.append(dimId);
        sb.append("' ");
        sb.append("ORDER BY order_value");
        return sb.toString();
    }

    /**
     * 根据标题字段列表计算标题宽度，总宽度不足720时按比例放大
     * @param dataAttrList  标题字段列表
     * @return
     */
    public List<Integer> getTitleLength(List<DataAttrBean> dataAttrList) {
        int count = 0;
        List<Integer> lenSizeList = new ArrayList<>();
        for (int i = 0; i < dataAttrList.size(); i++) {
            DataAttrBean attrInfo = dataAttrList.get(i);
            String attrName = attrInfo.getAttrName();
            int oldLength = attrName.length();
            int titleLength = oldLength * 10 + 60;
            count = count + titleLength;
            lenSizeList.add(titleLength);
        }
        if (count < 720) {
            double multi = 720.0 / (count * 1.0);
            BigDecimal big  = new BigDecimal(multi);
            // The multiplier is rounded half-up to two decimals and each product is truncated by
            // the int cast. Example: three lengths of 3 give 90 each, sum 270; 2.6667 rounds to
            // 2.67, and 90 × 2.67 = 240.3 truncates to 240, total 720. Other inputs can land a
            // little off 720.
            multi = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            for (int j = 0; j < lenSizeList.size(); j++) {
                int lenSize = lenSizeList.get(j);
                lenSize = (int)(lenSize * multi);
                lenSizeList.set(j, lenSize);
            }
            return lenSizeList;
        } else {
            return lenSizeList;
        }
    }

    /**
     * 根据维度id获取关联的数据集
     * @param dimId 维度id
     * @return
     * @throws Exception
     */
    public List<DimBean> getDataNameByDimId(String dimId) throws Exception {
        List<DimBean> dataList = this.getDAO().selectList("DimMapper.getDataNameByDimId", dimId);
        return dataList;
    }

    /**
     * 根据维度信息、公司id及数据集中参数校验返回结果
     * @param dimInfo       维度信息
     * @param companyId     公司id
     * @param dataAttrList  查询字段信息
     * @return
     */
    public String checkDataImport(DimBean dimInfo, String companyId, List<DataAttrBean> dataAttrList) throws Exception {
        logger.info("EnterMethod checkDataImport(),param:dimInfo[" + dimInfo + "],companyId[" + companyId + "]," +
                "dataAttrList[" + dataAttrList + "]");

        if (dimInfo == null) {
            logger.error("对象dimInfo为空，请核查！");
        }
        String dataId = dimInfo.getDataId();
        if (StringTools.isEmpty(dimInfo.getDataId())) {
            logger.error("参数dataId为空，请核查！");
        }
        if (dataAttrList == null || dataAttrList.isEmpty()) {
            logger.error("展示结果字段信息dataAttrList为空，请核查！");
        }
        DBInfoBean dbInfoBean = StorageDBUtil.getIntance().queryCompanyDbInfo(this.getDAO(), companyId);
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        StringBuffer selectSql = new StringBuffer();
        int dataListSize = dataAttrList.size();
        for (int i = 0; i < dataListSize; i++) {
            DataAttrBean attrTitleInfo = dataAttrList.get(i);
            selectSql.append(attrTitleInfo.getAttrId());
            if (i < dataListSize - 1) {
                selectSql.append(",");
            }
        }
        sql.append(selectSql);
        sql.append(" FROM ").append(dbInfoBean.getDbSchema()).append(".").append(dataId.toLowerCase());

        logger.info("校验查询的数据SQL为 ：" + sql.toString());
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String msg = null;
        try {
            conn = StorageDBUtil.getIntance().getConnection(dbInfoBean);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql.toString());
            int i = 1;
            while (rs.next()) {
                DimBean checkInfo = new DimBean();
                checkInfo.setDimId(rs.getString(1));
                checkInfo.setDimName(rs.getString(2));
                // The parent column is read only when more than two attributes were selected;
                // otherwise parentDimId stays unset.
                if (dataListSize > 2) {
                    checkInfo.setParentDimId(rs.getString(3));
                }
                msg = this.checkDimValue(checkInfo, i);
                if (StringTools.isNotEmpty(msg)) {
                    break;
                }
                // The line number advances only for passing rows, so a returned message names the
                // first failing row.
                i++;
            }

            return msg;
        } catch (Exception e) {
            logger.error("error:", e);
            throw new Exception(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
        }
    }

    /**
     * 根据维度信息、公司id、字段信息校验用户sql格式
     * @param dimInfo       维度信息
     * @param companyId     公司id
     * @param dataAttrList  查询字段信息
     * @return
     */
    public String checkConfigSql(DimBean dimInfo, String companyId, List<DataAttrBean> dataAttrList) throws Exception {
        logger.info("EnterMethod checkConfigSql(),param:dimInfo[" + dimInfo + "],companyId[" + companyId + "]," +
                "dataAttrList[" + dataAttrList + "]");

        if (dimInfo == null) {
            logger.error("对象dimInfo为空，请核查！");
        }
        String dbId = dimInfo.getDbId();
        if (StringTools.isEmpty(dbId)) {
            logger.error("参数dbId为空，请核查！");
        }
        if (dataAttrList == null || dataAttrList.isEmpty()) {
            logger.error("展示结果字段信息dataAttrList为空，请核查！");
        }
        DBInfoBean dbInfoBean = (DBInfoBean)this.getDAO().selectOne("DimMapper.getDbInfoByDbId", dbId);
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ");
        int dataListSize = dataAttrList.size();
        for (int i = 0; i < dataListSize; i++) {
            DataAttrBean attrTitleInfo = dataAttrList.get(i);
            sql.append(attrTitleInfo.getAttrId());
            if (i < dataListSize - 1) {
                sql.append(",");
            }
        }
        sql.append(" FROM ( ").append(dimInfo.getDimSql()).append(" ) t ");

        logger.info("查询数据的SQL为 ：" + sql.toString());
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        String msg = null;
        try {
            conn = StorageDBUtil.getIntance().getConnection(dbInfoBean);
            stmt = conn.createStatement();
            rs = stmt.executeQuery(sql.toString());
            int i = 1;
            while (rs.next()) {
                DimBean checkInfo = new DimBean();
                checkInfo.setDimId(rs.getString(1));
                checkInfo.setDimName(rs.getString(2));
                if (dataListSize > 2) {
                    checkInfo.setParentDimId(rs.getString(3));
                }
                msg = this.checkDimValue(checkInfo, i);

                if (StringTools.isNotEmpty(msg)) {
                    break;
                }
                i++;
            }

            return msg;
        } catch (Exception e) {
            logger.error("error:", e);
            throw new Exception(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    logger.error("error:", e);
                }
            }
        }
    }

    /**
     * Checks code, label and parent in that order against the cache-table widths 100, 200 and 100,
     * returning the first violation's message or an empty string. Lengths are measured through
     * StringTools.length with the argument 3.
     */
    public String checkDimValue(DimBean dimInfo, int line) {
        String msg = "";
        String parentDimValue = dimInfo.getParentDimId();
        if (StringTools.length(dimInfo.getDimId(), 3) > 100) {
            msg = "第" + line + "行，【维度值】字段超过长度" + 100;
            return msg;
        }
        if (StringTools.length(dimInfo.getDimName(), 3) > 200) {
            msg = "第" + line + "行，【维度名称】字段超过长度" + 200;
            return msg;
        }
        // An empty parent value is allowed and skips the length check.
        if (StringTools.isNotEmpty(parentDimValue) && StringTools.length(parentDimValue, 3) > 100) {
            msg = "第" + line + "行，【上级维度值】字段超过长度" + 100;
            return msg;
        }
        return msg;
    }
}
