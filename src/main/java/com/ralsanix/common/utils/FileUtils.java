/*
 * Reads and writes whole files in one call. writeTextFile encodes text to UTF-8 bytes for
 * writeFile, and readTextFile opens a stream that InputStreamUtils reads to its end.
 */
package com.ralsanix.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File reading and writing. Text is UTF-8.
 */
public class FileUtils {

	public static boolean delete(File file) {
		return file.delete();
	}

	public static void writeFile(File file, byte[] bytes) throws IOException {
		// FileOutputStream replaces any existing content of the file.
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			// Closing in finally releases the file even when the write throws; the exception still
			// reaches the caller.
			out.close();
		}
	}

	public static void writeTextFile(File file, String text) throws IOException {
		writeFile(file, text.getBytes("UTF-8"));
	}

	public static String readTextFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return InputStreamUtils.InputStreamTOString(in, "UTF-8");
		} finally {
			// InputStreamTOString does not close the stream, so it is closed here.
			in.close();
		}
	}
}
