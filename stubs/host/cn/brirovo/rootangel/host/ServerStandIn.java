/*
 * Stand-in for the app's server (http://api.example/api/adapter.ashx), which these machines lack.
 * A plain Java HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy (http.proxyHost and
 * http.proxyPort), so the URL in AppApi stays. It answers the posted JSON actions from its own data
 * files under stubs/server (api/latest-version.json, api/app-list.json) and serves files/NAME as
 * http://api.example/files/NAME, from a requested offset on where the request gives a Range.
 */
package cn.brirovo.rootangel.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerStandIn {
	private static HttpServer server;

	/** Starts the server once (port 0 picks a free one) and points the JVM's HTTP proxy at it. */
	public static synchronized int start(int port) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", ServerStandIn::handle);
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server.getAddress().getPort();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		URL file = path.startsWith("/files/") && !path.contains("..")
				? ServerStandIn.class.getClassLoader().getResource(path.substring(1)) : null;
		if (file != null) {
			// Served as it is read, so that a large file starts at once; "Range: bytes=N-" gets the rest from N.
			URLConnection connection = file.openConnection();
			long length = connection.getContentLengthLong();
			String range = exchange.getRequestHeaders().getFirst("Range");
			long from = range != null && range.matches("bytes=\\d+-") ? Long.parseLong(range.substring(6, range.length() - 1)) : 0;
			from = from < length ? from : 0;
			if (from > 0) {
				exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
			}
			exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from);
			try (InputStream in = connection.getInputStream(); OutputStream out = exchange.getResponseBody()) {
				in.skipNBytes(from);
				in.transferTo(out);
			}
			return;
		}
		byte[] body;
		int status = 200;
		try {
			if (path.equals("/api/adapter.ashx") && "POST".equals(exchange.getRequestMethod())) {
				body = answer(new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)))
						.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			status = 400;
			body = e.getMessage().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static JSONObject answer(JSONObject request) throws JSONException, IOException {
		JSONObject answer = new JSONObject();
		String action = request.optString("action");
		if ("checkAppVerUpdate".equals(action)) {
			JSONObject latest = new JSONObject(text("api/latest-version.json"));
			answer.put("requestResult", 1);
			answer.put("updateVer", latest.getInt("versionNumber") > request.getInt("versionNumber") ? 1 : 0);
			answer.put("path", latest.getString("path"));
			answer.put("updateLog", latest.getString("updateLog"));
		} else if ("mustAppList".equals(action)) {
			JSONArray apps = new JSONArray(text("api/app-list.json"));
			JSONObject paging = request.getJSONObject("paging");
			int number = paging.getInt("pageNumber");
			int count = paging.getInt("pageItemCount");
			JSONArray page = new JSONArray();
			for (int i = (number - 1) * count; i >= 0 && i < apps.length() && i < number * count; i++) {
				page.put(apps.get(i));
			}
			JSONObject pagingAnswer = new JSONObject();
			pagingAnswer.put("pageNumber", number);
			pagingAnswer.put("pageItemCount", count);
			pagingAnswer.put("totalItemCount", apps.length());
			answer.put("requestResult", 1);
			answer.put("paging", pagingAnswer);
			answer.put("data", page);
		} else {
			answer.put("requestResult", 0);
		}
		return answer;
	}

	private static String text(String name) throws IOException {
		return new String(resource(name), StandardCharsets.UTF_8);
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = ServerStandIn.class.getClassLoader().getResourceAsStream(name);
		return in == null ? null : readAll(in);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
