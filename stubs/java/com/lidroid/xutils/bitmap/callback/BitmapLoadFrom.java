// Stand-in for xUtils 2's BitmapLoadFrom: where BitmapUtils got a picture.
package com.lidroid.xutils.bitmap.callback;

/**
 * There is no DISK_CACHE value here, unlike xUtils, which also reports pictures loaded from its
 * disk cache.
 */
public enum BitmapLoadFrom {
	/** BitmapUtils' memory cache. */
	MEMORY_CACHE,
	/** Loaded from its address (network, file or assets). */
	URI
}
