/*
 * Caches one DbUtils in a static field; setDBName clears it, which is what makes the next
 * getDbUtils open the database under the new name.
 */
package com.ralsanix.common.db;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;

/**
 * Holds the app's one DbUtils. setDBName must come before getDbUtils, which opens the database
 * under the name set then; setting a name again opens that database on the next getDbUtils.
 */
public class FrameworkDdUtil {

	private static String dbName = "framework.db";
	private static DbUtils dbUtils;

	public static void setDBName(String name) {
		dbName = name;
		dbUtils = null;
	}

	/**
	 * The shared DbUtils, opened on the first call. Null when the database cannot be opened.
	 */
	public static synchronized DbUtils getDbUtils(Context context) {
		if (dbUtils == null) {
			try {
				// The application context is passed so the cached instance does not keep an
				// activity alive.
				dbUtils = DbUtils.create(context.getApplicationContext(), dbName);
			} catch (Exception e) {
				// On failure dbUtils stays null, so the next call tries to open the database
				// again.
				Log.e("FrameworkDdUtil", e.toString());
			}
		}
		return dbUtils;
	}
}
