/*
 * Serves the download page and guards downloads with an SMS code. One endpoint stamps a new SMS
 * record and hands it to DownloadModule to send. A second endpoint compares the user's input with
 * the code held in Redis under a per-user key. A matching code is used up, and three wrong tries
 * against the same code also remove it.
 */
package org.bi.platform.service.download.controller;

import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.HttpServletRequest;

import org.bi.bace.SmsInfoBean;
import org.bi.platform.service.download.module.DownloadModule;
import org.bi.redis.RedisManage;
import org.bi.util.DateUtil;
import org.bi.util.StringTools;
import org.bi.util.UniqueCodeUtil;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 文件下载
 */
@Controller
@RequestMapping("/platform/download")
public class DownloadController extends ModelAndView {
    @Autowired
    private DownloadModule downloadModule ;

    /**
     * 文件下载
     */
    @RequestMapping("/to-download/{funcId}")
    public ModelAndView toDownload(){
        // The funcId path segment is not read here; the request always gets the same download
        // view.
        ModelAndView mv = new ModelAndView();
        mv.setViewName("view/platform/download/download");
        return mv;
    }

    /**
     * 文件下载短信
     */
    @RequestMapping("/download-send-sms/{funcId}")
    @ResponseBody
    public JSONObject downLoadSendSMS(SmsInfoBean smsInfoBean , HttpServletRequest request) throws Exception{
        JSONObject smsJson = new JSONObject();

        // Each send gets a fresh SMS id, state "0" and the current time before DownloadModule
        // sends it.
        smsInfoBean.setSmsId(UniqueCodeUtil.getSmsId());
        smsInfoBean.setOperState("0");
        smsInfoBean.setOperTime(DateUtil.getToday("yyyy-MM-dd HH:mm:ss"));
        downloadModule.downLoadSendSMS(smsInfoBean,request);
        // The flag is "success" whenever downLoadSendSMS returns; a failing send throws instead of
        // giving a failed flag.
        smsJson.put("flag","success");
        return smsJson;
    }

    /**
     *  判断短信是否一致
     */
    @RequestMapping("/check-download-sms/{funcId}")
    @ResponseBody
    public JSONObject checkDownLoadSendSMS(String smsNumber , HttpServletRequest request) throws Exception{
        JSONObject smsJson = new JSONObject();
        // Expects a logged-in session, since the Redis key is built from the session user's ID.
        UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());

        // 下载验证码的键与安全设置的身份验证标记(用户ID)分开
        String smsKey = "download_" + userSessionBean.getUserID();
        String smsFormRe = RedisManage.get(smsKey);

        // An empty value means no code is stored under the key, so the user is told to request a
        // new SMS.
        if(StringTools.isEmpty(smsFormRe)){
            smsJson.put("flag","failed");
            smsJson.put("message","短信过期，请重新发送！");
            return smsJson;
        }
        if(smsFormRe.equals(smsNumber)){
            // 验证通过后验证码作废
            RedisManage.del(smsKey);
            smsJson.put("flag","success");
        }else{
            // 同一验证码输错3次后作废
            String errorKey = smsKey + "_" + smsFormRe;
            // The counter key includes the stored code itself, so a newly sent code starts again
            // from zero. Each wrong try rewrites the counter with a 180-second lifetime, counting
            // 1, 2, 3; on the third try the code key is deleted.
            int errorCount = StringTools.convertIntoInt(RedisManage.get(errorKey), 0) + 1;
            RedisManage.setex(errorKey, 180, String.valueOf(errorCount));
            if(errorCount >= 3){
                RedisManage.del(smsKey);
            }
            smsJson.put("flag","failed");
            smsJson.put("message","验证码输入错误！");
        }

        return smsJson;
    }
}
