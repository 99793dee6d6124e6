/*
 * Shows a toast for each install result message, chosen by arg1. A value of 0 means success, and
 * obj holds the game name. A value of 1 means the file was not found, and 2 means the install
 * failed. Any other value is ignored. It returns false, so the Handler's own handleMessage still
 * runs.
 */
package cn.brirovo.rootangel.download.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 *  安装处理回调
 *
 */

final class InstallResultHandler implements Handler.Callback {

	final DownloadManager manager;

	InstallResultHandler(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public final boolean handleMessage(Message message) {
		switch (message.arg1) {
		case 0:
			String gameName = (String) message.obj;
			Toast
					.makeText(manager.context,
							(new StringBuilder()).append(gameName).append(
									"安装成功").toString(), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(manager.context, "文件不存在", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(manager.context, "安装失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		return false;
	}
}
