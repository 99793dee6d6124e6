/*
 * Checks FLAG_SYSTEM on a package's ApplicationInfo; a package name that cannot be found counts as
 * not a system app.
 */
package cn.brirovo.rootangel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class SystemAppUtils {
	public static boolean isSystemApp(PackageManager packageManager, String packageName) {
		try {
			ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
			// FLAG_SYSTEM stays set for system apps that have been updated as well.
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Applies the same test to this app's own package.
	 */
	public static boolean isSelfSystemApp(Context context) {
		return isSystemApp(context.getPackageManager(), context.getPackageName());
	}
}
