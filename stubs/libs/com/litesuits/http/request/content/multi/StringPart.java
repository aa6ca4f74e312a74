package com.litesuits.http.request.content.multi;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for lite-http's StringPart: a text field of a multipart body, UTF-8 (a null value is sent
 * empty).
 */
public class StringPart extends AbstractPart {
	private final String value;

	public StringPart(String name, String value) {
		super(name);
		this.value = value;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n"
				+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
		out.write((value == null ? "" : value).getBytes("UTF-8"));
	}
}
