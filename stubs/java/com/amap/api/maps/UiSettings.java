// Stand-in for AMap's UiSettings: map control switches (kept; the stand-in draws no controls).
package com.amap.api.maps;

public class UiSettings {
	boolean	myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
