// Stand-in for AMap's AMapLocation: an Android location fix with the province and city it lies in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final String	province;
	private final String	city;

	/** province and city are empty when they are not known. */
	public AMapLocation(Location location, String province, String city) {
		super(location);
		this.province = province;
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
