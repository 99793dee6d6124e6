/*
 * Helpers for naming downloaded apk files and checking for network connectivity.
 */
package cn.brirovo.rootangel.download.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * 下载的工具类
 * 
 */
public final class DownloadUtils
{
	/**
	 * 生成游戏文件名字，游戏id为0时使用随机名字
	 * 
	 * @param gameId
	 * @return 文件名
	 */
	public static String fileNameFor(int gameId) {
		String fileName = null;
		// For example, game id 42 gives "42.apk". String.valueOf never gives a blank string, so
		// only id 0 reaches the random branch.
		if (gameId != 0) {
			fileName = String.valueOf(gameId) + ".apk";
		}
		if (fileName == null || "".equals(fileName.trim())) {
			// Every call with id 0 gives a different random name, so the same name cannot be
			// rebuilt later from the id.
			fileName = UUID.randomUUID() + ".apk";
		}
		return fileName;
	}

	/**
	 * 判断网络是否已连接或正在连接
	 * 
	 * @param context
	 *            Context
	 * @return boolean
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				// The method returns true as soon as any network is connected or connecting,
				// whatever its type. It returns false when the service or the network list is
				// unavailable.
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED
							|| info[i].getState() == NetworkInfo.State.CONNECTING) {
						// 判断当前网络状态是否为连接状态
						return true;
					}
				} // end for
			} // end if
		} // end if

		return false;
	} // end isNetworkAvailable()
	
}
