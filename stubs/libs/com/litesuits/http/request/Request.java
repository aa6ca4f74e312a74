package com.litesuits.http.request;

import com.litesuits.http.request.content.MultipartBody;
import com.litesuits.http.request.param.HttpMethod;

/**
 * Stand-in for lite-http's Request: the URL, method and multipart body CommonDao hands to
 * LiteHttpClient.execute.
 */
public class Request {
	private final String url;
	private HttpMethod method = HttpMethod.Post;
	private MultipartBody httpBody;

	public Request(String url) {
		this.url = url;
	}

	public Request setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public Request setHttpBody(MultipartBody httpBody) {
		this.httpBody = httpBody;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public MultipartBody getHttpBody() {
		return httpBody;
	}
}
