package com.litesuits.http.request.content;

import com.litesuits.http.request.content.multi.AbstractPart;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for lite-http's MultipartBody: the text fields and files CommonDao adds, written by
 * LiteHttpClient as a multipart/form-data body in the order they were added.
 */
public class MultipartBody {
	private final String boundary = "----StandInBoundary" + Long.toHexString(System.nanoTime());
	private final List<AbstractPart> parts = new ArrayList<AbstractPart>();

	public void addPart(AbstractPart part) {
		parts.add(part);
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	public void writeTo(OutputStream out) throws IOException {
		for (AbstractPart part : parts) {
			out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			part.writeTo(out);
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}
}
