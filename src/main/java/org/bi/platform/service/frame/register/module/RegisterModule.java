/*
 * Performs the database side of self-registration through mapped statements. sendSms and sendEmail
 * first refuse a mobile number or email that already belongs to a user, then deliver a
 * verification message. registerUser repeats that duplicate check and generates new user, company
 * and department IDs. It then inserts, in order, the user, its password timestamp, a role binding,
 * the company, a top-level department and a default service record. Every result is a JSONObject
 * whose validateFlag tells the controller whether registration or sending went ahead.
 */
package org.bi.platform.service.frame.register.module;

import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.bi.platform.bean.CompanyBean;
import org.bi.platform.bean.DepBean;
import org.bi.platform.bean.UserBean;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.service.frame.register.bean.OpenServiceBean;
import org.bi.platform.service.frame.retripsd.module.CreateSmsContent;
import org.bi.platform.service.frame.retripsd.module.SendValidateEmail;
import org.bi.util.DateUtil;
import org.bi.util.MD5;
import org.bi.util.SendSms;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RegisterModule extends BaseModule {

    /**
     * 方法名：registerUser
     * 功能说明：注册用户
     * @param userBean
     * @param way
     */
    @Transactional(rollbackFor = { RuntimeException.class, Exception.class })
    public JSONObject registerUser(UserBean userBean, String way) throws SQLException {

        JSONObject retMsg = new JSONObject();
        Map<String, String> userJobMap = new HashMap<String, String>();
        String userPassword = userBean.getUserPassword(); // 密码
        // Hashing is switched by DynamicParam; when it is off, the password is stored as entered.
        if (DynamicParam.IS_MD5_ENCRYPTED) {
            userPassword = MD5.getMD5Encrypt(userPassword);
        }
        String userID;
        // Only the exact lowercase string email looks up by email; any other value looks up by
        // mobile number.
        if("email".equals(way)){
            userID = (String) this.getDAO().selectOne("RegisterMapper.queryUserIdByEmail", userBean.getEmail());
        }else{
            userID = (String) this.getDAO().selectOne("RegisterMapper.queryUserIdByMobileNum", userBean.getMobileNum());
        }
        // 判断用户是否已经存在
        if (userID != null) {
            retMsg.put("validateFlag", false);
            retMsg.put("showObject", "userName");
            retMsg.put("errorMsg", "register.msg.existUser");
            return retMsg;
        }
        // The new user ID also becomes the default user name and the adminId of every row inserted
        // below.
        userID = UniqueCodeUtil.queryUserId(this.getDAO());
        String companyID = UniqueCodeUtil.queryCompanyId(this.getDAO());
        String depID = UniqueCodeUtil.queryDepId(this.getDAO());
        // One timestamp string is reused for all six inserts, so every new row shares the same
        // adminTime.
        String currentTime = DateUtil.getToday("yyyy-MM-dd HH:mm:ss");
        userBean.setUserPassword(userPassword); // 密码
        userBean.setUserID(userID); // 用户ID
        userBean.setUserName(userID);   // 默认用户名设为用户ID
        userBean.setCompanyId(companyID);    // 公司ID
        userBean.setDepId(depID);    // 部门ID
        userBean.setAdminId(userID);    // 更新用户
        userBean.setAdminTime(currentTime);    // 更新时间
        // 注册用户信息
        this.getDAO().insert("RegisterMapper.registerUser", userBean);
        // 增加初始密码更新时间
        this.getDAO().insert("RegisterMapper.insertPsdTime", userBean);
        //绑定管理员角色
        userJobMap.put("userId", userID); // 用户ID
        // Role ID A is hard-coded, so every registrant receives it for the company created below.
        userJobMap.put("jobId", "A"); // 角色ID
        userJobMap.put("adminId", userID); // 更新用户
        userJobMap.put("adminTime", currentTime); // 更新时间
        this.getDAO().insert("RegisterMapper.insertUserJob", userJobMap); // 给用户添加角色信息
        CompanyBean companyBean = new CompanyBean();
        companyBean.setCompanyId(companyID);
        companyBean.setCompanyFlag("0");
        companyBean.setAdminId(userID);
        companyBean.setAdminTime(currentTime);
        // The method rolls back on any Exception, so a failure here or in a later insert undoes
        // the user, password-time and role rows already written.
        this.getDAO().insert("RegisterMapper.insertCompanyInfo", companyBean);
        // 新增部门信息
        DepBean depBean = new DepBean();
        depBean.setCompanyId(companyID);
        depBean.setDepId(depID);
        depBean.setDepDegree(1);
        // The first department has degree 1 and uses the company ID as its parent, placing it
        // directly under the company.
        depBean.setParentDepId(companyID);
        depBean.setAdminId(userID);
        depBean.setAdminTime(currentTime);
        this.getDAO().insert("RegisterMapper.insertDepInfo", depBean);
        //增加该用户选择服务信息
        OpenServiceBean serviceBean = new OpenServiceBean();
        // Quota figures come from DynamicParam and usedSpace starts at 0; psdLevel is left unset.
        serviceBean.setCompanyId(companyID);
        serviceBean.setCashBalance(DynamicParam.CASH_BALANCE);  // 现金余额
        serviceBean.setVantages(DynamicParam.VANTAGES);         // 积分
        serviceBean.setAllSpace(DynamicParam.ALL_SPACE);        // 总共空间
        serviceBean.setUsedSpace(0);                              // 已经使用的空间
        serviceBean.setCalcNodeNum(DynamicParam.CALC_NODE_NUM);   // 计算节点数
        serviceBean.setLinkDataNum(DynamicParam.LINK_DATA_NUM);   // 挂接数
        serviceBean.setMaxUserNum(DynamicParam.MAX_USER_NUM);     // 最大用户数
        serviceBean.setMaxVisitNum(DynamicParam.MAX_VISIT_NUM);   // 每日最大浏览次数
        serviceBean.setOpenSmsFlag("0");            // 是否开启短信（0：否；1：是）
        serviceBean.setOpenWechatFlag("0");         // 是否开启微信(0：否；1：是)
        serviceBean.setOpenEmailFlag("0");          // 是否开启邮箱密保（0：否；1：是）
        serviceBean.setOpenWatermark("0");          // 是否开启水印（0：否；1：是）
        serviceBean.setSmsCaptcha("0");                 // 高级设置（是否开启短信验证码  0：否；1：是）
        serviceBean.setDataNoCopy("0");                 // 数据不允许复制 (0: 否； 1： 是）
        serviceBean.setAdminId(userID);             // 更新用户
        serviceBean.setAdminTime(currentTime);      // 更新时间
        this.getDAO().insert("RegisterMapper.insertServiceInfo", serviceBean);
        // The flag is set to true only after every insert succeeds; a failing insert throws
        // instead of returning false.
        retMsg.put("validateFlag", true);
        return retMsg;
    }
    
    /**
     * 方法名：sendSms
     * 功能说明：发送短信给待注册用户
     * @param mobileNum
     */
    public JSONObject sendSms(String mobileNum) {
        JSONObject retMsg = new JSONObject();
        String userID = (String) this.getDAO().selectOne("RegisterMapper.queryUserIdByMobileNum", mobileNum);
        // 判断手机号是否已经注册
        if (userID != null) {
            retMsg.put("validateFlag", false);
            retMsg.put("errorMsg", "register.msg.existUser");
            return retMsg;
        }
        String type = "register";   //短信类型
        // The message text is built from the number and the register type; this method neither
        // returns nor stores the code.
        String smsContent = CreateSmsContent.CreateSmsCode(mobileNum, type);
        SendSms.sendSms(this.getDAO(), mobileNum, smsContent);
        // Success is reported once sendSms returns, without inspecting any send result.
        logger.info("短信已发送:" + mobileNum);
        retMsg.put("validateFlag", true);
        return retMsg;
    }
    
    /**
     * 方法名：sendEmail
     * 功能说明：发送验证邮件给待注册用户
     * @param to
     */
    public JSONObject sendEmail(String to) {
        JSONObject retMsg = new JSONObject();
        // 判断邮箱是否已经注册
        String userID = (String) this.getDAO().selectOne("RegisterMapper.queryUserIdByEmail", to);
        if (userID != null) {
            retMsg.put("validateFlag", false);
            retMsg.put("errorMsg", "register.msg.existUser");
            return retMsg;
        }
        // Code creation and delivery happen inside SendValidateEmail; success is reported once
        // that call returns without throwing.
        SendValidateEmail.sendEmail(to);
        retMsg.put("validateFlag", true);
        return retMsg;
    }
}
