/*
 * Handles account security for users and company-wide security settings, with every read and write
 * going through getDAO() and SafetyMapper statement ids. User-facing methods return a JSONObject
 * whose validateFlag is true on success, or false plus an errorMsg code such as
 * safety.msg.password.simple. editPwd depends on checkPwdLevel, which reads the company's password
 * level, the same value updatePsdlevel writes. The MD5 switch in DynamicParam must match how
 * stored passwords were written, because both the old-password comparison and the history
 * comparison hash input only when it is on.
 */
package org.bi.platform.service.sysmanage.module;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bi.platform.bean.UserBean;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.service.frame.register.bean.OpenServiceBean;
import org.bi.platform.service.frame.retripsd.module.CreateSmsContent;
import org.bi.platform.service.sysmanage.bean.UserInfoBean;
import org.bi.platform.service.sysmanage.bean.UserPwdHisBean;
import org.bi.util.DateUtil;
import org.bi.util.MD5;
import org.bi.util.SendSms;
import org.bi.util.StringTools;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* SafetyModule:安全中心模块
* module调用dao通过getDAO()来获取
*
 */
@Service
public class SafetyModule extends BaseModule{
    
    /**
     * 接口:发送短信
     * 作用:生成验证短信内容并发送
     * @param mobileNum   手机号
     * @return retMsg         返回信息标识
     */
    public JSONObject sendSms(String mobileNum){
        JSONObject retMsg=new JSONObject();
        // The fixed type and the mobile number go to CreateSmsCode to build the text, which
        // SendSms then sends with the DAO. validateFlag is set to true whenever sendSms returns
        // without throwing.
        String type="editSafetyInfo";
        // 短信内容生成
        String smsContent=CreateSmsContent.CreateSmsCode(mobileNum,type);
        // 发送短信
        SendSms.sendSms(getDAO(), mobileNum, smsContent);
        // 前端返回：验证成功标识为true
        retMsg.put("validateFlag", true);
        return retMsg;
    }
    
    /**
     * 接口：修改密码
     * 作用：修改登录验证密码的功能
     * @param userBean      用户信息
     * @return retMsg         返回信息标识
     */
    public JSONObject editPwd(UserBean userBean){
        JSONObject retMsg=new JSONObject();
        // Strength is checked on the plaintext new password before any hashing, because the
        // patterns in checkPwdLevel need the raw characters. Passing flag true makes level 4 also
        // reject passwords found in the user's history.
        String oldPassword=userBean.getOldPassword();
        String newPassword=userBean.getNewPassword();
        String userID = userBean.getUserID();
        
        // 获取后台新密码校验标识
        if(!(checkPwdLevel(userID,userBean.getCompanyId(),newPassword ,true))){
            retMsg.put("validateFlag", false);
            retMsg.put("errorMsg", "safety.msg.password.simple");
            return retMsg;
        }
        //是否md5加密
        if(DynamicParam.IS_MD5_ENCRYPTED){
            //转成MD5存入数据库，校验保持一致性
            oldPassword=MD5.getMD5Encrypt(oldPassword);
            newPassword=MD5.getMD5Encrypt(newPassword);
        }
        // The user is loaded after hashing, so the stored password is compared in the same form as
        // the input. With MD5 off, both sides are compared as plain text.
        UserBean userOldInfo = (UserBean)getDAO().selectOne("SafetyMapper.queryUserInfo", userID);
        
        // 修改旧密码验证
        if(!userOldInfo.getUserPassword().equals(oldPassword)){
            // On a mismatch nothing is written, so the password stays unchanged.
            retMsg.put("validateFlag", false);
            retMsg.put("errorMsg", "safety.msg.oldPsd.wrong");
            return retMsg;
        }
        // 校验通过执行修改
        userBean.setNewPassword(newPassword);
        userBean.setAdminTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
        // userBean now holds the hashed new password and the formatted adminTime. The same bean is
        // then passed to insertPsdTime.
        getDAO().update("SafetyMapper.editPwd", userBean);
        // 修改完成后，最近修改密码时间存储
        getDAO().insert("SafetyMapper.insertPsdTime", userBean);
        // 前端返回：验证成功标识为true
        retMsg.put("validateFlag", true);
        return retMsg;
    }
    
