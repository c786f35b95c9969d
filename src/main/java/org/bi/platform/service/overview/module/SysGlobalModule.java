/*
 * Gathers the figures behind a company overview page and records a company's service orders,
 * running each database read and write through getDAO() with statement ids in the SysGlobalMapper
 * namespace. Most methods build a parameter map or bean, run one mapped statement and return its
 * rows. getMsgInfo, getBill, getDashboard and getDataPie do more around the query: they sum
 * per-table visit counts, reformat bill months and fees, choose a visit query by which monthly
 * tables exist, and build a seven-day window. The class declares no fields, so calls share no
 * state and need no set order.
 */
package org.bi.platform.service.overview.module;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.bi.bace.CompanyOrderServiceBean;
import org.bi.platform.service.myreport.bean.ReportInfoBean;
import org.bi.platform.service.myreport.bean.ReportTplBean;
import org.bi.platform.service.overview.bean.APPManageTaskTrackBean;
import org.bi.platform.service.overview.bean.BillBean;
import org.bi.platform.service.overview.bean.SysGlobalBean;
import org.bi.platform.service.resmanage.bean.DBConfigBean;
import org.bi.platform.service.resmanage.bean.FileConfigBean;
import org.bi.redis.RedisManage;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.mybatis.BaseModule;
import org.bi.webbace.util.mybatis.paginator.domain.PageBounds;
import org.springframework.stereotype.Service;

@Service
public class SysGlobalModule extends BaseModule {

    /**
     * 获取系统消息详情
     */
    public SysGlobalBean getMsgInfo(UserSessionBean userSessBean) {
        // The company-level row is the base result, and the counts below are written onto it.
        SysGlobalBean sysGlobalBean = (SysGlobalBean) this.getDAO().selectOne("SysGlobalMapper.getMsgInfo", userSessBean.getCompanyId());
        // 根据角色取出数值
        List<String> jobIdList = Arrays.asList(userSessBean.getJobIdArray());
        // Users whose job ids include "A" keep the reportCount from the company-level row. Every
        // other user gets a count scoped to their own user id.
        if (!jobIdList.contains("A")) {// 不是管理员
            String reportCount = (String) this.getDAO().selectOne("SysGlobalMapper.getReportCount", userSessBean.getUserID());
            sysGlobalBean.setReportCount(reportCount);    // 1.总报表
        }
        // Visits are spread over several tables whose names come from this query. Each table is
        // counted for this user and the counts are added, so an empty name list gives a total of
        // "0".
        List<String> visiTableNameList = this.getDAO().selectList("SysGlobalMapper.getVisitTableNameList");
        Map<String, String> m = new HashMap<>();
        m.put("userId", userSessBean.getUserID());
        Long count = 0L;
        for (String tableName : visiTableNameList) {
            // The same map is reused on every pass. Only tableName changes, and userId stays as
            // set above.
            m.put("tableName", tableName);
            Long visitCount = (Long) this.getDAO().selectOne("SysGlobalMapper.getVisitCount", m);
            count += visitCount;
        }
        sysGlobalBean.setVisitCount(count.toString());// 2.总访问量
        // The online figure is the number RedisManage.hlen returns for the company id, turned into
        // a string.
        String onlineCount = RedisManage.hlen(userSessBean.getCompanyId()) + "";
        sysGlobalBean.setOnlineCount(onlineCount);// 3.总人员在线
        return sysGlobalBean;
    }

