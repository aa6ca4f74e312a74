package com.litesuits.http.request.param;

/**
 * Stand-in for lite-http's HttpMethod: CommonDao only posts.
 */
public enum HttpMethod {
	Post
}
