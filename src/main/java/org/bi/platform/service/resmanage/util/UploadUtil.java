/*
 * Moves files between local disk and three storage back ends (HDFS, FTP and FastDFS) and checks
 * whether a stored file exists. Each static method reads its base directories, credentials and
 * connection settings from DynamicParam, so those values must be set before any call. Remote paths
 * are built from a base directory, the company ID and either a file name or a data ID. Upload
 * methods report through a JSONObject whose retVal key holds the boolean outcome, and for HDFS and
 * FTP serverFilePath holds the target location; the download and existence methods return the
 * boolean directly. FTP work uses a fresh FTPUtil each time, in the order login, operate, close.
 */
package org.bi.platform.service.resmanage.util;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.FastDFSBean;
import org.bi.platform.param.DynamicParam;
import org.bi.util.FTPUtil;
import org.bi.util.FastDFSUtil;
import org.bi.util.HDFSUtil;
import org.bi.util.StringTools;

public class UploadUtil {
	
	private static Logger logger = LogManager.getLogger(UploadUtil.class);
	/**
	 * 上传到本地文件HDFS
	 * @param filePath 源文件位置（包括文件名称）
	 * @return
	 */
	public static JSONObject uploadFileToHdfs(String filePath,String companyId) {
		// 物理文件信息
		JSONObject returnFileInfo = new JSONObject();
		logger.info("本地文件目录:"+filePath);
		
		// serverFilePath later holds this directory, not the uploaded file's path; for example,
		// companyId "c1" gives HDFS_DIR + separator + "c1".
		String dir = DynamicParam.HDFS_DIR+File.separator+companyId;
		logger.info("文件服务器目录："+dir);
		// retVal is chained through the steps: the existence check, then mkdir if the directory is
		// missing, then the upload. If the directory cannot be created, the upload is skipped and
		// false is reported.
		boolean retVal = HDFSUtil.exists(dir);
		if(!retVal) {
			logger.info("创建目录："+dir);
			retVal = HDFSUtil.mkdir(dir);
		}
		if(retVal) {
			logger.info("文件开始上传：");
			retVal = HDFSUtil.uploadFile(false, true, filePath, dir);
		}
		// 保存文件路径
		returnFileInfo.put("serverFilePath", dir);
		// 保存上传状态
		returnFileInfo.put("retVal", retVal);
		logger.info("文件开始上传结束："+retVal);
		return returnFileInfo;
	}
	/**
	 * 上传到FTP
	 * @param filePath 本地文件目录
	 * @param companyId 公司编号
	 * @return
	 */
	public static JSONObject uploadFileToFtp(String filePath,String companyId) {
		// 物理文件信息
		JSONObject returnFileInfo = new JSONObject();
		boolean retVal  = true;
		// Any blank FTP setting fails the call before connecting, and the returned object is then
		// empty, with neither serverFilePath nor retVal.
		if(StringTools.isEmpty(DynamicParam.FTP_DIR)
				||StringTools.isEmpty(DynamicParam.FTP_SERVER_IP)
				||StringTools.isEmpty(DynamicParam.FTP_SERVER_USER)
				||StringTools.isEmpty(DynamicParam.FTP_SERVER_PASSWORD)) {
			retVal = false;
			logger.info("文件上传失败！ftp上传文件路径或ftp地址或ftp用户名或ftp密码为空！");
		}
		if(retVal) {
			logger.info("本地文件目录:"+filePath);
			
			File file = new File(filePath);
			String fileName = file.getName();
			// Unlike the HDFS upload, this remote path includes the file name: a local
			// "/data/a.csv" with company "c1" gives FTP_DIR/c1/a.csv.
			String dir = DynamicParam.FTP_DIR+File.separator+companyId+File.separator+fileName;
			returnFileInfo.put("serverFilePath", dir);
			logger.info("ftp服务器目录："+dir);
			
			FTPUtil ftpUtil = new FTPUtil();
			logger.info("开始登录ftp服务器！");
			retVal = ftpUtil.login(DynamicParam.FTP_SERVER_IP, DynamicParam.FTP_SERVER_PORT, 
					DynamicParam.FTP_SERVER_USER, DynamicParam.FTP_SERVER_PASSWORD);
			// close runs only after a successful login; on login failure the returned object holds
			// serverFilePath but no retVal key.
			if(retVal) {
				logger.info("ftp服务器登录成功,开始上传文件");
				retVal = ftpUtil.uploadFile(filePath, dir);
				ftpUtil.close();
				returnFileInfo.put("retVal", retVal);
				logger.info("ftp上传文件结束!"+retVal);
			} else {
				logger.info("ftp服务器登录失败！");
			}
		}
		return returnFileInfo;
	}
	/**
	 * 下载FTP文件
	 * @param localFileName 本地文件目录
	 * @param serverFileName 下载服务器文件目录
	 * @return
	 */
	public static boolean downLoadFileFromFtp(String localFileName,String serverFileName) {
		// Starts true so that the config check alone can turn it false; after that it carries the
		// login result and then the download result.
		boolean retVal = true;
		if(StringTools.isEmpty(DynamicParam.FTP_DIR)
				||StringTools.isEmpty(DynamicParam.FTP_SERVER_IP)
				||StringTools.isEmpty(DynamicParam.FTP_SERVER_USER)
				||StringTools.isEmpty(DynamicParam.FTP_SERVER_PASSWORD)) {
			retVal =false;
			logger.info("文件下载失败！ftp上传文件路径或ftp地址或ftp用户名或ftp密码为空！");
		}
		if(retVal) {		
			logger.info("ftp服务器目录："+serverFileName);
			
			FTPUtil ftpUtil = new FTPUtil();
			logger.info("开始登录ftp服务器！");
			retVal = ftpUtil.login(DynamicParam.FTP_SERVER_IP, DynamicParam.FTP_SERVER_PORT, 
					DynamicParam.FTP_SERVER_USER, DynamicParam.FTP_SERVER_PASSWORD);
			if(retVal) {
				logger.info("ftp服务器登录成功,开始下载文件");
				retVal = ftpUtil.downloadFile(localFileName, serverFileName);
				ftpUtil.close();
				logger.info("ftp下载文件结束!"+retVal);
			} else {
				logger.info("ftp服务器登录失败！");
			}
		}
		return retVal;
	}
	/**
	 * 下载HDFS文件
	 * @param localFileName 本地文件目录
	 * @param serverFileName 下载服务器目录
	 * @return 是否下载成功
	 */
	public static boolean downLoadFileFromHdfs(String localFileName,String serverFileName) {
		// substring keeps the leading separator, so "/tmp/a.csv" yields "/a.csv", which is
		// appended to the server directory, for example "/hdfs/c1/a.csv". A localFileName without
		// a separator gives an index of -1, and substring then throws.
		int index = localFileName.lastIndexOf(File.separator);
		String fileName = localFileName.substring(index);
		logger.info("downLoadFileFromHdfs:"+fileName);
		logger.info("本地文件目录:"+localFileName);
		serverFileName = serverFileName+fileName;
		logger.info("HDFS文件服务器目录："+serverFileName);
		boolean retVal = HDFSUtil.exists(serverFileName);
		if(!retVal) {
			logger.info("HDFS文件服务器目录不存在！");
		}
		if(retVal) {
			logger.info("HDFS文件开始下载：");
			retVal = HDFSUtil.downloadFile(false, serverFileName, localFileName);
		}
		logger.info("HDFS文件开始下载结束："+retVal);
		return retVal;
	}
	/**
	 * 判定文件是否存在
	 * @param fileMode 文件模式 0：hdfs 1：ftp 2：fdfs
 	 * @param companyId 公司编号
	 * @param dataId 数据源编号 
	 * @param FileSuffix 文件后缀
	 * @return
	 */
	public static boolean isFileExists(int fileMode, String companyId, String dataId, String FileSuffix) {
		// fileMode 0 checks HDFS, 1 checks FTP and 2 checks FastDFS; any other value returns false
		// without contacting a server.
		boolean flag = false;
		String filePath = null;
		//判定hdfs文件是否存在
		if(fileMode == 0) {
			// The expected stored name is dataId plus suffix, so dataId "42" with suffix "csv"
			// gives HDFS_DIR/c1/42.csv; the FTP branch builds the same shape under FTP_DIR.
			filePath = DynamicParam.HDFS_DIR+File.separator+companyId+File.separator+dataId+"."+FileSuffix;
			logger.info("HDFS判断文件是否存在目录："+filePath);
			flag = HDFSUtil.exists(filePath);
		//判定FTP文件是否存在
		}else if(1==fileMode){
			filePath = DynamicParam.FTP_DIR+File.separator+companyId+File.separator+dataId+"."+FileSuffix;
			logger.info("FTP判断文件是否存在目录："+filePath);
			if(StringTools.isEmpty(DynamicParam.FTP_DIR)
					||StringTools.isEmpty(DynamicParam.FTP_SERVER_IP)
					||StringTools.isEmpty(DynamicParam.FTP_SERVER_USER)
					||StringTools.isEmpty(DynamicParam.FTP_SERVER_PASSWORD)) {
				flag =false;
				logger.info("FTP判断文件是否存在失败！ftp上传文件路径或ftp地址或ftp用户名或ftp密码为空！");
			}	
			FTPUtil ftpUtil = new FTPUtil();
			//登录ftp服务器
			flag = ftpUtil.login(DynamicParam.FTP_SERVER_IP, DynamicParam.FTP_SERVER_PORT, 
					DynamicParam.FTP_SERVER_USER, DynamicParam.FTP_SERVER_PASSWORD);
			logger.info("FTP判断文件开始登录ftp服务器！");
			if(flag) {
				logger.info("FTP判断文件登录ftp服务器成功！");
				flag = ftpUtil.exists(filePath);
				ftpUtil.close();
			} else {
				flag = false;
				logger.info("FTP判断文件登录ftp服务器失败！");
			}			
		}else if(2==fileMode) {
			logger.info("fastDFS判断文件是否存在开始！");
			FastDFSUtil fastDFSUtil = new FastDFSUtil();
			// FastDFS is looked up by dataId alone; companyId and FileSuffix play no part in this
			// branch.
			flag = fastDFSUtil.exists(dataId);
			logger.info("fastDFS判断文件是否存在结束！返回值："+flag);
		}
		return flag;
	}
	/**
	 * 上传到FastDFS
	 * @param filePath 源文件位置（包括文件名称）
	 * @return
	 */
	public static JSONObject uploadFileToFastDFS(String filePath,String dataId) {
		// 返回值对象
		JSONObject returnFileInfo = new JSONObject();
		boolean retVal = true;
		//配置文件bean
		FastDFSBean fastDFSBean = new FastDFSBean();
		fastDFSBean.setListTrackerServer(DynamicParam.FASTDFS_TRACKER_SERVER);
		fastDFSBean.setConnectTimeout(DynamicParam.FASTDFS_CONNECT_TIMEOUT);
		fastDFSBean.setNetworkTimeout(DynamicParam.FASTDFS_NETWORK_TIMEOUT);
		fastDFSBean.setCharset(DynamicParam.FASTDFS_CHARSET);

		//实例化fastDFSUtil
		FastDFSUtil fastDFSUtil = new FastDFSUtil();
		//登陆
		retVal = fastDFSUtil.login(fastDFSBean);
		if(retVal) {
			retVal = fastDFSUtil.uploadFile(filePath,dataId);
		} else {
			logger.error("登录fastfdfs失败");
		}
		//登出
		fastDFSUtil.close();
		
		// close runs whether or not login succeeded, and only retVal is returned, with no server
		// path.
		returnFileInfo.put("retVal", retVal);
		return returnFileInfo;
	}
}
