// Stand-in for AMap's MyLocationStyle: how the my-location layer is drawn (not drawn: nothing kept).
package com.amap.api.maps.model;

public class MyLocationStyle {

	/**
	 * Each setter here ignores its argument and keeps nothing, unlike AMap's MyLocationStyle,
	 * which stores the icon, stroke color and stroke width it is given.
	 */
	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		return this;
	}
}
