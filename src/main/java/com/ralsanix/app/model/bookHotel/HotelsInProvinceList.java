/*
 * Stores one group within a province as a database row, labelled by cityFirstChar and counted by
 * cityInCharCout. It sits between HotelList above, reached through parentId, and CityList below.
 */
package com.ralsanix.app.model.bookHotel;

import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Foreign;
import com.ralsanix.common.db.FrameDbBaseInfo;

import java.util.List;

public class HotelsInProvinceList extends FrameDbBaseInfo {

	String cityFirstChar;
	String cityInCharCout;

	@Foreign(column = "parentId", foreign = "id")
	HotelList hotelList;

	/**
	 * Collects the CityList rows whose parentId equals this row's id, matching the Foreign link
	 * that CityList declares back to this class.
	 */
	@Finder(valueColumn = "id", targetColumn = "parentId")
	List<CityList> cityList;

	public void setCityFirstChar(String cityFirstChar) {
		this.cityFirstChar = cityFirstChar;
	}

	public void setCityInCharCout(String cityInCharCout) {
		this.cityInCharCout = cityInCharCout;
	}

	public void setCityList(List<CityList> cityList) {
		this.cityList = cityList;
	}

	public String getCityFirstChar() {
		return cityFirstChar;
	}

	public String getCityInCharCout() {
		return cityInCharCout;
	}

	public List<CityList> getCityList() {
		return cityList;
	}

	public void setHotelList(HotelList hotelList) {
		this.hotelList = hotelList;
	}

	public HotelList getHotelList() {
		return hotelList;
	}



}
