/*
 * Exposes two registration endpoints that return JSON instead of views. send-sms routes a request
 * to the module's SMS or email sender, and register-user checks the password shape and the typed
 * verification code against the value Redis holds under the mobile number or email. Only when
 * every check passes does it hand the bean to RegisterModule.registerUser. Each failure returns
 * validateFlag false, with showObject naming the form field to highlight and errorMsg holding a
 * message key.
 */
package org.bi.platform.service.frame.register.controller;

import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.bi.platform.bean.UserBean;
import org.bi.platform.service.frame.register.module.RegisterModule;
import org.bi.redis.RedisManage;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 功能名称： 注册
 */
@Controller
@RequestMapping("/platform/register")
public class RegisterController extends ModelAndView {

    @Autowired
    private RegisterModule registerModule;

    /**
     * 方法名：registerUser
     * 功能说明：注册用户
     * @param request
     * @param userBean
     * @param way
     */
    @RequestMapping(value = "/register-user/{funcId}")
    @ResponseBody
    public JSONObject registerUser(HttpServletRequest request, UserBean userBean, String way) throws Exception {
        JSONObject retMsg = new JSONObject();
        String password = userBean.getUserPassword();
        String validateCode = request.getParameter("validateCode");
        // Fixed defaults for every self-registered user, set before any check runs.
        userBean.setSex("9");
        userBean.setCompanyFlag("0");
        userBean.setDelFlag("0");//默认未删除
        // The password passes when find locates a run of six or more ASCII letters or digits that
        // clears the lookaheads. For example, "abc123" passes, and "12345" fails for being too
        // short. "123456" also fails: at position 0 the lookahead rejects the all-digit string,
        // and from position 1 only five characters remain.
        Pattern p = Pattern.compile("(?!^[0-9]+$)(?!^[a-zA-Z]+$)[0-9a-zA-Z]{6,}");
        Matcher m = p.matcher(password);
        if(!m.find()){
            retMsg.put("validateFlag", false);
            retMsg.put("showObject", "password");
            retMsg.put("errorMsg", "register.msg.pwdError");
            return retMsg;
        }
        //如果通过手机注册，判断手机验证码是否正确
        if("phone".equalsIgnoreCase(way)){
            // A null lookup means Redis holds no code for this number, which is reported as
            // noValidateCode rather than a mismatch; the comparison below ignores case.
            if(RedisManage.get(userBean.getMobileNum()) == null){
                retMsg.put("validateFlag", false);
                retMsg.put("showObject", "validateCode");
                retMsg.put("errorMsg", "register.msg.noValidateCode");
                return retMsg;
            }
            String number = RedisManage.get(userBean.getMobileNum());
            if(!number.equalsIgnoreCase(validateCode)){
                retMsg.put("validateFlag", false);
                retMsg.put("showObject", "validateCode");
                retMsg.put("errorMsg", "register.msg.validateCodeError");
                return retMsg;
            }
        }
        //如果通过邮箱注册，判断邮箱验证码是否正确
        if("email".equalsIgnoreCase(way)){
            if(RedisManage.get(userBean.getEmail()) == null){
                retMsg.put("validateFlag", false);
                retMsg.put("showObject", "validateCode");
                retMsg.put("errorMsg", "register.msg.noValidateCode");
                return retMsg;
            }
            String number = RedisManage.get(userBean.getEmail());
            if(!number.equalsIgnoreCase(validateCode)){
                retMsg.put("validateFlag", false);
                retMsg.put("showObject", "validateCode");
                retMsg.put("errorMsg", "register.msg.validateCodeError");
                return retMsg;
            }
        }
        // Any other way, null included, is rejected after the password check, so no account is
        // created without a verified code.
        if(!"phone".equalsIgnoreCase(way) && !"email".equalsIgnoreCase(way)){
            retMsg.put("validateFlag", false);
            retMsg.put("showObject", "validateCode");
            retMsg.put("errorMsg", "register.msg.noValidateCode");
            return retMsg;
        }
        retMsg = registerModule.registerUser(userBean, way);
        return retMsg;
    }

    /**
     * 方法名：sendSms
     * 功能说明：发送短信或邮件验证码
     * @param userName
     * @param userType
     */
    @ResponseBody
    @RequestMapping(value = "/send-sms/{funcId}")
    public JSONObject sendSms(String userName, String userType) {
        JSONObject retMsg = new JSONObject();
        // 发送短信
        if("mobileNum".equalsIgnoreCase(userType)){
            retMsg = registerModule.sendSms(userName);
            return retMsg;
        }
        //发送邮件
        retMsg = registerModule.sendEmail(userName);
        return retMsg;
    }
}
