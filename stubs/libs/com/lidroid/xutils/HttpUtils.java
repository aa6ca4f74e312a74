package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.litesuits.http.LiteHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for xUtils' HttpUtils: the screens post a form to the server with send(...) and read the
 * reply body in the callback on the main thread. Does the request for real with HttpURLConnection on a
 * background thread. When the system property server.url is set (e.g. "http://127.0.0.1:8123/"), the
 * request goes there with only the path and query of the given URL; otherwise to the URL as given.
 */
public class HttpUtils {
	private long currentHttpCacheExpiry;

	/** Only kept: there is no cache here. */
	public void configCurrentHttpCacheExpiry(long currentHttpCacheExpiry) {
		this.currentHttpCacheExpiry = currentHttpCacheExpiry;
	}

	/**
	 * Sends the body parameters as application/x-www-form-urlencoded (UTF-8) off the main thread, then
	 * calls onSuccess with the status and body for a 2xx status, else onFailure.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				String body = null;
				IOException error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(LiteHttpClient.target(url)).openConnection();
					conn.setRequestMethod(method.name());
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write((params == null ? "" : params.toFormBody()).getBytes("UTF-8"));
					out.close();
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? "" : LiteHttpClient.read(in);
					conn.disconnect();
				} catch (IOException e) {
					error = e;
				}
				deliver(callBack, status, body, error);
			}
		}).start();
	}

	private static void deliver(final RequestCallBack<String> callBack, final int status, final String body,
			final IOException error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					callBack.onFailure(new HttpException(error.toString(), error), error.toString());
				} else if (status >= 200 && status < 300) {
					callBack.onSuccess(new ResponseInfo<String>(status, body));
				} else {
					String message = "HTTP status " + status;
					callBack.onFailure(new HttpException(message, null), message);
				}
			}
		});
	}
}
