/*
 * Reacts on the handler's thread to the download outcome posted by the worker. A what of 0
 * replaces the notification with a failure text and stops the service. A what of 1 points the
 * notification's click at installing the APK, runs chmod 644 on the file, shows the notification,
 * starts the package installer and stops the service. Any other value only stops the service.
 */
package cn.brirovo.rootangel.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.brirovo.rootangel.util.AppUtils;
import cn.brirovo.rootangel.util.PathUtils;

import java.io.IOException;

final class UpdateHandler extends Handler {
	
	final UpdateService service;
	
	UpdateHandler(final UpdateService service) {
		this.service = service;
	}
	
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
				setLatestEventInfo("下载失败");
				service.notificationManager.notify(service.notificationId, service.notification);
				service.stopSelf();
			break;
		case 1:
			final Uri uri = Uri.fromFile(PathUtils.apkFile);
			Intent intent1 = new Intent(Intent.ACTION_VIEW);
			intent1.setDataAndType(uri, "application/vnd.android.package-archive");
			// The pending intent is replaced before setLatestEventInfo runs, because that method
			// reads service.pendingIntent; this way the success notification opens the installer.
			service.pendingIntent = PendingIntent.getActivity(service, 0, intent1, 0);
			setLatestEventInfo("下载成功，点击安装");
			AppUtils.getInstance();
			String downdir = AppUtils.getDownloadDir(service.getApplicationContext());
			String apkName = service.apkPath.substring(service.apkPath.lastIndexOf('/') + 1);
			// The name after the last slash of apkPath is appended directly to the download
			// directory, with no separator added. For example, apkPath /a/b/App.apk gives downdir
			// followed by App.apk.
			String chmod = "chmod 644 " + downdir + apkName;
			try {
				Process p = Runtime.getRuntime().exec(chmod);
				Log.i("UpdateService", "==========" + chmod);
				p.waitFor();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			service.notificationManager.notify(service.notificationId, service.notification);
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			service.startActivity(intent);
			service.stopService(service.startIntent);
			break;
		default:
			service.stopService(service.startIntent);
			break;
		}
	}

	/** 以应用名为标题、text为内容替换通知，点击时打开pendingIntent */
	private void setLatestEventInfo(String text) {
		// Takes the icon from the current notification, so service.notification must already be
		// set, as onStartCommand does.
		service.notification = new NotificationCompat.Builder(service).setSmallIcon(service.notification.icon)
				.setContentTitle(service.appName).setContentText(text).setContentIntent(service.pendingIntent).getNotification();
	}
}
