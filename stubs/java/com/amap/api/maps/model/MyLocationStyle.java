// Stand-in for AMap's MyLocationStyle: how the my-location layer is drawn (kept, not drawn).
package com.amap.api.maps.model;

public class MyLocationStyle {
	BitmapDescriptor	myLocationIcon;
	int					strokeColor;
	float				strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		myLocationIcon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
