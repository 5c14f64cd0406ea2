// Stand-in for xUtils 2's BitmapDisplayConfig: display options of BitmapUtils (the app uses the defaults only).
package com.lidroid.xutils.bitmap;

/**
 * Holds no options, unlike xUtils, whose display config also sets the loading and failure images
 * and the size limit.
 */
public class BitmapDisplayConfig {

	public BitmapDisplayConfig() {
	}
}
