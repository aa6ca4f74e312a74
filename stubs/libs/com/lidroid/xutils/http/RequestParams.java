package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils' RequestParams: the body parameters of a form POST, in the order they are added
 * (a null value is sent empty). HttpUtils sends them as application/x-www-form-urlencoded UTF-8.
 */
public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** The parameters as a form body, for HttpUtils. */
	public String toFormBody() throws UnsupportedEncodingException {
		StringBuilder form = new StringBuilder();
		for (String[] param : bodyParams) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
		}
		return form.toString();
	}
}
