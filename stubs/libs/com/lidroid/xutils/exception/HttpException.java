package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' HttpException: the failure HttpUtils hands to onFailure (network error or a
 * status other than 2xx).
 */
public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
