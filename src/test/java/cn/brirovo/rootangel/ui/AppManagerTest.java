/*
 * Drives the app manager screen under Robolectric, reached from the main screen by its label,
 * against packages in the shadow package manager and real files under the ROOTANGEL_DEVICE
 * directory and the recycle bin. Each test lays out files and packages, opens the screen, presses
 * row buttons, and checks toasts, started intents, files on disk and which list rows remain. A
 * su.deny file in the device directory makes root actions fail, so tests that create it rely on
 * tearDown to remove it.
 */
package cn.brirovo.rootangel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.host.Host;
import cn.brirovo.rootangel.util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
	/**
	 * ROOTANGEL_DEVICE must be set when the class is built, since File rejects a null path with
	 * NullPointerException.
	 */
	private final File device = new File(System.getenv("ROOTANGEL_DEVICE"));
	/**
	 * The system-app tests install Clock with sourceDir /system/app/Clock.apk and then expect this
	 * file to vanish, so they count on that path resolving inside the device directory.
	 */
	private final File systemApk = new File(device, "system/app/Clock.apk");
	/**
	 * Where a removed system apk is expected to land, under its own file name.
	 */
	private final File backup = new File(AppConstants.RECYCLE_BIN_PATH, "Clock.apk");
	private final Host host = new Host();

	@Before
	public void setUp() throws Exception {
		// Mounted storage with 500 of 1000 blocks free lets the app's SD card checks pass;
		// refusedSuOrNoSdCardLeavesFilesInPlace later switches the state to removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
		// Files on disk outlive each test, so both paths are cleared and their folders made before
		// every test starts.
		systemApk.getParentFile().mkdirs();
		systemApk.delete();
		backup.getParentFile().mkdirs();
		backup.delete();
	}

	@After
	public void tearDown() {
		// Runs after every test, even a failing one, so a refused su does not carry into the next.
		new File(device, "su.deny").delete();
	}

	/**
	 * Flags 0 gives a user app and FLAG_SYSTEM a system app; sourceDir names the apk whose length
	 * the row shows as size.
	 */
	private void install(String packageName, String label, String sourceDir, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = sourceDir;
		info.applicationInfo.publicSourceDir = sourceDir;
		info.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private AppManagerActivity open() {
		// The assertion fails here if the label is not found, before top() is cast.
		host.launch(MainActivity.class, new Intent());
		assertTrue(host.click("应用管理"));
		host.settle(300);
		return (AppManagerActivity) host.top();
	}

	// The shown row of list whose view textId reads text, or null.
	private static View row(AppManagerActivity activity, int listId, int textId, String text) {
		// Running pending main-looper work first lays out rows added or removed by the last click;
		// only attached children are scanned, so an off-screen row also yields null.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text.contentEquals(((TextView) list.getChildAt(i).findViewById(textId)).getText())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void removeSystemApp(AppManagerActivity activity) {
		// Throws NullPointerException if no Clock row is shown; the delete button of a system app
		// asks for confirmation first, answered here with "确认".
		row(activity, R.id.app_list, R.id.app_name, "Clock").findViewById(R.id.btn_del).performClick();
		assertTrue(host.click("确认"));
	}

	@Test
	public void listsUserAppOpensAndUninstallsIt() throws Exception {
		File apk = File.createTempFile("notes", ".apk");
		// 1536 zero bytes give 1536 / 1024 = 1.5, which the row prints with two decimals as
		// "1.50KB".
		Files.write(apk.toPath(), new byte[1536]);
		install("com.example.notes", "Notes", apk.getPath(), 0);
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.example.notes";
		home.activityInfo.name = "com.example.notes.Home";
		// The launcher entry is registered for an intent limited to this package, which the open
		// button is expected to resolve to com.example.notes.Home.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes"), home);
		AppManagerActivity activity = open();
		View notes = row(activity, R.id.app_list, R.id.app_name, "Notes");
		assertEquals("1.50KB", text(notes, R.id.app_size));

		notes.findViewById(R.id.btn_open).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.example.notes.Home", started.getComponent().getClassName());

		// A user app is removed at once, with no confirmation, and its row disappears.
		notes.findViewById(R.id.btn_del).performClick();
		assertEquals("删除Notes成功", ShadowToast.getTextOfLatestToast());
		assertNull(row(activity, R.id.app_list, R.id.app_name, "Notes"));
	}

	@Test
	public void userAppWithoutLauncherOrRoot() throws Exception {
		install("com.example.notes", "Notes", File.createTempFile("notes", ".apk").getPath(), 0);
		AppManagerActivity activity = open();
		// No launcher entry is registered here, so opening reports that the app cannot start.
		row(activity, R.id.app_list, R.id.app_name, "Notes").findViewById(R.id.btn_open).performClick();
		assertEquals("无法启动，或该应用没有界面", ShadowToast.getTextOfLatestToast());

		// With su refused, deletion falls back to the system ACTION_DELETE intent for the package,
		// and the row stays because the app is still installed.
		new File(device, "su.deny").createNewFile();
		row(activity, R.id.app_list, R.id.app_name, "Notes").findViewById(R.id.btn_del).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, started.getAction());
		assertEquals("package:com.example.notes", started.getDataString());
		assertNotNull(row(activity, R.id.app_list, R.id.app_name, "Notes"));
	}

	@Test
	public void movesSystemAppToRecycleBin() throws Exception {
		Files.write(systemApk.toPath(), "clock".getBytes());
		install("com.example.clock", "Clock", "/system/app/Clock.apk", ApplicationInfo.FLAG_SYSTEM);
		AppManagerActivity activity = open();
		removeSystemApp(activity);
		assertEquals("成功将Clock移动到回收站", ShadowToast.getTextOfLatestToast());
		assertFalse(systemApk.exists());
		// The apk is moved, not copied: its bytes reappear in the bin and the original is gone.
		assertEquals("clock", new String(Files.readAllBytes(backup.toPath())));
		assertNull(row(activity, R.id.app_list, R.id.app_name, "Clock"));
	}

	@Test
	public void listsBackupAndRestoresIt() throws Exception {
		// 2048 bytes print as "2.00KB" after the file's date and time, matched by the regex below.
		Files.write(backup.toPath(), new byte[2048]);
		AppManagerActivity activity = open();
		View row = row(activity, R.id.backup_list, R.id.apk_file, "Clock.apk");
		assertTrue(text(row, R.id.apk_create_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d 2.00KB"));

		// Kept to show that restoring sets a new adapter on the list rather than changing the old
		// one.
		ListAdapter shown = ((ListView) activity.findViewById(R.id.backup_list)).getAdapter();
		row.findViewById(R.id.restore_apk).performClick();
		assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
		// Restoring writes the full 2048 bytes back to the system path and removes the bin copy.
		assertEquals(2048, systemApk.length());
		assertFalse(backup.exists());
		assertNull(row(activity, R.id.backup_list, R.id.apk_file, "Clock.apk"));
		assertNotSame(shown, ((ListView) activity.findViewById(R.id.backup_list)).getAdapter());
	}

	@Test
	public void refusedSuOrNoSdCardLeavesFilesInPlace() throws Exception {
		Files.write(systemApk.toPath(), "clock".getBytes());
		Files.write(backup.toPath(), "old".getBytes());
		install("com.example.clock", "Clock", "/system/app/Clock.apk", ApplicationInfo.FLAG_SYSTEM);
		AppManagerActivity activity = open();
		// su is refused only after the screen opened, so both lists still show Clock rows to
		// press.
		new File(device, "su.deny").createNewFile();

		removeSystemApp(activity);
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
		row(activity, R.id.backup_list, R.id.apk_file, "Clock.apk").findViewById(R.id.restore_apk).performClick();
		assertEquals("恢复失败，请重试", ShadowToast.getTextOfLatestToast());
		// Neither failed action touched the files.
		assertEquals("clock", new String(Files.readAllBytes(systemApk.toPath())));
		assertEquals("old", new String(Files.readAllBytes(backup.toPath())));

		// su is allowed again, so the SD card check is the only cause left for the next failure.
		new File(device, "su.deny").delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		removeSystemApp(activity);
		assertEquals("找不到sd卡", ShadowToast.getTextOfLatestToast());
		assertTrue(systemApk.exists());
		assertNotNull(row(activity, R.id.app_list, R.id.app_name, "Clock"));
	}
}
