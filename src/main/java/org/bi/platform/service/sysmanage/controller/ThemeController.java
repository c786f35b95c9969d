/*
 * Serves the company theme settings: the theme page with its logo flag, image upload, display of
 * an uploaded image, saving a skin with optional cropping, background-colour lookup and restoring
 * the default. ThemeModule does the storage and image work. The handlers read the company ID from
 * the session's UserSessionBean. Saving or restoring a theme also rewrites the session's company
 * theme and stamps "__changed__" with the current time.
 */
package org.bi.platform.service.sysmanage.controller;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.platform.bean.CompanyBean;
import org.bi.platform.service.sysmanage.module.ThemeModule;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.InitParamUtil;
import org.bi.webbace.util.SessionInfoUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.servlet.ModelAndView;

/**
 * 皮肤主题设置controller
 */
@Controller
@RequestMapping("/platform/sysmanage/theme")
public class ThemeController extends ModelAndView {


    @Autowired
    private ThemeModule module;

    private Logger logger = LogManager.getLogger(this.getClass());

    /**
     * 系统主题页面
     * @param session
     * @return
     */
    @RequestMapping("/systheme/{funcId}")
    public ModelAndView systemSet(HttpSession session) {
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
        String complayId = userSessBean.getCompanyId();
        // The logo flag is looked up for the session's company and handed to the page as
        // openLogoFlag.
        String openLogoFlag = this.module.queryOpenLogoFlag(complayId);
        ModelAndView mav = new ModelAndView("view/platform/sysmanage/theme/theme-system");
        mav.addObject("openLogoFlag",openLogoFlag);
        return mav;
    }
    /**
     * 上传图片
     * @param request
     * @param response
     */
    @RequestMapping("/upload-file/{funcId}")
    public void  uploadFile(HttpServletRequest request, HttpServletResponse response) {
        // The resolver is built only to test for a multipart request; a plain request gets an
        // empty response with nothing written.
        CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());
        if(multipartResolver.isMultipart(request)){
            JSONObject jsonObject = this.module.saveImage(request);
            try {
                // The module's JSON is written straight to the response body; a write failure is
                // only logged.
                response.getWriter().write(jsonObject.toJSONString());
            } catch (Exception e) {
                logger.error("error:", e);
            }
        }
    }
    /**
     * 显示上传图片的图片--从临时目录中
     * @param request
     * @param response
     */
    @RequestMapping("/get-upload-pic/{funcId}")
    public void getUploadPic(HttpServletRequest request, HttpServletResponse response){
        String serverFilePath = request.getParameter("serverFilePath");
        String fileName = request.getParameter("fileName");
        JSONObject jsonObject  = this.module.getDownLoadPic(request, serverFilePath, fileName);
        try {
            // Redirects to the picPath that the module returns, placed after
            // InitParamUtil.WEB_PATH.
            response.sendRedirect(InitParamUtil.WEB_PATH+jsonObject.getString("picPath"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 保存新样式,有更改图片则执行截图
     * @param request
     * @param response
     * @return
     * @throws IOException
     */
    @RequestMapping(value="/save-theme/{funcId}",method = RequestMethod.POST)
    @Transactional(rollbackFor = Exception.class)
    @ResponseBody
    public JSONObject saveTheme(HttpServletRequest request,HttpServletResponse response,CompanyBean companyBean,String operType,HttpSession session) throws IOException {
        JSONObject json = new JSONObject();
        UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
        companyBean.setCompanyId(userSessionBean.getCompanyId());
        // The session theme and "__changed__" are set before ChangeSkin runs, so they change
        // whatever the save result.
        userSessionBean.setCompanyTheme(companyBean.getSkin());
        //更新登录指定风格的session
        session.setAttribute("__changed__", System.currentTimeMillis());
        boolean saveFlag = false;
        // Success needs ChangeSkin to succeed and, when operType is "1", cropImage too: ChangeSkin
        // true with a failed crop gives "fail", while any other operType only needs ChangeSkin.
        if(this.module.ChangeSkin(companyBean)){
            if("1".equals(operType)){
                if(this.module.cropImage(request))
                    saveFlag = true;
            }else{
                saveFlag = true;
            }
        }
        json.put("flag",saveFlag?"succeed":"fail");
        return json;
    }
    /**
     * 恢复默认主题
     * @param request
     * @param session
     * @return
     */
    @RequestMapping(value="/recover-theme/{funcId}",method = RequestMethod.POST)
    @Transactional(rollbackFor = Exception.class)
    @ResponseBody
    public JSONObject recoverTheme(HttpServletRequest request, HttpSession session){
        UserSessionBean userSessionBean = SessionInfoUtil.getUserSessBean(request.getSession());
        //传给前台，默认恢复成blue主题
        userSessionBean.setCompanyTheme("blue");
        //更新登录指定风格的session
        session.setAttribute("__changed__", System.currentTimeMillis());
        JSONObject json = new JSONObject();
        // The module's result is not used; the reply is always an empty JSON object.
        this.module.recoverImage(request);
        return json;
    }

    @RequestMapping("/query-bg-color/{funcId}")
    @ResponseBody
    public JSONObject queryInfoValue(HttpServletRequest request, HttpSession session) throws Exception {
        JSONObject retMsg = new JSONObject();
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(session);
        String companyId = userSessBean.getCompanyId();
        // The company's background colour is returned under "bgColor".
        String BgColor = this.module.queryBgColor(companyId);
        retMsg.put("bgColor", BgColor);
        return retMsg;
    }
}
