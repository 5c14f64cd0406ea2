/*
 * Every field is a plain public static with no synchronisation: readers get null or zero until it
 * is set, and any code may overwrite it.
 */
package com.ralsanix.common.config;

import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Process-wide settings. BaseApplication.onCreate fills the fields; screens and models read them.
 */
public class CommonSetting {

	public static TelephonyManager telephonyManager;

	public static String appName;
	public static int versionCode;
	public static String versionName;

	public static DisplayMetrics displayMetrics;
	public static int screenWidth;
	public static int screenHeight;
	public static float density;

	// Storage directories, created by BaseApplication
	public static File downloadDirectory;
	/**
	 * Both are File objects only; whether the directories exist depends on setup having run.
	 */
	public static File imageDirectory;

	// Message for an answer whose content does not parse as expected
	public static final String Content_Not_Match = "返回的数据格式不正确";

	// Server address of the list screens that take their URL from here
	public static final String TestUrl = "http://www.app-host.example/app/api.php";
}
