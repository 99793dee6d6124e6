/*
 * DownloadTask calls saveTask before the transfer and onProgress on updates, then ends with
 * onError or onComplete unless it was paused.
 */
package cn.brirovo.rootangel.download.service;

/**
 * 下载任务的进度、出错、保存和完成回调
 */
interface DownloadListener {
	void onProgress(DownloadTask task);

	void onError(Throwable throwable);

	void saveTask(DownloadTask task);

	void onComplete(DownloadTask task);
}
