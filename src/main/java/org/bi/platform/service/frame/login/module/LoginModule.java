/*
 * Logs users in by finding the account from the submitted mobile number, email or user ID and
 * comparing passwords, then builds the session from the user's roles and per-function operation
 * flags. It also finishes an approved request to join another company in steps: updateAuthInHandle
 * picks the first approved record and marks it in progress, calcUserCompany checks storage, space
 * and running tasks and returns a status code, and updateUserCompany moves the user, balance, role
 * and optionally the stored data. Failures go through updateAuthForError or
 * updateAuthForSpaceLack, which update the record and notify the user and company admins through
 * sendMsgToUser. In product run mode, failed logins are counted in Redis per submitted account and
 * drive the captcha check.
 */
package org.bi.platform.service.frame.login.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.bi.bace.DBInfoBean;
import org.bi.bace.LabelBean;
import org.bi.bace.UserBaceBean;
import org.bi.db.StorageDBUtil;
import org.bi.platform.bean.CompanyBean;
import org.bi.platform.bean.DepBean;
import org.bi.platform.bean.FuncInfoBean;
import org.bi.platform.bean.UserBean;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.service.sysmanage.bean.CompanyAuthBean;
import org.bi.redis.RedisManage;
import org.bi.util.DateUtil;
import org.bi.util.MD5;
import org.bi.util.ManageDBUtil;
import org.bi.util.MsgUtil;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.InitParamUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @className: LoginModule
 * @description: 登陆管理模块
 */
@Service
public class LoginModule extends BaseModule {

    /**
     * 方法描述：验证用户信息
     *
     * @param userBean 用户bean
     * @return : UserBean
     */
    public UserBean validateUserInfo(UserBean userBean) {
        //①、如果是开启MD5加密密码，则先进行加密密码
        String userPwd = userBean.getUserPassword();
        // When the flag is on, the input is hashed before comparison, so stored passwords must
        // hold the MD5 form. When it is off, the raw input is compared with the stored value.
        if (DynamicParam.IS_MD5_ENCRYPTED) {
            userPwd = MD5.getMD5Encrypt(userPwd);
        }
        //②、先根据用户ID或者邮箱、或者手机号码查询信息，查询不到则登陆失败
        UserBean userInfo = null;
        // The submitted ID is tested as mobile number, then email, then user ID, and the first
        // format that matches picks the query. If none matches, no query runs and the login fails
        // with null.
        String inputUserID = userBean.getUserID();
        //如果是移动手机号码
        if (StringTools.isMobileNO(inputUserID)) {
            // A query that finds no row leaves userInfo null, which the check below treats like a
            // wrong password.
            userInfo = this.getDAO().selectOne("LoginMapper.queryUserByMobileNO", inputUserID);
        } else if (StringTools.isEmail(inputUserID)) {
            //如果是合法的邮箱地址，则按照邮箱方式登陆处理
            userInfo = this.getDAO().selectOne("LoginMapper.queryUserByEmail", inputUserID.toLowerCase());
        } else if (StringTools.isUserId(inputUserID)) {
            //如果是合法的用户编码，则按照用户ID方式登陆处理
            userInfo = this.getDAO().selectOne("LoginMapper.queryUserByID", inputUserID);
        }
        if (userInfo == null) {
            logger.info("登陆的用户信息不存在：" + inputUserID);
        } else if (!userPwd.equals(userInfo.getUserPassword())) {
            // An unknown user and a wrong password both return null, so callers cannot tell them
            // apart. Only the log line differs.
            logger.info("登陆的用户[" + inputUserID + "]的密码错误");
            // The matched record is discarded so that a wrong password returns the same null as an
            // unknown account.
            userInfo = null;
        }
        return userInfo;
    }

    /**
     * 方法描述：判断用户所在的企业是否需要调整
     * 说明：用户的加入企业申请已被同意，但用户所在企业尚未调整时，需要判断这种情况是否出现。
     *
     * @param userInfo 用户信息
     * @return : boolean true-需要调整用户所在企业，false-不需要调整用户所在企业。
     */
    public boolean judgeUpdateUserCompany(UserBean userInfo) {
        //只有企业标志为0的用户才需要判断是否调整企业
        if ("0".equals(userInfo.getCompanyFlag())) {
            // Only users with company flag "0" are checked. Any non-empty list of approved join
            // requests means the user's company must change.
            List<CompanyAuthBean> authList = this.getDAO().selectList("LoginMapper.queryUserAgreeAuthMsg", userInfo.getUserID());
            if (authList != null && authList.size() > 0) {
                //表示存在，需要更新
                return true;
            } else {
                //此时说明已经不需要再更新新加入的企业信息
                return false;
            }
        } else {
            //此时新用户已经属于新企业，所以无需调整
            return false;
        }
    }

