package com.litesuits.http.request.content.multi;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for lite-http's FilePart: a file field of a multipart body, sent with the file's name, its
 * bytes and the given mime type (CommonDao uploads photos as "image/png").
 */
public class FilePart extends AbstractPart {
	private final File file;
	private final String mimeType;

	public FilePart(String name, File file, String mimeType) {
		super(name);
		this.file = file;
		this.mimeType = mimeType;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		byte[] content = Files.readAllBytes(file.toPath());
		out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: " + mimeType + "\r\n\r\n").getBytes("UTF-8"));
		out.write(content);
	}
}
