package cn.brirovo.rootangel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.db.PermissionStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RequestActivityTest.UnixLocalSocket.class)
public class RequestActivityTest {
	/**
	 * Stands in for the device's local sockets, which Robolectric leaves without a native socket:
	 * LocalSocket connects to a filesystem-namespace Unix socket through the JVM's own channels.
	 */
	@Implements(LocalSocket.class)
	public static class UnixLocalSocket {
		SocketChannel channel;

		@Implementation
		protected void connect(LocalSocketAddress endpoint) throws IOException {
			channel = SocketChannel.open(UnixDomainSocketAddress.of(endpoint.getName()));
		}

		@Implementation
		protected InputStream getInputStream() {
			return new InputStream() {
				public int read() throws IOException {
					byte[] one = new byte[1];
					return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
				}

				public int read(byte[] b, int off, int len) throws IOException {
					return channel.read(ByteBuffer.wrap(b, off, len));
				}
			};
		}

		@Implementation
		protected OutputStream getOutputStream() {
			return new OutputStream() {
				public void write(int b) throws IOException {
					write(new byte[]{(byte) b}, 0, 1);
				}

				public void write(byte[] b, int off, int len) throws IOException {
					ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
					while (buffer.hasRemaining()) {
						channel.write(buffer);
					}
				}
			};
		}
	}

	private Path socketPath;
	private ServerSocketChannel daemon;
	/** What the su daemon stand-in reads back from the prompt. */
	private final CompletableFuture<String> answer = new CompletableFuture<>();
	private ActivityController<RequestActivity> controller;

	/** The su daemon's side: sends the request of uid 10050 and waits for the answer. */
	@Before
	public void startDaemon() throws IOException {
		RootAccessMgrActivityTest.install("com.example.shell", "Shell", 10050);
		socketPath = Files.createTempDirectory("su").resolve("request");
		daemon = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
		daemon.bind(UnixDomainSocketAddress.of(socketPath));
		new Thread(() -> {
			try (SocketChannel peer = daemon.accept()) {
				peer.write(ByteBuffer.wrap("uid=10050\ncommand=sh\nflags=0\nend\n".getBytes(StandardCharsets.UTF_8)));
				ByteBuffer read = ByteBuffer.allocate(64);
				while (peer.read(read) > 0 && !new String(read.array(), 0, read.position(), StandardCharsets.UTF_8).matches("socket:(ALLOW|DENY)")) {
				}
				answer.complete(new String(read.array(), 0, read.position(), StandardCharsets.UTF_8));
			} catch (IOException e) {
				answer.completeExceptionally(e);
			}
		}).start();
	}

	@After
	public void stopDaemon() throws IOException {
		daemon.close();
		Files.deleteIfExists(socketPath);
	}

	private RequestActivity open() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestActivity.class);
		intent.putExtra("socket", socketPath.toString());
		controller = Robolectric.buildActivity(RequestActivity.class, intent).setup();
		RequestActivity activity = controller.get();
		for (int i = 0; i < 200 && activity.tipText.getText().length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Shell正在申请ROOT权限", activity.tipText.getText().toString());
		return activity;
	}

	private String storedPolicy() {
		return PermissionStore.getAll(RuntimeEnvironment.getApplication()).isEmpty() ? null
				: PermissionStore.getAll(RuntimeEnvironment.getApplication()).get(0).policy;
	}

	@Test
	public void showsAskingAppAndStoresAllow() throws Exception {
		RequestActivity activity = open();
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
		controller.pause().stop().destroy();
		assertEquals("socket:DENY", answer.get(5, TimeUnit.SECONDS));
		assertNull(storedPolicy());
	}

	@Test
	public void daemonDroppingTheSocketFileDeniesUnstored() throws Exception {
		RequestActivity activity = open();
		Files.delete(socketPath);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("socket:DENY", answer.get(5, TimeUnit.SECONDS));
		assertTrue(activity.isFinishing());
		assertNull(storedPolicy());
	}
}
