/*
 * Computes distances between latitude/longitude points on a spherical earth.
 */
package com.ralsanix.common.utils;

/**
 * Location helpers for the hotel lists.
 */
public class LocalGpsListener {

	/** Mean radius of the earth in metres. */
	private static final double EARTH_RADIUS = 6371000;

	/**
	 * Great-circle distance in metres between two points given in degrees (haversine formula).
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dLat = radLat2 - radLat1;
		double dLng = Math.toRadians(lng2 - lng1);
		// a is the haversine of the central angle between the points, between 0 and 1 for valid
		// coordinates.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// atan2 turns a into the central angle in radians, which is then scaled by the radius. One
		// degree of latitude at equal longitude gives 6371000 * 0.017453, about 111195 m.
		return EARTH_RADIUS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
