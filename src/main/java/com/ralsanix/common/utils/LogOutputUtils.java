/*
 * Writes error and debug messages to the Android log under a tag the caller chooses.
 */
package com.ralsanix.common.utils;

import android.util.Log;

/**
 * Log output through android.util.Log.
 */
public class LogOutputUtils {

	// String.valueOf: Log rejects a null message, and callers log server texts that may be null
	public static void e(String tag, String msg) {
		// A null msg is logged as the text null.
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
