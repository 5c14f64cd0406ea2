// Stand-in for xUtils 2's BitmapLoadCallBack: outcome of BitmapUtils.display, called on the main thread.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

	/** The picture was loaded; the callback shows it in container. */
	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from);

	/** The picture could not be loaded; drawable is the configured failure image (null when none). */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
