/*
 * Thin layer over PermissionStore: getRecords returns every saved policy, and addRecord turns an
 * answer into an apps row.
 */
package cn.brirovo.rootangel.db;

import android.content.Context;

import java.util.List;

/**
 * 权限记录的读写入口
 */
public final class PermissionDao {

	public static List getRecords(Context context) {
		return PermissionStore.getAll(context);
	}

	/**
	 * 保存用户的回答作为该uid的策略
	 */
	public static void addRecord(Context context, AccessRecord record) {
		AppPermissionEntry entry = new AppPermissionEntry();
		entry.uid = record.uid;
		String[] packages = context.getPackageManager().getPackagesForUid(record.uid);
		// With no package for the uid, the uid itself is stored as the package name. The row
		// replaces any earlier policy of that uid.
		entry.packageName = packages != null && packages.length > 0 ? packages[0] : String.valueOf(record.uid);
		entry.policy = record.type;
		PermissionStore.save(context, entry);
	}
}
