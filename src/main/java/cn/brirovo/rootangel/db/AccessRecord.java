/*
 * Holds one answer; PermissionDao.addRecord stores its type as the policy of its uid.
 */
package cn.brirovo.rootangel.db;

/**
 * 用户在请求界面作出的一次回答
 */
public final class AccessRecord {
	public String type;
	public int uid;
	public String command;
	public int timeout;
	public int requestCode;
}
