package cn.brirovo.rootangel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.Settle;
import cn.brirovo.rootangel.host.Host;
import cn.brirovo.rootangel.host.ServerStandIn;
import cn.brirovo.rootangel.service.UpdateService;
import cn.brirovo.rootangel.util.NotifyMode;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * One hour in milliseconds, used to turn hours into offsets from the current time.
	 */
	private static final long HOUR = 3600000L;
	/**
	 * Keeps every activity launched in a test, so screen() and click() act on the latest one that
	 * isn't finishing.
	 */
	private final Host host = new Host();
	private Context app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		ServerStandIn.start(0);
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("qitu_root", Context.MODE_PRIVATE);
	}

	private SettingActivity open(long checkedHoursAgo, int comple) {
		// The last check is stored as now minus hours, so open(13, 0) places it 13 × 3600000 ms
		// back; commit writes before the launch reads it.
		prefs.edit().putLong("update_time", System.currentTimeMillis() - checkedHoursAgo * HOUR).putInt("comple", comple).commit();
		SettingActivity activity = host.launch(SettingActivity.class, new Intent());
		// Gives any automatic version check launched with the activity up to 10 seconds to answer
		// and show its dialog.
		host.settle(10000);
		return activity;
	}

	/**
	 * Clicks a setting row, then picks item `which` of the list dialog that the click opened.
	 */
	private void choose(SettingActivity activity, int item, int which) {
		activity.findViewById(item).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(which);
	}

	private String text(SettingActivity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void notifyAndLoggingChoicesAreStoredAndShown() {
		SettingActivity activity = open(0, 0);
		assertEquals("以提示框方式通知", text(activity, R.id.notify_tip));
		// Item 2 selects notification-bar mode and is stored as the value 2.
		choose(activity, R.id.set_notify, 2);
		assertEquals("以通知栏方式通知", text(activity, R.id.notify_tip));
		assertEquals(2, NotifyMode.getNotifyMode(app));
		choose(activity, R.id.set_notify, 0);
		assertEquals("不通知", text(activity, R.id.notify_tip));
		assertEquals(0, NotifyMode.getNotifyMode(app));

		assertEquals("日志已启用", text(activity, R.id.logging_tip));
		choose(activity, R.id.set_log, 1);
		assertEquals("日志已禁用", text(activity, R.id.logging_tip));
		assertFalse(NotifyMode.isEnabled(app, "logging"));
		choose(activity, R.id.set_log, 0);
		assertTrue(NotifyMode.isEnabled(app, "logging"));
	}

	@Test
	public void manualCheckOffersUpdateThatStartsDownload() {
		SettingActivity activity = open(0, 0);
		// screen() writes each shown dialog of the top activity as a "== dialog" line, so none is
		// showing yet.
		assertFalse(host.screen(), host.screen().contains("dialog"));
		activity.findViewById(R.id.set_vercheck).performClick();
		assertTrue(activity.loadingDialog.isShowing());
		Settle.until(host, () -> !activity.loadingDialog.isShowing());
		assertFalse(activity.loadingDialog.isShowing());
		assertTrue(host.screen(), host.screen().contains("2.0: 修复已知问题"));
		// A manual check also stores the time of the check.
		assertTrue(prefs.getLong("update_time", 0) > System.currentTimeMillis() - HOUR);

		assertTrue(host.click("更新"));
		// Reads the started-service queue directly, since no settle runs after the click to hand
		// it to Host.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals("ROOT天使", service.getStringExtra("app_name"));
		assertEquals("http://api.example/files/rootangel-2.apk", service.getStringExtra("url"));
	}

	@Test
	public void manualCheckWithoutUpdateSaysLatest() {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		SettingActivity activity = open(0, 0);
		activity.findViewById(R.id.set_vercheck).performClick();
		Settle.until(host, () -> !activity.loadingDialog.isShowing());
		assertFalse(activity.loadingDialog.isShowing());
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertFalse(host.screen(), host.screen().contains("dialog"));
	}

	@Test
	public void autoCheckAfterTwelveHoursOrWhenComple() {
		// Checked 2 hours ago and "comple" is 0: no automatic check runs.
		SettingActivity activity = open(2, 0);
		assertFalse(host.screen(), host.screen().contains("dialog"));
		assertEquals(View.GONE, activity.updateTip.getVisibility());

		activity = open(2, 1);
		// Square brackets mark clickable text in screen(), here the update button.
		Settle.until(host, () -> host.screen().contains("[更新]"));
		assertTrue(host.screen(), host.screen().contains("2.0: 修复已知问题"));
		assertEquals(View.VISIBLE, activity.updateTip.getVisibility());

		activity.updateDialog.dismiss();
		// 13 hours since the last check exceeds the 12-hour limit, so the check runs even though
		// "comple" is 0.
		activity = open(13, 0);
		Settle.until(host, () -> host.screen().contains("[更新]"));
		assertTrue(host.screen(), host.screen().contains("2.0: 修复已知问题"));
	}

	@Test
	public void backClosesAndAboutOpens() {
		SettingActivity activity = open(0, 0);
		activity.findViewById(R.id.set_about).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
