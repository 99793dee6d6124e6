/*
 * Tests the prompt shown when an app asks for root, with SuDaemonStandIn holding the daemon's end
 * of a socket and LocalSocketShadow registered as a shadow. Each test opens RequestActivity on the
 * socket path, waits for the asking app's name, then answers by button, timeout, closing the
 * activity or deleting the socket file, and checks the reply the daemon read and what
 * PermissionStore kept. Only the allow button stores a policy; each other path replies DENY and
 * stores nothing.
 */
package cn.brirovo.rootangel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.db.PermissionStore;
import cn.brirovo.rootangel.host.SuDaemonStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SuDaemonStandIn.LocalSocketShadow.class)
public class RequestActivityTest {
	private SuDaemonStandIn daemon;
	private Path socketPath;
	/** What the su daemon stand-in reads back from the prompt. */
	private CompletableFuture<String> answer;
	private ActivityController<RequestActivity> controller;

	/** The su daemon's side: sends the request of uid 10050 and waits for the answer. */
	@Before
	public void startDaemon() throws IOException {
		// Installing uid 10050 first lets the prompt resolve the requester to the label "Shell".
		RootAccessMgrActivityTest.install("com.example.shell", "Shell", 10050);
		daemon = new SuDaemonStandIn(10050, "sh");
		socketPath = daemon.socketPath;
		answer = daemon.answer;
	}

	@After
	public void stopDaemon() throws IOException {
		daemon.close();
	}

	private RequestActivity open() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestActivity.class);
		intent.putExtra("socket", socketPath.toString());
		// setup() runs create, start and resume; the socket path travels in the "socket" extra.
		controller = Robolectric.buildActivity(RequestActivity.class, intent).setup();
		RequestActivity activity = controller.get();
		// Up to 200 waits of 50 ms, idling the main looper each time, until the request read from
		// the socket fills tipText.
		for (int i = 0; i < 200 && activity.tipText.getText().length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Shell正在申请ROOT权限", activity.tipText.getText().toString());
		return activity;
	}

	private String storedPolicy() {
		// Null when nothing was stored, else the policy of the first entry, the only one these
		// tests can produce.
		return PermissionStore.getAll(RuntimeEnvironment.getApplication()).isEmpty() ? null
				: PermissionStore.getAll(RuntimeEnvironment.getApplication()).get(0).policy;
	}

	@Test
	public void showsAskingAppAndStoresAllow() throws Exception {
		RequestActivity activity = open();
		// The deny button counts down from 15 seconds.
		assertEquals("拒绝(15)", activity.denyText.getText().toString());
		activity.findViewById(R.id.allow).performClick();
		assertEquals("socket:ALLOW", answer.get(5, TimeUnit.SECONDS));
		assertTrue(activity.isFinishing());
		assertEquals("allow", storedPolicy());
		assertEquals(10050, PermissionStore.getAll(activity).get(0).uid);
	}

	@Test
	public void deniesUnstoredAfterFifteenSeconds() throws Exception {
		RequestActivity activity = open();
		// 14 seconds of looper time leave the request open; the 15th second denies it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		assertFalse(activity.isFinishing() || answer.isDone());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("socket:DENY", answer.get(5, TimeUnit.SECONDS));
		assertTrue(activity.isFinishing());
		assertNull(storedPolicy());
	}

	@Test
	public void closingDeniesUnstored() throws Exception {
		open();
		// Pausing, stopping and destroying the activity before any answer sends DENY.
		controller.pause().stop().destroy();
		assertEquals("socket:DENY", answer.get(5, TimeUnit.SECONDS));
		assertNull(storedPolicy());
	}

	@Test
	public void daemonDroppingTheSocketFileDeniesUnstored() throws Exception {
		RequestActivity activity = open();
		// Removing the socket file is noticed within one second of looper time and ends the prompt
		// with DENY.
		Files.delete(socketPath);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("socket:DENY", answer.get(5, TimeUnit.SECONDS));
		assertTrue(activity.isFinishing());
		assertNull(storedPolicy());
	}
}
