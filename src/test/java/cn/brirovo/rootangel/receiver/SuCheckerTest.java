/*
 * Sends BOOT_COMPLETED and checks that a notice about missing su opens only when a su.deny file
 * exists in the directory named by ROOTANGEL_DEVICE. Closing the notice must leave no activity on
 * top.
 */
package cn.brirovo.rootangel.receiver;

import static org.junit.Assert.*;

import android.content.Intent;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.Settle;
import cn.brirovo.rootangel.host.Host;
import cn.brirovo.rootangel.ui.NotifyActivity;

@RunWith(RobolectricTestRunner.class)
public class SuCheckerTest {
	/**
	 * A marker file whose presence goes with su being refused in these tests.
	 */
	private final File deny = new File(System.getenv("ROOTANGEL_DEVICE"), "su.deny");
	private final Host host = new Host();

	private void boot() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.settle(10000);
	}

	@After
	public void tearDown() {
		// Deleting the marker after each test keeps a refusal from carrying into the next test.
		deny.delete();
	}

	@Test
	public void refusedSuOpensNoticeThatCloses() throws Exception {
		deny.getParentFile().mkdirs();
		deny.createNewFile();
		boot();
		Settle.until(host, () -> host.top() instanceof NotifyActivity);
		assertTrue(host.top() instanceof NotifyActivity);
		assertTrue(host.screen(), host.screen().contains("未检测到可用的su"));
		host.top().findViewById(R.id.btn_close).performClick();
		// Pressing close finishes the notice, so no activity remains on top.
		assertNull(host.top());
	}

	@Test
	public void grantedSuOpensNothing() {
		boot();
		// Without the marker, no screen opens at all.
		assertNull(host.top());
	}
}
