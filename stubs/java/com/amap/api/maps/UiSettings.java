// Stand-in for AMap's UiSettings: map control switches (the stand-in draws no controls, so none kept).
package com.amap.api.maps;

public class UiSettings {

	/**
	 * enabled is ignored here; AMap shows or hides its my-location button.
	 */
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
