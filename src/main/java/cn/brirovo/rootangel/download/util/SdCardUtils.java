/*
 * Checks external storage and makes sure the download directory from AppConstants exists.
 * createDownloadDir succeeds when the directory is already there or mkdirs creates it, and throws
 * IOException otherwise.
 */
package cn.brirovo.rootangel.download.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

import cn.brirovo.rootangel.util.AppConstants;

/**
 * SD卡状态和下载目录
 */
public final class SdCardUtils {
	public static final String downloadDir = AppConstants.downloadDir;

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardWritable() {
		return Environment.getExternalStorageDirectory().canWrite();
	}

	public static void createDownloadDir() throws IOException {
		File dir = new File(downloadDir);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("无法创建下载目录" + downloadDir);
		}
	}
}
