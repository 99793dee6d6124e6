/*
 * apkDir is an alias of downloadDir, not a separate folder.
 */
package cn.brirovo.rootangel.util;

import android.os.Environment;

/**
 * 应用目录常量
 */
public final class AppConstants {
	/**
	 * Evaluated once when the class loads, so later changes to the storage path are not picked up.
	 */
	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/qitu/";
	/** 推荐应用下载目录 */
	public static final String downloadDir = ROOT + "download/";
	/** 下载完成后安装包所在目录 */
	public static final String apkDir = downloadDir;
	/** 回收站：移除的系统应用安装包备份目录 */
	public static final String RECYCLE_BIN_PATH = ROOT + "recycle/";
}
