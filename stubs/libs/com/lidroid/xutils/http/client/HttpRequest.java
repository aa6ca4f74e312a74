package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils' HttpRequest: only its HttpMethod enum is used, and the screens only POST.
 */
public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
