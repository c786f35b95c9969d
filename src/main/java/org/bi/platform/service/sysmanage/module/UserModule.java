/*
 * Handles a user's profile data, avatar upload and crop, last-login location and file download,
 * using mapper statements on the inherited DAO. The avatar flow takes two calls in order.
 * saveImage stores the upload as a timestamped file in the webapp's uploads folder and caches its
 * Base64 bytes and suffix in Redis for 1200 seconds, keyed by the session user's ID. cropImage
 * reads those keys back, crops and scales the image, and replaces the stored avatar row. Both pick
 * the "_user" key variant when a userFlag parameter is present, so the two calls must agree on it.
 */
package org.bi.platform.service.sysmanage.module;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.servlet.http.HttpServletRequest;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.bi.platform.bean.DepBean;
import org.bi.platform.bean.UserBean;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.service.resmanage.util.UploadUtil;
import org.bi.platform.service.sysmanage.bean.UserLatelyLoginBean;
import org.bi.redis.RedisManage;
import org.bi.util.IPAddressUtils;
import org.bi.util.StringTools;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * Description: 用户管理
 */
@Service
public class UserModule extends BaseModule {

    /**
     * Description: 查询用户详细资料
     * 
     * @param userId
     */
    public UserBean queryUserInfoList(final String userId) {
        return (UserBean) this.getDAO().selectOne("UserMapper.queryUserInfoList", userId);
    }

    /**
     * Description: 查询用户岗位信息
     * 
     * @param userId
     */
    public List<UserBean> queryUserJobList(final String userId) {
        return this.getDAO().selectList("UserMapper.queryUserJobList", userId);
    }

    /**
     * Description: 查询用户所属部门
     * 
     * @param userId
     */
    public String queryUserDepName(final String userId) {
        // Joins department names in list order with " -> ", e.g. rows HQ and Sales give "HQ ->
        // Sales"; a null or empty result gives "".
        List<DepBean> depList = this.getDAO().selectList("UserMapper.queryUserDepInfo", userId);
        if (depList == null || depList.size() < 1) {
            return "";
        }
        StringBuffer depNameBuf = new StringBuffer();
        for (int i = 0; i < depList.size(); i++) {
            // The separator goes only before the second and later names, so there is no leading or
            // trailing arrow.
            if (i > 0) {
                depNameBuf.append(" -> ");
            }
            DepBean depBean = depList.get(i);
            depNameBuf.append(depBean.getDepName());
        }
        return depNameBuf.toString();
    }

    /**
     * Description: 修改用户信息
     * 
     * @param userBean
     */
    public boolean updateUserInfo(final UserBean userBean) {
        // The update's result is not checked, so this returns true whenever the call does not
        // throw.
        getDAO().update("UserMapper.updateUserInfo", userBean);

        return true;
    }

    /**
     * Description: 裁切已上传的头像并保存
     * 
     * @param request
     * @param userID
     * @throws IOException
     */
    public boolean cropImage(final HttpServletRequest request, final String userID) throws IOException {
        // Never reassigned, so success returns true and only the catch below returns false.
        final boolean flag = true;

        // Crop rectangle in source-image pixels, as strings; they are parsed inside the try, so a
        // missing or non-numeric value ends in the catch and returns false.
        String tcx = request.getParameter("tcx");
        String tcy = request.getParameter("tcy");
        String tcw = request.getParameter("tcw");
        String tch = request.getParameter("tch");

        // The session user's ID always chooses the Redis keys; a non-empty userID argument only
        // changes whose avatar row and crop file name are written.
        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        String userImageId = userID;
        if (StringUtils.isNotEmpty(userImageId)) {
            userId = userImageId;
        }
        long time = System.currentTimeMillis();
        String tempImgFolder = request.getSession().getServletContext().getRealPath("/") + "/uploads";

        FileInputStream fis = null;
        File fileToCrop = null;
        File fileCroped = null;
        String tmpStr = null, pSuffix = null;
        String userFlag = request.getParameter("userFlag");
        // Must match the userFlag choice used in saveImage, otherwise the other key pair is read.
        if (StringTools.isNotEmpty(userFlag)) {
            tmpStr = RedisManage.get(userSessBean.getUserID() + "_upload_pic_user");
            pSuffix = RedisManage.get(userSessBean.getUserID() + "_upload_pic_suffix_user");
        } else {
            tmpStr = RedisManage.get(userSessBean.getUserID() + "_upload_pic");
            pSuffix = RedisManage.get(userSessBean.getUserID() + "_upload_pic_suffix");
        }
        // Needs the Base64 payload that saveImage cached under these keys, within its 1200-second
        // lifetime.
        byte[] imgByte = Base64.decodeBase64(tmpStr.getBytes());
        // Temp name such as "/1234_t.png"; it lacks the "userId-" prefix, so deleteAvatarFile does
        // not match it.
        String strFile = "/" + time + "_t." + pSuffix;
        File tempImgFolderFile = new File(tempImgFolder);
        if (!tempImgFolderFile.exists()) {
            tempImgFolderFile.mkdirs();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(tempImgFolder + strFile);
        fileOutputStream.write(imgByte);
        fileOutputStream.flush();
        fileOutputStream.close();
        // The output box is 300x300 unless the crop is narrower, e.g. tcw=120 gives a 120x120 box;
        // keepAspectRatio then fits the region inside that box.
        int imageDefaultWidth = 300;
        try {
            if (Integer.parseInt(tcw) < imageDefaultWidth) {
                imageDefaultWidth = Integer.parseInt(tcw);
            }
            fileToCrop = new File(tempImgFolder + strFile);
            Thumbnails.of(fileToCrop) // 裁剪参数
                    .sourceRegion(Integer.parseInt(tcx), Integer.parseInt(tcy), Integer.parseInt(tcw), Integer.parseInt(tch)).size(imageDefaultWidth, imageDefaultWidth)
                    .keepAspectRatio(true).toFile(tempImgFolder + "/" + userId + "-" + time + "_croped." + pSuffix);
            // Same path as the toFile target above, so the cropped bytes can be read back.
            fileCroped = new File(tempImgFolder + "/" + userId + "-" + time + "_croped." + pSuffix);
            fis = new FileInputStream(fileCroped);
            // Buffer sized to the cropped file's length, filled by one read.
            byte[] buf = new byte[(int) fileCroped.length()];
            fis.read(buf);
            UserBean userBean = new UserBean();
            userBean.setUserID(userId);
            userBean.setImageByte(buf);
            // Delete then save replaces any existing avatar for userId with the new crop.
            getDAO().insert("UserMapper.deleteAvatar", userBean);
            getDAO().insert("UserMapper.saveAvatar", userBean);
        } catch (Exception e) {
            // Any failure in parsing, cropping, reading or the database is logged and reported as
            // false.
            logger.error("剪切用户头像出错:" + e);
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    logger.error("", e1);
                }
            }
        }

