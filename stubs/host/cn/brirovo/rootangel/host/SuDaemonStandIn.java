/*
 * Stand-in for the su daemon of a rooted device, the peer of the root request prompt: it binds a
 * Unix socket file, sends one request (uid, command) when RequestActivity connects, and keeps the
 * answer the prompt writes back ("socket:ALLOW" or "socket:DENY"). LocalSocketShadow gives
 * Robolectric's LocalSocket, which has no native socket there, a real one through the JVM's channels.
 */
package cn.brirovo.rootangel.host;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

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
import java.util.concurrent.CompletableFuture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class SuDaemonStandIn {
	public final Path socketPath;
	/** What the prompt answers. */
	public final CompletableFuture<String> answer = new CompletableFuture<>();
	private final ServerSocketChannel server;

	public SuDaemonStandIn(int uid, String command) throws IOException {
		socketPath = Files.createTempDirectory("su").resolve("request");
		server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
		server.bind(UnixDomainSocketAddress.of(socketPath));
		String request = "uid=" + uid + "\ncommand=" + command + "\nflags=0\nend\n";
		new Thread(() -> {
			try (SocketChannel peer = server.accept()) {
				peer.write(ByteBuffer.wrap(request.getBytes(StandardCharsets.UTF_8)));
				ByteBuffer read = ByteBuffer.allocate(64);
				while (peer.read(read) > 0 && !new String(read.array(), 0, read.position(), StandardCharsets.UTF_8).matches("socket:(ALLOW|DENY)")) {
				}
				answer.complete(new String(read.array(), 0, read.position(), StandardCharsets.UTF_8));
			} catch (IOException e) {
				answer.completeExceptionally(e);
			}
		}).start();
	}

	public void close() throws IOException {
		server.close();
		Files.deleteIfExists(socketPath);
	}

	@Implements(LocalSocket.class)
	public static class LocalSocketShadow {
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
}
