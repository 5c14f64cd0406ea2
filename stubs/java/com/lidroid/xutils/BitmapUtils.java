// Stand-in for xUtils 2's BitmapUtils: loads pictures (http(s) URL, file path or "assets/...") on a background thread into views, with a memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

	private static final int TIMEOUT = 15000;

	// Shared by every BitmapUtils: an eighth of the heap, counted in bytes.
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BitmapUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	// The latest request of each view (main thread only), so that a recycled list row does not
	// get the picture of an earlier request.
	private static final Map<View, Object> pending = new WeakHashMap<View, Object>();

	private final Context context;
	private int loadingImage;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Image shown in the view while its picture loads. */
	public BitmapUtils configDefaultLoadingImage(int resId) {
		this.loadingImage = resId;
		return this;
	}

	/** The cached picture of uri, or null. */
	public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
		// The config is ignored, so the key is the uri alone, whereas xUtils keys its memory cache
		// by the uri together with the display config.
		return uri == null ? null : memoryCache.get(uri);
	}

	/** Shows the picture in the view (its image for an ImageView, else its background). */
	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	/** Loads the picture and hands it to callBack on the main thread. */
	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		final BitmapDisplayConfig config = new BitmapDisplayConfig();
		final Object request = new Object();
		pending.put(container, request);
		Bitmap cached = getBitmapFromMemCache(uri, config);
		if (cached != null) {
			completed(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE, callBack);
			return;
		}
		if (loadingImage != 0 && container instanceof ImageView) {
			((ImageView) container).setImageResource(loadingImage);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// The picture is decoded at full size and only the memory cache is used, whereas
				// xUtils scales pictures down to the view or screen size and also keeps a disk
				// cache.
				final Bitmap bitmap = load(uri);
				if (bitmap != null) {
					memoryCache.put(uri, bitmap);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (pending.get(container) != request) {
							return;
						}
						if (bitmap != null) {
							completed(container, uri, bitmap, config, BitmapLoadFrom.URI, callBack);
						} else if (callBack != null) {
							pending.remove(container);
							// The drawable passed is always null here, where xUtils passes the
							// load-failed drawable of its display config.
							callBack.onLoadFailed(container, uri, null);
						}
					}
				});
			}
		});
	}

	private <T extends View> void completed(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
		pending.remove(container);
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, config, from);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	// Decodes the picture at uri; null when it cannot be read.
	private Bitmap load(String uri) {
		if (uri == null || uri.length() == 0) {
			return null;
		}
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (conn.getResponseCode() >= 300) {
					return null;
				}
				in = conn.getInputStream();
			} else if (uri.startsWith("assets/")) {
				in = context.getAssets().open(uri.substring("assets/".length()));
			} else {
				in = new FileInputStream(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
			}
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// nothing to do
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
