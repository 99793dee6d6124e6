/*
 * Runs the download manager inside an Android service. Binding returns a binder that calls the
 * manager directly. Started intents with the download action are dispatched by their "type" extra.
 * The types cover start or refresh, pause, cancel, resume, adding a url, and pausing all tasks for
 * a network condition. The manager is created in onCreate, so it exists before either path uses
 * it.
 */
package cn.brirovo.rootangel.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import cn.brirovo.rootangel.download.db.DownloadDao;

/**
 * 下载器服务，支持多任务下载
 */
public class DownloadService extends Service {

	DownloadManager downloadManager;
	
	@Override
	public IBinder onBind(Intent intent) {
		// A new binder is made for every bind, and all binders share this service's manager.
		return new DownloadBinder(this, (byte) 0);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		downloadManager = new DownloadManager(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (intent.getAction().equals("cn.brirovo.rootangel.download.services.IDownloadService"))
				switch (intent.getIntExtra("type", -1)) {
				// If the manager has not started, its thread starts and stored tasks load;
				// otherwise every known task is broadcast again so a reopened screen can redraw.
				case 2:
					if (!downloadManager.getRunning()
							&& !downloadManager.isAlive())
						downloadManager.resumeAll();
					else
						downloadManager.broadcastAllTasks();
					break;

				case 3:
					String url = intent.getStringExtra("url");
					if (!TextUtils.isEmpty(url))
						downloadManager.pauseTask(url);
					break;

				case 4:
					String cancelUrl = intent.getStringExtra("url");
					if (!TextUtils.isEmpty(cancelUrl))
						downloadManager.cancelTask(cancelUrl);
					break;

				case 5:
					if (!downloadManager.getRunning()
							&& !downloadManager.isAlive())
						downloadManager.resumeAll();
					String resumeUrl = intent.getStringExtra("url");
					if (!TextUtils.isEmpty(resumeUrl)) {
						// The database state is set to 1 before the task moves to the queue, so a
						// later reload does not restore it as paused.
						DownloadDao.getInstance(this).updateField(
								"downloadState", 1, resumeUrl);
						downloadManager.resumeTask(resumeUrl);
					}
					break;

				case 6:
					String newUrl = intent.getStringExtra("url");
					String gameName = intent.getStringExtra("download_name");
					String game_icon_url = intent.getStringExtra("download_icon");
					int gameId = intent.getIntExtra("game_id",0);
					// New tasks start with zero downloaded and total lengths. The duplicate check
					// skips a url that is already active, queued or paused.
					if (!TextUtils.isEmpty(newUrl)
							&& !downloadManager.isTaskQueued(newUrl))
						downloadManager.startTask(newUrl, gameName,
								game_icon_url, 0L, 0L, gameId, 1);
					break;

				case 10:
					// Both network cases pause everything, show a toast and broadcast type 7.
					downloadManager.pauseAll();
					Toast.makeText(
									this,
									(new StringBuilder())
											.append("当前网络环境为2G/3G,")
											.append("已暂停所有下载，")
											.append("设置可更改下载状态").toString(), Toast.LENGTH_LONG)
							.show();
					Intent intent2 = new Intent("cn.brirovo.download.activities.DownloadActivity");
					intent2.putExtra("type", 7);
					sendBroadcast(intent2);
					break;

				case 7:
					downloadManager.pauseAll();
					Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_LONG).show();
					Intent intent1 = new Intent("cn.brirovo.download.activities.DownloadActivity");
					intent1.putExtra("type", 7);
					sendBroadcast(intent1);
					break;
				}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
