/*
 * Wraps a client from HttpPoster.builder with a LogInterceptor added first, which is given this
 * instance and so can reach logWriter's tag and priority. formatRequest renders a request as its
 * method, a space and its URI. execute hands requests to the wrapped client unchanged.
 */
package cn.brirovo.rootangel.download.log;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;

import cn.brirovo.rootangel.util.HttpPoster;

/**
 * 下载用的HTTP客户端；请求描述在标签DownloadHttpClient的VERBOSE级别开启时写入日志
 */
public final class DownloadHttpClient {
	LogWriter logWriter = new LogWriter();
	private final CloseableHttpClient client;

	public DownloadHttpClient() {
		logWriter.tag = "DownloadHttpClient";
		logWriter.priority = Log.VERBOSE;
		client = HttpPoster.builder()
				.addInterceptorFirst(new LogInterceptor(this, (byte) 0)).build();
	}

	static String formatRequest(HttpUriRequest request) {
		return request.getMethod() + " " + request.getURI();
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}
}