    /**
     * 获取账单
     */
    public List<BillBean> getBill(String companyId, HttpServletRequest request) {
        Map<String, String> params = new HashMap<String, String>();
        // Month parameters arrive as year/month with a one- or two-digit month. They are rewritten
        // as year-month with a two-digit month before the query.
        String startDate = request.getParameter("startDate");
        String endDate = request.getParameter("endDate");
        if (StringTools.isNotEmpty(startDate)) {
            // A four-digit year with a one-digit month is six characters, so "/" becomes "-0" and
            // the month gains its leading zero. A two-digit month makes seven characters and only
            // the separator is swapped. Null or empty values skip this step and still go into the
            // map.
            if (startDate.length() < 7) {// 1月到9月前加0
                startDate = startDate.replace("/", "-0");
            } else {
                startDate = startDate.replace("/", "-");
            }
        }
        if (StringTools.isNotEmpty(endDate)) {
            if (endDate.length() < 7) {// 1月到9月前加0
                endDate = endDate.replace("/", "-0");
            } else {
                endDate = endDate.replace("/", "-");
            }

        }
        params.put("companyId", companyId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        List<BillBean> billList = this.getDAO().selectList("SysGlobalMapper.getBill", params);
        List<BillBean> list = new ArrayList<>();
        if (!billList.isEmpty()) {
            String date = DateUtil.getToday("yyyy年MM月");// 获取当前月份
            for (BillBean bill : billList) {
                // Turns "yyyy-MM" into "yyyy年MM月", the same shape as the date built above, so the
                // check below can recognise the current month.
                bill.setAcycId(bill.getAcycId().replaceAll("-", "年") + "月");
                // The stored fee is divided by 100, and missing or unparseable values become 0.0.
                // A stored "12345" gives 123.45, which setStrPrecision then formats with precision
                // 1.
                Double d = StringTools.convertIntoDouble(bill.getServiceFee(), 00.0) / 100.00;
                bill.setServiceFee(StringTools.setStrPrecision(d.toString(), 1));
                // The current month's bill is left out of the returned list.
                if (!date.equals(bill.getAcycId())) {
                    list.add(bill);
                }
            }
            // Only a list of exactly seven entries is trimmed: the entry at index 0 is dropped,
            // leaving six.
            if (list.size() == 7) {// 如果有7条数据则移除第一条数据
                list.remove(0);
            }
            return list;
        } else {
            // With no bills, the empty list created above is returned rather than null.
            return list;
        }
    }

    /**
     * 获取当月报表
     */
    public List<ReportInfoBean> getReport(String companyId) {
        List<ReportInfoBean> list = this.getDAO().selectList("SysGlobalMapper.getReport", companyId);
        return list;
    }

    /**
     * 更改公司状态
     */
    public String setOpenState(String companyId, String state, String type) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("companyId", companyId);
        m.put("state", state);
        m.put("type", type);
        // The update's row count is not checked, so "1" comes back whenever the call completes
        // without an exception.
        this.getDAO().update("SysGlobalMapper.setOpenState", m);
        return "1";
    }

    /**
     * 生成订单号
     */
    public String getOrderId() {
        String orderId = UniqueCodeUtil.getOrderId();
        return orderId;
    }

    /**
     * 保存服务信息
     */
    public void saveOrderServiceInfo(CompanyOrderServiceBean orderServiceBean) {
        // adminTime and orderTime get the current date-time and the start date gets today in
        // yyyy-MM-dd. These replace any values the caller set, before the insert.
        orderServiceBean.setAdminTime(DateUtil.getDateTime());
        orderServiceBean.setOrderTime(DateUtil.getDateTime());
        orderServiceBean.setOrderStartDate(DateUtil.getToday("yyyy-MM-dd"));
        this.getDAO().insert("SysGlobalMapper.insertOrderServiceInfo", orderServiceBean);
    }

    /**
     * 更新服务信息
     */
    public void updateOrderServiceInfo(CompanyOrderServiceBean orderServiceBean) {
        // Only adminTime is refreshed. Every other field goes to the update as the caller set it.
        orderServiceBean.setAdminTime(DateUtil.getDateTime());
        this.getDAO().update("SysGlobalMapper.updateOrderServiceInfo", orderServiceBean);
    }

    /**
     * Returns one page of orders matching the fields set on orderServiceBean. PageBounds(page,
     * rows) gives the page number and the page size.
     */
    public List<CompanyOrderServiceBean> queryOrderServiceList(int page, int rows, CompanyOrderServiceBean orderServiceBean) {
        List<CompanyOrderServiceBean> list = this.getDAO()
                .selectList("SysGlobalMapper.queryOrderServiceList", orderServiceBean, new PageBounds(page, rows));
        return list;
    }

    /**
     * 查询公司服务信息
     */
    public List<SysGlobalBean> queryServiceInfoList(String companyId, HttpServletRequest request, int page, int rows, String state) {
        // Only companyId and state are placed in the filter bean, and the result is paged the same
        // way as the order list.
        SysGlobalBean info = new SysGlobalBean();// 封装 详细资料
        info.setCompanyId(companyId);// 公司ID
        info.setState(state);// 状态

        List<SysGlobalBean> list = this.getDAO().selectList("SysGlobalMapper.queryServiceInfoList", info,
                new PageBounds(page, rows));
        return list;
    }

    /**
     * 公司报表模板使用排名
     */
    public List<ReportTplBean> getTplRank(String companyId) {
        List<ReportTplBean> tplList = this.getDAO().selectList("SysGlobalMapper.getTplRank", companyId);
        return tplList;
    }

