// Stand-in for Umeng analytics' MobclickAgent: the statistics service can't be had, so nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Fetches nothing, unlike Umeng's agent, which loads the online parameters from its server.
	 */
	public static void updateOnlineConfig(Context context) {
	}
}
