/*
 * Mutable holder for one file download: display name, local path, source URL, file size and
 * last-modified time. Path has a setter but no getter, so it can be written but not read back
 * through this class.
 */
package cn.brirovo.rootangel.model;

public final class DownloadTask {
	private String name;
	private String path;
	private String url;
	/**
	 * Size in a long, so files over 2 GB fit.
	 */
	private long fileSize;
	private long lastModified;

	public String getName() {
		return name;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getLastModified() {
		return lastModified;
	}

}
