/*
 * Serves template management: it lists micro-ppt templates, soft-deletes them, and manages which
 * users a template is shared with. queryTplList fills the query bean from the request and the
 * session, then picks a mapper statement by the user's first job id. queryUnrightUser and
 * queryRightUser page through candidate users and users already granted. saveUserRight replaces a
 * template's whole share list inside a single transaction.
 */
package org.bi.platform.service.myreport.module;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.bi.platform.bean.UserBean;
import org.bi.platform.service.myreport.bean.ReportTplBean;
import org.bi.platform.service.myreport.bean.ReportTplShareBean;
import org.bi.platform.service.resmanage.util.DataConstant;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 模板管理模块
 */

@Service
public class ReportTplModule extends BaseModule {

    /**
     * 微ppt模板查询
     * 
     * @param userSessBean：用户session对象
     * @param reportTplBean：查询条件对象
     * @param pageNum：页号
     * @param pageSize：每页的数量
     * @return：json对象
     */
    public JSONObject queryTplList(UserSessionBean userSessBean, ReportTplBean reportTplBean, int pageNum, int pageSize) {
        JSONObject json = new JSONObject();
        try {
            // Only queryType "1" or "2" sets tplType. Any other value leaves whatever tplType the
            // bean already held.
            String queryType = reportTplBean.getQueryType();
            String tplType = null;
            if ("1".equals(queryType)) {
                tplType = "1";
                reportTplBean.setTplType(tplType);
            } else if ("2".equals(queryType)) {
                tplType = "2";
                reportTplBean.setTplType(tplType);
            }

            String queryText = reportTplBean.getQueryText();
            if (StringTools.isNotEmpty(queryText)) {
                // Wraps the text for a LIKE match, so "sales" becomes "%sales%".
                String tplName = new StringBuilder("%").append(queryText).append("%").toString();
                reportTplBean.setTplName(tplName);
            }
            String[] jobIdArray = userSessBean.getJobIdArray();
            String companyId = userSessBean.getCompanyId();
            String userId = userSessBean.getUserID();
            reportTplBean.setCompanyId(companyId);
            reportTplBean.setUserId(userId);
            // Only the first job id decides the query. An empty array throws here, and the catch
            // turns that into "fail".
            String jobId = jobIdArray[0];
            List<ReportTplBean> tplList = null;
            if ("A".equals(jobId)) {
                tplList = getDAO().selectList("ReportTplMapper.queryTplListForSuper", reportTplBean, new PageBounds(pageNum, pageSize));
                json.put("jobId", "A");
            } else {
                tplList = getDAO().selectList("ReportTplMapper.queryTplListForOther", reportTplBean,
                        new PageBounds(pageNum, pageSize));
                // Only "A", "B" and "C" are echoed back as jobId. Any other job id still gets the
                // Other list, but the reply has no "jobId" key.
                if ("B".equals(jobId)) {
                    json.put("jobId", "B");
                } else if ("C".equals(jobId)) {
                    json.put("jobId", "C");
                }
            }

            json.put("resFlag", "success");
            json.put("tplList", tplList);
            json.put("companyFlag", userSessBean.getCompanyFlag());
            json.put("userId", userId);
        } catch (Exception e) {
            json.put("resFlag", "fail");
        }
        return json;
    }

    /**
     * 删除微ppt模板
     * 
     * @param tplId：微ppt模板ID
     * @return：json对象
     */
    public JSONObject delTpl(String tplId) {
        JSONObject json = new JSONObject();
        try {
            // 删除微ppt模板
            getDAO().update("ReportTplMapper.delTpl", tplId);
            getDAO().delete("ReportTplMapper.delTplOutliner", tplId);
            json.put("resFlag", "success");
        } catch (Exception e) {
            json.put("resFlag", "fail");
        }
        return json;
    }

    /**
     * 数据授权选择用户查询
     * 
     * @param userBean： 用户信息对象
     * @param page：页号
     * @param rows：每页的数量
     * @return：用户列表信息
     */
    public List<UserBean> queryUnrightUser(UserBean userBean, int page, int rows) throws Exception {

        String userName = userBean.getUserName();
        if (StringTools.isNotEmpty(userName)) {
            // Same LIKE wrapping as queryTplList, applied to the user name.
            userBean.setUserName(new StringBuilder("%").append(userName).append("%").toString());
        }

        String userIds = userBean.getUserIds();
        if (StringTools.isNotEmpty(userIds)) {
            // The comma-separated ids are split and then rejoined by StringTools.arryToStr before
            // being passed to the query.
            String[] userIdArr = userIds.split(DataConstant.DATA_COMMA);
            userBean.setUserIds(StringTools.arryToStr(userIdArr));
        }

        List<UserBean> userlist = getDAO().selectList("ReportTplMapper.queryUnrightUser", userBean, new PageBounds(page, rows));
        return userlist;
    }

    /**
     * 数据授权用户列表查询
     * 
     * @param companyId：分公司id
     * @param tplId：微ppt模板ID
     * @param page：页号
     * @param rows：每页的数量
     * @return：list型
     */
    public List<UserBean> queryRightUser(String companyId, String tplId, int page, int rows) {
        ReportTplShareBean reportTplShareBean = new ReportTplShareBean();
        reportTplShareBean.setTplId(tplId);
        reportTplShareBean.setCompanyId(companyId);
        List<UserBean> userlist = getDAO().selectList("ReportTplMapper.queryRightUser", reportTplShareBean,
                new PageBounds(page, rows));
        return userlist;
    }

    /**
     * 数据授权人员保存
     * 
     * @param reportTplShareBean：微ppt共享对象
     * @param userId：当前操作用户id
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveUserRight(ReportTplShareBean reportTplShareBean, String userId) {
        // Existing shares for the template are deleted first, then the new set is inserted. When
        // called through the Spring proxy, any exception rolls back both steps together.
        ReportTplShareBean shareBean = null;
        ReportTplShareBean share = new ReportTplShareBean();
        List<ReportTplShareBean> insertList = new ArrayList<ReportTplShareBean>();
        String[] userIdArr = null;
        String userIds = reportTplShareBean.getUserIds();
        String tplId = reportTplShareBean.getTplId();
        // 清除原授权数据
        getDAO().delete("ReportTplMapper.deleteTplShare", tplId);
        // Empty userIds leaves the template with no shares at all. For example, "u1,u2" builds two
        // beans with the same tplId, admin id and timestamp, and inserts them in one batch
        // statement.
        if (StringTools.isNotEmpty(userIds)) {
            userIdArr = userIds.split(DataConstant.DATA_COMMA);
            String dateTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
            for (int i = 0; i < userIdArr.length; i++) {
                shareBean = new ReportTplShareBean();
                shareBean.setTplId(tplId);
                shareBean.setUserId(userIdArr[i]);
                shareBean.setAdminId(userId);
                shareBean.setAdminTime(dateTime);
                insertList.add(shareBean);
            }
            share.setInsertList(insertList);
            getDAO().insert("ReportTplMapper.addTplShare", share);
        }
    }

}
