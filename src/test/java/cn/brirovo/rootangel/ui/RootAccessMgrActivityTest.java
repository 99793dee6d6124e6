/*
 * Tests the root access manager screen, opened from the main screen by its label, over apps and
 * access logs written to PermissionStore beforehand. It covers the summary line of a stored app,
 * unfolding and folding its log rows, switching the policy from the list, and the empty layout
 * when nothing is stored. install is public and static so RequestActivityTest can register the
 * same uid.
 */
package cn.brirovo.rootangel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.db.AccessLogEntry;
import cn.brirovo.rootangel.db.AppPermissionEntry;
import cn.brirovo.rootangel.db.PermissionStore;
import cn.brirovo.rootangel.host.Host;

@RunWith(RobolectricTestRunner.class)
public class RootAccessMgrActivityTest {
	private final Host host = new Host();

	public static void install(String packageName, String label, int uid) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.uid = uid;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// Maps the uid back to the package, so lookups by uid find the label.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(uid, packageName);
	}

	/**
	 * Stores one entry for uid 10050 with the given policy and one log entry per action, timed one
	 * second apart from 1700000000.
	 */
	private void store(String policy, String... actions) {
		install("com.example.shell", "Shell", 10050);
		AppPermissionEntry app = new AppPermissionEntry();
		app.uid = 10050;
		app.packageName = "com.example.shell";
		app.policy = policy;
		PermissionStore.save(RuntimeEnvironment.getApplication(), app);
		for (int i = 0; i < actions.length; i++) {
			AccessLogEntry log = new AccessLogEntry();
			log.uid = 10050;
			log.command = "sh";
			log.action = actions[i];
			log.time = 1700000000 + i;
			log.save(RuntimeEnvironment.getApplication());
		}
	}

	private RootAccessMgrActivity openFromMain() {
		host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		// Settles 3 seconds on each screen before clicking or reading it.
		host.settle(3000);
		assertTrue(host.click("ROOT权限"));
		host.settle(3000);
		return (RootAccessMgrActivity) host.top();
	}

	private String policy() {
		return PermissionStore.getAll(RuntimeEnvironment.getApplication()).get(0).policy;
	}

	@Test
	public void listsStoredAppsWithTheirLogExpandsAndToggles() {
		store("allow", "allow", "deny");
		RootAccessMgrActivity activity = openFromMain();
		String screen = host.screen();
		// Two log entries read as "请求2次" and allow as "已允许"; while folded, no log row with "允许" on
		// a line of its own appears.
		assertTrue(screen, screen.contains("Shell") && screen.contains("请求2次") && screen.contains("已允许"));
		assertFalse(screen, screen.contains("还没有应用申请过ROOT权限") || screen.contains("\n  允许\n"));

		ViewGroup list = activity.findViewById(R.id.listview_main);
		((View) activity.findViewById(R.id.text_item_header_name).getParent()).performClick();
		host.settle(2000);
		screen = host.screen();
		assertTrue(screen, screen.contains("\n  允许\n") && screen.contains("\n  拒绝\n"));

		// a click on a shown log row folds its app again
		((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
		host.settle(2000);
		assertFalse(host.screen().contains("\n  拒绝\n"));

		// "禁用" turns the stored policy to deny and the label to "未允许".
		assertTrue(host.click("禁用"));
		assertTrue(host.screen().contains("未允许"));
		assertEquals("deny", policy());
	}

	@Test
	public void toggleCyclesAllowDenyInteractive() {
		store("allow", "allow");
		RootAccessMgrActivity activity = openFromMain();
		Button button = activity.findViewById(R.id.arrow_btn);
		TextView style = activity.findViewById(R.id.style_txt);
		// Each step gives the stored policy, status text and button text after one click, starting
		// from allow: deny, then interactive, then allow again.
		String[][] cycle = {{"deny", "未允许", "询问"}, {"interactive", "询问", "启用"}, {"allow", "已允许", "禁用"}};
		for (String[] step : cycle) {
			button.performClick();
			assertEquals(step[0], policy());
			assertEquals(step[1], style.getText().toString());
			assertEquals(step[2], button.getText().toString());
			// Green 0xFF008000 only for allow, red 0xFFFF0000 for the other two.
			assertEquals("allow".equals(step[0]) ? 0xFF008000 : 0xFFFF0000, style.getCurrentTextColor());
		}
	}

	@Test
	public void showsEmptyLayoutWithoutStoredApps() {
		RootAccessMgrActivity activity = openFromMain();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.null_item).getVisibility());
		// With nothing stored, the empty layout shows and the list has no rows.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.listview_main)).getChildCount());
	}
}