    /**
     * 接口：手机号码修改
     * 作用：修改登录验证手机号的功能
     * @param oldMobile            旧手机号
     * @param newMobile            新手机号
     * @param userId               用户id
     * @return retMsg        返回信息标识
     */
    public JSONObject editMobile(String oldMobile, String newMobile,String userId){
        // Both lookups run before any check, and the old-number check comes first. A wrong old
        // number is therefore reported even when the new number is also taken. If newMobile equals
        // the user's own current number, queryUserIdByMobile finds that user and the request fails
        // with mobile.exist.
        JSONObject retMsg=new JSONObject();
        UserInfoBean userInfoBean=new UserInfoBean();
        userInfoBean.setOldMobile(oldMobile);
        userInfoBean.setNewMobile(newMobile);
        userInfoBean.setUserId(userId);
        UserBean userOldInfo = (UserBean)getDAO().selectOne("SafetyMapper.queryUserInfo", userId);
        // 根据新手机查询用户id
        String user=(String) getDAO().selectOne("SafetyMapper.queryUserIdByMobile",newMobile);
        // 验证输入的旧号码与系统中的一致
        if(!userOldInfo.getMobileNum().equals(oldMobile)){
            retMsg.put("validateFlag", false);
            retMsg.put("errorMsg", "safety.msg.oldMobile.wrong");
            return retMsg;
        }
        // 验证新绑定号码是否已存在
        if(StringTools.isNotEmpty(user)){
            retMsg.put("validateFlag", false);
            retMsg.put("errorMsg", "safety.msg.mobile.exist");
            return retMsg;
        }
        // 真正进行手机号修改
        getDAO().update("SafetyMapper.editMobile", userInfoBean);
        // 前端返回：验证成功标识为true
        retMsg.put("validateFlag", true);
        return retMsg;
    }

    /**
     * 接口：邮箱编辑/绑定
     * 作用：编辑 or 绑定邮箱信息
     * @param changeEmailInfo      邮箱变更信息
     * @param type                 operation
     * @return retMsg        返回信息标识
     */
    public JSONObject editEmail(Map<String,String> changeEmailInfo,String type){
        // The duplicate-email lookup runs for every type, but only type "edit" (matched
        // case-insensitively) checks oldEmail against the stored email. Any other type, for
        // example "bind", goes straight to the duplicate check. The caller's map is handed
        // unchanged to editEmail, so its keys are exactly what the statement receives.
        JSONObject retMsg=new JSONObject();
        // 判断新设置的邮箱是否已存在关联
        String userId=(String) getDAO().selectOne("SafetyMapper.queryUserIdByEmail",changeEmailInfo.get("newEmail"));
        UserBean userOldInfo;
        // 如果是编辑，需判断输入的是否与系统中已存在的一致
        if("edit".equalsIgnoreCase(type)){
            userOldInfo = (UserBean)getDAO().selectOne("SafetyMapper.queryUserInfo", changeEmailInfo.get("userId"));
            if(!userOldInfo.getEmail().equals(changeEmailInfo.get("oldEmail"))){
                retMsg.put("validateFlag", false);
                retMsg.put("errorMsg", "safety.msg.oldEmail.wrong");
                return retMsg;
            }
        }
        if(StringTools.isNotEmpty(userId)){
            retMsg.put("validateFlag", false);
            retMsg.put("errorMsg", "safety.msg.email.exist");
            return retMsg;
        }
        // 真正进行邮箱修改
        getDAO().update("SafetyMapper.editEmail", changeEmailInfo);
        // 前端返回：验证成功标识为true
        retMsg.put("validateFlag", true);
        return retMsg;
    }
    
