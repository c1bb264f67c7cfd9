// Stand-in for the platform's HTTP client: posts a body as JSON through Apache HttpClient 4.5.
package com.lc.ibps.components.httpclient.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.exception.BaseException;

public class ApacheHttpClient {

	/** posts body as JSON with the headers, returns the response text */
	public static String doPost(String url, Object body, Header[] headers) {
		HttpPost post = new HttpPost(url);
		post.setHeaders(headers);
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			post.setEntity(new StringEntity(new ObjectMapper().writeValueAsString(body), ContentType.APPLICATION_JSON));
			return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
		} catch (IOException e) {
			throw new BaseException("POST " + url + " failed: " + e.getMessage());
		}
	}

	public static class HearderBuilder {
		private final List<Header> headers = new ArrayList<Header>();

		public static HearderBuilder create() {
			return new HearderBuilder();
		}

		public HearderBuilder a(String name, String value) {
			headers.add(new BasicHeader(name, value));
			return this;
		}

		public Header[] build() {
			return headers.toArray(new Header[0]);
		}
	}
}
