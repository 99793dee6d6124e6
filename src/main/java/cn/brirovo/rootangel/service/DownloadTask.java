/*
 * Runs the service's download into the fixed APK path on a worker thread. It reports the outcome
 * to the handler through the given message: what is set to 1 on success and 0 on an exception.
 */
package cn.brirovo.rootangel.service;

import android.os.Handler;
import android.os.Message;

import cn.brirovo.rootangel.util.PathUtils;

final class DownloadTask implements Runnable {

	private final Message message;
	final UpdateService service;
	private final Handler handler;

	DownloadTask(final UpdateService service, final Message message, final Handler handler) {
		this.service = service;
		this.message = message;
		this.handler = handler;
	}

	public final void run() {
		try {
			final long size = service.downloadFile(service.url, PathUtils.apkFile.toString());
			// A download that returns zero bytes sends no message at all.
			if (size > 0) {
				message.what = 1;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 0;
			handler.sendMessage(message);
		}
	}
	
}
