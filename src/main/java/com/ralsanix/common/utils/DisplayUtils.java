/*
 * Converts a size in dip to whole pixels for the context's display.
 */
package com.ralsanix.common.utils;

import android.content.Context;

/**
 * Unit conversions for layout sizes.
 */
public class DisplayUtils {

	/** Density-independent pixels to pixels, rounded, with the context's screen density. */
	public static int convertDIP2PX(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds instead of truncating: 3 dip at density 1.5 is 4.5,
		// which becomes 5.
		return (int) (dip * density + 0.5f);
	}
}
