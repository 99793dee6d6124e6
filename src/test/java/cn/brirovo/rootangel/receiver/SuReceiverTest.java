/*
 * Drives SuReceiver with the broadcast sent after each su use and checks the results. Every use is
 * logged unless "logging" is off. NotifyMode then chooses a toast (the default mode 1), a
 * notification with id 4545 (mode 2), or nothing (mode 0), and the message names the app by its
 * installed label, Shell.
 */
package cn.brirovo.rootangel.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brirovo.rootangel.db.AccessLogEntry;
import cn.brirovo.rootangel.db.AccessLogLoader;
import cn.brirovo.rootangel.db.AppPermissionEntry;
import cn.brirovo.rootangel.ui.RootAccessMgrActivityTest;
import cn.brirovo.rootangel.util.NotifyMode;

@RunWith(RobolectricTestRunner.class)
public class SuReceiverTest {
	private final Application context = RuntimeEnvironment.getApplication();

	/** The su daemon's side: it tells the app of each use by broadcast. */
	private void suUsed(String action) {
		// Installs the shell package under uid 10050 so the receiver can resolve its label for the
		// messages.
		RootAccessMgrActivityTest.install("com.example.shell", "Shell", 10050);
		// Addressed to SuReceiver by class, so delivery does not depend on manifest intent
		// filters.
		Intent intent = new Intent().setClass(context, SuReceiver.class);
		intent.putExtra("command", "sh");
		intent.putExtra("uid", 10050);
		intent.putExtra("desired_uid", 0);
		intent.putExtra("action", action);
		intent.putExtra("from_name", "shell");
		intent.putExtra("desired_name", "root");
		context.sendBroadcast(intent);
		// Idling the main looper runs onReceive before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int logs() {
		// Only uid is set, which is all loadEntries needs here to find this app's logs.
		AppPermissionEntry app = new AppPermissionEntry();
		app.uid = 10050;
		return AccessLogLoader.loadEntries(context, app).size();
	}

	private NotificationManager notifications() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void logsTheUseAndToastsIt() {
		suUsed("allow");
		AppPermissionEntry app = new AppPermissionEntry();
		app.uid = 10050;
		// With one use logged, the first entry is that use, carrying its action and the package
		// resolved from uid 10050.
		AccessLogEntry log = (AccessLogEntry) AccessLogLoader.loadEntries(context, app).get(0);
		assertEquals("allow", log.action);
		assertEquals("com.example.shell", log.packageName);
		assertEquals("已授予Shell超级用户权限", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggingOffStoresNothingButStillTells() {
		// Turning the "logging" switch off stops the log row, but the default mode 1 still shows
		// the toast.
		NotifyMode.setEnabled(context, "logging", false);
		suUsed("deny");
		assertEquals(0, logs());
		assertEquals("已拒绝Shell的超级用户权限", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notifyModesNotificationAndNone() {
		// Mode 2 posts a notification instead of showing a toast.
		NotifyMode.setMode(context, 2);
		suUsed("allow");
		assertEquals(0, ShadowToast.shownToastCount());
		Notification notification = shadowOf(notifications()).getNotification(4545);
		assertEquals("已授予Shell超级用户权限", shadowOf(notification).getContentText().toString());

		notifications().cancelAll();
		// Mode 0 shows nothing, yet both uses in this test are logged, which gives the count of 2.
		NotifyMode.setMode(context, 0);
		suUsed("allow");
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(0, shadowOf(notifications()).size());
		assertEquals(2, logs());
	}
}