    /**
     * 方法描述：更新认证信息为处理中的状态
     *
     * @param userInfo 用户信息
     * @return : CompanyAuthBean 已同意的认证信息，不需要调整企业时返回null
     */
    @Transactional(rollbackFor = Exception.class)
    public CompanyAuthBean updateAuthInHandle(UserBean userInfo) throws Exception {
        //①、如果已经属于新企业则不需要查询认证信息
        if ("1".equals(userInfo.getCompanyFlag())) {
            // Flag "1" means the user already belongs to the joined company, so no approved record
            // is fetched or touched.
            return null;
        }
        //②、查询已经同意的认证信息，取第一条
        List<CompanyAuthBean> authList = this.getDAO().selectList("LoginMapper.queryUserAgreeAuthMsg", userInfo.getUserID());
        if (authList == null || authList.size() == 0) {
            //不需要调整企业
            return null;
        } else {
            // Only the first approved record is handled. Any others stay as they are for a later
            // call.
            CompanyAuthBean authBean = authList.get(0);
            // The user name is copied onto the record because the message titles in
            // updateAuthForError and updateAuthForSpaceLack read it from authBean.
            authBean.setUserName(userInfo.getUserName());
            //③、设置审核信息为正在处理的状态
            if ("2".equals(authBean.getHandleState())) {
                // Only a record in handle state "2" is moved to in progress. Records in any other
                // state are returned unchanged.
                this.getDAO().update("LoginMapper.updateAuthInHandle", authBean.getMsgId());
            }
            return authBean;
        }
    }

    /**
     * 方法描述：用户数据归属处理
     *
     * @param userInfo 用户信息
     * @param authBean 认证信息
     * @return : int 返回1：表示原企业没有存储数据库，无需迁移数据；返回2：表示因为空间不足而处理失败；返回3：表示用户还有正在处理的任务；返回9：表示需要迁移数据
     * @throws Exception
     */
    @Transactional(rollbackFor = Exception.class)
    public int calcUserCompany(UserBean userInfo, CompanyAuthBean authBean) throws Exception {
        // Starts at 1, the result when the source company has no storage database. The later
        // branches return 2, 3 or 9.
        int retCode = 1;
        String srcCompanyId = userInfo.getCompanyId();
        String toCompanyId = authBean.getCompanyId();
        String userId = userInfo.getUserID();
        //①、判断原企业是否有存储数据库，如果没有，则无需转移数据(因为没有数据就不存在空间等省略步骤);
        DBInfoBean srcStorageBean = this.getDAO().selectOne("LoginMapper.queryCompanyStorage", srcCompanyId);
        if (srcStorageBean == null) {
            logger.info("还没有给当前用户创建过存储数据库，所以不需要迁移数据！");
            return retCode;
        }
        //②、判断要加入企业的空间是否足够；
        CompanyBean srcCompanyBean = this.getDAO().selectOne("LoginMapper.queryCompanySpace", srcCompanyId);
        CompanyBean toCompanyBean = this.getDAO().selectOne("LoginMapper.queryCompanySpace", toCompanyId);
        // The target's total space must cover both used amounts. Example: total 1000 MB, target
        // used 600 MB, source used 500 MB gives 1100 > 1000, so the request fails with 2. Equal
        // sums pass.
        if (toCompanyBean.getAllSpace() < (srcCompanyBean.getUsedSpace() + toCompanyBean.getUsedSpace())) {
            //表示空间不足
            StringBuffer errorBuf = new StringBuffer();
            errorBuf.append("当前企业的总空间为").append(toCompanyBean.getAllSpace()).append("MB，");
            errorBuf.append("小于待加入用户").append(userInfo.getUserName()).append("[").append(userId).append("]");
            errorBuf.append("的数据占用空间：").append(srcCompanyBean.getUsedSpace()).append("MB");
            errorBuf.append("加企业自身已用的空间：").append(toCompanyBean.getUsedSpace()).append("MB。");
            errorBuf.append("所以系统不能允许该用户的加入，请待企业管理员扩充空间后再行申请！");
            logger.error(errorBuf.toString());
            // The record is marked handed over and the user and admins are notified before
            // returning 2. No exception is thrown, so these writes commit.
            this.updateAuthForSpaceLack(authBean, errorBuf.toString());
            retCode = 2;
            return retCode;
        }
        //③、判断用户是否还有正在处理的数据，如果有，需要停止此次处理；
        Integer dataCount = this.getDAO().selectOne("LoginMapper.queryDealingData", userId);
        // Any positive count of the user's in-progress tasks returns 3 with nothing changed, so
        // the record stays in progress.
        if (dataCount.intValue() > 0) {
            //表示进入的数据还在处理过程中，暂不进行数据转移
            logger.error("用户[" + userId + "]还有正在执行的数据处理任务，不能迁移其数据，需等正在执行的数据处理任务执行完毕后才可。");
            retCode = 3;
            return retCode;
        }
        //④、判断企业是否开通了数据库，如果没有开通，则首先要进行初始化步骤。
        DBInfoBean toStorageBean = this.getDAO().selectOne("LoginMapper.queryCompanyStorage", toCompanyId);
        if (toStorageBean == null) {
            //若没有开启数据库存储，作一下处理
            boolean createFlag = StorageDBUtil.getIntance().createCompanyDB(toCompanyId, userId, this.getDAO());
            if (!createFlag) {
                logger.error("给用户[" + userId + "]要加入的企业[" + toCompanyId + "]创建存储数据库失败！");
                throw new Exception("给用户[" + userId + "]要加入的企业[" + toCompanyId + "]创建存储数据库失败！");
            }
        }
        // 9 means every check passed and the target storage exists, so the data needs moving.
        retCode = 9;
        return retCode;
    }

