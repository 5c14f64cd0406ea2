/*
 * Turns the parsed whole-hotel response into rows for a city and hotel picker, and stores picked
 * rows as search history. Each LocationInfo is one row: an index header (isIndex), a city (isCity)
 * or a hotel. getCityNameFromWholeHotelInfo walks from provinces to letter groups to cities to
 * hotels, fills four lists, and returns them in a map under AppsEnv keys. SaveLocationToDb stamps
 * insertDbTime before saving through the framework DbUtils, and getSearchHistoryLocationFromDb
 * reads rows back ordered by that stamp.
 */
package com.ralsanix.app.model.bookHotel;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.common.db.FrameDbBaseInfo;
import com.ralsanix.common.db.FrameworkDdUtil;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationInfo extends FrameDbBaseInfo implements Cloneable{
	/**
	 * Two-space separator placed between province, city name and count in city rows, and put in
	 * front of a hotel's highlight text.
	 */
	public static final String margin = "  ";

	//isCity 为true时，表示 是一个城市，否则的话表示的是一个酒店。
	public boolean isIndex = false;
	public boolean isCity = false;
	public boolean isGPS = false;

	public String indexString;
	public String province;

	public String hotelId;
	public String showText;

	public String cityName;
	//看到同城市下有多少个酒店的那个字符串
	public String count;
	//存储酒店拼音，前端搜索用
	public String pinyin;

	//要保存的时间
	public long insertDbTime;

	//酒店List中的一些高亮字符串
	public String hotelLightText;

	/**
	 * Log tag, the simple class name.
	 */
	static final String TAG = LocationInfo.class.getSimpleName().toString();

	public long getInsertDbTime() {
		return insertDbTime;
	}
	public void setInsertDbTime(long insertDbTime) {
		this.insertDbTime = insertDbTime;
	}
	public void setIndexString(String indexString) {
		this.indexString = indexString;
	}
	public String getIndexString() {
		return indexString;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getProvince() {
		return province;
	}
	public String getCount() {
		return count;
	}
	public void setHotelLightText(String hotelLightText) {
		this.hotelLightText = hotelLightText;
	}
	public String getHotelLightText() {
		return hotelLightText;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public static String getTAG() {
		return TAG;
	}
	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}
	public void setShowText(String showText) {
		this.showText = showText;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setIndex(boolean isIndex) {
		this.isIndex = isIndex;
	}
	public void setCity(boolean isCity) {
		this.isCity = isCity;
	}
	public String getHotelId() {
		return hotelId;
	}
	public String getShowText() {
		return showText;
	}
	public String getCityName() {
		return cityName;
	}
	public boolean isIndex() {
		return isIndex;
	}
	public boolean isCity() {
		return isCity;
	}
	/**
	 * The result map holds four things: the city rows with hotel counts, the flat hotel rows, the
	 * sectioned index list of header rows followed by city rows, and the distinct index letters in
	 * first-seen order. The puts come after all loops, so any exception leaves the map empty
	 * rather than partly filled, and callers must handle missing keys.
	 */
	public static Map<String, Object> getCityNameFromWholeHotelInfo(
			Context context, WholeHotelInfo wholeHotelInfo) {
		Map<String, Object> locationMap = new HashMap<String, Object>();
		List<LocationInfo> cityList = new ArrayList<LocationInfo>();
		List<LocationInfo> hotelList = new ArrayList<LocationInfo>();
		List<LocationInfo> indexLocationList = new ArrayList<LocationInfo>();
		// The hot-city mark is always the first index letter, ahead of any letter taken from the
		// data.
		List<String> indexString = new ArrayList<String>();
		//添加一个 “热”
		indexString.add("热");

		//生成热门城市的Index和四个热门城市
		LocationInfo tempIndexLocation = new LocationInfo();
		tempIndexLocation.isIndex = true;
		tempIndexLocation.showText = "热门城市";
		tempIndexLocation.indexString = "热";
		indexLocationList.add(tempIndexLocation);

		LocationInfo tempIndexLocation1 = new LocationInfo();
		tempIndexLocation1.isCity = true;
		tempIndexLocation1.cityName = "北京";
		tempIndexLocation1.isIndex = false;
		tempIndexLocation1.showText = "北京";
		tempIndexLocation1.indexString = "热";
		tempIndexLocation1.setProvince("北京");
		indexLocationList.add(tempIndexLocation1);

		LocationInfo tempIndexLocation2 = new LocationInfo();
		tempIndexLocation2.isCity = true;
		tempIndexLocation2.cityName = "上海";
		tempIndexLocation2.isIndex = false;
		tempIndexLocation2.showText = "上海";
		tempIndexLocation2.setProvince("上海");
		tempIndexLocation2.indexString = "热";
		indexLocationList.add(tempIndexLocation2);

		LocationInfo tempIndexLocation3 = new LocationInfo();
		tempIndexLocation3.isCity = true;
		tempIndexLocation3.cityName = "广州";
		tempIndexLocation3.isIndex = false;
		tempIndexLocation3.showText = "广州";
		tempIndexLocation3.setProvince("广东");
		tempIndexLocation3.indexString = "热";
		indexLocationList.add(tempIndexLocation3);

		LocationInfo tempIndexLocation4 = new LocationInfo();
		tempIndexLocation4.isCity = true;
		tempIndexLocation4.cityName = "深圳";
		tempIndexLocation4.setProvince("广东");
		tempIndexLocation4.isIndex = false;
		tempIndexLocation4.showText = "深圳";
		tempIndexLocation4.indexString = "热";
		indexLocationList.add(tempIndexLocation4);

		try {
			for (HotelList hotelListItem : wholeHotelInfo.getRESPONSE_RESULT()
					.getHotelList()) {
				for (HotelsInProvinceList inProvinceListItem : hotelListItem
						.getHotelsInProvinceList()) {
					// A header row is added for every province group. Two provinces with the same
					// first letter therefore give two headers with the same index string, while
					// indexString keeps only one copy of the letter.
					LocationInfo indexLocation = new LocationInfo();
					indexLocation.isIndex = true;
					indexLocation.showText = inProvinceListItem
							.getCityFirstChar();
					indexLocation.indexString = inProvinceListItem
							.getCityFirstChar();
					indexLocationList.add(indexLocation);
					String indexS = inProvinceListItem.getCityFirstChar();
					boolean isHave = false;
					// Linear scan for a letter already present; for example, groups lettered A, B,
					// A leave indexString as [hot mark, A, B].
					for (int it = 0; it < indexString.size(); it++) {
						if (indexString.get(it).equals(indexS))
							isHave = true;
					}
					if (!isHave)
						indexString.add(indexS);
					for (CityList cityListItem : inProvinceListItem
							.getCityList()) {
						//添加一个城市索引的List
						LocationInfo cityLocationInfo = new LocationInfo();
						// City row for the sectioned index; unlike the search row below, it has no
						// count or pinyin.
						cityLocationInfo.isCity = true;
						cityLocationInfo.cityName = cityListItem.getCity();
						cityLocationInfo.isIndex = false;
						cityLocationInfo.province = hotelListItem.getProvince();
						cityLocationInfo.indexString = inProvinceListItem
								.getCityFirstChar();
						cityLocationInfo.showText = cityListItem.getCity();
						indexLocationList.add(cityLocationInfo);

						//添加一个带酒店数量的城市List
						LocationInfo cityLocationInfo1 = new LocationInfo();
						cityLocationInfo1.isCity = true;
						cityLocationInfo1.cityName = cityListItem.getCity();
						cityLocationInfo1.isIndex = false;
						// Pinyin is lower-cased for search matching. A null pinyin throws here,
						// and the catch below then abandons the whole build.
						cityLocationInfo1.pinyin = cityListItem.getCityNamePinyin().toLowerCase();
						cityLocationInfo1.province = hotelListItem
								.getProvince();
						// Count is the city's hotel total as text. For example, three hotels in
						// city C of province P give the showText "P  C  3" followed by the
						// localized count suffix.
						cityLocationInfo1.count = String.valueOf(cityListItem
								.getHotelInCityList().size());
						cityLocationInfo1.showText = cityLocationInfo1.province
								+ margin
								+ cityLocationInfo1.cityName
								+ margin
								+ cityLocationInfo1.count
								+ context
										.getResources()
										.getString(
												R.string.book_book_search_count_hotel);
						cityList.add(cityLocationInfo1);
						for (HotelInCityList hotelInCityListItem : cityListItem
								.getHotelInCityList()) {
							// Hotel rows carry no city name or province of their own. The city
							// context lives only in hotelLightText: the margin plus the owning
							// city row's showText.
							LocationInfo hotelLocationInfo = new LocationInfo();
							hotelLocationInfo.isCity = false;
							hotelLocationInfo.hotelId = hotelInCityListItem
									.getHotleId();
							hotelLocationInfo.isIndex = false;
							hotelLocationInfo.pinyin = hotelInCityListItem.hotelPinyin;
							hotelLocationInfo.showText = hotelInCityListItem.getHotelName();
							hotelLocationInfo.hotelLightText = margin + cityLocationInfo1.showText;
							hotelList.add(hotelLocationInfo);
						}
					}
				}
			}
			locationMap.put(AppsEnv.Hash_type_City_List, cityList);
			locationMap.put(AppsEnv.Hash_type_Hotel_List, hotelList);
			locationMap.put(AppsEnv.Hash_type_Index_City_List,
					indexLocationList);
			locationMap.put(AppsEnv.Hash_type_Index_String, indexString);

		} catch (Exception e) {
			LogOutputUtils.e(TAG, e.toString());
		}

		return locationMap;
	}
	
	/**
	 * Sets the current time in milliseconds on the passed object itself, then saves it. A
	 * DbException is only printed, so the caller gets no sign of failure.
	 */
	public static void SaveLocationToDb(LocationInfo locationInfo, Context context){
		DbUtils dbUtils = FrameworkDdUtil.getDbUtils(context);
		locationInfo.setInsertDbTime(new Date().getTime());
		try {
			dbUtils.save(locationInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns every saved row ordered by insertDbTime with the descending flag set, so the most
	 * recently saved come first. DbException passes on to the caller.
	 */
	public static List<LocationInfo> getSearchHistoryLocationFromDb(Context context) throws DbException{
		List<LocationInfo>result = new ArrayList<LocationInfo>();
		DbUtils dbUtils = FrameworkDdUtil.getDbUtils(context);
		result = dbUtils.findAll(Selector.from(LocationInfo.class).orderBy("insertDbTime", true));
		return result;
	}
	
	
	@Override
	public Object clone() {
		Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            LogOutputUtils.e(TAG + "clone", e.toString());
        }
        return o;
	}
}
