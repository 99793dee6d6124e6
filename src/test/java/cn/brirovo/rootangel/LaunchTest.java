/*
 * Robolectric tests of the start-up update check. Launching AppStart queries the server started by
 * ServerStandIn, may offer version 2.0, and on confirm downloads the apk and offers to install it;
 * in every case the app ends on MainActivity. The check is skipped when the last one was eleven
 * hours ago or the device is offline, and a check thirteen hours after the last one runs. Other
 * tests start UpdateService directly, once with a missing file and once with a null intent.
 */
package cn.brirovo.rootangel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.brirovo.rootangel.host.Host;
import cn.brirovo.rootangel.host.ServerStandIn;
import cn.brirovo.rootangel.service.UpdateService;
import cn.brirovo.rootangel.ui.MainActivity;
import cn.brirovo.rootangel.util.PathUtils;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * One hour in milliseconds, used to age update_time.
	 */
	private static final long HOUR = 3600000L;
	private Context app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Runs before every test so each launch has a server to query.
		ServerStandIn.start(0);
		app = RuntimeEnvironment.getApplication();
		// The same preferences file as NotifyMode, where the check writes needupdate and
		// update_time.
		prefs = app.getSharedPreferences("qitu_root", Context.MODE_PRIVATE);
	}

	private Host launch() {
		Host host = new Host();
		host.launch(AppStart.class, new Intent(Intent.ACTION_MAIN));
		host.settle(10000);
		// Covers both start-up outcomes: MainActivity on top, or the prompt whose screen text
		// holds "[更新]".
		Settle.until(host, () -> host.top() instanceof MainActivity || host.screen().contains("[更新]"));
		return host;
	}

	private String notificationText() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the content text of the notification with id 0, where the download results checked
		// below appear.
		return String.valueOf(shadowOf(shadowOf(manager).getNotification(0)).getContentText());
	}

	@Test
	public void offeredUpdateDownloadsOffersInstallThenMainOpens() throws Exception {
		Host host = launch();
		// The offered version's text must be on screen, and needupdate must be set, showing the
		// check found the update.
		assertTrue(host.screen(), host.screen().contains("2.0: 修复已知问题"));
		assertTrue(prefs.getBoolean("needupdate", false));
		// An update_time within the last hour means the check stored the current time.
		assertTrue(prefs.getLong("update_time", 0) > System.currentTimeMillis() - HOUR);

		assertTrue(host.click("更新"));
		// Waits for MainActivity and at least one intent the host did not handle, which is the
		// install request.
		Settle.until(host, () -> host.top() instanceof MainActivity && !host.otherIntents.isEmpty());
		// The saved file must match the server's apk byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/rootangel-2.apk").toPath()),
				Files.readAllBytes(PathUtils.apkFile.toPath()));
		// The file name is the app_name extra plus ".apk", as built by PathUtils.getApkPath.
		assertEquals("ROOT天使.apk", PathUtils.apkFile.getName());
		assertEquals("下载成功，点击安装", notificationText());
		// An ACTION_VIEW intent on the saved path is the install prompt.
		assertEquals(Intent.ACTION_VIEW, host.otherIntents.get(0).getAction());
		assertEquals(PathUtils.apkFile.getPath(), host.otherIntents.get(0).getData().getPath());
		assertEquals(MainActivity.class, host.top().getClass());
	}

	@Test
	public void checkWithoutChannelMetaDataUsesDefaultChannel() {
		// Without the channel meta-data, the check must still run and still find the update.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.remove("BaiduMobAd_CHANNEL");
		Host host = launch();
		assertTrue(host.screen(), host.screen().contains("2.0: 修复已知问题"));
	}

	@Test
	public void declinedUpdateOpensMainWithoutDownload() {
		Host host = launch();
		assertTrue(host.click("取消"));
		Settle.until(host, () -> host.top() instanceof MainActivity);
		// No service was started, so declining never begins a download.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
		assertEquals(MainActivity.class, host.top().getClass());
	}

	@Test
	public void checksOnlyWhenOnlineAndTwelveHoursPassed() {
		// Eleven hours is too recent, so the check is skipped and update_time stays as written.
		long elevenHoursAgo = System.currentTimeMillis() - 11 * HOUR;
		prefs.edit().putLong("update_time", elevenHoursAgo).commit();
		assertEquals(MainActivity.class, launch().top().getClass());
		assertEquals(elevenHoursAgo, prefs.getLong("update_time", 0));

		// Resetting to 0 makes the check due, but with every network disconnected it is still
		// skipped and update_time stays 0.
		prefs.edit().putLong("update_time", 0).commit();
		for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		assertEquals(MainActivity.class, launch().top().getClass());
		assertEquals(0, prefs.getLong("update_time", 0));
	}

	@Test
	public void checkWithNoUpdateOrNoServerRecordsItAndOpensMain() {
		// Thirteen hours ago makes the check due; with versionCode 2 no update is offered, so
		// needupdate is cleared and update_time is refreshed.
		prefs.edit().putLong("update_time", System.currentTimeMillis() - 13 * HOUR).putBoolean("needupdate", true).commit();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		assertEquals(MainActivity.class, launch().top().getClass());
		assertFalse(prefs.getBoolean("needupdate", true));
		assertTrue(prefs.getLong("update_time", 0) > System.currentTimeMillis() - HOUR);

		prefs.edit().putLong("update_time", 0).putBoolean("needupdate", true).commit();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
		// Proxy port 1 makes the request fail, and a failed check also clears needupdate.
		System.setProperty("http.proxyPort", "1");
		assertEquals(MainActivity.class, launch().top().getClass());
		assertFalse(prefs.getBoolean("needupdate", true));
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		// Starts the service directly with a file the server lacks, bypassing the start-up flow.
		Intent intent = new Intent(app, UpdateService.class).putExtra("app_name", "ROOT天使")
				.putExtra("url", "http://api.example/files/missing.apk");
		UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
		// Polls up to 100 times at 50 ms, idling the main looper each time so the service's posted
		// updates run.
		for (int i = 0; i < 100 && !notificationText().equals("下载失败"); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("下载失败", notificationText());
		// After a failed download the service stops itself.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void updateServiceRestartedWithoutIntentStops() {
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		// A null intent delivered with START_FLAG_RETRY gives the service nothing to download, so
		// it stops itself.
		service.onStartCommand(null, Service.START_FLAG_RETRY, 1);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
