// Stand-in for xUtils 2's CookieUtils: the cookies HttpUtils keeps between requests; clear() forgets them.
package com.lidroid.xutils.util;

import android.content.Context;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class CookieUtils {

	// One store for the whole process, shared by every HttpUtils.
	private static final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	public CookieUtils(Context context) {
	}

	/** Forgets every stored cookie. */
	public void clear() {
		cookieManager.getCookieStore().removeAll();
	}

	/** The store HttpUtils reads cookies from and writes them to. */
	public static CookieManager getCookieManager() {
		return cookieManager;
	}
}
