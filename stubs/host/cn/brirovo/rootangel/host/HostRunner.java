/*
 * The start command's runner (mvn test-compile exec:exec -Dscreen=NAME): stands in for the device
 * that would run the app. It starts the server stand-in, then, inside Robolectric, opens the
 * launcher activity AppStart as Android would (screen "main") or the named activity of package ui,
 * and prints what each screen shows; RequestActivity is opened by the su daemon stand-in. -Dclicks="A,B" clicks the shown views with those texts in turn.
 */
package cn.brirovo.rootangel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import cn.brirovo.rootangel.AppStart;
import cn.brirovo.rootangel.ui.RequestActivity;

// A screen tall enough that every row of a list is laid out, as scrolling would show it.
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "h2000dp", shadows = SuDaemonStandIn.LocalSocketShadow.class)
public class HostRunner {
	public static void main(String[] args) throws Exception {
		System.setProperty("rootangel.screen", args.length > 0 ? args[0] : "main");
		ServerStandIn.start(0);
		Result result = JUnitCore.runClasses(HostRunner.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		String screen = System.getProperty("rootangel.screen", "main");
		Class<? extends Activity> activity = screen.equals("main") ? AppStart.class
				: (Class<? extends Activity>) Class.forName("cn.brirovo.rootangel.ui." + screen);
		// A device with a mounted SD card of 4 GB, half of it free.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// 2 GB of memory, a quarter of it available, and a battery at 80%, 4.1 V and 30 degrees,
		// whose state Android keeps sticky for each receiver that registers for it.
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 2L << 30;
		memory.availMem = 1L << 29;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
		Host host = new Host();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		SuDaemonStandIn daemon = null;
		if (activity == RequestActivity.class) {
			// The prompt is opened by the su daemon, here for a shell of the app's own uid.
			daemon = new SuDaemonStandIn(Process.myUid(), "/system/bin/sh");
			intent.putExtra("socket", daemon.socketPath.toString());
		}
		host.launch(activity, intent);
		System.out.print(host.screen());
		host.settle(10000);
		System.out.print(host.screen());
		String clicks = System.getProperty("clicks", "");
		for (String label : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
			System.out.println("[user] clicks " + label + (host.click(label) ? "" : ": nothing shows it"));
			host.settle(10000);
			System.out.print(host.screen());
		}
		if (daemon != null) {
			System.out.println("[su daemon] " + (daemon.answer.isDone() ? "answered " + daemon.answer.get() : "no answer yet"));
			daemon.close();
		}
	}
}
