/*
 * Runs off the main thread and drops stored permission entries that no longer belong to an
 * installed package. An entry with a package name is kept only if the package manager still lists
 * that name under the entry's uid. Entries with an empty package name are never checked or
 * removed.
 */
package cn.brirovo.rootangel.receiver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.brirovo.rootangel.db.AppPermissionEntry;
import cn.brirovo.rootangel.db.PermissionStore;

import java.util.ArrayList;

final class PackageVerifyThread extends Thread {
	
	private final Context context;
	final PackageChangeReceiver receiver;
	
	PackageVerifyThread(final PackageChangeReceiver receiver, final Context context) {
		this.receiver = receiver;
		this.context = context;
	}	
	
	public final void run() {
		ArrayList<AppPermissionEntry> list = PermissionStore.getAll(context);
		if (list != null) {
			final PackageManager pm = context.getPackageManager();
			for (AppPermissionEntry entry : list) {
				if (!TextUtils.isEmpty(entry.packageName)) {
					try {
						final String packagesForUid[] = pm.getPackagesForUid(entry.uid);
						if (packagesForUid == null) {
							// A uid with no packages and a name that does not match both throw, so
							// that both cases reach the single removal call in the catch block.
							throw new Exception("no packages for uid");
						}
						boolean found = false;
						for (String s : packagesForUid) {
							if (s.equals(entry.packageName)) {
								found = true;
							}
						}
						if (found == false) {
							throw new Exception("no package name match");
						}
					} catch (Exception e) {
						PermissionStore.remove(context, entry);
					}
				}
			}
		}
	}
}