        return flag;
    }

    /**
     * Description: 删除该用户的临时头像文件
     * 
     * @param tempImgFolder
     * @param userId
     */
    private void deleteAvatarFile(String tempImgFolder, final String userId) {
        // Removes each file in the folder whose name starts with "userId-", i.e. this user's
        // earlier uploads and crops; the dash keeps "u1-" from matching "u10-..." files.
        File file = new File(tempImgFolder);
        if (file.exists()) {
            for (File file2 : file.listFiles()) {
                if (file2.getName().startsWith(userId + "-")) {
                    logger.info("delete file: " + file2.getName());
                    file2.delete();
                    logger.info(file2.getName() + " deleted");
                }
            }
        }
    }

    /**
     * Description: 保存图片
     * 
     * @param request
     */
    public JSONObject saveImage(final HttpServletRequest request) {
        JSONObject json = new JSONObject();
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        MultipartFile file = multipartRequest.getFile("file");

        // 临时文件夹
        String tempImgFolder = request.getSession().getServletContext().getRealPath("/") + "/uploads";
        System.out.print(tempImgFolder);

        UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
        String userId = userSessBean.getUserID();
        FileOutputStream fos = null;
        InputStream is = null;

        // Clears this user's earlier temp images before the new upload is written.
        deleteAvatarFile(tempImgFolder, userId);

        long time = System.currentTimeMillis();
        String originalFilename = file.getOriginalFilename();
        // Text after the last dot, e.g. "photo.JPG" gives "JPG"; a name without a dot gives the
        // whole name, since lastIndexOf returns -1.
        String fileSuffix = originalFilename.substring(originalFilename.lastIndexOf(".") + 1);
        // An unsupported suffix returns an empty JSON with no "flag" key.
        if (!ImageIO.getImageReadersByFormatName(fileSuffix).hasNext()) {
            return json;
        }
        try {
            File tempImgFolderFile = new File(tempImgFolder);
            if (!tempImgFolderFile.exists()) {
                tempImgFolderFile.mkdirs();
            }
            // File name "userId-millis.suffix", the pattern deleteAvatarFile matches.
            File tmpOutFile = new File(tempImgFolder + "/" + userId + "-" + time + "." + fileSuffix);
            if (tmpOutFile.exists()) {
                tmpOutFile.delete();
            }
            fos = new FileOutputStream(tmpOutFile);
            is = file.getInputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            // Copies the upload in 1024-byte chunks until read returns -1.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            // Copy errors are only logged; the next block then fails to read the file and also
            // logs, so the JSON lacks "flag".
            logger.error("", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
        }

        FileInputStream fis = null;
        FileInputStream fis2 = null;
        ImageInputStream iis = null;
        try {
            File picture = new File(tempImgFolder + "/" + userId + "-" + time + "." + fileSuffix);
            // Two streams on one file: fis2 fills the byte buffer for Redis, fis feeds the ImageIO
            // reader.
            fis = new FileInputStream(picture);
            fis2 = new FileInputStream(picture);
            byte[] bufTemp = new byte[(int) picture.length()];
            fis2.read(bufTemp);
            String userFlag = request.getParameter("userFlag");
            if (StringTools.isNotEmpty(userFlag)) {
                // Cached for 1200 seconds; cropImage reads these keys, so cropping must happen
                // within that window.
                RedisManage.setex(userSessBean.getUserID() + "_upload_pic_user", 1200, new String(Base64.encodeBase64(bufTemp)));
                RedisManage.setex(userSessBean.getUserID() + "_upload_pic_suffix_user", 1200, fileSuffix);
            } else {
                RedisManage.setex(userSessBean.getUserID() + "_upload_pic", 1200, new String(Base64.encodeBase64(bufTemp)));
                RedisManage.setex(userSessBean.getUserID() + "_upload_pic_suffix", 1200, fileSuffix);
            }

            // A reader is present here because the same lookup was checked before the upload was
            // written.
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(fileSuffix);
            ImageReader reader = readers.next();
            iis = ImageIO.createImageInputStream(fis);
            // Reads only image index 0 to report its width and height.
            reader.setInput(iis, true);
            json.put("width", reader.getWidth(0));
            json.put("height", reader.getHeight(0));
            reader.dispose();
            // "flag" is set to "succeed" only after caching and size reading all completed.
            json.put("flag", "succeed");
            logger.info("JSONObject=" + json.toJSONString());
        } catch (Exception e) {
            logger.error("", e);
        } finally {
            if (iis != null) {
                try {
                    iis.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
            if (fis2 != null) {
                try {
                    fis2.close();
                } catch (IOException e) {
                    logger.error("", e);
                }
            }
        }

        return json;
    }

    /**
     * Description: 查询用户信息
     * 
     * @param userId
     */
    public UserBean checkUserInfo(final String userId) {

        // Same lookup shape as queryUserInfoList but through the queryUserInfo statement.
        UserBean userBean = (UserBean) this.getDAO().selectOne("UserMapper.queryUserInfo", userId);

        return userBean;
    }

    /**
     * Description: 查询用户最近登录的IP及其所在地
     * 
     * @param userId
     */
    public JSONObject findIpAddress(final String userId) {
        // Most recent login record, or null when none exists.
        UserLatelyLoginBean userLoginBean = (UserLatelyLoginBean) this.getDAO().selectOne("UserMapper.queryUserIp", userId);
        IPAddressUtils addressUtils = new IPAddressUtils();
        JSONObject ipAddress = new JSONObject();
        if (userLoginBean != null) {
            try {
                // Sends an "ip=<address>" query; the result is null or a JSON holding country,
                // region and city.
                ipAddress = addressUtils.getAddresses("ip=" + userLoginBean.getAdminIp());
                if (ipAddress != null) {
                    // E.g. country A, region B, city C give "A  B  C" with two spaces between
                    // parts.
                    String address = (String) ipAddress.get("country") + "  " + (String) ipAddress.get("region") + "  " + (String) ipAddress.get("city");
                    ipAddress.put("ipFlag", true);
                    ipAddress.put("adminTime", userLoginBean.getAdminTime());
                    ipAddress.put("address", address);
                } else {
                    // A fresh object replaces the null result so ipFlag can be set.
                    ipAddress = new JSONObject();
                    ipAddress.put("ipFlag", false);
                }
            } catch (Exception e) {
                // On an exception the object is returned as it stood, possibly without ipFlag.
                logger.error("error:", e);
            }
        } else {
            // With no login row, only adminTime is set, holding a message instead of a time, and
            // ipFlag is absent.
            ipAddress.put("adminTime", "没有有效的ip");
        }
        return ipAddress;
    }

    /**
     * Description: 将服务器上的图片下载到本地uploads目录
     * 
     * @param request
     * @param serverFilePath
     * @param fileName
     */
    public JSONObject getDownLoadPic(final HttpServletRequest request, final String serverFilePath, final String fileName) {
        JSONObject jsonObject = new JSONObject();
        String localFilePath = request.getSession().getServletContext().getRealPath("/") + "/uploads";
        try {
            File tempImgFolderFile = new File(localFilePath);
            if (!tempImgFolderFile.exists()) {
                tempImgFolderFile.mkdirs();
            }
            // fileName is appended to the uploads path as given.
            String localFileName = request.getSession().getServletContext().getRealPath("/") + "/uploads/" + fileName;
            File localfile = new File(localFileName);
            // Any existing copy is deleted so the download writes a fresh file.
            if (localfile.exists()) {
                localfile.delete();
            }
            // FILE_HANDLE_MODE 1 selects FTP; any other value uses HDFS.
            if (1 == DynamicParam.FILE_HANDLE_MODE) {
                logger.info("开始进入文件下载,文件下载模式为Ftp!");
                UploadUtil.downLoadFileFromFtp(localFileName, serverFilePath);
            } else {
                logger.info("开始进入文件下载,文件下载模式为Hdfs!");
                UploadUtil.downLoadFileFromHdfs(localFileName, serverFilePath);
            }

            // picPath is a web-relative path, set only if the download did not throw; on error the
            // JSON stays empty.
            jsonObject.put("picPath", "/uploads/" + fileName);
        } catch (Exception e) {
            logger.error("下载文件出错:" + e);
        }
        return jsonObject;
    }

}
