/*
 * Filled by AppApi.requestUpdate with the download path and update log of a newer version. version
 * has no setter, so on objects built this way it stays at its default 0.
 */
package cn.brirovo.rootangel.model;

import java.io.Serializable;

/**
 * update data object
 * 
 */
public final class UpdateInfo  implements Serializable{
	private int version;
	private String path;
	private String updateLog;

	public int getVersion() {
		return version;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public String getUpdateLog() {
		return updateLog;
	}

}