    /**
     * 方法描述：更新用户所在企业的信息
     *
     * @param userInfo     用户信息
     * @param authBean     认证信息
     * @param transferFlag 数据转化标志：true-需要转化，false-不需要转化
     * @throws Exception
     * @return : void
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateUserCompany(UserBean userInfo, CompanyAuthBean authBean, boolean transferFlag) throws Exception {
        String companyId = authBean.getCompanyId();
        // The user ID taken from the auth record fills the admin ID of the beans built here.
        String userId = authBean.getUserId();
        //①、更新用户所在的企业
        UserBean userBean = new UserBean();
        userBean.setCompanyId(companyId);
        userBean.setCompanyFlag("1");
        userBean.setAdminId(userId);
        userBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
        //查询现在原企业是否还有其他余额以及积分
        CompanyBean companyBean = this.getDAO().selectOne("LoginMapper.queryCompanyBalance", userInfo.getCompanyId());

        //②、更新用户所在的部门
        List<DepBean> depList = this.getDAO().selectList("LoginMapper.queryDefaultDep", companyId);
        // If the target company has no department, the method throws before writing anything and
        // the transaction rolls back.
        if (depList == null || depList.size() < 1) {
            throw new Exception("没有查询到新加入企业的部门信息！");
        }
        //默认设置成企业的第一个部门
        userBean.setDepId(depList.get(0).getDepId());
        // One update writes the new company, flag "1", the first listed department and the audit
        // fields.
        this.getDAO().update("LoginMapper.updateUserCompanyDep", userBean);

        //③、要将之前企业的余额转嫁到新企业里。
        if (companyBean != null) {
            // The carry-over runs when either balance or points, converted with 0 as the fallback
            // argument, is positive. Both values are copied as they are onto the target company.
            if (StringTools.convertIntoInt(companyBean.getBalance(), 0) > 0 || StringTools.convertIntoInt(companyBean.getVantages(), 0) > 0) {
                //表示有余额，作一下转化
                CompanyBean newBean = new CompanyBean();
                newBean.setCompanyId(companyId);
                newBean.setBalance(companyBean.getBalance());
                newBean.setVantages(companyBean.getVantages());
                newBean.setAdminId(userId);
                newBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
                this.getDAO().update("LoginMapper.updateCompanyBalance", newBean);
            }
        }

        //④、要将用户的角色信息调整为B
        userBean.setJobIds("B");
        // Reuses the same bean, now carrying job ID "B", to reset the user's role.
        this.getDAO().update("LoginMapper.updateUserJob", userBean);

        //⑤、将原企业【自建企业】作废
        userInfo.setAdminId(userInfo.getUserID());
        userInfo.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
        // userInfo still holds the source company ID, so this update targets the old company. It
        // also sets the admin fields on the caller's object.
        this.getDAO().update("LoginMapper.updateCompanyDelFlag", userInfo);

        //⑥、将原企业的数据迁移过去
        if (transferFlag) {
            // The transfer uses the source and target company IDs. A failure throws, so every
            // earlier update in this method rolls back.
            boolean isSucc = StorageDBUtil.getIntance().transferCompanyData(userInfo.getCompanyId(), companyId, userInfo.getUserID(), this.getDAO());
            if (!isSucc) {
                String errorLog = "将用户" + userInfo.getUserName() + "的数据迁移到企业" + companyId + "的存储库中时出现异常，迁移失败！";
                logger.error(errorLog);
                throw new Exception(errorLog);
            } else {
                // Logs success only after the transfer returned true. The handed-over update comes
                // after this step.
                logger.info("将企业" + userInfo.getCompanyId() + "的数据企业到企业" + companyId + "的存储库成功！");
            }
        }

        //⑦、将信息修改为处理完毕的状态
        this.getDAO().update("LoginMapper.updateAuthHandOver", authBean.getMsgId());
    }

    /**
     * 方法描述：发送消息给用户及企业管理员
     *
     * @param companyId 企业编码
     * @param userId    用户ID
     * @param msgTitle  消息标题
     * @param sendMsg   消息内容
     * @param msgLevel  消息等级：1-提醒消息，2-错误消息，3-警告消息
     * @return : void
     */
    @Transactional(rollbackFor = Exception.class)
    public void sendMsgToUser(String companyId, String userId, String msgTitle, String sendMsg, String msgLevel) {
        List<UserBaceBean> adminList = null;
        try {
            // A failed admin lookup is only logged and treated as no admins, so the message still
            // reaches the user.
            adminList = ManageDBUtil.queryCompanyAdmin(companyId, this.getDAO());
        } catch (Exception e) {
            logger.error("error:",e);
        }
        String[] acceptUserIdArray = null;
        if (adminList == null) {
            acceptUserIdArray = new String[1];
            adminList = new ArrayList<UserBaceBean>();
        } else {
            acceptUserIdArray = new String[adminList.size() + 1];
        }
        // Slot 0 always holds the user and admins fill slots 1 to n. With two admins the array has
        // length 3.
        acceptUserIdArray[0] = userId;
        for (int i = 0; i < adminList.size(); i++) {
            acceptUserIdArray[i + 1] = adminList.get(i).getUserId();
        }
        UserBean userBean = new UserBean();
        userBean.setCompanyId(companyId);
        userBean.setJobIds("A");
        //发送消息
        MsgUtil.saveMsgByInfo(msgTitle, sendMsg, acceptUserIdArray, msgLevel, "ADMIN", this.getDAO());
    }

