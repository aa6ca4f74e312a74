package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.MultipartBody;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for lite-http's LiteHttpClient: CommonDao runs execute(request) on a worker thread and reads
 * the reply body with getString(). Sends the request for real with HttpURLConnection, the body as
 * multipart/form-data. When the system property server.url is set (e.g. "http://127.0.0.1:8123/"), the
 * request goes there with only the path and query of the given URL; otherwise to the URL as given.
 * A failed request (network error or a status other than 2xx) gives a response whose getString() is
 * null, which CommonController shows as a network error.
 */
public class LiteHttpClient {
	private static LiteHttpClient instance;

	public static synchronized LiteHttpClient getInstance(Context context) {
		if (instance == null) {
			instance = new LiteHttpClient();
		}
		return instance;
	}

	/** Synchronous: returns when the reply has been read. */
	public Response execute(Request request) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(target(request.getUrl())).openConnection();
			conn.setRequestMethod(request.getMethod().name().toUpperCase());
			MultipartBody body = request.getHttpBody();
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", body.getContentType());
				OutputStream out = conn.getOutputStream();
				body.writeTo(out);
				out.close();
			}
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				return new Response(null);
			}
			String result = read(conn.getInputStream());
			conn.disconnect();
			return new Response(result);
		} catch (IOException e) {
			return new Response(null);
		}
	}

	/** The URL to send to: on the server.url host when that is set (the xUtils stand-in uses this too). */
	public static String target(String url) throws IOException {
		String server = System.getProperty("server.url");
		if (server == null || server.length() == 0) {
			return url;
		}
		return server.replaceAll("/+$", "") + new URL(url).getFile();
	}

	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
