/*
 * Holds only static constants shared between screens; nothing here changes at run time, so each
 * value must match what the server sends or what the receiving side reads.
 */
package com.ralsanix.app.commonsetting;

/**
 * App-wide constants: server status values, intent and broadcast keys, file and map keys.
 */
public class AppsEnv {

	// Status values in the server's answers (login, register, reset, favourite, cancel...)
	public static final int Success = 1;
	public static final int Faild = 0;

	// Intent extra naming the screen that opened LoginActivity, and its values
	public static final String WhichToLogin = "WhichToLogin";
	public static final String WhichToLogin_MainActivity = "MainActivity";
	public static final String WhichToLogin_HotelDetailActivity = "HotelDetailActivity";

	// Whole-hotel data file (request 111), in CommonSetting.downloadDirectory
	public static final String WholeHotelFile = "WholeHotelInfo.json";

	// Offline download: broadcast action, and the extras for finish and progress
	public static final String BROADCAST_Offline = "com.jalvebex.apps.BROADCAST_Offline";
	/**
	 * Extras carried on an Intent whose action is BROADCAST_Offline; a receiver sees them only if
	 * it registered for that action.
	 */
	public static final String BROADCAST_Offline_Finish = "BROADCAST_Offline_Finish";
	public static final String BROADCAST_Offline_Finish_Progress = "BROADCAST_Offline_Finish_Progress";

	// Keys of the map built by LocationInfo.getCityNameFromWholeHotelInfo
	public static final String Hash_type_City_List = "City_List";
	/**
	 * The four keys index one map together, so each name must stay distinct from the others.
	 */
	public static final String Hash_type_Hotel_List = "Hotel_List";
	public static final String Hash_type_Index_City_List = "Index_City_List";
	public static final String Hash_type_Index_String = "Index_String";
}