    /**
     * 方法描述：更新用户所在的企业信息，发生了异常，需要作废处理
     *
     * @param authBean 认证信息
     * @param errorMsg 出错信息
     * @return : void
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateAuthForError(CompanyAuthBean authBean, String errorMsg) {
        //①、将已同意的状态改为已作废；
        this.getDAO().update("LoginMapper.updateAuthInAgree", authBean.getMsgId());

        //②、需要告知用户作废的原因
        String msgTitle = "新用户[" + authBean.getUserName() + "]加入企业时出现异常";
        // Sent as level "2" (error) to the company in the auth record, which is the company being
        // joined. The record is voided first, within the same transaction.
        this.sendMsgToUser(authBean.getCompanyId(), authBean.getUserId(), msgTitle, errorMsg, "2");
    }

    /**
     * 方法描述：空间不足问题的处理
     *
     * @param authBean 认证信息
     * @param sendMsg  消息
     * @return : void
     */
    private void updateAuthForSpaceLack(CompanyAuthBean authBean, String sendMsg) {
        //①、将已同意的状态改为不需要处理
        this.getDAO().update("LoginMapper.updateAuthHandOver", authBean.getMsgId());

        //②、需要告知用户因为空间不足而取消申请的信息
        String msgTitle = "新用户[" + authBean.getUserName() + "]加入企业时空间不足";
        // Sent as level "3" (warning). Unlike the error path, the record is marked handed over
        // rather than voided.
        this.sendMsgToUser(authBean.getCompanyId(), authBean.getUserId(), msgTitle, sendMsg, "3");
    }

