/*
 * Read side of the su log. loadEntries turns each logs row of an app's uid into an AccessLogEntry.
 * loadPermission looks up the apps row for a log's uid through PermissionStore.read. Each call
 * opens and closes its own database.
 */
package cn.brirovo.rootangel.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取su使用日志和对应的应用策略
 */
public final class AccessLogLoader {

	/**
	 * 应用的日志，最新的在前
	 */
	public static List loadEntries(Context context, AppPermissionEntry app) {
		List list = new ArrayList();
		SQLiteDatabase db = new PermissionStore(context).getReadableDatabase();
		try {
			// Rows with equal time fall back to the autoincrement id, so entries from the same
			// second still come newest first. label is never set here, so getLabel on these
			// entries returns fromName.
			Cursor cursor = db.rawQuery("select uid, command, action, desiredUid, desiredName, fromName, time, packageName from logs where uid=? order by time desc, id desc",
					new String[]{String.valueOf(app.uid)});
			while (cursor.moveToNext()) {
				AccessLogEntry entry = new AccessLogEntry();
				entry.uid = cursor.getInt(0);
				entry.command = cursor.getString(1);
				entry.action = cursor.getString(2);
				entry.desiredUid = cursor.getInt(3);
				entry.desiredName = cursor.getString(4);
				entry.fromName = cursor.getString(5);
				entry.time = cursor.getInt(6);
				entry.packageName = cursor.getString(7);
				list.add(entry);
			}
			cursor.close();
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * 日志所属uid保存的策略，没有时返回null
	 */
	public static AppPermissionEntry loadPermission(Context context, AccessLogEntry log) {
		AppPermissionEntry entry = null;
		SQLiteDatabase db = new PermissionStore(context).getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("select uid, packageName, policy, notify from apps where uid=?",
					new String[]{String.valueOf(log.uid)});
			// uid is the primary key of apps, so at most one row can match.
			if (cursor.moveToFirst()) {
				entry = PermissionStore.read(context, cursor);
			}
			cursor.close();
		} finally {
			db.close();
		}
		return entry;
	}
}
