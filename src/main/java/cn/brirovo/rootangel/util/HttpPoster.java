/*
 * Posts a JSON string over plain HTTP with a freshly built client and returns the response body as
 * a stream for the caller to read and close. Every call builds its own client and connection
 * manager, so no connection state is shared between posts.
 */
package cn.brirovo.rootangel.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * 以POST方式发送JSON，返回应答内容流
 */
public final class HttpPoster {
	public static InputStream post(String url, String json) throws IOException {
		HttpPost post = new HttpPost(url);
		// ContentType.APPLICATION_JSON sets the Content-Type header and encodes the string as
		// UTF-8.
		post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
		HttpResponse response = builder().build().execute(post);
		// The status code is not inspected, so whatever entity the server sends back is returned.
		return response.getEntity().getContent();
	}

	/**
	 * 只走http的客户端，代理取自系统属性；系统自带的旧版org.apache.http没有https工厂所需的类
	 */
	public static HttpClientBuilder builder() {
		// BasicHttpClientConnectionManager holds a single connection, which matches the one
		// request that post sends on each client.
		return HttpClientBuilder.create().useSystemProperties()
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()));
	}
}