    /**
     * 接口：绑定手机
     * 作用：绑定登录验证手机号的功能
     * @param mobileNum        手机号
     * @param userId           用户id
     * @return retMsg          返回信息标识
     */
    public JSONObject bindMobile(String mobileNum,String userId){
        // The bean is filled before the userId parameter is reused to hold the lookup result. The
        // later bindMobile update therefore still uses the caller's id, not the id found for the
        // number.
        JSONObject retMsg=new JSONObject();
        UserInfoBean userBean = new UserInfoBean();
        userBean.setUserId(userId);
        userBean.setMobileNum(mobileNum);
        // 根据新手机查询用户id
        userId=(String) getDAO().selectOne("SafetyMapper.queryUserIdByMobile",mobileNum);
        // 验证新绑定号码是否已存在
        if(StringTools.isNotEmpty(userId)){
            retMsg.put("validateFlag", false);
            retMsg.put("errorMsg", "safety.msg.existMobile");
            return retMsg;
        }
        // 真正进行手机号绑定
        getDAO().update("SafetyMapper.bindMobile", userBean);
        // 前端返回：验证成功标识为true
        retMsg.put("validateFlag", true);
        return retMsg;
    }
    
    //获取模块 信息
    public OpenServiceBean queryInfoValue(String companyId){
        // Returns the company's OpenServiceBean exactly as queried by company id.
        OpenServiceBean InfoValue=(OpenServiceBean) getDAO().selectOne("SafetyMapper.queryInfoValue", companyId);
        return InfoValue;
    }
    
    /**
     * 接口：更改水印
     * 作用：用户组件中水印的启用状态修改
     * @param openWatermark     水印模块启动状态
     * @param adminId           管理员Id
     * @param companyId         公司Id
     * @param currentTime       当前时间
     * @return jsonObject          返回信息标识
     */
    public JSONObject updateWatermark(String companyId , String openWatermark , String adminId, String currentTime){
        // Each of the four setting updates builds a map of the new value, adminId, currentTime and
        // companyId, then runs one update. The returned JSONObject stays empty, so callers get no
        // success flag from it.
        JSONObject jsonObject = new JSONObject();
        // 封装成Map对象
        Map<String,String> Watermark = new HashMap<String,String>();
        Watermark.put("openWatermark", openWatermark);
        Watermark.put("adminId", adminId);
        Watermark.put("currentTime", currentTime);
        Watermark.put("companyId", companyId);
        // 执行修改
        getDAO().update("SafetyMapper.updateopenmark", Watermark);
        return jsonObject;
    }
    
    /**
     * 接口：短信启动
     * 作用：控制组件中的短信校验状态修改
     * @param smsCaptcha       短信验证模块启动状态
     * @param adminId          管理员Id
     * @param companyId        公司Id
     * @param currentTime      当前时间
     * @return jsonObject         返回信息标识
     */
    public JSONObject updateSmscaptcha(String companyId , String smsCaptcha , String adminId, String currentTime){
        // Same shape as updateWatermark, using key smsCaptcha and statement updateopensms.
        JSONObject jsonObject = new JSONObject();
        // 封装成Map对象
        Map<String,String> Smscaptcha = new HashMap<String,String>();
        Smscaptcha.put("smsCaptcha", smsCaptcha);
        Smscaptcha.put("adminId", adminId);
        Smscaptcha.put("currentTime", currentTime);
        Smscaptcha.put("companyId", companyId);
        // 执行修改
        getDAO().update("SafetyMapper.updateopensms", Smscaptcha);
        return jsonObject;
    }
    
