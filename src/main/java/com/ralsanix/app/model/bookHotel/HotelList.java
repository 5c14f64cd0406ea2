/*
 * Stores one province entry of the hotel directory as a database row. It points up to a
 * WholeHotelInfo through parentId and gathers the HotelsInProvinceList rows whose parentId equals
 * its own id.
 */
package com.ralsanix.app.model.bookHotel;

import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Foreign;
import com.ralsanix.common.db.FrameDbBaseInfo;

import java.util.List;

public class HotelList extends FrameDbBaseInfo {

	String province;
	/**
	 * Kept as the string received rather than computed from hotelsInProvinceList, so it can differ
	 * from the list size.
	 */
	String hotelInprovinceCount;

	@Foreign(column = "parentId", foreign = "id")
	WholeHotelInfo wholeHotelInfo;

	/**
	 * Rows found here must carry this row's id in their parentId column, which
	 * HotelsInProvinceList sets through its Foreign link to HotelList.
	 */
	@Finder(valueColumn = "id", targetColumn = "parentId")
	List<HotelsInProvinceList> hotelsInProvinceList;

	public WholeHotelInfo getWholeHotelInfo() {
		return wholeHotelInfo;
	}

	public void setWholeHotelInfo(WholeHotelInfo wholeHotelInfo) {
		this.wholeHotelInfo = wholeHotelInfo;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setHotelInprovinceCount(String hotelInprovinceCount) {
		this.hotelInprovinceCount = hotelInprovinceCount;
	}

	public void setHotelsInProvinceList(
			List<HotelsInProvinceList> hotelsInProvinceList) {
		this.hotelsInProvinceList = hotelsInProvinceList;
	}

	public String getProvince() {
		return province;
	}

	public String getHotelInprovinceCount() {
		return hotelInprovinceCount;
	}

	public List<HotelsInProvinceList> getHotelsInProvinceList() {
		return hotelsInProvinceList;
	}




}
