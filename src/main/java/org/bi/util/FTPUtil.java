/*
 * Each instance owns one Commons Net FTPClient, and callers must use it in order: login, then
 * uploads, downloads or existence checks, then close. Transfers use binary type and passive mode,
 * set after a successful login. Every method catches its own exceptions, logs them and reports
 * failure as false.
 */
package org.bi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * FTP文件服务器的上传下载：二进制、被动模式，失败时返回false
 */
public class FTPUtil {

	private static Logger logger = LogManager.getLogger(FTPUtil.class);

	private FTPClient ftpClient = new FTPClient();

	/**
	 * 登录FTP服务器
	 * @return true-登录成功
	 */
	public boolean login(String serverIp, int port, String userName, String password) {
		try {
			ftpClient.setControlEncoding("UTF-8");
			ftpClient.setConnectTimeout(10000);
			ftpClient.connect(serverIp, port);
			// A reply code outside 2xx or rejected credentials closes the session at once, so a
			// failed login leaves no open connection.
			if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode()) || !ftpClient.login(userName, password)) {
				close();
				return false;
			}
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			ftpClient.enterLocalPassiveMode();
			return true;
		} catch (Exception e) {
			logger.error("登录FTP服务器" + serverIp + ":" + port + "时出现错误：", e);
			close();
			return false;
		}
	}

	/**
	 * 上传文件，服务器上的目录不存在时逐级创建
	 * @param localFile 本地文件
	 * @param serverFile 服务器文件(包括文件名称)
	 */
	public boolean uploadFile(String localFile, String serverFile) {
		String path = "";
		String[] dirs = serverFile.split("/");
		// The local file is opened first, so a missing local file fails before any remote
		// directory is created.
		try (InputStream in = new FileInputStream(localFile)) {
			// All path segments except the last are created from the root one level at a time, so
			// /a/b/f.txt tries /a and then /a/b. makeDirectory's result is ignored, so existing
			// directories do not stop the upload.
			for (int i = 0; i < dirs.length - 1; i++) {
				if (dirs[i].length() > 0) {
					path = path + "/" + dirs[i];
					ftpClient.makeDirectory(path);
				}
			}
			return ftpClient.storeFile(serverFile, in);
		} catch (Exception e) {
			logger.error("上传文件" + localFile + "到FTP时出现错误：", e);
			return false;
		}
	}

	/**
	 * 下载文件，本地目录不存在时创建
	 * @param localFile 本地文件
	 * @param serverFile 服务器文件
	 */
	public boolean downloadFile(String localFile, String serverFile) {
		File file = new File(localFile);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		boolean retVal = false;
		try (OutputStream out = new FileOutputStream(file)) {
			retVal = ftpClient.retrieveFile(serverFile, out);
		} catch (Exception e) {
			logger.error("从FTP下载文件" + serverFile + "时出现错误：", e);
		}
		if (!retVal) {
			// A failed transfer deletes the local file, so no partial or empty file is left
			// behind.
			file.delete();
		}
		return retVal;
	}

	/**
	 * 判断服务器上的文件是否存在
	 */
	public boolean exists(String serverFile) {
		try {
			// An empty listing, as for a missing path, counts as not existing.
			return ftpClient.listFiles(serverFile).length > 0;
		} catch (Exception e) {
			logger.error("判断FTP文件" + serverFile + "是否存在时出现错误：", e);
			return false;
		}
	}

	/**
	 * 退出登录并断开连接
	 */
	public void close() {
		try {
			// When not connected this does nothing, so a repeated call has no effect.
			if (ftpClient.isConnected()) {
				ftpClient.logout();
				ftpClient.disconnect();
			}
		} catch (Exception e) {
			logger.error("断开FTP连接时出现错误：", e);
		}
	}
}
