/*
 * Connects to FastDFS, uploads local files and later looks up each stored file id for download or
 * an existence check. login must run before uploadFile or downloadFile, because both use the
 * client that login creates; without it, the null client throws, and that is logged and reported
 * as false. close clears both connection fields.
 */
package org.bi.util;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.bace.FastDFSBean;
import org.bi.platform.param.DynamicParam;
import org.bi.redis.RedisManage;
import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.StorageClient1;
import org.csource.fastdfs.TrackerClient;
import org.csource.fastdfs.TrackerServer;

/**
 * FastDFS文件服务器的上传下载：文件以数据编号存取，FastDFS分配的文件编号保存在Redis的FASTDFS_FILE_ID中，失败时返回false
 */
public class FastDFSUtil {

	private static Logger logger = LogManager.getLogger(FastDFSUtil.class);

	// 数据编号与FastDFS文件编号的对应关系(Redis Hash)
	private static final String FILE_ID_KEY = "FASTDFS_FILE_ID";

	private TrackerServer trackerServer = null;
	private StorageClient1 storageClient = null;

	/**
	 * 连接Tracker服务器
	 * @return true-连接成功
	 */
	public boolean login(FastDFSBean fastDFSBean) {
		// ClientGlobal settings are static, so they apply to every FastDFS client in the JVM, not
		// only to this instance.
		try {
			ClientGlobal.setG_connect_timeout(fastDFSBean.getConnectTimeout());
			ClientGlobal.setG_network_timeout(fastDFSBean.getNetworkTimeout());
			ClientGlobal.setG_charset(fastDFSBean.getCharset());
			ClientGlobal.initByTrackers(fastDFSBean.getListTrackerServer());
			trackerServer = new TrackerClient().getConnection();
			storageClient = new StorageClient1(trackerServer, null);
			return trackerServer != null;
		} catch (Exception e) {
			logger.error("连接FastDFS服务器" + fastDFSBean.getListTrackerServer() + "时出现错误：", e);
			return false;
		}
	}

	/**
	 * 上传文件
	 * @param filePath 本地文件
	 * @param dataId 数据编号
	 */
	public boolean uploadFile(String filePath, String dataId) {
		try {
			String fileId = storageClient.upload_file1(filePath, null, null);
			if (fileId != null) {
				// hset replaces any earlier id under the same data id, so only the latest upload
				// can be found later; Redis is written only when FastDFS returned an id.
				RedisManage.hset(FILE_ID_KEY, dataId, fileId);
			}
			return fileId != null;
		} catch (Exception e) {
			logger.error("上传文件" + filePath + "到FastDFS时出现错误：", e);
			return false;
		}
	}

	/**
	 * 下载文件
	 * @param localFile 本地文件
	 * @param dataId 数据编号
	 */
	public boolean downloadFile(String localFile, String dataId) {
		try {
			String fileId = RedisManage.hget(FILE_ID_KEY, dataId);
			// download_file1 answers 0 on success; a data id with no stored file id returns false
			// without contacting FastDFS.
			return fileId != null && storageClient.download_file1(fileId, localFile) == 0;
		} catch (Exception e) {
			logger.error("从FastDFS下载文件" + dataId + "时出现错误：", e);
			return false;
		}
	}

	/**
	 * 判断数据编号的文件是否存在，未连接时按系统参数连接
	 */
	public boolean exists(String dataId) {
		try {
			String fileId = RedisManage.hget(FILE_ID_KEY, dataId);
			if (fileId == null) {
				return false;
			}
			// opened records whether this call created the connection, so the method closes only a
			// connection it opened itself and leaves one from an earlier login open.
			boolean opened = storageClient == null;
			if (opened) {
				FastDFSBean fastDFSBean = new FastDFSBean();
				fastDFSBean.setListTrackerServer(DynamicParam.FASTDFS_TRACKER_SERVER);
				fastDFSBean.setConnectTimeout(DynamicParam.FASTDFS_CONNECT_TIMEOUT);
				fastDFSBean.setNetworkTimeout(DynamicParam.FASTDFS_NETWORK_TIMEOUT);
				fastDFSBean.setCharset(DynamicParam.FASTDFS_CHARSET);
				if (!login(fastDFSBean)) {
					return false;
				}
			}
			boolean retVal = storageClient.get_file_info1(fileId) != null;
			if (opened) {
				close();
			}
			return retVal;
		} catch (Exception e) {
			logger.error("判断FastDFS文件" + dataId + "是否存在时出现错误：", e);
			return false;
		}
	}

	/**
	 * 断开连接
	 */
	public void close() {
		try {
			if (trackerServer != null) {
				trackerServer.close();
			}
		} catch (Exception e) {
			logger.error("断开FastDFS连接时出现错误：", e);
		}
		// The fields are cleared even when close throws, so a later exists call logs in again.
		trackerServer = null;
		storageClient = null;
	}
}