    /**
     * 接口：数据防复制
     * 作用：控制组件中的数据防复制开关状态
     * @param dataNocopy       数据防复制启动状态
     * @param adminId          管理员Id
     * @param companyId        公司Id
     * @param currentTime       当前时间
     * @return jsonObject        返回信息标识
     */
    public JSONObject updateNocopy(String companyId , String dataNocopy , String adminId, String currentTime){
        // Same shape as updateWatermark, using key dataNocopy and statement updatependata.
        JSONObject jsonObject = new JSONObject();
        // 封装成Map对象
        Map<String,String> Datanocopy = new HashMap<String,String>();
        Datanocopy.put("dataNocopy", dataNocopy);
        Datanocopy.put("adminId", adminId);
        Datanocopy.put("currentTime", currentTime);
        Datanocopy.put("companyId", companyId);
        // 执行修改
        getDAO().update("SafetyMapper.updatependata", Datanocopy);
        return jsonObject;
    }
    
    /**
     * 接口：密码策略修改
     * 作用：控制组件中的密码策略状态修改
     * @param psdLevel         密码策略等级
     * @param adminId          管理员Id
     * @param companyId        公司Id
     * @param currentTime      当前时间
     * @return                    返回信息标识
     */
    public JSONObject updatePsdlevel(String companyId , String psdLevel , String adminId, String currentTime){
        JSONObject jsonObject = new JSONObject();
        // 封装成Map对象
        Map<String,String> Psdlevel = new HashMap<String,String>();
        // The stored psdLevel is what checkPwdLevel later reads. Only "1" to "4" add rules; any
        // other value disables the strength check.
        Psdlevel.put("psdLevel", psdLevel);
        Psdlevel.put("adminId", adminId);
        Psdlevel.put("currentTime", currentTime);
        Psdlevel.put("companyId", companyId);
        // 执行修改
        getDAO().update("SafetyMapper.updatepsdlevel", Psdlevel);
        return jsonObject;
    }
    
    /**
     * 接口：查询当前公司的用户信息
     * 作用：用户管理菜单下各角色信息查询
     * @param userId           用户Id
     * @param companyId        公司Id
     * @param currentUserId    当前登录用户Id
     * @return                    用户列表
     */
    public List<UserBean> queryCompanyUser(String userId, String companyId, String currentUserId){
        // The three ids go into one map as parameters of queryCompanyUser, and the result list is
        // returned unchanged.
        Map<String,String> map=new HashMap<String,String>();
        map.put("userId", userId);
        map.put("companyId", companyId);
        map.put("currentUserId", currentUserId);
        return getDAO().<UserBean>selectList("SafetyMapper.queryCompanyUser",map);
    }
    
    /**
     * 接口：权利交接
     * 作用：管理员角色交换
     * @param from  from管理员Id
     * @param to    to管理员Id
     */
    @Transactional(rollbackFor = Exception.class)
    public void transAuth(String from, String to){
        // Both updates run in one transaction that rolls back on any Exception, so a failure in
        // updateTo also undoes updateFrom. One bean is reused, so its id and job name are
        // overwritten between the calls. If from equals to, that user ends up with "A".
        UserInfoBean userInfoBean = new UserInfoBean();
        // 将当前交接用户改为B用户
        userInfoBean.setUserId(from);
        userInfoBean.setJobName("B");
        getDAO().update("SafetyMapper.updateFrom", userInfoBean);
        // 将用户改为A管理员
        userInfoBean.setUserId(to);
        userInfoBean.setJobName("A");
        getDAO().update("SafetyMapper.updateTo", userInfoBean);
    }
    
    /**
     * 接口：密码校验
     * 作用：查询用户信息
     * @param userID        用户Id
     * @return              用户
     */
    public UserBean checkUserInfo(String userID){
        // Uses the queryUser statement, which is separate from the queryUserInfo statement used by
        // the edit methods.
        return (UserBean) getDAO().selectOne("SafetyMapper.queryUser",userID);
    }
    
    /**
     * 接口：公司的密码策略等级查询
     * 作用：用于查询用户所属公司的密码策略
     * @param companyId        公司Id
     * @return          密码策略等级
     */
    public String queryCompanyPwdLevel(String companyId){
        // Returns the raw level string, the same value checkPwdLevel branches on.
        return (String) getDAO().selectOne("SafetyMapper.queryPsdLevel", companyId);
    }
    
