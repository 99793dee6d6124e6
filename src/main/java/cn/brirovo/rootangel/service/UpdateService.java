/*
 * Downloads an APK named by the start intent and shows the progress in a custom notification.
 * onStartCommand reads the app name and URL, builds the notification and its click intent, and
 * starts a DownloadTask thread that calls downloadFile. downloadFile updates the shared
 * notification view as bytes arrive. UpdateHandler then receives the outcome message, finishes the
 * notification, launches the install and stops the service. The fields are package-visible so that
 * the task and the handler can read and replace them.
 */
package cn.brirovo.rootangel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.brirovo.rootangel.AppStart;
import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.util.AppUtils;
import cn.brirovo.rootangel.util.PathUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
	String url = "";
	RemoteViews notificationView;
	Notification notification;
	PendingIntent pendingIntent;
	NotificationManager notificationManager;
	/**
	 * Every notify call in this service uses this id, so each one replaces the previous
	 * notification.
	 */
	int notificationId = 0;
	String appName;
	String apkPath;
	Intent startIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 被系统重启时没有intent，也就没有要下载的文件
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		appName = intent.getStringExtra("app_name");
		url = intent.getStringExtra("url");

		AppUtils.getInstance();
		AppUtils.getDownloadDir(getApplicationContext());

		apkPath = PathUtils.getApkPath(appName, getApplicationContext());

		// 获取系统的通知管理器
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// 取得一个notification的实例
		notification = new Notification();
		notificationView = new RemoteViews(getPackageName(), R.layout.notification_item);
		notificationView.setTextViewText(R.id.notificationTitle, "正在下载");
		notificationView.setTextViewText(R.id.notificationPercent, "0%");
		notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		// 给这个notification加上显示的view
		notification.icon = R.drawable.down_big_btn;
		notification.contentView = notificationView;
		// 注册一个点击的intent
		startIntent = new Intent(this, AppStart.class);
		startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(this, 0, startIntent, 0);
		notification.contentIntent = pendingIntent;

		// 发出这个通知
		notificationManager.notify(notificationId, notification);

		final Handler handler = new UpdateHandler(this);
		final Message msg = new Message();
		new Thread(new DownloadTask(this, msg, handler)).start();
		return super.onStartCommand(intent, flags, startId);
	}

	public final long downloadFile(String connectUrl, String path) throws Exception {
		URL url = new URL(connectUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		int fileSize = conn.getContentLength();
		int responseCode = conn.getResponseCode();
		// Only a 404 is rejected here; other error codes fail later, when getInputStream throws.
		if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
			throw new Exception("fail!");
		}
		InputStream is = conn.getInputStream();
		// Passing false overwrites any existing file instead of appending to it.
		FileOutputStream fos = new FileOutputStream(path, false);
		byte[] buffer = new byte[1024];
		int length = 0;
		int last = 0;
		int result = 0;
		while ((length = is.read(buffer)) != -1) {
			fos.write(buffer, 0, length);
			result += length;
			// The first chunk always raises the shown percentage to 5. After that it rises by 5
			// each time the real percentage is at least 5 above the shown value. For example, with
			// fileSize 1000, last 5 and result 100, the check gives 10 - 5 = 5 >= 5, so 10% is
			// shown. The 100L keeps the multiplication in long.
			if (last == 0 || (result * 100L / fileSize) - 5 >= last) {
				last += 5;
				// 更新进度
				notificationView.setTextViewText(R.id.notificationPercent, last + "%");
				notificationView.setProgressBar(R.id.notificationProgress, 100, last, false);
				notificationManager.notify(notificationId, notification);
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
		is.close();
		fos.close();
		// Returns the number of bytes written; DownloadTask treats only a value above zero as
		// success.
		return result;
	}
}
