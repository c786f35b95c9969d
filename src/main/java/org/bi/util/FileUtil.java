package org.bi.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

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
		for (int i = 0; children != null && i < children.length; i++) {
			retVal = deletDirs(children[i].getPath(), true, level + 1) && retVal;
		}
		if (delSelf) {
			retVal = file.delete() && retVal;
		}
		return retVal;
	}
}
