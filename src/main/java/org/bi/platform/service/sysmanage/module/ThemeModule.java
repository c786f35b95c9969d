/*
 * Handles a company's logo and skin in two steps: saveImage stores an uploaded picture under the
 * uploads folder, caches its Base64 bytes and suffix in Redis under the user's id, and returns its
 * width and height. cropImage then reads that cached pair back, crops and shrinks the picture, and
 * replaces the company's stored avatar row. recoverImage removes that row again. getDownLoadPic
 * copies a stored file into the uploads folder by FTP or HDFS, while ChangeSkin, queryBgColor and
 * queryOpenLogoFlag read or write company theme settings through ThemeMapper statements.
 */
package org.bi.platform.service.sysmanage.module;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.servlet.http.HttpServletRequest;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.codec.binary.Base64;
import org.bi.platform.bean.CompanyBean;
import org.bi.platform.param.DynamicParam;
import org.bi.platform.service.resmanage.util.UploadUtil;
import org.bi.redis.RedisManage;
import org.bi.webbace.bean.UserSessionBean;
import org.bi.webbace.util.SessionInfoUtil;
import org.bi.webbace.util.mybatis.BaseModule;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Service
public class ThemeModule extends BaseModule{
	
	
	/**
	 * 
	 * @Title: cropImage
	 * @Description:裁剪上传头像，并保存到数据库
	 * @param request
	 * @return  
	 */
	public boolean cropImage(HttpServletRequest request) throws IOException{
		// Stays true unless the crop, read or database step throws; exceptions before the try,
		// such as a missing cache entry or a failed write, reach the caller instead.
		boolean flag=true;
		String tcx=request.getParameter("tcx");
		String tcy=request.getParameter("tcy");
		String tcw=request.getParameter("tcw");
		String tch=request.getParameter("tch");
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		String skin=request.getParameter("skin");//获取皮肤值
		// saveImage must run first for the same user so that both Redis keys exist; if the logo
		// entry is absent, tmpStr is null and getBytes throws outside the try.
		String fileSuffix = RedisManage.get(userSessBean.getUserID() + "_company_logo_suffix");
		String tempImgFolder = request.getSession().getServletContext().getRealPath("/") + "/uploads";
		FileInputStream fis = null;
		File fileToCrop=null;
		File fileCroped=null;
		// One timestamp names both the raw copy and the cropped file, so the two names from this
		// call match.
		long time = System.currentTimeMillis();
		//从缓存中取出上传的图片
		String tmpStr = RedisManage.get(userSessBean.getUserID() + "_company_logo");
		byte[] imgByte = Base64.decodeBase64(tmpStr.getBytes());
		String strFile = "/" + time + "_t." + fileSuffix;
		File tempImgFolderFile = new File(tempImgFolder);
		if (!tempImgFolderFile.exists()) {
			tempImgFolderFile.mkdirs();
		}
		FileOutputStream fileOutputStream = new FileOutputStream(tempImgFolder + strFile);
		fileOutputStream.write(imgByte);
		fileOutputStream.flush();
		fileOutputStream.close();
		// The output box is at most 250x50 and shrinks to the selection when the selection is
		// smaller, so the result is never enlarged past the selected size.
		int imageDefaultWidth = 250;
		int imageDefaultHeight = 50;
		try{
			if(Integer.parseInt(tcw)<imageDefaultWidth){
				imageDefaultWidth = Integer.parseInt(tcw);
			}
			if(Integer.parseInt(tch)<imageDefaultHeight){
				imageDefaultHeight = Integer.parseInt(tch);
			}
			fileToCrop = new File(tempImgFolder+"/"+strFile);
			// With keepAspectRatio the result fits inside the box: a 400x30 selection gives a
			// 250x30 box, the width limit scales by 0.625, and the output is about 250x19.
			Thumbnails.of(fileToCrop).sourceRegion(Integer.parseInt(tcx), Integer.parseInt(tcy), Integer.parseInt(tcw), Integer.parseInt(tch)).size(imageDefaultWidth, imageDefaultHeight).keepAspectRatio(true).toFile(tempImgFolder+"/"+companyId+"-"+time+"_croped."+fileSuffix);
			fileCroped=new File(tempImgFolder+"/"+companyId+"-"+time+"_croped."+fileSuffix);
			fis = new FileInputStream(fileCroped);
			// The whole cropped file is read into one buffer sized from its length and stored as
			// the avatar bytes.
			byte[] buf = new byte[(int) fileCroped.length()];
			fis.read(buf);
			CompanyBean companyBean = new CompanyBean();
			companyBean.setCompanyId(companyId);
			companyBean.setSkin(skin);
			companyBean.setImageByte(buf);
			// The old row is deleted before the new one is saved, so the company keeps only the
			// latest avatar and skin.
			getDAO().insert("ThemeMapper.deleteAvatar", companyBean);
			getDAO().insert("ThemeMapper.saveAvatar", companyBean);
		}catch(Exception e){
			logger.error("剪切用户头像:"+e);
			flag=false;
		}finally {
			if(fis !=null){
				try {
					fis.close();
				} catch (IOException e) {
					logger.error("", e);
				}
			}
		}
		return flag;
	}
	
	
	/**
	 * 
	 * @Title: recoverImage
	 * @Description:恢复上传的原有头像
	 * @param request  
	 */
	public boolean recoverImage(HttpServletRequest request){
		// Always returns true; it clears the company's avatar row without touching any files.
		boolean flag=true;
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String companyId = userSessBean.getCompanyId();
		CompanyBean companyBean = new CompanyBean();
 		companyBean.setCompanyId(companyId);
 		getDAO().insert("ThemeMapper.deleteAvatar", companyBean);
		return flag;
	}
	
