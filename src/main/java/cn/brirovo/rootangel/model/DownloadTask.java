package cn.brirovo.rootangel.model;

public final class DownloadTask {
	private String name;
	private String path;
	private String url;
	private long downloaded;
	private long lastModified;

	public String getName() {
		return name;
	}

	public void setDownloaded(long downloaded) {
		this.downloaded = downloaded;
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

	public long getDownloaded() {
		return downloaded;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getLastModified() {
		return lastModified;
	}

}
