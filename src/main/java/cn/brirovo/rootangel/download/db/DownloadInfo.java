/*
 * Holds one download_info row as DownloadDao reads and writes it: the URL key, bytes downloaded
 * and total, a progress percent, a state code, and the game's id, name and icon.
 */
package cn.brirovo.rootangel.download.db;

/**
 * 下载详细信息
 *
 */
public final class DownloadInfo {
	private String dowloadUrl;		//下载路径
	private long tmpFileLength;		//临时文件大小（已下载大小）
	private long fileLength;		//文件大小（总大小）
	/**
	 * DownloadDao stores this as text and parses it back with Integer.valueOf.
	 */
	private int gameId;				//游戏id
	private String name;			//游戏名
	private String icon;			//游戏图标图片路径
	/**
	 * Kept as its own value; nothing in this class computes it from the two lengths.
	 */
	private long downloadPercent;	//下载百分比
	/**
	 * Stored as text in the database and parsed back to int when rows are read.
	 */
	private int downloadState;		//下载状态
	
	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setFileLength(long length) {
		fileLength = length;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDownloadState(int state) {
		this.downloadState = state;
	}

	public void setTmpFileLength(long length) {
		this.tmpFileLength = length;
	}

	public void setDownloadUrl(String url) {
		this.dowloadUrl = url;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setDownloadPercent(long percent) {
		this.downloadPercent = percent;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getTmpFileLength() {
		return tmpFileLength;
	}

	public String getDownloadUrl() {
		return dowloadUrl;
	}

	public String getIcon() {
		return icon;
	}

	public long getDownloadPercent() {
		return downloadPercent;
	}

	public int getDownloadState() {
		return downloadState;
	}
}