    /**
     * 方法描述：记录登陆的信息
     *
     * @param userBean 用户信息
     * @return : void
     */
    public void recordLoginInfo(UserBean userBean) {
        // Stamps the login time on the caller's bean before the insert.
        userBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
        this.getDAO().insert("LoginMapper.insertLoginInfo", userBean);
    }

    /**
     * 方法描述：查询用户在系统登陆所需要的信息
     *
     * @param userInfo 用户信息
     * @return : UserSessionBean
     */
    public UserSessionBean queryUserSessionBean(UserBean userInfo) {
        String userID = userInfo.getUserID();
        //①、查询用户拥有的角色信息
        List<LabelBean> jobList = this.getDAO().selectList("LoginMapper.queryUserJobs", userID);
        // A user without roles gets null, so no session can be built.
        if (jobList.size() < 1) {
            logger.info("登陆的用户[" + userID + "]没有角色信息！");
            return null;
        }
        // Role codes are kept in query order. The same array goes into the session and can later
        // be passed to queryUserPermission.
        String[] jobIdArray = new String[jobList.size()];
        for (int i = 0; i < jobList.size(); i++) {
            jobIdArray[i] = jobList.get(i).getLabelCode();
        }

        //②、根据用户拥有的角色信息查询其拥有的功能权限信息
        UserBean userParam = new UserBean();
        // arryToStr joins the role codes into the single string the permission query expects.
        userParam.setJobIds(StringTools.arryToStr(jobIdArray));
        userParam.setCompanyFlag(userInfo.getCompanyFlag());
        List<FuncInfoBean> funcList = this.getDAO().selectList("LoginMapper.queryUserFuncRight", userParam);
        //按功能编码归类各操作的权限标志
        Map<String, Map<String, String>> funcRightMap = new HashMap<String, Map<String, String>>();
        // Each row is one function/operation pair, grouped by function ID. Example: rows
        // (F1,view,1) and (F1,edit,0) give {F1:{view:1, edit:0}}. A repeated operation for the
        // same function keeps the last flag.
        for (int i = 0; i < funcList.size(); i++) {
            FuncInfoBean funcBean = funcList.get(i);
            String funcId = funcBean.getFuncId();
            Map<String, String> rightMap = funcRightMap.get(funcId);
            if (rightMap == null) {
                rightMap = new HashMap<String, String>();
            }
            rightMap.put(funcBean.getOperId(), funcBean.getOperFlag());
            funcRightMap.put(funcId, rightMap);
        }

        //③、组装会话所需的用户信息
        UserSessionBean userSessBean = new UserSessionBean();
        userSessBean.setUserID(userInfo.getUserID());
        userSessBean.setUserName(userInfo.getUserName());
        userSessBean.setMobileNum(userInfo.getMobileNum());
        userSessBean.setEmail(userInfo.getEmail());
        userSessBean.setCompanyFlag(userInfo.getCompanyFlag());
        userSessBean.setCompanyId(userInfo.getCompanyId());
        userSessBean.setCompanyName(userInfo.getCompanyName());
        userSessBean.setJobIdArray(jobIdArray);
        // The session carries the grouped rights, keyed by function ID and then operation ID.
        userSessBean.setFuncRightMap(funcRightMap);
        return userSessBean;
    }

    /**
     * 方法描述：判断是否需要验证图形验证码
     *
     * @param request
     * @return : boolean
     */
    public boolean needValidateCaptcha(HttpServletRequest request) {
        boolean validateFlag = false;
        // Outside product mode this always returns false, so no captcha is asked for.
        if ("product".equalsIgnoreCase(InitParamUtil.RUN_MODE)) {
            //失败的次数(按登录账号记录，换会话不清零)
            Integer errorCount = StringTools.convertIntoInt(RedisManage.get(getErrorCountKey(request)), 0);
            // Three stored failures trigger the captcha, the same threshold that judgeErrorCount
            // reports.
            if (errorCount >= 3) {
                validateFlag = true;
            }
        }

        return validateFlag;
    }

