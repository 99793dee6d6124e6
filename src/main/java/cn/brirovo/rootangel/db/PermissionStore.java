/*
 * SQLite helper for permission.db, plus static helpers that each open a fresh helper, do one read
 * or write and close the database. read maps a row in the fixed column order uid, packageName,
 * policy, notify, which the apps queries here and in AccessLogLoader select, and adds the package
 * label from labelFor. A caller that selects other columns or another order would get wrong
 * fields.
 */
package cn.brirovo.rootangel.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 超级用户权限数据库：apps保存各应用的策略，logs保存su使用日志
 */
public final class PermissionStore extends SQLiteOpenHelper {

	public PermissionStore(Context context) {
		super(context, "permission.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// uid is the primary key of apps, so each uid holds one policy. logs rows get an
		// autoincrement id, which AccessLogLoader uses to order entries from the same second.
		db.execSQL("create table apps(uid integer primary key, packageName text, policy text, notify integer)");
		db.execSQL("create table logs(id integer primary key autoincrement, uid integer, packageName text, command text, action text, desiredUid integer, desiredName text, fromName text, time integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Any exception, such as for a package that is no longer installed, falls back to the package
	 * name itself.
	 */
	static String labelFor(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
		} catch (Exception e) {
			return packageName;
		}
	}

	static AppPermissionEntry read(Context context, Cursor cursor) {
		AppPermissionEntry entry = new AppPermissionEntry();
		entry.uid = cursor.getInt(0);
		entry.packageName = cursor.getString(1);
		entry.policy = cursor.getString(2);
		// notify is written as 1 or 0; any nonzero value reads back as true.
		entry.notifyUser = cursor.getInt(3) != 0;
		entry.name = labelFor(context, entry.packageName);
		return entry;
	}

	public static ArrayList<AppPermissionEntry> getAll(Context context) {
		ArrayList<AppPermissionEntry> list = new ArrayList<AppPermissionEntry>();
		SQLiteDatabase db = new PermissionStore(context).getReadableDatabase();
		try {
			// Sorted by package name, not by the label that read adds.
			Cursor cursor = db.rawQuery("select uid, packageName, policy, notify from apps order by packageName", null);
			while (cursor.moveToNext()) {
				list.add(read(context, cursor));
			}
			cursor.close();
		} finally {
			db.close();
		}
		return list;
	}

	public static void save(Context context, AppPermissionEntry entry) {
		ContentValues values = new ContentValues();
		values.put("uid", entry.uid);
		values.put("packageName", entry.packageName);
		values.put("policy", entry.policy);
		values.put("notify", entry.notifyUser ? 1 : 0);
		SQLiteDatabase db = new PermissionStore(context).getWritableDatabase();
		try {
			// SQLite's replace deletes any row with the same uid before inserting, so saving an
			// existing uid overwrites its policy and notify flag.
			db.replace("apps", null, values);
		} finally {
			db.close();
		}
	}

	/**
	 * 删除应用的策略和日志
	 */
	public static void remove(Context context, AppPermissionEntry entry) {
		String[] args = {String.valueOf(entry.uid)};
		SQLiteDatabase db = new PermissionStore(context).getWritableDatabase();
		try {
			db.delete("apps", "uid=?", args);
			db.delete("logs", "uid=?", args);
		} finally {
			db.close();
		}
	}
}
