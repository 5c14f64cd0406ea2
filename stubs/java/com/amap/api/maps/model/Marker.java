// Stand-in for AMap's Marker: a point added to the map, with its title.
package com.amap.api.maps.model;

public class Marker {
	private final LatLng	position;
	private final String	title;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
