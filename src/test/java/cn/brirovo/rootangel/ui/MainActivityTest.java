/*
 * Checks the main screen: each menu button starts its screen, the clean-up action reports progress
 * and finishes, and the launch-time update prompts follow the "qitu_root" preferences and whether
 * the update apk exists. MainActivity fields such as percentText, clearButton and hasChecked are
 * read directly.
 */
package cn.brirovo.rootangel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.Settle;
import cn.brirovo.rootangel.host.Host;
import cn.brirovo.rootangel.util.PathUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Host host = new Host();

	@Test
	public void buttonsOpenTheirScreensAndClearCacheOnce() {
		MainActivity activity = host.launch(MainActivity.class, new Intent());
		// buttons and screens are parallel arrays; index i of one must match index i of the other.
		int[] buttons = {R.id.recommend, R.id.setting_btn, R.id.root_mgr, R.id.app_mgr, R.id.phone_info};
		Class<?>[] screens = {RecommendActivity.class, SettingActivity.class, RootAccessMgrActivity.class,
				AppManagerActivity.class, PhoneInfomationActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		activity.findViewById(R.id.clear_btn).performClick();
		// Right after the click the text reads "清理中" and the button hides until cleaning ends.
		assertEquals("清理中", activity.percentText.getText().toString());
		assertEquals(View.GONE, activity.clearButton.getVisibility());
		// Keeps settling the host until hasChecked turns true.
		Settle.until(host, () -> activity.hasChecked);
		assertTrue(activity.hasChecked);
		assertTrue(activity.percentText.getText().toString().endsWith("%"));
		assertEquals(View.VISIBLE, activity.percentTipText.getVisibility());
		assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("清理完成，用时"));

		// Pressing again by its label leaves a percentage in place instead of returning to "清理中",
		// as the test name's "once" asks.
		assertTrue(host.click("清除缓存"));
		assertTrue(activity.percentText.getText().toString().endsWith("%"));
	}

	@Test
	public void offersDownloadedUpdateOrTellsWhatIsNew() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// needupdate alone, with no apk file on disk, opens no dialog.
		app.getSharedPreferences("qitu_root", Context.MODE_PRIVATE).edit().putBoolean("needupdate", true).commit();
		host.launch(MainActivity.class, new Intent());
		host.settle(2000);
		assertFalse(host.screen(), host.screen().contains("dialog"));

		// An empty file at the path PathUtils gives for the app name is enough for the install
		// offer.
		new FileOutputStream(new File(PathUtils.getApkPath(app.getString(R.string.app_name), app))).close();
		host.launch(MainActivity.class, new Intent());
		host.settle(2000);
		assertTrue(host.screen(), host.screen().contains("新版本已下载完成，是否安装？"));

		// With needupdate off and a stored version_code of 0, launch shows the "已更新到1.0" notice.
		app.getSharedPreferences("qitu_root", Context.MODE_PRIVATE).edit().putBoolean("needupdate", false)
				.putInt("version_code", 0).commit();
		host.launch(MainActivity.class, new Intent());
		host.settle(2000);
		assertTrue(host.screen(), host.screen().contains("已更新到1.0"));
	}
}
