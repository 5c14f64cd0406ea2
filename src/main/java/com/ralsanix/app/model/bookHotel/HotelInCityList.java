/*
 * Stores one hotel entry, the lowest level of the province, group, city and hotel tree, as a
 * database row.
 */
package com.ralsanix.app.model.bookHotel;

import com.lidroid.xutils.db.annotation.Foreign;
import com.ralsanix.common.db.FrameDbBaseInfo;

public class HotelInCityList extends FrameDbBaseInfo {

	String hotelName;
	/**
	 * Spelled hotleId, so it maps to a column and JSON key of that exact spelling.
	 */
	String hotleId;

	String hotelPinyin;

	/**
	 * The parentId column holds the id of the owning CityList row; CityList's Finder uses this
	 * column to collect its hotels.
	 */
	@Foreign(column = "parentId", foreign = "id")
	CityList cityList;

	public void setHotelPinyin(String hotelPinyin) {
		this.hotelPinyin = hotelPinyin;
	}

	public String getHotelPinyin() {
		return hotelPinyin;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public void setHotleId(String hotleId) {
		this.hotleId = hotleId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public String getHotleId() {
		return hotleId;
	}



	public CityList getCityList() {
		return cityList;
	}

	public void setCityList(CityList cityList) {
		this.cityList = cityList;
	}
	

}
