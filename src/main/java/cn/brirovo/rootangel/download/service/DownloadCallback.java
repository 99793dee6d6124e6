/*
 * Receives a download task's events and turns them into app actions. Progress goes out as a
 * broadcast. Errors are shown as toasts. Saving inserts a database row only when none exists for
 * the url. Completion goes to the manager, which cleans up and installs the file.
 */
package cn.brirovo.rootangel.download.service;

import android.content.Intent;
import android.widget.Toast;

import cn.brirovo.rootangel.download.db.DownloadDao;
import cn.brirovo.rootangel.download.db.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
*  下载回调
*
*/
final class DownloadCallback implements DownloadListener {
	/**
	 * 下载管理
	 */
	final DownloadManager manager;

	DownloadCallback(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onProgress(DownloadTask task) {
		// The broadcast has type 0 (progress). It carries all the task's display fields, so a
		// receiver can draw a row without other state.
		Intent intent = new Intent(
				"cn.brirovo.download.activities.DownloadActivity");
		intent.putExtra("type", 0);
		// 下载速度
		intent.putExtra("process_speed", task.getSpeed());
		// 进度
		intent.putExtra("process_progress", (new StringBuilder()).append(task.getProgress()).toString());
		intent.putExtra("url", task.getUrl());
		intent.putExtra("download_name", task.getName());
		intent.putExtra("download_icon", task.getIcon());
		intent.putExtra("game_id", task.getGameId());
		intent.putExtra("tmplength", task.getTmpLength());
		intent.putExtra("totallenght", task.getTotalLength());
		manager.context.sendBroadcast(intent);
	}

	@Override
	public final void onError(Throwable throwable) {
		if (throwable != null)
			Toast.makeText(
					manager.context,
					(new StringBuilder()).append("Error: ").append(
							throwable.getMessage()).toString(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void saveTask(DownloadTask task) {
		// The existence check keeps one row per url, so repeated saves do not add duplicates.
		boolean missing = DownloadDao.getInstance(manager.context).isMissing(
				task.getUrl());
		if (missing) {
			DownloadInfo info = new DownloadInfo();
			// The row saved here sets no download state or lengths; only name, icon, url and game
			// id are stored.
			List list = new ArrayList();
			info.setName(task.getName());
			info.setIcon(task.getIcon());
			info.setDownloadUrl(task.getUrl());
			info.setGameId(task.getGameId());
			list.add(info);
			DownloadDao.getInstance(manager.context).insertAll(list);
		}
	}

	@Override
	public final void onComplete(DownloadTask task) {
		// The manager acts only if the task is still in its active list, so a task paused or
		// cancelled before completing is not installed.
		manager.onTaskFinished(task);
	}

}
