/*
 * Checks that a package-removed broadcast deletes the removed app's permission entry and access
 * logs, while another installed app keeps its own entry and logs.
 */
package cn.brirovo.rootangel.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brirovo.rootangel.db.AccessLogEntry;
import cn.brirovo.rootangel.db.AccessLogLoader;
import cn.brirovo.rootangel.db.AppPermissionEntry;
import cn.brirovo.rootangel.db.PermissionStore;
import cn.brirovo.rootangel.ui.RootAccessMgrActivityTest;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {
	private final Application context = RuntimeEnvironment.getApplication();

	/**
	 * Saves an allow entry for the package and one allow log under the same uid, and returns the
	 * entry so its logs can be looked up later.
	 */
	private AppPermissionEntry store(String packageName, int uid) {
		AppPermissionEntry app = new AppPermissionEntry();
		app.uid = uid;
		app.packageName = packageName;
		app.policy = "allow";
		PermissionStore.save(context, app);
		AccessLogEntry log = new AccessLogEntry();
		log.uid = uid;
		log.action = "allow";
		log.save(context);
		return app;
	}

	@Test
	public void removedAppLosesItsRecords() throws InterruptedException {
		// Only the shell package is installed; com.example.gone is stored but never installed.
		RootAccessMgrActivityTest.install("com.example.shell", "Shell", 10050);
		store("com.example.shell", 10050);
		AppPermissionEntry gone = store("com.example.gone", 10051);

		// the system's broadcast, addressed to the receiver: Robolectric's manifest receivers lose
		// their <data android:scheme="package"/>, so an implicit one matches none
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"))
				.setClass(context, PackageChangeReceiver.class));
		// Idling the main looper delivers the broadcast, but the deletion may finish later, so the
		// loop below polls for up to 100 times 50 ms.
		shadowOf(Looper.getMainLooper()).idle();
		List<AppPermissionEntry> apps = PermissionStore.getAll(context);
		for (int i = 0; i < 100 && apps.size() > 1; i++) {
			Thread.sleep(50);
			apps = PermissionStore.getAll(context);
		}
		assertEquals(1, apps.size());
		assertEquals("com.example.shell", apps.get(0).packageName);
		// Logs are loaded through the entry, so the kept app still has its single log and the
		// removed app has none.
		assertEquals(1, AccessLogLoader.loadEntries(context, apps.get(0)).size());
		assertEquals(0, AccessLogLoader.loadEntries(context, gone).size());
	}
}