    /**
     * 方法描述：累计密码错误次数，并判断是否已经达到最大的错误次数
     *
     * @param request
     * @return : boolean true-已经达到3次，false-没有达到3次
     */
    public boolean judgeErrorCount(HttpServletRequest request) {
        boolean errorFlag = false;
        if ("product".equalsIgnoreCase(InitParamUtil.RUN_MODE)) {
            //失败的次数(按登录账号记录，换会话不清零)
            String errorCountKey = getErrorCountKey(request);
            // Read, increment and write back. A missing or expired key starts from 0 through the
            // fallback argument.
            Integer errorCount = StringTools.convertIntoInt(RedisManage.get(errorCountKey), 0);
            errorCount++;
            // setex rewrites the 1800-second expiry on each failure, so the count clears 30
            // minutes after the last failed attempt.
            RedisManage.setex(errorCountKey, 1800, String.valueOf(errorCount));
            // True from the third failure onward. Example: stored 2 becomes 3, which returns true.
            if (errorCount >= 3) {
                errorFlag = true;
            }
        }
        return errorFlag;
    }

    /**
     * 方法描述：登录失败次数在缓存中的键：登录时输入的账号
     *
     * @param request
     * @return : String
     */
    public String getErrorCountKey(HttpServletRequest request) {
        // The key follows the submitted account, not the session. A request without the parameter
        // maps to "errorCount_null" through Java string concatenation.
        return "errorCount_" + request.getParameter("userID");
    }

    /**
     * 方法描述：查询企业主题信息
     *
     * @param CompanyId
     * @return : String
     */
    public String getCompanyTheme(String CompanyId) {
        // Returns whatever single value the theme query yields for the company.
        String theme = this.getDAO().selectOne("LoginMapper.getCompanyTheme", CompanyId);

        return theme;
    }

    /**
     * 方法描述：查询用户权限信息
     *
     * @param companyFlag
     * @param jobIdArray
     * @return : Map 功能编码与其操作权限的对应关系
     */
    public Map<String, Map<String, String>> queryUserPermission(String companyFlag,
                                                               String[] jobIdArray) {
        //根据用户拥有的角色信息查询其拥有的功能权限信息
        UserBean userParam = new UserBean();
        // Builds the same function-to-operation map as queryUserSessionBean, but from a flag and
        // role codes passed in rather than from a user lookup.
        userParam.setJobIds(StringTools.arryToStr(jobIdArray));
        userParam.setCompanyFlag(companyFlag);
        List<FuncInfoBean> funcList = this.getDAO().selectList("LoginMapper.queryUserFuncRight", userParam);
        //按功能编码归类各操作的权限标志
        Map<String, Map<String, String>> funcRightMap = new HashMap<String, Map<String, String>>();
        // Grouping matches the session builder: one inner map per function ID, and the last flag
        // wins for a repeated operation.
        for (int i = 0; i < funcList.size(); i++) {
            FuncInfoBean funcBean = funcList.get(i);
            String funcId = funcBean.getFuncId();
            Map<String, String> rightMap = funcRightMap.get(funcId);
            if (rightMap == null) {
                rightMap = new HashMap<String, String>();
            }
            rightMap.put(funcBean.getOperId(), funcBean.getOperFlag());
            funcRightMap.put(funcId, rightMap);
        }
        return funcRightMap;
    }

    /**
     * 方法描述：开通服务到期后，将所有的开通作废
     *
     * @param companyId
     * @param adminId
     * @return : void
     */
    @Transactional(rollbackFor = Exception.class)
    public void setOpenServiceInvalid(String companyId, String adminId) {
        CompanyBean companyBean = new CompanyBean();
        companyBean.setCompanyId(companyId);
        companyBean.setAdminId(adminId);
        companyBean.setAdminTime(DateUtil.getDateTime());
        // One update voids the company's opened services, recording who did it and when.
        this.getDAO().update("LoginMapper.updateOpenServiceInvalid", companyBean);
    }
}
