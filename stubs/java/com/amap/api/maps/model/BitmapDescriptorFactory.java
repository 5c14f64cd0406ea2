// Stand-in for AMap's BitmapDescriptorFactory: icons from drawable resources.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
	/**
	 * resourceId is ignored and an empty descriptor is returned, unlike AMap, which builds the
	 * icon from that drawable.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
