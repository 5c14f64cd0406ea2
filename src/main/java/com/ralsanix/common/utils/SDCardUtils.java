/*
 * Finds the external storage path when that storage can be used.
 */
package com.ralsanix.common.utils;

import android.os.Environment;

/**
 * External storage helpers.
 */
public class SDCardUtils {

	/** The external storage directory's path when it is mounted, else null. */
	public static String getSDPath() {
		// Only the fully mounted state counts. Calling equals on the constant means a null state
		// simply compares false.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}
}
