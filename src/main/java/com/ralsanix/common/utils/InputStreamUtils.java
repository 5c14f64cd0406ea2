/*
 * Collects a whole stream in memory and decodes it as text in one step.
 */
package com.ralsanix.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream reading.
 */
public class InputStreamUtils {

	/** Reads the stream to its end and decodes it with the charset; the caller closes it. */
	public static String InputStreamTOString(InputStream in, String charset)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		// read returns how many bytes it filled, possibly fewer than 4096, and -1 at the end; only
		// count bytes are copied.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		// Decoding once at the end keeps multi-byte characters intact even when a buffer boundary
		// splits them.
		return new String(out.toByteArray(), charset);
	}
}
