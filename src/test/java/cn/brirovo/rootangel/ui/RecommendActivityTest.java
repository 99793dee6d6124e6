/*
 * Runs the recommended apps screen against ServerStandIn, which serves two apps, "便签" with id 101
 * and "时钟", and against the DownloadService the rows start. Each test goes through the launch and
 * main screens, then drives rows by clicks or status broadcasts and checks row texts, toasts,
 * DownloadDao records and the apk in the download folder, named after the app id. The app list,
 * the DAO instance and leftover downloads are reset before each test, and the service is built on
 * the first command and then reused.
 */
package cn.brirovo.rootangel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import cn.brirovo.rootangel.AppStart;
import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.adapter.NewsItemHolder;
import cn.brirovo.rootangel.download.db.DownloadDao;
import cn.brirovo.rootangel.download.service.DownloadService;
import cn.brirovo.rootangel.host.Host;
import cn.brirovo.rootangel.host.ServerStandIn;
import cn.brirovo.rootangel.model.AppInfo;
import cn.brirovo.rootangel.util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
	private static final String NOTES_URL = "http://api.example/files/notes.apk";
	private final Host host = new Host();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Null until clickAndDeliver builds it, then shared by every later command in the same test.
	 */
	private DownloadService service;

	@Before
	public void setUp() throws Exception {
		ServerStandIn.start(0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1000 of 1000 blocks free, so the space check passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		// a fresh process: the app keeps these across Robolectric's per-test applications
		RecommendActivity.appList = new ArrayList();
		// The field is private, so reflection clears it; setting a static field needs no target
		// object, hence the first null.
		java.lang.reflect.Field dao = DownloadDao.class.getDeclaredField("instance");
		dao.setAccessible(true);
		dao.set(null, null);
		// listFiles returns null when the folder does not exist, which the loop condition allows
		// for.
		File[] old = new File(AppConstants.downloadDir).listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
	}

	/** Launch screen, update dialog answered 取消, main screen, then 推荐应用. */
	private RecommendActivity open() {
		host.launch(AppStart.class, new Intent(Intent.ACTION_MAIN));
		// Either the main screen is already on top or a "取消" button was found and pressed on the
		// update dialog.
		waitFor(() -> host.top() instanceof MainActivity || host.click("取消"));
		waitFor(() -> host.top() instanceof MainActivity);
		host.click("推荐应用");
		waitFor(() -> host.top() instanceof RecommendActivity
				&& !((RecommendActivity) host.top()).loadingDialog.isShowing());
		return (RecommendActivity) host.top();
	}

	private static NewsItemHolder row(int position) {
		// Reads the views on screen, so position must be below listView's child count.
		return (NewsItemHolder) RecommendActivity.listView.getChildAt(position).getTag();
	}

	private void waitFor(BooleanSupplier done) {
		// A wall-clock deadline of 60 seconds, since downloads run on their own threads; each
		// round settles the host for 100 ms, and the last check's result is asserted with the
		// screen dump as message.
		long end = System.currentTimeMillis() + 60000;
		boolean met;
		while (!(met = done.getAsBoolean()) && System.currentTimeMillis() < end) {
			host.settle(100);
		}
		assertTrue(host.screen(), met);
	}

	/**
	 * Clicks a row's button and hands the service intent it sent to DownloadService, without running
	 * the main looper: what the download posts waits for the next settle.
	 */
	private Intent clickAndDeliver(int position) {
		row(position).installLayout.performClick();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals("cn.brirovo.rootangel.download.services.IDownloadService", intent.getAction());
		// Built with the first intent only; later intents reach the same instance, so its running
		// downloads stay known to it.
		if (service == null) {
			service = Robolectric.buildService(DownloadService.class, intent).create().get();
		}
		// Calling onStartCommand directly, with startId 1, hands the command over without the main
		// looper running.
		service.onStartCommand(intent, 0, 1);
		return intent;
	}

	@Test
	public void listsServerAppsAndCloses() {
		RecommendActivity activity = open();
		// The server lists two apps, and row 0 shows a size of 2KB.
		assertEquals(2, RecommendActivity.listView.getChildCount());
		assertEquals("便签", row(0).name.getText().toString());
		assertEquals("2KB", row(0).size.getText().toString());
		assertEquals("时钟", row(1).name.getText().toString());
		assertEquals("下载", row(1).installText.getText().toString());
		assertEquals(View.GONE, activity.noConnectLayout.getVisibility());
		assertFalse(activity.loadingDialog.isShowing());

		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unreachableServerShowsNoConnection() throws IOException {
		// Binding port 0 takes a free port and closing it at once leaves one that refuses
		// connections; http.proxyPort is pointed there so the list request fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			RecommendActivity activity = open();
			assertEquals(0, RecommendActivity.listView.getChildCount());
			assertEquals(View.VISIBLE, activity.noConnectLayout.getVisibility());
			assertFalse(activity.loadingDialog.isShowing());
		} finally {
			ServerStandIn.start(0);
		}
	}

	@Test
	public void broadcastsKeepRowsInStep() {
		open();
		// Broadcast types used here: 6 downloading, 0 progress, 3 paused, 1 finished; each reaches
		// row 0 because its url matches NOTES_URL.
		app.sendBroadcast(status(6));
		host.settle(2000);
		assertEquals("下载中", row(0).installText.getText().toString());
		// Progress arrives as the string "42" with game_id 101 and sets the bar to 42.
		Intent progress = status(0).putExtra("game_id", 101).putExtra("process_progress", "42");
		app.sendBroadcast(progress);
		host.settle(2000);
		assertEquals(42, row(0).progressBar.getProgress());
		app.sendBroadcast(status(3));
		host.settle(2000);
		assertEquals("已暂停", row(0).installText.getText().toString());
		app.sendBroadcast(status(1));
		host.settle(2000);
		assertEquals("安装", row(0).installText.getText().toString());
		assertEquals(View.GONE, row(0).progressBar.getVisibility());

		PackageInfo notes = new PackageInfo();
		notes.packageName = "com.example.notes";
		notes.applicationInfo = new ApplicationInfo();
		notes.applicationInfo.packageName = notes.packageName;
		shadowOf(app.getPackageManager()).installPackage(notes);
		// Once com.example.notes is installed and announced, row 0 offers "打开"; row 1 is
		// untouched.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		host.settle(2000);
		assertEquals("打开", row(0).installText.getText().toString());
		assertEquals("下载", row(1).installText.getText().toString());
	}

	private static Intent status(int type) {
		return new Intent("cn.brirovo.download.activities.DownloadActivity").putExtra("type", type)
				.putExtra("url", NOTES_URL);
	}

	@Test
	public void downloadsAndInstallsThroughService() {
		open();
		Intent intent = clickAndDeliver(0);
		// The first click on a row still to download sends type 6 with the row's URL.
		assertEquals(6, intent.getIntExtra("type", -1));
		assertEquals(NOTES_URL, intent.getStringExtra("url"));
		assertTrue(ShadowToast.showedToast("便签已添加到下载列表"));

		waitFor(() -> ShadowToast.showedToast("便签安装成功"));
		assertEquals("安装", row(0).installText.getText().toString());
		// After install, the DAO record and 101.apk are both removed.
		assertNull(DownloadDao.getInstance(app).findByUrl(NOTES_URL));
		assertFalse(new File(AppConstants.downloadDir + "101.apk").exists());
	}

	@Test
	public void pauseThenResumeFinishes() {
		open();
		clickAndDeliver(0);
		// A second click while downloading sends type 3, pause; after settling, the record is kept
		// with state 2.
		Intent pause = clickAndDeliver(0);
		assertEquals(3, pause.getIntExtra("type", -1));
		host.settle(3000);
		assertEquals("已暂停", row(0).installText.getText().toString());
		assertEquals(2, DownloadDao.getInstance(app).findByUrl(NOTES_URL).getDownloadState());
		assertFalse(ShadowToast.showedToast("便签安装成功"));

		Intent resume = clickAndDeliver(0);
		// A third click sends type 5 to resume, and the download runs through to install.
		assertEquals(5, resume.getIntExtra("type", -1));
		waitFor(() -> ShadowToast.showedToast("便签安装成功"));
		assertNull(DownloadDao.getInstance(app).findByUrl(NOTES_URL));
	}

	/** Sends the service a command of its own, as nothing in the app does, once the row's download runs. */
	private void deliverWhileDownloading(int type) throws InterruptedException {
		File apk = new File(AppConstants.downloadDir + "101.apk");
		// Up to 200 waits of 50 ms, about 10 seconds, for the apk to appear, a sign the download
		// is writing; the command is sent either way, with startId 2.
		for (int i = 0; i < 200 && !apk.exists(); i++) {
			Thread.sleep(50);
		}
		service.onStartCommand(new Intent("cn.brirovo.rootangel.download.services.IDownloadService")
				.putExtra("type", type).putExtra("url", NOTES_URL), 0, 2);
	}

	@Test
	public void cancelledDownloadIsNeitherFinishedNorInstalled() throws InterruptedException {
		open();
		clickAndDeliver(0);
		// Type 4 while downloading: no install starts, the row never reaches "安装", and the record
		// and partial file are removed.
		deliverWhileDownloading(4);
		host.settle(3000);
		assertFalse(ShadowToast.showedToast("正在后台安装"));
		assertNotEquals("安装", row(0).installText.getText().toString());
		assertNull(DownloadDao.getInstance(app).findByUrl(NOTES_URL));
		assertFalse(new File(AppConstants.downloadDir + "101.apk").exists());
	}

	@Test
	public void refreshWhileDownloadingStartsNoSecondCopy() throws InterruptedException {
		open();
		clickAndDeliver(0);
		// Type 2 mid-download; toasts are reset after it so only what follows is counted, and
		// exactly two must appear.
		deliverWhileDownloading(2);
		ShadowToast.reset();
		waitFor(() -> ShadowToast.showedToast("便签安装成功"));
		host.settle(3000);
		assertEquals("正在后台安装, 便签安装成功, and no second install or error", 2, ShadowToast.shownToastCount());
	}

	@Test
	public void missingFileReportsError() {
		open();
		String missing = "http://api.example/files/missing.apk";
		((AppInfo) RecommendActivity.adapter.getItem(0)).setDownloadUrl(missing);
		clickAndDeliver(0);
		waitFor(() -> ShadowToast.showedToast("Error: HTTP 404 " + missing));
		assertFalse(ShadowToast.showedToast("便签安装成功"));
		assertFalse(new File(AppConstants.downloadDir + "101.apk").exists());
	}

	@Test
	public void missingOrReadOnlySdCardStartsNoDownload() {
		open();
		// Removed storage stops the click before any service intent is sent, and the row keeps
		// "下载".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		row(0).installLayout.performClick();
		assertTrue(ShadowToast.showedToast("找不到sd卡"));
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("下载", row(0).installText.getText().toString());

		// The directory is never created, so a card mounted at that path is reported as not
		// readable and writable.
		File readOnly = new File(app.getCacheDir(), "read-only-card");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(readOnly.toPath());
		ShadowStatFs.registerStats(readOnly, 1000, 1000, 1000);
		row(0).installLayout.performClick();
		assertTrue(ShadowToast.showedToast("SD卡不能读写"));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void installsDownloadedFileFromRow() throws IOException {
		File apk = new File(AppConstants.downloadDir + "101.apk");
		apk.getParentFile().mkdirs();
		// A one-byte file already at 101.apk makes row 0 show "安装" on opening.
		Files.write(apk.toPath(), new byte[] {1});
		open();
		assertEquals("安装", row(0).installText.getText().toString());

		File deny = new File(System.getenv().getOrDefault("ROOTANGEL_DEVICE", "/tmp/rootangel-device"), "su.deny");
		deny.getParentFile().mkdirs();
		deny.createNewFile();
		try {
			// With su refused, the row falls back to ACTION_VIEW on the file's URI; su.deny is
			// gone again before the second click.
			row(0).installLayout.performClick();
		} finally {
			deny.delete();
		}
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(apk), view.getData());

		// With su allowed, the install runs without the system installer; the test waits for a
		// dialog naming the package and checks the apk was deleted.
		row(0).installLayout.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& host.screen().contains("应用程序已安装"));
		assertTrue(host.screen().contains("com.example.notes"));
		assertFalse(apk.exists());
	}
}
