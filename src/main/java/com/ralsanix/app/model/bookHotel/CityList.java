/*
 * Stores one city as a database row in a four-level hotel directory. The levels are HotelList,
 * HotelsInProvinceList, CityList and HotelInCityList, and each row points to its parent's id
 * through a parentId column.
 */
package com.ralsanix.app.model.bookHotel;

import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Foreign;
import com.ralsanix.common.db.FrameDbBaseInfo;

import java.util.List;

public class CityList extends FrameDbBaseInfo {

	String city;
	String cityNamePinyin;
	/**
	 * Held as the string received, not computed from hotelInCityList, so the two can disagree.
	 */
	String hotelInCityCount;

	/**
	 * This row's parentId column holds the id of the HotelsInProvinceList row it belongs to.
	 */
	@Foreign(column = "parentId", foreign = "id")
	HotelsInProvinceList hotelsInProvinceList;

	/**
	 * Collects the HotelInCityList rows whose parentId equals this row's id; it is the reverse of
	 * the Foreign link declared there.
	 */
	@Finder(valueColumn = "id", targetColumn = "parentId")
	List<HotelInCityList> hotelInCityList;

	public String getCity() {
		return city;
	}

	public String getCityNamePinyin() {
		return cityNamePinyin;
	}

	public String getHotelInCityCount() {
		return hotelInCityCount;
	}

	public List<HotelInCityList> getHotelInCityList() {
		return hotelInCityList;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityNamePinyin(String cityNamePinyin) {
		this.cityNamePinyin = cityNamePinyin;
	}

	public void setHotelInCityCount(String hotelInCityCount) {
		this.hotelInCityCount = hotelInCityCount;
	}

	public void setHotelInCityList(List<HotelInCityList> hotelInCityList) {
		this.hotelInCityList = hotelInCityList;
	}

	public void setHotelsInProvinceList(HotelsInProvinceList hotelsInProvinceList) {
		this.hotelsInProvinceList = hotelsInProvinceList;
	}

	public HotelsInProvinceList getHotelsInProvinceList() {
		return hotelsInProvinceList;
	}

}
