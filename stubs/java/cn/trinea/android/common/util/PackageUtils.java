/*
 * Small replacement for the PackageUtils of an outside utility library that no registry serves:
 * installs an APK through the root shell with "pm install -r", as InstallTask expects. Returns 1
 * when pm reports Success, -1 when the file is missing, and -2 for any other failure.
 */
package cn.trinea.android.common.util;

import android.content.Context;

import java.io.File;

import cn.brirovo.rootangel.util.CommandResult;
import cn.brirovo.rootangel.util.ShellUtils;

public class PackageUtils {
	public static int install(Context context, String filePath) {
		if (filePath == null || !new File(filePath).isFile()) {
			return -1;
		}
		CommandResult result = ShellUtils.execCommand("pm install -r '" + filePath.replace("'", "'\\''") + "'", true, true);
		if (result.successMsg != null && result.successMsg.contains("Success")) {
			return 1;
		}
		return -2;
	}
}
