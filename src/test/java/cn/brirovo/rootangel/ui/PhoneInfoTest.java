/*
 * Opens the device information screen from the main screen and reads the StatusMessage items of
 * its adapter, whose messages carry HTML font tags. The adapter is filled after launch, so open
 * polls for it; battery and Wi-Fi broadcasts then update rows 5 and 6 in place while the activity
 * is resumed, and a su.deny file in the device directory turns the root line to refused.
 */
package cn.brirovo.rootangel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.host.Host;
import cn.brirovo.rootangel.model.StatusMessage;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoTest {
	private final Host host = new Host();

	private PhoneInfomationActivity open() throws InterruptedException {
		host.launch(MainActivity.class, new Intent());
		assertTrue(host.click("设备信息"));
		host.settle(300);
		PhoneInfomationActivity activity = (PhoneInfomationActivity) host.top();
		// Up to 600 tries of 50 ms, about 30 seconds, each idling the main looper so posted
		// results can set adapter; if it never arrives, row() fails on the null adapter.
		for (int i = 0; i < 600 && activity.adapter == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static String row(PhoneInfomationActivity activity, int position) {
		return ((StatusMessage) activity.adapter.getItem(position)).getMessage();
	}

	private static void battery(Context context, int level) {
		// Voltage is in millivolts and temperature in tenths of a degree: 4200 shows as 4.2V and
		// 305 as 30.5℃.
		context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra("voltage", 4200).putExtra("temperature", 305).putExtra("technology", "Li-ion"));
		// Idling delivers the broadcast to registered receivers before the caller reads the row.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsGroupedInfoWithLiveUpdatesAndCloses() throws Exception {
		PhoneInfomationActivity activity = open();
		// Rows follow this icon order, so position 0 is system info, 3 the screen, 5 power and 6
		// Wi-Fi.
		int[] icons = {R.drawable.sys_info, R.drawable.sys_cpu, R.drawable.sys_mem, R.drawable.sys_screen,
				R.drawable.sys_camera, R.drawable.sys_power, R.drawable.sys_wifi, R.drawable.sys_sensor};
		assertEquals(icons.length, activity.adapter.getCount());
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], ((StatusMessage) activity.adapter.getItem(i)).getIconResId());
		}
		assertFalse(activity.loadingDialog.isShowing());
		assertTrue(row(activity, 0).contains("是否已root : <font color=\"#007A9C\">已获取"));
		assertTrue(row(activity, 3).contains(" DPI"));
		assertTrue(row(activity, 6).contains(activity.getString(R.string.BluetoothIsOpen)));

		battery(activity, 85);
		assertTrue(row(activity, 5).contains("85%</font><br>"));
		assertTrue(row(activity, 5).contains("4.2V") && row(activity, 5).contains("30.5℃") && row(activity, 5).contains("Li-ion"));

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A bare SignalStrength instance reports no signal, shown as "无" in row 0.
		shadowOf(telephony).setSignalStrength(Shadow.newInstanceOf(SignalStrength.class));
		assertTrue(row(activity, 0).contains("信号强度 : <font color=\"#007A9C\">无"));

		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rootRowSaysSuRefused() throws Exception {
		// Falls back to /tmp/rootangel-device when the variable is unset; the file is deleted in
		// finally so other tests see su allowed.
		File deny = new File(System.getenv().getOrDefault("ROOTANGEL_DEVICE", "/tmp/rootangel-device"), "su.deny");
		deny.getParentFile().mkdirs();
		deny.createNewFile();
		try {
			assertTrue(row(open(), 0).contains("是否已root : <font color=\"#007A9C\">未获取"));
		} finally {
			deny.delete();
		}
	}

	@Test
	public void batteryUpdatesStopWhilePausedAndWifiChangeReloads() throws Exception {
		PhoneInfomationActivity activity = open();
		// While paused, the battery broadcast no longer updates row 5, so a level of 40 does not
		// show.
		activity.onPause();
		battery(activity, 40);
		assertFalse(row(activity, 5).contains("40%"));
		activity.onResume();
		// Idling runs what onResume posted before the next broadcast is sent.
		shadowOf(Looper.getMainLooper()).idle();
		battery(activity, 40);
		assertTrue(row(activity, 5).contains("40%"));

		activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(row(activity, 6).contains("正在加载"));
		activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(row(activity, 6).contains("正在加载"));
	}
}
