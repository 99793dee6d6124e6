/*
 * Holds one su use. save resolves the uid to its first package and that package's label, then
 * inserts the fields into the logs table only when the logging switch is on. getLabel falls back
 * to fromName when no label was resolved.
 */
package cn.brirovo.rootangel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.brirovo.rootangel.util.NotifyMode;

/**
 * 一次su使用的日志
 */
public final class AccessLogEntry {
	public int uid;
	public String command;
	public String action;
	public int desiredUid;
	public String desiredName;
	public String fromName;
	/** 秒 */
	public int time;
	public String packageName;
	String label;
	private int groupId;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getLabel() {
		return label != null ? label : fromName;
	}

	/**
	 * 找出uid对应的应用；日志开启时写入数据库
	 */
	public void save(Context context) {
		String[] packages = context.getPackageManager().getPackagesForUid(uid);
		// A uid can be shared by several packages; only the first is kept, and with none
		// packageName and label stay as they were.
		if (packages != null && packages.length > 0) {
			packageName = packages[0];
			label = PermissionStore.labelFor(context, packageName);
		}
		// The package lookup runs even with logging off, so callers still get packageName and a
		// label afterwards.
		if (!NotifyMode.isEnabled(context, "logging")) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("packageName", packageName);
		values.put("command", command);
		values.put("action", action);
		values.put("desiredUid", desiredUid);
		values.put("desiredName", desiredName);
		values.put("fromName", fromName);
		values.put("time", time);
		// Each save opens its own helper and closes the database after the single insert, even if
		// the insert throws.
		SQLiteDatabase db = new PermissionStore(context).getWritableDatabase();
		try {
			db.insert("logs", null, values);
		} finally {
			db.close();
		}
	}
}
