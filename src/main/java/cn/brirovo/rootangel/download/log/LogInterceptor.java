/*
 * Logs outgoing HTTP requests through the owning client's log writer. As a request interceptor it
 * runs before each request is sent. It writes only when the owner has a writer, that writer's tag
 * and priority are loggable, and the request is an HttpUriRequest.
 */
package cn.brirovo.rootangel.download.log;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

final class LogInterceptor implements HttpRequestInterceptor {
	final DownloadHttpClient owner;
	
	private LogInterceptor(DownloadHttpClient client) {
		owner = client;
	}

	/**
	 * The byte argument is not read; this constructor just delegates to the private one.
	 */
	LogInterceptor(DownloadHttpClient client, byte marker) {
		this(client);
	}

	@Override
	public final void process(HttpRequest request,
			HttpContext context)  {
		// The writer is read from the owner on every request, so its current value is used each
		// time.
		LogWriter loginfo = owner.logWriter;
		if (loginfo != null && LogWriter.isLoggable(loginfo)
				&& (request instanceof HttpUriRequest)) {
			// 将请求描述写入日志
			LogWriter.println(loginfo,
					DownloadHttpClient.formatRequest((HttpUriRequest) request));
		}
	}
}
