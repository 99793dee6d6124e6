package cn.brirovo.rootangel.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;

/**
 * 以POST方式发送JSON，返回应答内容流
 */
public final class HttpPoster {
	public static InputStream post(String url, String json) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
		HttpResponse response = HttpClients.createSystem().execute(post);
		return response.getEntity().getContent();
	}
}
