/*
 * Holds one apps row. New entries default to the interactive policy with notification on, and
 * getName falls back to packageName when no label was set.
 */
package cn.brirovo.rootangel.db;

/**
 * 一个应用的超级用户策略：allow、deny或interactive
 */
public final class AppPermissionEntry {
	public String packageName;
	public int uid;
	public String policy = "interactive";
	public boolean notifyUser = true;
	public boolean expanded;
	String name;
	private int requestCount;

	public String getName() {
		return name != null ? name : packageName;
	}

	public int getRequestCount() {
		return requestCount;
	}

	public void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
	}
}
