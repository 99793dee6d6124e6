/*
 * Schedules downloads on its own thread and keeps every task in one of three places. New tasks
 * enter the waiting queue. The run loop moves at most three at a time into the active list and
 * executes them. Pausing moves tasks to the paused list, and resuming moves them back to the
 * queue. Each change is mirrored in the download database and broadcast to the download activity
 * as an intent with a numeric type. The lists are shared between callers and the run thread, so
 * changes are made under this object's lock, which the queue also locks while polling.
 */
package cn.brirovo.rootangel.download.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.brirovo.rootangel.download.db.DownloadDao;
import cn.brirovo.rootangel.download.db.DownloadInfo;
import cn.brirovo.rootangel.download.util.DownloadUtils;
import cn.brirovo.rootangel.download.util.SdCardUtils;
import cn.brirovo.rootangel.util.AppConstants;
import cn.brirovo.rootangel.util.AppUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public final class DownloadManager extends Thread {

	/**
	 * The context is used for the database, broadcasts, toasts and the install call, and the
	 * callbacks and queue reach it directly.
	 */
	Context context;
	private DownloadQueue taskQueue;
	/**
	 * Tasks being executed; its size is what the queue compares against three.
	 */
	List<DownloadTask> activeTasks;
	private List<DownloadTask> pausedTasks;
	/**
	 * Set by resumeAll and read by the run loop and the service; nothing shown sets it back to
	 * false.
	 */
	private boolean running = false;
	/**
	 * The handler attaches to the looper of the thread that builds the manager. It receives
	 * install results, which are handled by InstallResultHandler.
	 */
	private Handler handler = new Handler(new InstallResultHandler(this));

	public DownloadManager(Context context) {
		this.context = context;
		taskQueue = new DownloadQueue(this);
		activeTasks = new ArrayList<>();
		pausedTasks = new ArrayList<>();
	}

	/**
	 * Every task writes into the shared SD card download directory, and each gets a new callback
	 * bound to this manager.
	 */
	private DownloadTask createTask(String url, String gameName,
			String gameIconUrl, int gameId) throws MalformedURLException {
		return new DownloadTask(context, url,
				SdCardUtils.downloadDir,
				gameName, gameIconUrl, gameId, new DownloadCallback(this));
	}

	private void broadcastTask(String url, String gameName, String gameIconUrl,
			long tmplength, long totalLength,int gameId) {
		broadcastTaskState(url, gameName, gameIconUrl, tmplength, totalLength,
				gameId, false);
	}

	/**
	 * The broadcast has type 6 (task listed). Tasks are announced with is_paused false, including
	 * tasks placed on the paused list.
	 */
	private void broadcastTaskState(String url, String gameName,
			String gameIconUrl, long tmplength, long totalLength,int gameId, boolean isPause) {
		Intent intent = new Intent("cn.brirovo.download.activities.DownloadActivity");
		intent.putExtra("type", 6);
		intent.putExtra("url", url);
		intent.putExtra("is_paused", isPause);
		intent.putExtra("download_icon", gameIconUrl);
		intent.putExtra("download_name", gameName);
		intent.putExtra("tmplength", tmplength);
		intent.putExtra("totallenght", totalLength);
		intent.putExtra("game_id", gameId);
		context.sendBroadcast(intent);
	}

	private synchronized void pauseRunningTask(DownloadTask task) {
		if (task != null) {
			// The running task is cancelled first, so it stops before the bookkeeping below.
			task.onCancelled();
			String url = task.getUrl();
			try {
				boolean missing = DownloadDao.getInstance(context).isMissing(
						task.getUrl());
				// When a row exists, its lengths, progress and state "2" (paused) are saved, so a
				// later resumeAll restores the task as paused.
				if (!missing) {
					DownloadDao.getInstance(context).updateProgress(
							task.getTmpLength(), task.getTotalLength(),
							task.getUrl(), task.getProgress(), "2");
				}
				activeTasks.remove(task);
				// The paused list gets a new task with the same url, name, icon and game id, not
				// the cancelled object.
				DownloadTask newTask = createTask(url, task.getName(),
						task.getIcon(), task.getGameId());
				pausedTasks.add(newTask);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The broadcast has type 8, which the queue sends when a task must wait because three are
	 * active.
	 */
	final void broadcastTaskUpdate(String url, String gameName,
			String gameIconUrl, long tmplength, long totalLength,int gameId) {
		Intent intent = new Intent("cn.brirovo.download.activities.DownloadActivity");
		intent.putExtra("type", 8);
		intent.putExtra("url", url);
		intent.putExtra("is_paused", false);
		intent.putExtra("download_icon", gameIconUrl);
		intent.putExtra("download_name", gameName);
		intent.putExtra("tmplength", tmplength);
		intent.putExtra("totallenght", totalLength);
		intent.putExtra("game_id",gameId);
		context.sendBroadcast(intent);
	}

	private synchronized void moveToQueue(DownloadTask task) {
		if (task != null) {
			pausedTasks.remove(task);
			taskQueue.enqueue(task);
		}
	}

	/**
	 * The apk path is apkDir plus the name from the game id; for example, game id 42 gives apkDir
	 * + "42.apk".
	 */
	public final synchronized void onTaskFinished(DownloadTask task) {
		String fileName = DownloadUtils.fileNameFor(task
				.getGameId());
		// The check is skipped for tasks no longer active, such as ones paused or cancelled before
		// completing, so they are neither deleted nor installed.
		if (activeTasks.contains(task)) {
			Log.i("",
					"downok------------1111--add-11:" + task.getName() + ":"
							+ task.getGameId() + ":" + task.getUrl());
			// 删除下载完成的任务
			DownloadDao.getInstance(context).deleteByUrl(task.getUrl());
			activeTasks.remove(task);
			Intent intent = new Intent(
					"cn.brirovo.download.activities.DownloadActivity");
			intent.putExtra("type", 1);
			intent.putExtra("url", task.getUrl());
			context.sendBroadcast(intent);
			AppUtils.getInstance().installApk(context,
					AppConstants.apkDir + fileName, handler,
					task.getName());
		}

	}

	/**
	 * Starting the thread and setting the running flag come before loading. Each database row is
	 * then re-added unless its url is already in a list. A row saved with state 2 goes back to the
	 * paused list; other states go to the queue.
	 */
	public final void resumeAll() {
		running = true;
		if (!isAlive())
			start();
		List<DownloadInfo> tasks = DownloadDao.getInstance(context).queryAll();
		if (tasks != null && tasks.size() > 0) {
			for (DownloadInfo task : tasks) {
				if (isTaskQueued(task.getDownloadUrl()))
					continue;
				startTask(task.getDownloadUrl(), task.getName(),
						task.getIcon(), task.getTmpFileLength(),
						task.getFileLength(), task.getGameId(),
						task.getDownloadState());
			}
		}
	}

	/**
	 * The checks run in this order: the SD card is mounted, it is writable, and there is room. A
	 * rejected task only shows a toast and is neither stored nor broadcast.
	 */
	public final synchronized void startTask(String url, String gameName,
			String gameIconUrl, long tmpLength, long totalLength, int gameId, int state) {

		if (!SdCardUtils.isSdCardMounted()) {
			Toast.makeText(context, "未发现SD卡", Toast.LENGTH_LONG).show();
			return;
		}
		if (!SdCardUtils.isSdCardWritable()) {
			Toast.makeText(context, "SD卡不能读写", Toast.LENGTH_LONG).show();
			return;
		}
		// The limit counts all three places together; for example, 95 queued, 3 active and 2
		// paused make 100, so the new task is refused.
		if (taskQueue.size() + activeTasks.size() + pausedTasks.size() >= 100) {
			Toast.makeText(context, "任务列表已满", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			DownloadTask task = createTask(url, gameName, gameIconUrl,
					gameId);
			boolean missing = DownloadDao.getInstance(context).isMissing(
					task.getUrl());
			if (missing) {
				List infos = new ArrayList();
				DownloadInfo info = new DownloadInfo();
				info.setName(task.getName());
				info.setIcon(task.getIcon());
				info.setDownloadUrl(task.getUrl());
				info.setGameId(task.getGameId());
				info.setDownloadState(state);
				infos.add(info);
				DownloadDao.getInstance(context).insertAll(infos);
			}
			// State 2 means paused: the task is listed but not queued, so it does not start until
			// resumeTask moves it.
			if (state == 2)
				pausedTasks.add(task);
			else
				taskQueue.enqueue(task);
			broadcastTask(task.getUrl(), task.getName(), task.getIcon(),
					tmpLength, totalLength,task.getGameId());
			// 如果线程没有运行,这启动他
			if (!isAlive()) {
				// If the run thread is not running, resumeAll starts it and reloads stored tasks.
				// This call is made while the lock is held; since Java locks are reentrant, the
				// nested startTask calls can take the lock again.
				resumeAll();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A url counts as present if it is active, queued or paused. Callers use this to avoid
	 * duplicate tasks.
	 */
	public final synchronized boolean isTaskQueued(String url) {
		for (int i = 0; i < activeTasks.size(); i++) {
			DownloadTask task = activeTasks.get(i);
			if (task.getUrl().equals(url))
				return true;
		}

		for (int j = 0; j < taskQueue.size(); j++) {
			DownloadTask task = taskQueue.getTask(j);
			if (task.getUrl().equals(url))
				return true;
		}

		for (int k = 0; k < pausedTasks.size(); k++) {
			DownloadTask task = pausedTasks.get(k);
			if (task.getUrl().equals(url))
				return true;
		}

		return false;
	}

	/**
	 * A url found in the queue is moved to the paused list. A url found in the active list is
	 * cancelled and replaced by a fresh paused task. The type 3 broadcast is sent only when a
	 * database row exists for the url.
	 */
	public final synchronized void pauseTask(String url) {
		DownloadTask queuedTask = null;
		for (int i = 0; i < taskQueue.size(); i++) {
			DownloadTask task = taskQueue.getTask(i);
			if (task != null && task.getUrl().equals(url)) {
				queuedTask = task;
				break;
			}
		}
		if (queuedTask != null) {
			taskQueue.remove(queuedTask);
			pausedTasks.add(queuedTask);
			boolean missing = DownloadDao.getInstance(context).isMissing(
					queuedTask.getUrl());
			if (!missing) {
				DownloadDao.getInstance(context).updateProgress(
						queuedTask.getTmpLength(), queuedTask.getTotalLength(),
						queuedTask.getUrl(), queuedTask.getProgress(), "2");
			}
		}
		for (int j = 0; j < activeTasks.size(); j++) {
			DownloadTask runningTask = activeTasks.get(j);
			if (runningTask != null && runningTask.getUrl().equals(url)) {
				pauseRunningTask(runningTask);
				break;
			}
		}
		boolean missing = DownloadDao.getInstance(context).isMissing(url);
		if (!missing) {
			Intent intent = new Intent(
					"cn.brirovo.download.activities.DownloadActivity");
			intent.putExtra("type", 3);
			intent.putExtra("url", url);
			context.sendBroadcast(intent);
		}

	}

	public final boolean getRunning() {
		return running;
	}

	/**
	 * Announces every known task again. Active and paused tasks go out as type 6, queued tasks as
	 * type 8 (waiting).
	 */
	public final synchronized void broadcastAllTasks() {
		for (int i = 0; i < activeTasks.size(); i++) {

			DownloadTask task = activeTasks.get(i);
			broadcastTask(task.getUrl(), task.getName(), task.getIcon(),
					task.getTmpLength(), task.getTotalLength(), task.getGameId());
		}

		for (int i = 0; i < taskQueue.size(); i++) {
			DownloadTask task = taskQueue.getTask(i);
			broadcastTaskUpdate(task.getUrl(), task.getName(),
					task.getIcon(), task.getTmpLength(),
					task.getTotalLength(),task.getGameId());
		}

		for (int i = 0; i < pausedTasks.size(); i++) {
			DownloadTask task = pausedTasks.get(i);
			broadcastTask(task.getUrl(), task.getName(), task.getIcon(),
					task.getTmpLength(), task.getTotalLength(),task.getGameId());
		}

	}

	/**
	 * Only an active task has its file and database row deleted. For a queued or paused match, the
	 * entry is just removed from its list.
	 */
	public final synchronized void cancelTask(String url) {
		for (int i = 0; i < activeTasks.size(); i++) {
			DownloadTask task = activeTasks.get(i);
			if (task != null && task.getUrl().equals(url)) {
				// The path is rebuilt from the game id; for id 0 the name is random and will not
				// match an existing file.
				File file = new File(SdCardUtils.downloadDir
						+ DownloadUtils.fileNameFor(task.getGameId()));
				if (file.exists())
					file.delete();
				task.onCancelled();
				DownloadDao.getInstance(context).deleteByUrl(task.getUrl());
				activeTasks.remove(task);
				// The return stops after the first active match, so the queue and paused list are
				// not searched.
				return;
			}
		}

		for (int i = 0; i < taskQueue.size(); i++) {
			DownloadTask task = taskQueue.getTask(i);
			if (task != null && task.getUrl().equals(url))
				taskQueue.remove(task);
		}

		for (int i = 0; i < pausedTasks.size(); i++) {
			DownloadTask task = pausedTasks.get(i);
			if (task != null && task.getUrl().equals(url))
				pausedTasks.remove(task);
		}

	}

	public final synchronized void pauseAll() {
		// 每次取队首任务，直到队列清空
		while (taskQueue.size() > 0) {
			DownloadTask task = taskQueue.getTask(0);
			taskQueue.remove(task);
			pausedTasks.add(task);
			boolean missing = DownloadDao.getInstance(context).isMissing(
					task.getUrl());
			if (!missing) {
				DownloadDao.getInstance(context).updateProgress(
						task.getTmpLength(), task.getTotalLength(),
						task.getUrl(), task.getProgress(), "2");
			}
		}
		// 倒序遍历，pauseRunningTask 会从 activeTasks 中移除任务
		for (int i = activeTasks.size() - 1; i >= 0; i--) {
			DownloadTask task = activeTasks.get(i);
			if (task != null)
				pauseRunningTask(task);
		}

	}

	/**
	 * Each paused task with the url goes back to the queue, so the run loop can start it again.
	 * The type 5 broadcast is sent only when a database row exists.
	 */
	public final synchronized void resumeTask(String url) {
		for (int i = 0; i < pausedTasks.size(); i++) {

			DownloadTask task = pausedTasks.get(i);
			if (task != null && task.getUrl().equals(url))
				moveToQueue(task);
		}
		boolean missing = DownloadDao.getInstance(context).isMissing(url);
		if (!missing) {
			Intent intent = new Intent(
					"cn.brirovo.download.activities.DownloadActivity");
			intent.putExtra("type", 5);
			intent.putExtra("url", url);
			context.sendBroadcast(intent);
		}

	}

	@Override
	public final void run() {
		super.run();
		while (running) {
			// The take call blocks until fewer than three tasks are active and one is queued.
			DownloadTask task = taskQueue.take();
			// 列表与主线程共用，改动都在管理器的锁内
			synchronized (this) {
				activeTasks.add(task);
			}
			// Above API 10, tasks go to the thread-pool executor, so they run in parallel and not
			// on AsyncTask's default serial executor.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new Void[0]);
			else
				task.execute(new Void[0]);
		}

	}
}
