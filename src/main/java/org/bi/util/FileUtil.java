/*
 * Local file helpers: recursive deletion, charset detection for text files (used by CSVUtil) and
 * image resizing through Thumbnailator. Results are reported through return values, never thrown.
 */
package org.bi.util;

import java.io.File;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 文件工具类
 */
public class FileUtil {

	private static Logger logger = LogManager.getLogger(FileUtil.class);

	/**
	 * 删除目录(或文件)
	 * @param path 路径
	 * @param delSelf 是否删除目录本身，否则只删除其下内容
	 * @param level 当前的层级(调用时为0)
	 * @return true-全部删除
	 */
	public static boolean deletDirs(String path, boolean delSelf, int level) {
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		boolean retVal = true;
		File[] children = file.listFiles();
		// Children are deleted depth-first before their parent. The recursive call sits left of
		// &&, so it runs even after an earlier failure and every child is still tried.
		for (int i = 0; children != null && i < children.length; i++) {
			retVal = deletDirs(children[i].getPath(), true, level + 1) && retVal;
		}
		if (delSelf) {
			retVal = file.delete() && retVal;
		}
		return retVal;
	}

	/**
	 * 判断文本文件的字符集：有BOM时按BOM，能按UTF-8解码时为UTF-8，否则为GBK
	 * @param path 文件路径
	 * @return 字符集名称，文件无法读取时为ERROR
	 */
	public static String getFileEncode(String path) {
		try {
			byte[] data = java.nio.file.Files.readAllBytes(new File(path).toPath());
			// Only UTF-16 byte-order marks are checked. A UTF-8 BOM decodes as valid UTF-8 and is
			// left for the reader to strip.
			if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
				return "UTF-16BE";
			} else if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
				return "UTF-16LE";
			}
			// The strict decoder throws CharacterCodingException on any malformed sequence, which
			// maps to GBK; any other failure, such as a missing file, maps to ERROR.
			java.nio.charset.StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(data));
			return "UTF-8";
		} catch (java.nio.charset.CharacterCodingException e) {
			return "GBK";
		} catch (Exception e) {
			return "ERROR";
		}
	}

	/**
	 * 按宽高压缩图片
	 * @param srcPath 原图片路径
	 * @param destPath 压缩后的图片路径
	 * @param width 宽度
	 * @param height 高度
	 * @param quality 图片质量(0-1)
	 * @return true-压缩成功，false-不是图片或压缩失败
	 */
	public static Boolean zipWidthHeightImageFile(String srcPath, String destPath, int width, int height, float quality) {
		try {
			// size keeps the aspect ratio, fitting the image inside width by height.
			Thumbnails.of(new File(srcPath)).size(width, height).outputQuality(quality).toFile(new File(destPath));
			return true;
		} catch (Exception e) {
			logger.error("压缩图片[" + srcPath + "]时出现错误：", e);
			return false;
		}
	}
}
