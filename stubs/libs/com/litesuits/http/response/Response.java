package com.litesuits.http.response;

/**
 * Stand-in for lite-http's Response: what LiteHttpClient.execute returns; getString() is the reply
 * body, null when the request failed.
 */
public class Response {
	private final String string;

	public Response(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}
}
