/*
 * Application subclass that, on startup, sets the framework database name, opens it with this
 * context, runs updateApp(true) and calls regWX. It also keeps process-wide booking state in
 * static fields: the selected hotel list item, the selected dates, an offline broadcast and a
 * cached location map. getSyncLocationMapFromFile fills that cache from the stored whole-hotel
 * data, and later calls reuse the cache unless they are forced.
 */
package com.ralsanix.app.application;

import android.app.Activity;

import com.ralsanix.app.Utils.offline.OfflineFinishBroadcast;
import com.ralsanix.app.model.bookHotel.BookHotelListInfo;
import com.ralsanix.app.model.bookHotel.LocationInfo;
import com.ralsanix.app.model.bookHotel.WholeHotelInfo;
import com.ralsanix.common.application.BaseApplication;
import com.ralsanix.common.db.FrameworkDdUtil;
import com.ralsanix.common.utils.LogOutputUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonApplication extends BaseApplication {
	
	public static BookHotelListInfo.BookHotelList.BookHotelListItemInfo selBookHotelListItemInfo = new BookHotelListInfo.BookHotelList.BookHotelListItemInfo();
	public static List<Calendar> selDates = new ArrayList<>();
	public static OfflineFinishBroadcast offlineFinishBroadcast = null;
	
	/**
	 * Stays null until a call to getSyncLocationMapFromFile finishes its try block, and
	 * getLocationMap returns it as is, so its callers must handle null.
	 */
	static Map<String, Object> locationMap = null;

	public static Map<String, Object> getLocationMap(){
		return locationMap;
	}
	
    @Override
    public void onCreate() {
		super.onCreate();
		FrameworkDdUtil.setDBName("yha.db");
		FrameworkDdUtil.getDbUtils(this);
		updateApp(true);
		regWX("YOUR_WX_APP_ID");
    }

    /**
     * Updates the hotel file without force, and forces the update only if nothing could be read,
     * then builds the map from that data. If no hotel data is read, the cache becomes an empty
     * map. On an exception the error is logged, the cache is left unchanged and the empty map is
     * returned.
     */
    public static Map<String, Object> getSyncLocationMapFromFile(Activity activity, boolean forceUpdate){
    	Map<String, Object> tempLocationmap = new HashMap<>();
		try{
			// This returns the cached instance itself, so changes made by the caller show in later
			// calls.
			if(!forceUpdate && locationMap != null) {
				tempLocationmap = locationMap;
			} else {
				WholeHotelInfo.checkHotelUpdate(activity, false);
				WholeHotelInfo wholeHotel = WholeHotelInfo.getWholeHotelFromFile();
				if(wholeHotel == null) {
					WholeHotelInfo.checkHotelUpdate(activity, true);
				}
				wholeHotel = WholeHotelInfo.getWholeHotelFromFile();
				if(wholeHotel != null)
					tempLocationmap = LocationInfo.getCityNameFromWholeHotelInfo(activity, wholeHotel);
			}
			locationMap = tempLocationmap;
		}catch (Exception e){
			LogOutputUtils.e(TAG, e.toString());
		}
		return tempLocationmap;
    }

}
