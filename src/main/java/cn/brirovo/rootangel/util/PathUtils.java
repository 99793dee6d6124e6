/*
 * getApkPath also stores the resulting File in the static apkFile, so apkFile reflects only the
 * latest call.
 */
package cn.brirovo.rootangel.util;

import android.content.Context;

import java.io.File;

/**
 * 自更新安装包的保存位置
 */
public final class PathUtils {
	public static File apkFile;

	public static String getApkPath(String appName, Context context) {
		String path = AppUtils.getDownloadDir(context) + appName + ".apk";
		apkFile = new File(path);
		return path;
	}
}
