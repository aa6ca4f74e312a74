package com.litesuits.http.request.content.multi;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for lite-http's part type, the common base of StringPart and FilePart: one field of a
 * multipart/form-data body (its headers, a blank line, then its content).
 */
public abstract class AbstractPart {
	protected final String name;

	protected AbstractPart(String name) {
		this.name = name;
	}

	public abstract void writeTo(OutputStream out) throws IOException;
}