    /**
     * 接口：密码强度策略校验
     * 作用：用于更改密码为校验密码是否符合策略
     * @param userID      用户Id
     * @param CompanyId   公司Id
     * @param password    密码
     * @param flag        更改密码 true 用户id等信息登录
     * @return            返回信息标识
     */
    public Boolean checkPwdLevel(String userID,String CompanyId, String password, boolean flag){
    		// pwdMD5Encrypted starts as the raw password, so with MD5 off the history check
    		// compares plain text. A level that is null or not "1" to "4" falls through to the
    		// last branch and passes.
    		String pwdMD5Encrypted=password;
        //查询改公司 对应 的密码强度 等级
        String level="";
        level=(String) getDAO().selectOne("SafetyMapper.queryPsdLevel", CompanyId);
        // 判断所属密码策略
        if("1".equalsIgnoreCase(level)){
            //长度大于等于6即可
            if(password.trim().length()>=6){
                return true;
            }else{
                return false;
            }
        }else if("2".equalsIgnoreCase(level)){
            //包含字母 数字  长度6以上
            Pattern p=Pattern.compile("^(?!\\d+$)(?![A-Za-z]+$)[a-zA-Z0-9]{6,}$");
            // This pattern accepts six or more letters and digits that are neither all digits nor
            // all letters. For example, "abc123" passes and "123456" fails.
            Matcher m = p.matcher(password);
            //包含字母 数字 非空 大于六位
            Pattern p2=Pattern.compile("(?![a-zA-Z0-9]+$)(?![^a-zA-Z/D]+$)(?![^0-9/D]+$).{6,}");
            Matcher m2 = p2.matcher(password);
            // Level 2 passes if either pattern matches, so "abc123" passes through the first
            // pattern and "abc12!" through the second.
            if(m.find() || m2.find()){
                return true;
            }else{
                return false;
            }
        }else if("3".equalsIgnoreCase(level)){
            //包含字母 数字 非空 大于六位
            Pattern p=Pattern.compile("(?![a-zA-Z0-9]+$)(?![^a-zA-Z/D]+$)(?![^0-9/D]+$).{6,}");
            // find() may start the match at any position, with every lookahead tested from there
            // to the end. For example, "abc12!" matches at position 0, while "abcdef!" fails
            // because it contains no digit.
            Matcher m = p.matcher(password);
            if(m.find()){
                return true;
            }else{
                return false;
            }
        }else if("4".equalsIgnoreCase(level)){
          //判断有无特殊字符
          Pattern p=Pattern.compile("(?![a-zA-Z0-9]+$)(?![^a-zA-Z/D]+$)(?![^0-9/D]+$).{6,}");
          // 通过正则验证
          Matcher m = p.matcher(password);
          // Level 4 applies the level 3 pattern first; a password that fails it is rejected before
          // any history lookup.
          if(m.find()){
              // 免验证或无历史密码
              if(!flag){
                  // With flag false the history is skipped, so only the pattern matters.
                  return true;
              }else{
                 List<UserPwdHisBean> pwdList=getDAO().selectList("SafetyMapper.queryOldPassword", userID);
                 // A user with no stored history passes as soon as the pattern matches.
                 if(pwdList.size()<=0){
                     return true;
                 }else{
                     for(UserPwdHisBean oldPwd:pwdList){
                         //是否md5加密
                         if(DynamicParam.IS_MD5_ENCRYPTED){
                             //转成MD5存入数据库，校验保持一致性
                             pwdMD5Encrypted=MD5.getMD5Encrypt(password);
                         }
                         // Any history entry equal to the candidate, hashed when MD5 is on,
                         // rejects it; the password passes only after every entry differs.
                         if(oldPwd.getUserPassword().equals(pwdMD5Encrypted)){
                             return false;
                         }
                     }
                     return true;
                 }
              }
          }else{
              return false;
          }
        }else{
            // 其他等级不做校验
            return true;
        }
    }
}
