/*
 * Fetches the full hotel catalogue JSON from the server, caches it as a file in the download
 * directory, and parses it back with Gson into nested response objects. checkHotelUpdate first
 * asks the server for its update marker and compares it with the one kept in app preferences under
 * "IsHaveUpdate". Only when the server's marker is larger, or when isDelete forces it, does
 * serverUpdate download the catalogue, rewrite the file and record the marker.
 * getWholeHotelFromFile reads that file back as input for LocationInfo's list building. Both
 * network calls use sendSync, so they block the calling thread.
 */
package com.ralsanix.app.model.bookHotel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.ResponseCode;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.ResponseBaseInfo;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.utils.FileUtils;
import com.ralsanix.common.utils.InputStreamUtils;
import com.ralsanix.common.utils.LogOutputUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class WholeHotelInfo extends ResponseBaseInfo {
	WholeHotel RESPONSE_RESULT;

	public void setRESPONSE_RESULT(WholeHotel rESPONSE_RESULT) {
		RESPONSE_RESULT = rESPONSE_RESULT;
	}

	public WholeHotel getRESPONSE_RESULT() {
		return RESPONSE_RESULT;
	}

	/**
	 * Payload of a catalogue response; Gson fills hotelList straight from the field through
	 * reflection, not through the setter.
	 */
	public class WholeHotel {
		int listTotalCount;

		public void setListTotalCount(int listTotalCount) {
			this.listTotalCount = listTotalCount;
		}

		public int getListTotalCount() {
			return listTotalCount;
		}
        public void setHotelList(List<HotelList> hotelList) {

        }
		
		@Finder(targetColumn="parentId", valueColumn="id")  
		List<HotelList> hotelList;

		public List<HotelList> getHotelList() {
			return hotelList;
		}
	}

	
	static String TAG = WholeHotel.class.getSimpleName().toString();
	/**
	 * Set only after a download has been written and its marker stored. Once it is true, later
	 * non-forced checks in the same process skip the network.
	 */
	static boolean isLoaded = false;
	public static void checkHotelUpdate(Activity context, boolean isDelete){
	try{
		if(isDelete){
			// Forced path: skips both the isLoaded check and the marker check. It uses the first
			// ten digits of the current millisecond time as the new marker, which for a 13-digit
			// count is the time in whole seconds.
			serverUpdate(context,String.valueOf(new Date().getTime()).substring(0, 10));
		}else {
		if(!isLoaded){
			SharedPreferences preferences = context.getSharedPreferences("YHA", Context.MODE_PRIVATE);
		// Defaults to "0" when nothing is stored, so on first run any positive server marker
		// triggers a download.
		String oldUpdate = preferences.getString("IsHaveUpdate", "0");
		Gson gson = new Gson();

		HttpUtils httpUtils = new HttpUtils();
		RequestBaseInfo param = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_WholeHotelUpdateTime,RequestCode.LanguageType);
		ResponseStream stream = httpUtils
				.sendSync(
						HttpRequest.HttpMethod.POST,
						"http://api.example/app/api.php", param);
		LogOutputUtils.e(TAG,"check time request code ->110");
		String updateJson = InputStreamUtils.InputStreamTOString(
				stream.getBaseStream(), "UTF-8");
		UpdateInfo updateInfo = gson.fromJson(updateJson, UpdateInfo.class);
		if(updateInfo.getRESPONSE_CODE() == ResponseCode.RESPONSE_STATUS_OK){
			// Markers are compared as numbers: a stored "1500" and a server "1600" cause a
			// download, while equal values do not. A non-numeric value throws, and the catch below
			// only prints it.
			long update = Long.parseLong(updateInfo.getRESPONSE_RESULT().getUpdateDate());
			long oldupdate = Long.parseLong(oldUpdate);
			if(update > oldupdate){
				serverUpdate(context,updateInfo.getRESPONSE_RESULT().getUpdateDate());
			}
		}
		}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
		
	
	}

	/**
	 * Downloads the catalogue and, only when the response code is OK, replaces the cache file and
	 * saves isHaveUpdate as the new marker. Request and parse exceptions go to the caller.
	 */
	static void serverUpdate(Activity context, String isHaveUpdate) throws Exception{
		SharedPreferences preferences = context.getSharedPreferences("YHA", Context.MODE_PRIVATE);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = RequestBaseInfo.createRequestBaseInfo(RequestCode.Request_Code_WholeHotelInfo,RequestCode.LanguageType);
		ResponseStream updateStream = httpUtils
				.sendSync(
						HttpRequest.HttpMethod.POST,
						"http://api.example/app/api.php", params);
		LogOutputUtils.e(TAG, " update info request code ->111");
		String wholteJson = InputStreamUtils.InputStreamTOString(
				updateStream.getBaseStream(), "UTF-8");
		Gson gson = new Gson();
		WholeHotelInfo wholeHotelInfo = gson.fromJson(wholteJson,
				WholeHotelInfo.class);
		if(wholeHotelInfo.getRESPONSE_CODE() == ResponseCode.RESPONSE_STATUS_OK){
			int code = wholeHotelInfo.getRESPONSE_CODE();
			if(code == ResponseCode.RESPONSE_STATUS_OK){
				File file = new File(CommonSetting.downloadDirectory.getAbsolutePath(),
						AppsEnv.WholeHotelFile);
				if (wholteJson != null) {
					// 写入file中
					if (file.exists()&&file.isFile()) {
						FileUtils.delete(file);
					}
					// The marker and isLoaded change only after the write succeeds. An IOException
					// leaves both as they were, so the next check downloads again.
					try {
						FileUtils.writeTextFile(file, wholteJson);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("IsHaveUpdate", isHaveUpdate);
						editor.commit();
						isLoaded = true;
					} catch (IOException e1) {
						e1.printStackTrace();
						LogOutputUtils.e(context.getClass()
								.getSimpleName().toString(), e1.toString());
					}

				}
			}else{
				LogOutputUtils.e(TAG, "result codde:" + code);
			}
		}
		
	}
	
	/**
	 * Returns null if reading the cache throws IOException, so callers must check before handing
	 * the result to LocationInfo.
	 */
	public static WholeHotelInfo getWholeHotelFromFile(){
		WholeHotelInfo wholeHotelInfo = null;
		// 读取file
		File file = new File(CommonSetting.downloadDirectory.getAbsolutePath(),
				AppsEnv.WholeHotelFile);
		String stringJson;
		try {
			stringJson = FileUtils.readTextFile(file);
			Gson gson = new Gson();
			wholeHotelInfo = gson.fromJson(stringJson,
					WholeHotelInfo.class);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return wholeHotelInfo;
	}
}