	/**
	 * Deletes every file directly in the folder whose name starts with the given prefix followed
	 * by a dash, matching the prefix-time naming of the files written here.
	 */
	private void deleteAvatarFile(String tempImgFolder, String companyId) {
		File file = new File(tempImgFolder);
		if (file.exists()) {
			for (File child : file.listFiles()) {
				if (child.getName().startsWith(companyId + "-")) {
					logger.info("delete file: " + child.getName());
					child.delete();
					logger.info(child.getName() + " deleted");
				}
			}
		}
	}
	
	
	/**
	 * 
	 * @param request
	 * @return: JSONObject
	 */
	public JSONObject saveImage(HttpServletRequest request){
		// Stays empty when the suffix has no ImageIO reader, and lacks the flag when reading the
		// stored file fails, so callers can test for the flag.
		JSONObject json = new JSONObject();
		MultipartHttpServletRequest multipartRequest=(MultipartHttpServletRequest) request;
		// 获得第1张图片（根据前台的name名称得到上传的文件）    
		MultipartFile  multipartFile = multipartRequest.getFile("file");
                
        String tempImgFolder = request.getSession().getServletContext().getRealPath("/") + "/uploads";
        System.out.print(tempImgFolder);
		UserSessionBean userSessBean = SessionInfoUtil.getUserSessBean(request.getSession());
		String userId = userSessBean.getUserID();
			   FileOutputStream fos=null;
			   InputStream is=null;
			   // Files from earlier uploads by this user are removed before the new copy is
			   // written.
			   deleteAvatarFile(tempImgFolder, userId);
			   long time = System.currentTimeMillis();
			   //上传文件名   
			   String originalFileName=multipartFile.getOriginalFilename();  
			   //后缀名
			   String fileSuffix=originalFileName.substring(originalFileName.lastIndexOf(".")+1);
			   if(!ImageIO.getImageReadersByFormatName(fileSuffix).hasNext()){
				   return json;
			   }
		       try {
		    	   File tempImgFolderFile = new File(tempImgFolder);
		    	   		if (!tempImgFolderFile.exists()) {
		    	   			tempImgFolderFile.mkdirs();
		    	   		}
					File tmpOutFile=new File(tempImgFolder +"/"+userId+"-"+time+"."+fileSuffix);
					if(tmpOutFile.exists()){
						tmpOutFile.delete();
					}
					// The upload is copied in 1 KB chunks; a copy failure is only logged, and the
					// next block then fails to open or read the file.
					fos=new FileOutputStream(tmpOutFile);
					is=multipartFile.getInputStream();    
					int len=0;    
					byte buffer[]=new byte[1024];    
					while ((len=is.read(buffer))!=-1) {    
						fos.write(buffer, 0, len);    
					}    
					fos.flush(); 
				} catch (Exception e) {
					logger.error("",e);
				} finally{
					if(fos!=null){
						try {
							fos.close();
						} catch (IOException e) {
							logger.error("", e);
						}
					}
					if(is!=null){
						try {
							is.close();
						} catch (IOException e) {
							logger.error("", e);
						}	
					}
				}
		   FileInputStream fis=null;
		   FileInputStream fis2=null;
		   ImageInputStream iis =null;
		  try {
			   File picture = new File(tempImgFolder +"/"+userId+"-"+time+"."+fileSuffix);   
			   fis = new FileInputStream(picture);
			   // Two streams open the same file: fis2 fills the byte buffer for the cache and fis
			   // feeds the ImageReader, so neither read disturbs the other.
			   fis2 = new FileInputStream(picture);
			   byte[] bufTemp = new byte[(int)picture.length()];
			   fis2.read(bufTemp);
			   // Both keys get the same lifetime, 60*20, so the bytes and suffix that cropImage
			   // needs are cached together.
			   RedisManage.setex(userSessBean.getUserID() + "_company_logo", 60 * 20, new String(Base64.encodeBase64(bufTemp)));//保存到 缓存里面
			   RedisManage.setex(userSessBean.getUserID() + "_company_logo_suffix", 60 * 20, fileSuffix);//保存到 缓存里面
			    Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(fileSuffix);
			    // readers.next() cannot fail here, because the suffix already passed the hasNext
			    // check.
			    ImageReader reader = readers.next();
			    iis = ImageIO.createImageInputStream(fis);
			    reader.setInput(iis, true);
			    // Only the first image in the file is measured; the caller gets these sizes to lay
			    // out the crop selection.
			    json.put("width", reader.getWidth(0));
			    json.put("height",reader.getHeight(0));
			    reader.dispose();
			    json.put("flag", "succeed");
			    logger.info("JSONObject="+json.toJSONString());
		  } catch (Exception e) {
			  logger.error("",e);
		  }finally{
	           if (iis != null) {
	               try {
	            	   iis.close();
	               } catch (IOException e) {
	            	   logger.error("",e);
	               }
	           }
		       if(fis!=null){
		    	   try {
		    		   fis.close();
		    	   } catch (IOException e) {
		    		   logger.error(e.getMessage(), e);
		    	   }
		       }
		       if(fis2!=null){
		    	   try {
		    		   fis2.close();
		    	   } catch (IOException e) {
		    		   logger.error(e.getMessage(), e);
		    	   }
		       }
		  }
		   return json;
	}
	
	
	/**
	 * 
	 * @Title: getDownLoadPic
	 * @Description: 获取用户上传图片
	 * @param request
	 * @return  
	 */
	public JSONObject getDownLoadPic(HttpServletRequest request,String serverFilePath,String fileName){
		JSONObject jsonObject = new JSONObject();
        String localFilePath = request.getSession().getServletContext().getRealPath("/") + "/uploads";
        try {
	    	   File tempImgFolderFile = new File(localFilePath);
	    	   		if (!tempImgFolderFile.exists()) {
	    	   			tempImgFolderFile.mkdirs();
	    	   		}
	    	    // Any earlier local copy with this name is deleted first, so the downloaded file
	    	    // replaces it.
	    	    String localFileName = request.getSession().getServletContext().getRealPath("/") + "/uploads/" + fileName;
	    	   	File localfile=new File(localFileName);
	    	   	if(localfile.exists()){
	    	   		localfile.delete();
	    	   	}
	    	    // Mode 1 downloads over FTP; every other value uses HDFS.
	    	    if(1 == DynamicParam.FILE_HANDLE_MODE){
	    	    		logger.info("开始进入文件下载,文件下载模式为Ftp!");
	    	    		UploadUtil.downLoadFileFromFtp(localFileName, serverFilePath);
	    	    }else{
	    	    		logger.info("开始进入文件下载,文件下载模式为Hdfs!");
	    	    		UploadUtil.downLoadFileFromHdfs(localFileName, serverFilePath);
        	    	}
	    	    // picPath is set only after the download call returns, so on failure the returned
	    	    // object is empty.
	    	    jsonObject.put("picPath", "/uploads/" + fileName);
		} catch (Exception e) {
			logger.error("下载文件出错:"+e);
		}
		return jsonObject;
	}
	
	
	/**  
	* @Description: 切换皮肤方法
	* @return boolean
	*
	*/
	public boolean ChangeSkin(CompanyBean companyBean){
		// querySkin returns a count as text: exactly "1" means a skin row exists and is updated;
		// any other value, null included, inserts a new row. Always returns true.
		String count =(String) getDAO().selectOne("ThemeMapper.querySkin", companyBean);
		if("1".equals(count)){
			getDAO().update("ThemeMapper.updateSkin", companyBean);
		}else{
			getDAO().insert("ThemeMapper.insertSkin", companyBean);
		}
		return true;
	}

	
	public String queryBgColor(String companyId) {
		String BgColor=(String) getDAO().selectOne("ThemeMapper.queryBgColor", companyId);
		logger.info(BgColor+"1111111111111111111111111111111111111111111111111111111111");
		return BgColor;
	}
		
	/**  
	* @Description: 查询是否开启企业LOGO显示
	* @return String
	*
	*/
	public String queryOpenLogoFlag(String companyId) {
			String openLogoFlag=(String) getDAO().selectOne("ThemeMapper.queryOpenLogoFlag", companyId);
			return openLogoFlag;
	}
}
