package org.bi.util;

import java.io.InputStream;
import java.util.Properties;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * HDFS文件操作：默认文件系统取自platform.properties的hdfs.defaultFS，失败时返回false
 */
public class HDFSUtil {

	private static Logger logger = LogManager.getLogger(HDFSUtil.class);

	private static Configuration conf = new Configuration();

	static {
		Properties props = new Properties();
		try (InputStream in = HDFSUtil.class.getClassLoader().getResourceAsStream("platform.properties")) {
			props.load(in);
		} catch (Exception e) {
			logger.error("读取HDFS配置信息时出现错误：", e);
		}
		conf.set("fs.defaultFS", props.getProperty("hdfs.defaultFS", "file:///"));
	}

	/**
	 * 判断文件或目录是否存在
	 */
	public static boolean exists(String path) {
		try {
			// FileSystem.get hands back a cached instance for the same configuration, and it is
			// not closed here.
			return FileSystem.get(conf).exists(new Path(path));
		} catch (Exception e) {
			logger.error("判断HDFS文件" + path + "是否存在时出现错误：", e);
			return false;
		}
	}

	/**
	 * 创建目录(包括上级目录)
	 */
	public static boolean mkdir(String path) {
		try {
			// mkdirs also creates missing parent directories.
			return FileSystem.get(conf).mkdirs(new Path(path));
		} catch (Exception e) {
			logger.error("创建HDFS目录" + path + "时出现错误：", e);
			return false;
		}
	}

	/**
	 * 上传本地文件
	 * @param delSrc 是否删除本地文件
	 * @param overwrite 是否覆盖已有文件
	 * @param srcFile 本地文件
	 * @param dstPath HDFS目录或文件
	 */
	public static boolean uploadFile(boolean delSrc, boolean overwrite, String srcFile, String dstPath) {
		try {
			// A failed copy throws, so true is returned only after the copy completes.
			FileSystem.get(conf).copyFromLocalFile(delSrc, overwrite, new Path(srcFile), new Path(dstPath));
			return true;
		} catch (Exception e) {
			logger.error("上传文件" + srcFile + "到HDFS时出现错误：", e);
			return false;
		}
	}

	/**
	 * 下载文件到本地
	 * @param delSrc 是否删除HDFS上的文件
	 * @param srcFile HDFS文件
	 * @param dstFile 本地文件
	 */
	public static boolean downloadFile(boolean delSrc, String srcFile, String dstFile) {
		try {
			// The final true makes the copy use the raw local file system, so no .crc checksum
			// file is written beside the local copy.
			FileSystem.get(conf).copyToLocalFile(delSrc, new Path(srcFile), new Path(dstFile), true);
			return true;
		} catch (Exception e) {
			logger.error("从HDFS下载文件" + srcFile + "时出现错误：", e);
			return false;
		}
	}
}