    /**
     * 获取报表访问、分享、邮件统计数据
     */
    public JSONObject getDashboard(String companyId, String type) {
        // Every branch sets resFlag, and a list key is added only alongside "success".
        JSONObject json = new JSONObject();// 输出的信息
        // A missing or empty type falls back to visit statistics.
        if (StringTools.isEmpty(type)) {
            type = "visit";
        }

        if ("visit".equals(type)) {
            ReportInfoBean reportInfo = new ReportInfoBean();
            reportInfo.setCompanyId(companyId);
            List<ReportInfoBean> visitList = null;
            // Last month's and this month's tables are checked with queryTable first. The visit
            // query is then chosen by which counts are positive: both, only the current month, or
            // only the previous month.
            String preMonth = DateUtil.getPreMonth();// 上月数据表名
            Integer preCount = (Integer) this.getDAO().selectOne("SysGlobalMapper.queryTable", preMonth);
            String curMonth = DateUtil.getCurMonth();// 当月数据表名
            Integer CurCount = (Integer) this.getDAO().selectOne("SysGlobalMapper.queryTable", curMonth);
            if (preCount > 0 && CurCount > 0) {
                reportInfo.setPreMonth(preMonth);
                reportInfo.setCurMonth(curMonth);
                visitList = this.getDAO().selectList("SysGlobalMapper.getReportVisit", reportInfo);
            } else if (CurCount > 0 && preCount == 0) {
                reportInfo.setCurMonth(curMonth);
                visitList = this.getDAO().selectList("SysGlobalMapper.getCurReportVisit", reportInfo);

            } else if (preCount > 0 && CurCount == 0) {
                reportInfo.setPreMonth(preMonth);
                visitList = this.getDAO().selectList("SysGlobalMapper.getPreReportVisit", reportInfo);
            }
            // When neither table count is positive, visitList stays null and the result is "fail",
            // the same as for an empty list.
            if (visitList != null && visitList.size() > 0) {
                json.put("resFlag", "success");
                json.put("visitList", visitList);
            } else {
                json.put("resFlag", "fail");
            }
        } else if ("share".equals(type)) {
            List<ReportInfoBean> shareList = this.getDAO().selectList("SysGlobalMapper.getReportShare", companyId);
            if (shareList != null && shareList.size() > 0) {
                json.put("resFlag", "success");
                json.put("shareList", shareList);
            } else {
                json.put("resFlag", "fail");
            }
        } else if ("email".equals(type)) {
            List<ReportInfoBean> emailList = this.getDAO().selectList("SysGlobalMapper.getReportMail", companyId);
            if (emailList != null && emailList.size() > 0) {
                json.put("resFlag", "success");
                json.put("emailList", emailList);
            } else {
                json.put("resFlag", "fail");
            }
        } else {
            // Any type other than visit, share or email yields only resFlag "fail".
            json.put("resFlag", "fail");
        }
        return json;
    }

    /**
     * 数据来源占比
     */
    public FileConfigBean getDataPie(String companyId) {
        FileConfigBean bean = new FileConfigBean();
        bean.setCompanyId(companyId);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat endTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        // endTime is formatted before the same Calendar is passed to addOrMinusDay, so the end
        // stamp is the current moment whatever that call does to the Calendar.
        String endTime = endTimeFormat.format(calendar.getTime());
        // The start lies seven days before that moment, so the query covers the past week.
        String starTime = DateUtil.addOrMinusDay(calendar, -7, "yyyy-MM-dd HH:mm:ss");
        bean.setStarTime(starTime);
        bean.setEndTime(endTime);
        FileConfigBean resBean = (FileConfigBean) this.getDAO().selectOne("SysGlobalMapper.getDataPie", bean);
        return resBean;
    }

    /**
     * 获取数据来源
     */
    public JSONObject getDataSource(String companyId) {
        JSONObject json = new JSONObject();
        // The four results are returned side by side under the keys numList, reportNumList,
        // numBean and reportNumBean, without merging them.
        List<DBConfigBean> numList = this.getDAO().selectList("SysGlobalMapper.getTableCount", companyId);// 数据库接入数目
        List<DBConfigBean> reportNumList = this.getDAO().selectList("SysGlobalMapper.getTableReportCount", companyId);// 数据库报表数目
        FileConfigBean numBean = (FileConfigBean) this.getDAO().selectOne("SysGlobalMapper.getFileOrLinkCount", companyId);// excel + 外链接入数目
        FileConfigBean reportNumBean = (FileConfigBean) this.getDAO().selectOne("SysGlobalMapper.getFileOrLinkReportCount", companyId);// excel + 外链报表数目
        json.put("numList", numList);
        json.put("reportNumList", reportNumList);
        json.put("numBean", numBean);
        json.put("reportNumBean", reportNumBean);
        return json;

    }

    public List<APPManageTaskTrackBean> getDataTime(String companyId) {
        // Returns the mapped rows for the company as they come, with no reshaping.
        List<APPManageTaskTrackBean> timeList = this.getDAO().selectList("SysGlobalMapper.getDataTime", companyId);
        return timeList;
    }

}
