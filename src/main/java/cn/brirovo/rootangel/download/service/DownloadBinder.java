/*
 * Passes the bound service's calls to its download manager.
 */
package cn.brirovo.rootangel.download.service;

/**
*  下载服务和外部交互接口
*
*/
final class DownloadBinder extends DownloadServiceStub {

	final DownloadService service;

	private DownloadBinder(DownloadService service) {
		super();
		this.service = service;
	}

	DownloadBinder(DownloadService service, byte marker) {
		this(service);
	}

	@Override
	public final void resumeAll() {
		service.downloadManager.resumeAll();
	}

	@Override
	public final void startTask(String gameDownLoadingUrl,
			String gameDownLoadingName, String gameIconUrl,
			long tmpLength, long totalLength, int gameId) {
		// State 1 sends the task to the waiting queue, not the paused list, and the manager adds a
		// database row only if none exists for the url.
		service.downloadManager.startTask(gameDownLoadingUrl, gameDownLoadingName,gameIconUrl,
				tmpLength, totalLength, gameId, 1);
	}
}
